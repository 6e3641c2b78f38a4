/*
 * Loads the brand list from CarWebService when the activity is created and again on each retry
 * offered by ViewTipModule, parses it into mBrands and lets BrandAdapter draw it under sticky
 * letter headers. A row tap reads the Brand at that position and hands its id, name, logo path and
 * the row's logo view to the host. The host must be both a Callbacks and a BaseActivity. onAttach,
 * onCreateView and onActivityCreated must run in that order, since the fetch callbacks use the tip
 * module and the adapter.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarBrandListTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * First step of the model choice: the brands under their initial letters. The host hears of the
 * tapped brand through Callbacks.
 */
public final class CarBrandChooseFragment extends Fragment implements AdapterView.OnItemClickListener {
    public static final String TAG = CarBrandChooseFragment.class.getName();

    public interface Callbacks {
        /** proportionView: the brand's logo in the tapped row; view: the row. */
        void onItemSelected(int position, View proportionView, View view, String brandId, String brandName, String brandImg);
    }

    /**
     * Both fields are the same host activity, cast once to each type in onAttach.
     */
    private Callbacks mCallbacks;
    private BaseActivity mActivity;
    private FrameLayout mMainLayout;
    private StickyListHeadersListView mBrandLv;
    private ViewTipModule mTipModule;
    /**
     * Final and shared with BrandAdapter; setBrands refills it in place, so the adapter always
     * reads the current brands.
     */
    private final ArrayList<Brand> mBrands = new ArrayList<>();
    private BrandAdapter mAdapter;

    /**
     * Filled from the JSON keys of the same names; a missing key becomes an empty string through
     * optString.
     */
    static class Brand {
        String bid;
        String name;
        String letter;
        String path;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement both types fails here, at attach time, rather than at the
        // first fetch or tap.
        try {
            mCallbacks = (Callbacks) activity;
            mActivity = (BaseActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity 必须实现 " + Callbacks.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.car_type_choose_brand_fragment, container, false);
        mMainLayout = (FrameLayout) v.findViewById(R.id.car_brand_choose_main_layout);
        mBrandLv = (StickyListHeadersListView) v.findViewById(R.id.car_brand_choose_list_v);
        // Created with no data; the list stays empty until setBrands fills mBrands and notifies.
        mAdapter = new BrandAdapter(mActivity);
        mBrandLv.setAdapter(mAdapter);
        mBrandLv.setOnItemClickListener(this);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built before the first fetch because every response callback reports its state through
        // it; its retry runs getBrandData again.
        mTipModule = new ViewTipModule(mActivity, mMainLayout, mBrandLv, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getBrandData();
            }
        });
        getBrandData();
    }

    void getBrandData() {
        CarWebService.getInstance().getCarBrandList(true, new MyAppServerGetTaskCallback<GetCarBrandListTask.QueryParams, GetCarBrandListTask.ResJO>() {
            @Override
            public void onSuccess(GetCarBrandListTask.QueryParams queryParams, Void noMeaning, GetCarBrandListTask.ResJO resJO) {
                // Only a null response or result counts as no data; an empty array still goes
                // through setBrands and shows the success state with no rows.
                if (resJO == null || resJO.result == null) {
                    mTipModule.showNoDataState();
                    return;
                }
                try {
                    // The result is turned back into a string and parsed again by setBrands.
                    setBrands(resJO.result.toString());
                    mTipModule.showSuccessState();
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                    // A parse error shows the same "error_1" code as a server failure; "error_2"
                    // is kept for errors thrown during the request.
                    mTipModule.showFailState("error_1");
                }
            }

            @Override
            public void onFailure(GetCarBrandListTask.QueryParams queryParams, Void noMeaning, GetCarBrandListTask.ResJO resJO) {
                mTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable e) {
                mTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the host activity is destroyed, marking the response as not
                // to be taken.
                return !mActivity.isDestroyedCompat();
            }
        });
    }

    /** [{"bid", "name", "letter", "path"}], kept in the server's order (by letter). */
    private void setBrands(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        // Cleared first so that a retry replaces the brands instead of adding to them.
        mBrands.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Brand b = new Brand();
            b.bid = o.optString("bid");
            b.name = o.optString("name");
            b.letter = o.optString("letter");
            b.path = o.optString("path");
            mBrands.add(b);
        }
        // One notify after the whole array is read, so the list never draws a half-filled set.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the tapped brand from the same list the adapter draws from.
        Brand brand = mBrands.get(position);
        mCallbacks.onItemSelected(position, view.findViewById(R.id.car_brand_choose_item_logo), view,
                brand.bid, brand.name, brand.path);
    }

    private class BrandAdapter extends BaseAdapter implements StickyListHeadersAdapter {
        private final Context mContext;

        BrandAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return mBrands.size();
        }

        @Override
        public Brand getItem(int position) {
            return mBrands.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they change whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled row is passed in; otherwise the old row is reused and
            // all its fields are overwritten.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.car_brand_choose_item, parent, false);
            }
            Brand b = getItem(position);
            ((TextView) convertView.findViewById(R.id.car_brand_choose_item_name)).setText(b.name);
            ImageLoaderHelper.displayImage(b.path, (ImageView) convertView.findViewById(R.id.car_brand_choose_item_logo));
            return convertView;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.car_type_choose_header, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.car_type_choose_header_text)).setText(getItem(position).letter);
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            String letter = getItem(position).letter;
            // Rows whose letter starts with the same character share a header: "B" gives 66, and
            // an empty letter falls under '#' (35). Rows with the same letter must sit next to
            // each other to form a single group.
            return letter == null || letter.isEmpty() ? '#' : letter.charAt(0);
        }
    }
}
