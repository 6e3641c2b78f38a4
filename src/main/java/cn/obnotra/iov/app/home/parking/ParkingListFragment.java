/*
 * Shows parking lots as a list inside ParkingMainActivity, which it casts its host to and to which
 * it forwards item clicks. Views are bound in onCreateView; the adapter and the footer holding the
 * data-provider name are built in onActivityCreated, and onGetParkingData needs both. Data arrives
 * when the activity calls onParkingInfoUpdate, or when the page becomes visible and pulls the
 * activity's current list. It is shown only while the activity is in LIST mode, and an empty or
 * null list switches to an empty-state tip instead.
 */
package cn.obnotra.iov.app.home.parking;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.cstonline.peldeno3.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 车位列表界面
 */

public class ParkingListFragment extends Fragment  {
    private static final String TAG = ParkingListFragment.class.getSimpleName();
    private Activity mActivity;

    private ParkingMainActivity mMainActivity;
    @BindView(R.id.parking_list)
    ListView mListView;
    @BindView(R.id.main_data)
    RelativeLayout mMainLayout;

    CommonAdapter<ParkingInfo> mParkingInfoQuickAdapter;
    List<ParkingInfo> mNowParkingList;
    String mProviderName;

    TextView providerNameText;
    int colorId;
    ViewTipModule mViewTipModule;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The host must be a ParkingMainActivity, or this cast throws.
        mMainActivity = (ParkingMainActivity) mActivity;
        Log.i(TAG, "ListFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The callback's getData is left empty; rows are loaded only through onGetParkingData.
        mViewTipModule = new ViewTipModule(getActivity(), mMainLayout, mListView,new ViewTipModule.Callback() {
            @Override
            public void getData() {
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StatisticsUtils.onEvent(mActivity,"main_park_list");
                // Skips rows that are not ParkingInfo, such as the footer, which was added with
                // null data.
                if (parent.getItemAtPosition(position) instanceof ParkingInfo) {
                    ParkingInfo selectItem = (ParkingInfo) parent.getItemAtPosition(position);
                    mMainActivity.onListItemClick(selectItem);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mParkingInfoQuickAdapter == null) {
            // Built with no data; rows are supplied later through onGetParkingData.
            mParkingInfoQuickAdapter = new CommonAdapter<ParkingInfo>(mActivity, R.layout.parking_list_item, null) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView mLeft = (TextView) ViewHolder.get(view, R.id.parking_remain_amount_text);
                    TextView mLeftNull = (TextView) ViewHolder.get(view, R.id.left_null);
                    TextView mTotal = (TextView) ViewHolder.get(view, R.id.parking_total_amount_text);
                    TextView mTotalNull = (TextView) ViewHolder.get(view, R.id.total_null);
                    TextView mParkName = (TextView) ViewHolder.get(view, R.id.parking_name_text);
                    TextView mParkDistance = (TextView) ViewHolder.get(view, R.id.parking_distance_text);
                    View mListDivideLine = ViewHolder.get(view, R.id.parking_list_dividing_line);
                    ParkingInfo parkingInfo = getItem(position);
                    if (parkingInfo != null) {

                        // Only the first row draws its divider line.
                        if (position == 0) {
                            mListDivideLine.setVisibility(View.VISIBLE);
                        } else {
                            mListDivideLine.setVisibility(View.GONE);
                        }

                        // Each combination of empty or present counts picks either the number or
                        // its placeholder view; in the last case, name and distance are left
                        // unset.
                        if (!TextUtils.isEmpty(String.valueOf(parkingInfo.left)) &&
                                !TextUtils.isEmpty(String.valueOf(parkingInfo.total))) {
                            mLeft.setText(String.valueOf(parkingInfo.left));
                            mTotal.setText(String.valueOf(parkingInfo.total));
                            mParkName.setText(parkingInfo.name);
                            mParkDistance.setText(String.valueOf(parkingInfo.distence));
                        } else {
                            if (TextUtils.isEmpty(String.valueOf(parkingInfo.left)) &&
                                    !TextUtils.isEmpty(String.valueOf(parkingInfo.total))) {

                                mLeft.setVisibility(View.GONE);
                                mLeftNull.setVisibility(View.VISIBLE);
                                mTotal.setText(String.valueOf(parkingInfo.total));
                                mParkName.setText(parkingInfo.name);
                                mParkDistance.setText(String.valueOf(parkingInfo.distence));

                            } else {
                                if (!TextUtils.isEmpty(String.valueOf(parkingInfo.left)) &&
                                        TextUtils.isEmpty(String.valueOf(parkingInfo.total))) {

                                    mTotal.setVisibility(View.GONE);
                                    mTotalNull.setVisibility(View.VISIBLE);
                                    mLeft.setText(String.valueOf(parkingInfo.left));
                                    mParkName.setText(parkingInfo.name);
                                    mParkDistance.setText(String.valueOf(parkingInfo.distence));

                                } else {

                                    mLeft.setVisibility(View.GONE);
                                    mTotal.setVisibility(View.GONE);
                                    mLeftNull.setVisibility(View.VISIBLE);
                                    mTotalNull.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    return view;
                }
            };
            View view;
            view = LayoutInflater.from(mActivity).inflate(R.layout.parking_list_footer, null);
            providerNameText = (TextView) view.findViewById(R.id.data_provider_text);
            // The footer is added before setAdapter, so the ListView wraps the adapter together
            // with the footer. The footer is not selectable.
            mListView.addFooterView(view,null,false);
            mListView.setAdapter(mParkingInfoQuickAdapter);
        }
    }


    /**
     * Picks a colour from the free ratio and also stores it in colorId. For example, 3/10 = 0.3
     * gives orange, 1/10 = 0.1 gives red and 6/10 gives green. With total 0 the ratio is NaN or
     * infinity, both comparisons fail, and the result is green.
     */
    private int getParkingTextcolor(int left, int total) {
        if ((double) left / (double) total <= 0.5 && ((double) left / (double) total) > 0.1) {
            colorId = getResources().getColor(R.color.left_orange);
        } else if ((double) left / (double) total <= 0.1) {
            colorId = getResources().getColor(R.color.red_check);
        } else {
            colorId = getResources().getColor(R.color.left_green);
        }
        return colorId;
    }

    public void onParkingInfoUpdate(List<ParkingInfo> parkingInfoList, String providerName){
        onGetParkingData(parkingInfoList, providerName);
    }

    public void onGetParkingData(List<ParkingInfo> parkingInfoList, String providerName) {
        // Outside LIST mode the data is dropped; setUserVisibleHint asks for it again when the
        // page is shown.
        if (mMainActivity.getViewMode() == ParkingMainActivity.ViewMode.LIST) {
            if (parkingInfoList != null && parkingInfoList.size() > 0) {
                mViewTipModule.showSuccessState();
                mNowParkingList = parkingInfoList;
                mParkingInfoQuickAdapter.addAll(parkingInfoList);
                mProviderName = providerName;
                // providerNameText exists only after onActivityCreated has added the footer.
                providerNameText.setText(providerName);
                mParkingInfoQuickAdapter.notifyDataSetChanged();
            } else {
                mViewTipModule.showEmptyStatus(R.drawable.tip_no_data_sweat, getString(R.string.car_park_no_place));
            }
        }
    }

    public void setListToTop() {
        // Jumps to the top first, then smooth-scrolls so the list settles at row 0.
        mListView.setSelection(0);
        mListView.smoothScrollToPosition(0);
    }

    /**
     * Example: 1/3 becomes 0.333, is formatted as "0.33", and returns 33; 2/3 gives "0.67" and
     * returns 67.
     */
    public int getPercent(int x, int total) {
        double ratio = x * 1.0 / total;

        DecimalFormat df1 = new DecimalFormat("#0.00");    // 保留两位小数，不足2位的用0补齐

        String result = df1.format(ratio);
        return (int) Math.round(Double.parseDouble(result) * 100);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Uses the activity's latest list with the last provider name received here, which is
            // null before any data has arrived.
            onGetParkingData(mMainActivity.getParkingList(), mProviderName);
        }
    }


    @Override
    public void onDestroyView() {
        // Clears the ButterKnife-bound view fields before the view hierarchy is released.
        unbinder.unbind();
        super.onDestroyView();
    }

}
