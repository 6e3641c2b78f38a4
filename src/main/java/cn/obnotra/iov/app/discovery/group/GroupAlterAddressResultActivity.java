/*
 * Searches places for a key passed in the intent, lists them, and saves a tapped place as the
 * group address. The search runs once in onCreate: near the passed point when it has a non-zero
 * coordinate, otherwise within the passed city. Results arrive in onPoiSearch, which fills the
 * list or shows an empty tip. A tap sends an edit request built from the place and the group id;
 * on success it hands the place name back with RESULT_OK and closes.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The places found for a group address key, near the given point or else in the given city,
 * nearest first. Tapping one saves it as the group's address and returns its name (RESULT_OK).
 */
public class GroupAlterAddressResultActivity extends BaseActivity implements ISearch.OnPoiSearchListener {

    /**
     * Group whose address is edited; read from the intent and used to build the save request body.
     */
    private String mGroupId;
    /**
     * Created in onCreate and destroyed in onDestroy; this activity is registered as its search
     * listener.
     */
    private PeldenoSearch mPeldenoSearch;
    private CommonAdapter<AddressResult> mAdapter;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_address_result);
        bindHeaderView();
        setLeftTitle();
        setPageInfoStatic();
        setHeaderTitle(getString(R.string.group_address));
        mBlockDialog = new BlockDialog(mActivity);
        Intent intent = getIntent();
        mGroupId = IntentExtra.getGroupId(intent);
        String key = IntentExtra.getSearchContent(intent);
        String city = IntentExtra.getContent(intent);
        PeldenoMapLatLng location = new PeldenoMapLatLng(IntentExtra.getPositionLat(intent), IntentExtra.getPositionLng(intent));

        ListView listView = (ListView) findViewById(R.id.list_group_position);
        // Toggles the list against a tip view in the main layout, and is given no reload callback.
        mViewTipModule = new ViewTipModule(mActivity, (RelativeLayout) findViewById(R.id.address_main_layout), listView, null);
        // Created with null data; rows are added only in onPoiSearch.
        mAdapter = new CommonAdapter<AddressResult>(mActivity, R.layout.item_group_address_result, null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                AddressResult item = getItem(position);
                ((TextView) ViewHolder.get(v, R.id.text_name)).setText(item.name);
                ((TextView) ViewHolder.get(v, R.id.text_address)).setText(item.address);
                ((TextView) ViewHolder.get(v, R.id.text_distance)).setText(item.distance);
                return v;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the ListView, which accounts for any header rows
                // when mapping the tapped position.
                saveAddress((AddressResult) parent.getItemAtPosition(position));
            }
        });

        mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnPoiSearchListener(this);
        boolean sent;
        // Only a point of exactly 0 on both axes counts as missing; lat 0 with lng 116.4 still
        // runs the nearby search.
        if (location.lat != 0 || location.lng != 0) {
            sent = mPeldenoSearch.requestNearbyPoi(mPeldenoSearch.getPoiNearbyOption(key, location));
        } else {
            // A blank city skips the request, because the && stops before requestInCityPoi and
            // sent stays false.
            sent = MyTextUtils.isNotBlank(city) && mPeldenoSearch.requestInCityPoi(mPeldenoSearch.getPoiCityOption(key, city));
        }
        // Without a sent request the handler is called directly with null, so the no-data tip
        // appears even though no search ran.
        if (!sent) {
            onPoiSearch(null);
        }
    }

    /**
     * Wraps each found place in a row item, orders the list with the ordering an AddressResult
     * instance provides, then picks the tip state from the list size before adding the rows.
     */
    @Override
    public void onPoiSearch(List<PoiResult> results) {
        List<AddressResult> list = new ArrayList<>();
        if (results != null) {
            for (PoiResult poi : results) {
                list.add(new AddressResult(poi, mActivity));
            }
            ListSortUtils.sort(list, new AddressResult());
        }
        // A null result and an empty one both reach this check as an empty list.
        if (list.isEmpty()) {
            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.search_no_data));
        } else {
            mViewTipModule.showSuccessState();
        }
        mAdapter.addAll(list);
    }

    /**
     * Shows the blocking dialog, which each of the three outcomes dismisses; only success leaves
     * the screen.
     */
    private void saveAddress(final AddressResult address) {
        mBlockDialog.show();
        GroupWebService.getInstance().editGroupInfo(address.getBody(mGroupId),
                new MyAppServerTaskCallback<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO>() {
                    @Override
                    public void onSuccess(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> body,
                                          EditGroupInfoTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        Intent data = new Intent();
                        // The caller gets the place name, not the full address, under the address
                        // extra.
                        IntentExtra.setAddress(data, address.name);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onFailure(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> body,
                                          EditGroupInfoTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false after the activity is destroyed, when the callbacks above
                        // would touch its views.
                        return !isDestroyedCompat();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the search object created in onCreate.
        mPeldenoSearch.destroy();
    }
}
