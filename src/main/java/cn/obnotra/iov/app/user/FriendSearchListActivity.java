/*
 * Shows paged search results for a keyword passed in the intent and opens a result's home page
 * when it is tapped. initView builds an empty adapter and requests page 1, and pull-up and retry
 * request the page held in mPages. Each non-empty page is appended to friendList, copied into the
 * adapter and advances mPages. The tip module replaces the list with an empty or error state only
 * while no rows have loaded. A RESULT_OK return from a friend's home page updates the tapped row's
 * friend flag in place.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetFriendSearchListTask;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Description：好友搜索结果列表
 */

public class FriendSearchListActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    @BindView(R.id.friend_search_list)
    PullToRefreshListView mListView;
    @BindView(R.id.friend_search_main_layout)
    RelativeLayout mMainLayout;

    /**
     * Request code that lets onActivityResult recognise results from the friend home page.
     */
    private static final int FRIEND_HOME_REQUESTCODE = 1;
    ViewTipModule mViewTipModule;
    /**
     * All rows loaded so far, in page order; the adapter gets a full copy after each page.
     */
    private ArrayList<GetFriendSearchListTask.ResJO.ResultItem> friendList;
    private FriendSearchListAdapter mAdapter;
    /**
     * Next page to request, starting at 1; it advances only after a page returns rows, so an empty
     * or failed page is requested again on the next pull.
     */
    private int mPages = 1;
    /**
     * Position of the last tapped row, kept until the friend home page returns its result.
     */
    private int mPosition;

    private String mSearchContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_search_list_activity);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mSearchContent = IntentExtra.getSearchContent(intent);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.search_result));
        setPageInfoStatic();

        mListView.setOnItemClickListener(this);
        friendList = new ArrayList<>();
        // Starts with no rows; they arrive through setData after the first page loads. The keyword
        // is passed so that matched text can be highlighted.
        mAdapter = new FriendSearchListAdapter(mActivity, null, mSearchContent);
        mListView.setAdapter(mAdapter);

        loadFriendList(mPages);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up fetches more only once at least one row exists; otherwise it just stops
                // the refresh indicator.
                if (friendList != null && friendList.size() >= 1) {
                    loadFriendList(mPages);
                } else {
                    mListView.onRefreshComplete();
                }
            }
        });

        // 加载数据失败或加载成功但内容为空显示的提示模块
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mListView,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        // Retry requests the same page that failed, since mPages was not advanced.
                        loadFriendList(mPages);
                    }
                });
    }

    private void loadFriendList(final int page) {
        UserWebService.getInstance()
                .getFriendSearchList(true, mSearchContent, page, new
                        MyAppServerGetTaskCallback<GetFriendSearchListTask.QueryParams,
                                GetFriendSearchListTask.ResJO>() {
                            @Override
                            public void onSuccess(GetFriendSearchListTask.QueryParams queryParams,
                                                  Void aVoid,
                                                  GetFriendSearchListTask.ResJO resultJO) {
                                mViewTipModule.showSuccessState();
                                mListView.onRefreshComplete();
                                ArrayList<GetFriendSearchListTask.ResJO.ResultItem>
                                        resultItemList = resultJO.result;

                                // Example: page 1 returns 20 rows, which are appended, and mPages
                                // becomes 2; if page 2 then comes back empty, the 20 rows stay and
                                // only a no-more-data toast appears.
                                if (resultItemList != null && resultItemList.size() > 0) {

                                    ViewUtils.visible(mListView);
                                    friendList.addAll(resultItemList);
                                    mAdapter.setData(friendList);

                                    mPages++;

                                } else if (friendList.size() == 0) {
                                    // Reached only when a page returns no rows and nothing has
                                    // loaded yet.
                                    ViewUtils.gone(mListView);
                                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable
                                            .tip_no_data_cry, getResources().getString(R.string
                                            .empty_data_suggest15));
                                } else {

                                    ToastUtils.show(mActivity, getString(R.string.no_more_data));
                                }
                            }

                            @Override
                            public void onFailure(
                                    GetFriendSearchListTask.QueryParams queryParams,
                                    Void aVoid,
                                    GetFriendSearchListTask.ResJO failureJO) {
                                mListView.onRefreshComplete();
                                // The error state is shown only while the list is empty; a failed
                                // later page leaves the loaded rows visible.
                                if (friendList.size() == 0) {
                                    mViewTipModule.showFailState("error_1");
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                mListView.onRefreshComplete();
                                if (friendList.size() == 0) {
                                    mViewTipModule.showFailState("error_2");
                                }
                            }

                            @Override
                            public boolean acceptResp() {
                                // Answers false once the activity has been destroyed.
                                return !isDestroyedCompat();
                            }
                        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Saved so that onActivityResult can find the same row when the friend page returns.
        mPosition = position;
        GetFriendSearchListTask.ResJO.ResultItem item = (GetFriendSearchListTask.ResJO.ResultItem)
                parent.getItemAtPosition(position);
        ActivityNav.user().startFriendHomeForResult(mActivity, item.uid, item.nickname,
                FRIEND_HOME_REQUESTCODE, mPageInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case FRIEND_HOME_REQUESTCODE:
                if (resultCode == RESULT_OK) {

                    GetFriendSearchListTask.ResJO.ResultItem item =
                            (GetFriendSearchListTask.ResJO.ResultItem) mListView
                                    .getRefreshListView().getItemAtPosition(mPosition);
                    boolean isAdd = IntentExtra.getIsFriend(
                            data);

                    if (item != null) {
                        // 1 marks the user as added, which the adapter shows as already added;
                        // otherwise 2 is stored, which shows the add label.
                        item.friend = isAdd ? 1 : 2;
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }

    }
}
