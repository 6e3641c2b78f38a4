/*
 * Shows a paged, pull-to-refresh list of groups filtered by a search tag. Pulling down, the first
 * load, a retry from the tip module and a new tag from the sifting screen all fetch the first page
 * and replace the list. Pulling up fetches more with the stored param cursor and appends. Every
 * response callback dismisses the block dialog and stops the refresh indicator; on success each
 * non-null group is converted into an entity for the adapter. The search tag starts from the
 * launching intent and is replaced by the result the sifting screen returns under request code
 * 2055.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.group.adapter.GroupAdapter;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GroupsListTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;

public class GroupActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    public static final int NOT_RECORDE_JUMP_TYPE = -1;
    public static final int GROUP_ACTIVITY = 103;

    @BindView(R.id.group_list)
    PullToRefreshRecyclerView mRecyclerView;

    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    private GroupAdapter mAdapter;
    /**
     * Accumulates groups across pages. The same list is handed to the adapter after each
     * successful page.
     */
    private ArrayList<GroupInfoEntity> mInfoEntities = new ArrayList<>();
    /**
     * Cursor returned with each page and sent back on the next request. It is null before the
     * first response and reset to an empty string for a fresh first page.
     */
    private String param;
    private ViewTipModule mViewTipModule;
    private BlockDialog mBlockDialog;

    private String searchTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity);
        bindHeaderView();
        // Must follow setContentView so the bound views exist, and must precede init, which hands
        // mMainLayout and mRecyclerView to the tip module.
        ButterKnife.bind(this);
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.group_sifting));
        init();
        initView();

    }

    @OnClick(R.id.header_right_title)
    void startSifting(){
        PeldenoStatsCommonAgent.onEvent(mActivity,"1500010001");
        // onActivityResult matches request code 2055 to take the chosen tag. The current tag is
        // passed along with the request.
        ActivityNavDiscovery.getInstance().startGroupSiftingTagActivity(mActivity, mPageInfo, 2055 , searchTag);
    }

    private void init() {
        Intent intent = getIntent();
        searchTag = IntentExtra.getSearchTag(intent);
        // The tip module's retry reloads from the first page.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadData(true);
            }
        });
        mViewTipModule.showLodingState();
        mBlockDialog = new BlockDialog(mActivity);
        loadData(true);
    }

    private void initView(){
        mAdapter = new GroupAdapter(mActivity);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // BOTH enables pulling down to refresh and pulling up to load more. Each direction calls
        // its own listener method below.
        mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mRecyclerView.setOnRefreshListener(this);
    }

    private void loadData(final boolean isUpRefresh){
        // The first argument is 1 for a first-page load and 0 for loading more.
        GroupWebService.getInstance().getGroupsList(isUpRefresh ? 1 : 0, searchTag, param,
                new MyAppServerGetTaskCallback<GroupsListTask.QueryParams, GroupsListTask.ResJO>(){

                    @Override
                    public void onSuccess(GroupsListTask.QueryParams queryParams, Void aVoid, GroupsListTask.ResJO resJO) {
                        if (mBlockDialog.isShowing()){
                            mBlockDialog.dismiss();
                        }
                        // Stops the indicator on both ends, whichever direction started the load.
                        mRecyclerView.onRefreshComplete();
                        if (resJO.result != null && resJO.result.grouplist != null && resJO.result.grouplist.size() > 0){
                            mViewTipModule.showSuccessState();
                            if (isUpRefresh){
                                // Clearing happens only after a first page has arrived, so a
                                // failed refresh keeps the old rows. Example: with 20 rows listed,
                                // a successful pull down returning 8 groups leaves 8 rows, while a
                                // pull up returning 5 leaves 25.
                                mInfoEntities.clear();
                            }
                            for (int i = 0; i < resJO.result.grouplist.size(); i++){
                                // Null entries in the response are skipped rather than converted.
                                if (resJO.result.grouplist.get(i) != null){
                                    GroupInfoEntity groupInfoEntity = resJO.result.grouplist.get(i).revertData();
                                    mInfoEntities.add(groupInfoEntity);
                                }
                            }
                            // Saved for the next pull up.
                            param = resJO.result.param;
                            mAdapter.setData(mInfoEntities);
                        }else if ((resJO.result == null || resJO.result.grouplist == null || resJO.result.grouplist.size() == 0)
                                && isUpRefresh){
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_sweat, getString(R.string.empty_data_suggest1));
                        }
                    }

                    @Override
                    public void onFailure(GroupsListTask.QueryParams queryParams, Void aVoid, GroupsListTask.ResJO resJO) {
                        if (mBlockDialog.isShowing()){
                            mBlockDialog.dismiss();
                        }
                        mRecyclerView.onRefreshComplete();
                        ToastUtils.showFailure(mActivity, resJO);
                        // The fail state is shown only when the adapter is empty. With items
                        // already listed the tip module stays in its current state.
                        if (mAdapter.getItemCount() == 0){
                            mViewTipModule.showFailState("error_1");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A thrown error gets the same cleanup as a failed response, with a
                        // generic toast and its own fail-state code.
                        if (mBlockDialog.isShowing()){
                            mBlockDialog.dismiss();
                        }
                        mRecyclerView.onRefreshComplete();
                        ToastUtils.showError(mActivity);
                        if (mAdapter.getItemCount() == 0){
                            mViewTipModule.showFailState("error_2");
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        return mActivity instanceof BaseActivity ? !((BaseActivity) mActivity).isDestroyedCompat() : true;
                    }
                });
    }

    @Override
    protected void onActivityResult( int requestCode,  int resultCode,   Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sifting request is handled. A cancelled result or any other request code leaves
        // the tag and the list untouched.
        switch (requestCode){
            case 2055:
                if (resultCode == RESULT_OK){
                    searchTag = IntentExtra.getContent(data);
                    // The cursor is cleared and the block dialog is shown while the first page for
                    // the new tag loads. Each callback above dismisses the dialog.
                    param = "";
                    mBlockDialog.show();
                    loadData(true);
                    Log.v("search", searchTag);
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull down drops the cursor and asks for the first page.
        param = "";
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // A pull up keeps the cursor from the last successful page.
        loadData(false);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[] { "1500009" };
    }
}
