/*
 * Shows a list of recommended public accounts, fetched once on creation using the device's last
 * stored location. A tap on the search bar opens the public account search list. A tap on an item
 * opens that account's detail page when the item has a merchant id. Only the success callback of
 * the request fills the list; failures and errors leave it empty.
 */
package cn.obnotra.iov.app.publics;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.bean.PublicItem;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.webapi.task.GetPublicRecommendListTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * 搜索公众号
 */
public class PublicAccountSearchActivity extends BaseActivity
        implements AdapterView.OnItemClickListener {

    /**
     * Accumulates every result returned, and the adapter receives a copy of it.
     */
    private ArrayList<PublicItem> mPublicList;
    private PublicAccountSearchListAdapter mAdapter;

    @BindView(R.id.public_account_listview)
    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_account_search_activity);
        bindHeaderView();
        // Binding runs after setContentView so the ListView and the search bar exist before
        // initData uses mListView.
        ButterKnife.bind(mActivity);
        initData();
    }

    private void initData() {
        // 标题栏
        setLeftTitle();
        setHeaderTitle(getString(R.string.search_public_account));
        //数据统计
        setPageInfoStatic();

        //初始代码
        mPublicList = new ArrayList<>();
        mListView.setOnItemClickListener(this);
        requestData();
    }

    @OnClick(R.id.common_search_layout)
    void setSearchOnClick() {
        StatisticsUtils.onEvent(mActivity, "friend_public_input");
        // Logs the event first, then starts the search list with null as its second argument.
        ActivityNav.publicAccount().startPublicAccountSearchList(mActivity, null, mPageInfo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PublicItem itemData = (PublicItem) parent.getItemAtPosition(position);
        // Items that are null or have no merchant id are ignored, since the detail page is opened
        // by that id.
        if (itemData != null && MyTextUtils.isNotEmpty(itemData.merchantid)) {
            ActivityNav.publicAccount()
                    .startPublicDetailActivity(mActivity, itemData.merchantid, itemData.publicname, mPageInfo);
        }
    }

    //获取推荐的公众号
    private void requestData() {
        double mLat = 0;
        double mLng = 0;
        PeldenoMapLatLng deviceLoc = SharedPreferencesUtils.getLastLoc(mActivity);
        // Both coordinates must be at least 1. A stored lat of 0.5, or no stored location, shows
        // the toast, and the request is still sent with 0 and 0.
        if (deviceLoc != null && !(deviceLoc.lat < 1) && !(deviceLoc.lng < 1)) {
            mLat = deviceLoc.lat;
            mLng = deviceLoc.lng;
        } else {
            ToastUtils.showFailure(mActivity, getString(R.string.no_phone_location));
        }
        PublicWebService.getInstance().getPublicRecommendList(true, mLat, mLng, new
                MyAppServerGetTaskCallback<GetPublicRecommendListTask.QueryParams, GetPublicRecommendListTask.ResJO>
                        () {
                    @Override
                    public void onSuccess(GetPublicRecommendListTask.QueryParams queryParams, Void data, GetPublicRecommendListTask.ResJO resJO) {
                        // 有数据
                        if (resJO != null && resJO.result.size() > 0) {
                            mPublicList.addAll(resJO.result);
                            // Each success builds a new adapter from a copy of the accumulated
                            // list.
                            mAdapter = new PublicAccountSearchListAdapter(mActivity, new ArrayList<PublicColumResJo>(mPublicList), null);
                            mListView.setAdapter(mAdapter);
                        }
                    }

                    @Override
                    public void onFailure(GetPublicRecommendListTask.QueryParams queryParams, Void data, GetPublicRecommendListTask.ResJO
                            resJO) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once isDestroyedCompat reports the activity destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }


}
