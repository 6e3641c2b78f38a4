/*
 * Shows the groups that match a search term passed in the launching intent. onCreate sets the
 * layout and binds views, then initData reads the term and display mode, sends the request and
 * wires the list, and setViewTipModule creates the tip module that the response handlers and the
 * retry hook use. A successful response replaces mList, whose entries give the group id for a tap,
 * and is turned into mGroupInfos, which the adapter displays.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.group.bean.GroupInfo;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupListSearchTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class GroupSearchActivity extends BaseActivity {

    @BindView(R.id.search_result_list)
    RecyclerView mListView;

    @BindView(R.id.search_input)
    EditText mSearchInput;

    @BindView(R.id.group_search_main_layout)
    RelativeLayout mMainLayout;

    @BindView(R.id.group_search_date_layout)
    RelativeLayout mDataLayout;

    @BindView(R.id.edit_view)
    LinearLayout editView;

    private GroupSearchResultAdapter mAdapter;
    private String mSearchContent;
    /**
     * Raw items from the latest successful response; a tap uses the adapter position as an index
     * here, so the order must match mGroupInfos.
     */
    private ArrayList<GetGroupListSearchTask.ResJO.Items> mList = new ArrayList<>();
    /**
     * Display models built from mList in the same order and handed to the adapter; each successful
     * load appends to this list.
     */
    private ArrayList<GroupInfo> mGroupInfos = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    private ViewTipModule mViewTipModule;
    private String mShowType;

    /**
     * Compared with the show type from the intent: SHOW_EDIT_VIEW keeps the input row, and any
     * other value, null included, hides it.
     */
    public static final String SHOW_EDIT_VIEW = "1";
    public static final String HIDDEN_EDIT_VIEW = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groups_search_group_activity);
        bindHeaderView();
        // Binding must follow setContentView and precede initData, which uses mSearchInput,
        // editView and mListView.
        ButterKnife.bind(this);
        setLeftTitle();
        initData();
        // Created only after initData has sent the request, so the response handlers rely on
        // mViewTipModule being set by the time a response is delivered.
        setViewTipModule();
    }

    private void initData() {
        Intent intent = getIntent();
        mSearchContent = IntentExtra.getSearchContent(intent);
        mShowType = IntentExtra.getShowType(intent);
        // In show-edit mode the term sits in a non-focusable input, and tapping it closes this
        // screen; otherwise the input row is hidden and the term becomes the title.
        if (SHOW_EDIT_VIEW.equals(mShowType)) {
            mSearchInput.setText(mSearchContent);
            setHeaderTitle(getString(R.string.search_result));
            mSearchInput.setFocusable(false);
            mSearchInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        } else {
            ViewUtils.gone(editView);
            setHeaderTitle(mSearchContent);
        }
        getDataList();
        mAdapter = new GroupSearchResultAdapter(this, new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                // The position indexes mList to get the gid, which opens the group detail page
                // together with this page's mPageInfo.
                ActivityNavDiscovery.getInstance().startGroupDetailActivity(mActivity, mList.get(position).gid, mPageInfo);
            }
        });
        mListView.setAdapter(mAdapter);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(mLinearLayoutManager);
    }

    private void getDataList() {
        GroupWebService.getInstance().getGroupsListForSearch(true, mSearchContent,
                new MyAppServerTaskCallback<GetGroupListSearchTask.QueryParams, GetGroupListSearchTask.Body, GetGroupListSearchTask.ResJO>() {

                    @Override
                    public void onSuccess(GetGroupListSearchTask.QueryParams queryParams, GetGroupListSearchTask.Body body, GetGroupListSearchTask.ResJO resJO) {
                        // mList is replaced before the check. For example, three items give three
                        // GroupInfo objects appended to mGroupInfos, and the adapter receives the
                        // whole list before the success state shows. A null or empty list shows
                        // the no-data image and text instead.
                        mList = resJO.result.items;
                        if (mList != null && mList.size() > 0) {
                            for (GetGroupListSearchTask.ResJO.Items bean : mList) {
                                GroupInfo info = new GroupInfo(bean);
                                mGroupInfos.add(info);
                            }
                            mAdapter.setData(mGroupInfos);
                            mViewTipModule.showSuccessState();
                        } else {
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.search_no_data));
                        }
                    }

                    @Override
                    public void onFailure(GetGroupListSearchTask.QueryParams queryParams, GetGroupListSearchTask.Body body, GetGroupListSearchTask.ResJO resJO) {
                        // A failure reported by the server toasts the response and shows the fail
                        // state tagged error_1, while a thrown error shows a generic toast and
                        // error_2.
                        ToastUtils.showFailure(mActivity, resJO);
                        mViewTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showError(mActivity);
                        mViewTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once the activity is destroyed, so a response that arrives
                        // late is refused.
                        return !isDestroyedCompat();
                    }
                });

    }

    private void setViewTipModule() {
        // The retry hook reruns getDataList with the same search term.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getDataList();
            }
        });
    }

}
