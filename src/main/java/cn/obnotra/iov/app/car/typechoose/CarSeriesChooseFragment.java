/*
 * Loads the car series of one brand from the server and lets the user pick one. The brand id
 * travels in the fragment arguments: newInstance stores it and onCreate reads it back.
 * onActivityCreated builds the tip module around the list and starts the first request. A
 * successful response is parsed into mTypeList and shown through CarSeriesChooseAdapter, while
 * failures show a retryable fail state whose callback repeats the same request. A tap on a row
 * passes that row's tid and tna to the host CarTypeChooseActivity through onCarTypeChose.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarSeriesListTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

import org.json.JSONException;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class CarSeriesChooseFragment extends Fragment
        implements AdapterView.OnItemClickListener {
    public static final String TAG = CarSeriesChooseFragment.class.getName();

    /**
     * Argument key under which newInstance stores the brand id and onCreate reads it back.
     */
    public static final String FRAGMENT_ARG_KEY_BRAND_ID = "brandId";

    private CarTypeChooseActivity mActivity;
    private FrameLayout mMainLayout;
    private StickyListHeadersListView mSeriesLv;

    private ViewTipModule mTipModule;

    private String mBrandId;

    private ArrayList<CarTypeBean> mTypeList;
    private CarSeriesChooseAdapter mCarTypeAdapter;

    /**
     * The id goes into the arguments Bundle rather than a field, because the framework keeps
     * arguments when it re-creates the fragment.
     */
    public static CarSeriesChooseFragment newInstance(String brandId) {
        CarSeriesChooseFragment instance = new CarSeriesChooseFragment();
        Bundle args = new Bundle();
        args.putString(FRAGMENT_ARG_KEY_BRAND_ID, brandId);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host of any other type fails here at attach time, with a message naming the required
        // class, instead of failing later when onCarTypeChose is called.
        try {
            mActivity = (CarTypeChooseActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity 必须是 " + CarTypeChooseActivity.class.getName());
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean argsValid = false;
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments mBrandId stays null, and getSeriseData still sends it in the
            // request.
            mBrandId = args.getString(FRAGMENT_ARG_KEY_BRAND_ID);
            if (MyTextUtils.isNotBlank(mBrandId)) {
                argsValid = true;
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.car_type_choose_type_fragment, container, false);

        mMainLayout = (FrameLayout) v.findViewById(R.id.car_series_choose_main_layout);
        mSeriesLv = (StickyListHeadersListView) v.findViewById(R.id.car_series_choose_list_v);

        mSeriesLv.setOnItemClickListener(this);


        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here because it needs mMainLayout and mSeriesLv, which exist only after
        // onCreateView. It must exist before getSeriseData runs, since every response callback
        // uses mTipModule. Its getData callback is the retry path.
        mTipModule = new ViewTipModule(mActivity, mMainLayout, mSeriesLv, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getSeriseData();
            }
        });
        getSeriseData();
    }

    void getSeriseData() {

        CarWebService.getInstance().getCarSeriesList(true, mBrandId, new MyAppServerGetTaskCallback<GetCarSeriesListTask.QueryParams, GetCarSeriesListTask.ResJO>() {
            @Override
            public void onSuccess(GetCarSeriesListTask.QueryParams queryParams, Void noMeaning, GetCarSeriesListTask.ResJO resJO) {
                try {
                    // A missing body or a missing result field counts as "no data", not as a
                    // failure.
                    if(resJO == null || resJO.result == null) {
                        mTipModule.showNoDataState();
                    }else {
                        // The success state is shown only after parsing. A JSONException shows
                        // the fail state, which offers a retry.
                        String res = resJO.result.toString();
                        mTypeList = CarTypeBean.parseCarTypeJson(res);
                        mTipModule.showSuccessState();
                        setSeriseListAdapter();
                    }
                } catch (JSONException e) {
                    // A JSONException leaves mTypeList and the adapter as they were before this
                    // response.
                    Log.e(TAG, e.getMessage());
                    mTipModule.showFailState("error_1");
                }
            }

            @Override
            public void onFailure(GetCarSeriesListTask.QueryParams queryParams, Void noMeaning, GetCarSeriesListTask.ResJO resJO) {
                // The server answered but reported failure. It uses a different code from onError,
                // which covers a thrown error.
                mTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable e) {
                mTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the host activity reports itself destroyed.
                return !mActivity.isDestroyedCompat();
            }
        });
    }

    void setSeriseListAdapter() {
        // A null parse result keeps whatever adapter the list already had.
        if(mTypeList != null) {
            mCarTypeAdapter = new CarSeriesChooseAdapter(mActivity, mTypeList);
            mSeriesLv.setAdapter(mCarTypeAdapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // mCarTypeAdapter is set only by setSeriseListAdapter. Until then the list has no rows to
        // click.
        CarTypeBean bean = mCarTypeAdapter.getItem(position);
        mActivity.onCarTypeChose(bean.getTid(), bean.getTna());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
