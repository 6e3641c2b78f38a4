/*
 * Lets the user pick one group label and returns its id to the caller. init reads any preselected
 * id from the intent, sets up the adapter and the tip module, and then loadData fetches the label
 * groups. Tapping a label stores its id in siftId and redraws the list with that selection. The
 * header's confirm action passes siftId back as the result.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.group.adapter.GroupSiftLabelAdapter;
import cn.obnotra.iov.app.discovery.group.bean.GroupSiftLabel;
import cn.obnotra.iov.app.discovery.group.widjet.GroupSiftLabelHolder;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.obnotra.iov.app.webapi.task.GroupSiftingLabelTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class GroupSiftingActivity extends BaseActivity {

    @BindView(R.id.group_sifting_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.main_layout)
    RelativeLayout mLayout;

    private GroupSiftLabelAdapter mSiftTagAdapter;
    private ViewTipModule mViewTipModule;
    private ArrayList<GroupSiftLabel> mSiftLabels = new ArrayList<>();
    /**
     * Id of the selected label: it starts from the intent, may receive a default after loading,
     * and each tap overwrites it.
     */
    private String siftId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_sifting_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        setHeaderTitle(getString(R.string.group_sifting));
        setRightTitle(getString(R.string.confirm));
        setLeftTitle();
        init();
    }

    @OnClick(R.id.header_right_title)
    void GoGroupList() {
        // With no selected id the confirm tap does nothing and the screen stays open; otherwise
        // the id goes back with RESULT_OK.
        if (MyTextUtils.isNotEmpty(siftId)) {
            Intent intent = new Intent();
            IntentExtra.setContent(intent, siftId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void init() {
        Intent intent = getIntent();
        siftId = IntentExtra.getSearchTag(intent);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        mSiftTagAdapter = new GroupSiftLabelAdapter(this, new GroupSiftLabelHolder.OnSiftLabelClickListener() {
            @Override
            public void OnSiftClick(LabelResJo label) {
                GroupSiftingActivity.this.siftId = label.id;
                // The same label list is passed again with the new id so that the adapter can mark
                // the new selection.
                GroupSiftingActivity.this.mSiftTagAdapter.setData(GroupSiftingActivity.this.mSiftLabels, GroupSiftingActivity.this.siftId);
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mSiftTagAdapter);

        // The tip module switches between mLayout states and the list, and its retry hook calls
        // loadData again.
        mViewTipModule = new ViewTipModule(
                mActivity,
                mLayout,
                mRecyclerView,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        GroupSiftingActivity.this.loadData();
                    }
                });
        loadData();
    }

    private void loadData() {
        GroupWebService.getInstance().getGroupsSiftLabel(true, new MyAppServerGetTaskCallback<GroupSiftingLabelTask.QueryParams, GroupSiftingLabelTask.ResJO>() {
            @Override
            public void onSuccess(GroupSiftingLabelTask.QueryParams queryParams, Void aVoid, GroupSiftingLabelTask.ResJO resJO) {
                // The success state shows even when result is null; in that case the adapter keeps
                // its earlier data.
                mViewTipModule.showSuccessState();
                if (resJO.result != null) {
                    mSiftLabels = resJO.result;
                    // The default pick is made only when the first group contains at least one label.
                    if (TextUtils.isEmpty(siftId) && !mSiftLabels.isEmpty()
                            && mSiftLabels.get(0).labels != null && !mSiftLabels.get(0).labels.isEmpty()) {
                        // For example, with no id from the intent and a first group whose labels
                        // are x then y, siftId becomes x's id and x shows as selected; an id that
                        // is already set is kept.
                        siftId = mSiftLabels.get(0).labels.get(0).id;
                    }
                    mSiftTagAdapter.setData(mSiftLabels, siftId);
                }
            }

            @Override
            public void onFailure(GroupSiftingLabelTask.QueryParams queryParams, Void aVoid, GroupSiftingLabelTask.ResJO resJO) {
                // Failures only switch to a fail state, error_1 for a server failure and error_2
                // for a thrown error, and no toast is shown.
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable throwable) {
                mViewTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                // Refuses the response once the activity is destroyed.
                return !isDestroyedCompat();
            }
        });
    }

}
