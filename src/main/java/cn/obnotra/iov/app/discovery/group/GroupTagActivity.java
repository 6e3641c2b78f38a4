/*
 * Shows a screen where the user picks up to six group tags from lists grouped by team, then saves
 * the choice for one group. onCreate reads the group id and any already-chosen labels from the
 * intent, then requestData fetches every team's tags. successRequest rebuilds mGroupTeams as fresh
 * copies and moves each already-chosen label out of its team. Tapping a team tag moves it into the
 * selected grid through addTag. Tapping a selected tag puts it back into its team's view at its
 * original index. goSave sends mShowLabels to the server and, on success, returns them in the
 * result intent.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.group.adapter.GridAdapter;
import cn.obnotra.iov.app.discovery.group.bean.GroupTeam;
import cn.obnotra.iov.app.discovery.group.widjet.GroupLabelView;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTagsTask;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupTagActivity extends BaseActivity {
    @BindView(R.id.f_view)
    public GridViewNoVScroll mGridLayout;
    @BindView(R.id.list_view)
    public ListView mListView;
    /**
     * Shared with mainAdapter, which was built on this list; tranTo refills this same list instead
     * of creating a new one.
     */
    List<GroupTeam> mGroupTeams = new ArrayList<>();
    /**
     * Selected labels, kept in the same order as the grid in showAdapter; addTag and removeTag
     * change both together so indices match.
     */
    List<Label> mShowLabels;
    @BindView(R.id.group_tag_main)
    RelativeLayout mMainLayout;
    @BindView(R.id.group_tag_data)
    RelativeLayout mDataLayout;

    private ViewTipModule mViewTipModule;
    private GridAdapter showAdapter;
    private MyAdapter mainAdapter;
    private String mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_tag);
        bindHeaderView();
        // Runs after setContentView and bindHeaderView so the bound ids, including the header's
        // right title, already exist in the view tree.
        ButterKnife.bind(this);

        setHeaderTitle(getString(R.string.select_tag));
        setRightTitle(getString(R.string.save));
        setPageInfoStatic();
        setLeftTitle();
        setViewTipModule();

        mGroupId = IntentExtra.getGroupId(getIntent());
        mShowLabels = IntentExtra.getGroupLabels(getIntent());
        mBlockDialog = new BlockDialog(mActivity);

        showAdapter = new GridAdapter(this, R.layout.item_groupl_tag_flow, null);
        mainAdapter = new MyAdapter(this, R.layout.item_group_tag, mGroupTeams);
        mListView.setAdapter(mainAdapter);
        mGridLayout.setAdapter(showAdapter);

        // A missing extra becomes an empty list so the add, remove and clear calls later never see
        // null.
        if (mShowLabels == null) {
            mShowLabels = new ArrayList<>();
        }

        showAdapter.addAll(mShowLabels);
        showAdapter.setOnItemClickLitener(new GridAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The label's position and teamid record where it came from, so it can be
                // reinserted into its own team view at its old index; if no view is stored for
                // that team, the label is only removed from the selection.
                Label l = mShowLabels.get(position);
                GroupLabelView g = mainAdapter.getGroupLabelView(l.teamid);
                removeTag(position);
                if (g != null)
                    g.InsertLabel(l.position, l);
            }
        });
        requestData();
    }


    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1120014"};
    }

    /**
     * Stamps each label with its index inside its team and that team's id; these stamps stay fixed
     * when labels are later moved between lists.
     */
    private void parseData() {
        for (int i = 0; i < mGroupTeams.size(); i++) {
            GroupTeam team = mGroupTeams.get(i);
            if (team.labels == null) continue;
            List<Label> labels = mGroupTeams.get(i).labels;
            for (int j = 0; j < labels.size(); j++) {
                labels.get(j).position = j;
                labels.get(j).teamid = team.teamid;
            }
        }
    }

    /**
     * Uses the fresh copies, then strips every already-selected label out of the team lists.
     * Selected labels are keyed by labelid in insertion order, so duplicate ids collapse to one
     * entry and the grid order is kept.
     */
    private void successRequest(List<GroupTeam> tags) {
        mGroupTeams.clear();
        mGroupTeams = tranTo(tags);
        parseData();
        //如果已选有数据，则从各个小组审出该标签
        LinkedHashMap<String, Label> maps = new LinkedHashMap<>();
        for (Label l : mShowLabels) {
            maps.put(l.labelid, l);
        }
        for (int i = 0; i < mGroupTeams.size(); i++) {
            GroupTeam team = mGroupTeams.get(i);
            if (team == null || team.labels == null) continue;
            List<Label> tempLabels = new ArrayList<>();
            tempLabels.addAll(team.labels);
            // Walks a copy backwards, so removing index j from team.labels never shifts an index
            // still to be visited. Example: team [A,C,B] with A and B selected gives positions
            // A=0, C=1, B=2; j=2 removes B, j=1 keeps C, j=0 removes A, leaving [C].
            for (int j = tempLabels.size() - 1; j >= 0; j--) {
                Label l = tempLabels.get(j);
                if (l == null) continue;

                if (maps.get(l.labelid) != null) {
                    // The selected object, not the fetched copy, gets the fetched position and
                    // teamid. A selected label found in no team keeps the values it came with.
                    maps.get(l.labelid).position = l.position;
                    maps.get(l.labelid).teamid = team.teamid;
                    team.labels.remove(j);
                }
            }
        }

        mShowLabels.clear();
        mShowLabels.addAll(maps.values());

        mainAdapter.addAll(mGroupTeams);
    }

    //将接口返回的labels转换为新的labels
    private List<GroupTeam> tranTo(List<GroupTeam> tags) {
        for (GroupTeam team : tags) {
            if (team == null || team.labels == null) continue;
            GroupTeam t = new GroupTeam();
            t.teamid = team.teamid;
            t.teamname = team.teamname;
            List<Label> labels = new ArrayList<>();
            for (Label label : team.labels) {
                if (label == null) continue;
                Label l = new Label();
                l.labelid = label.labelid;
                l.labelname = label.labelname;
                labels.add(l);
            }
            t.labels = labels;
            mGroupTeams.add(t);
        }
        return mGroupTeams;
    }

    private boolean addTag(Label label) {
        boolean isAble;
        int position = mShowLabels.size();
        // At most six tags can be selected: with six already chosen, position is 6 and false is
        // returned without changing anything.
        if (position < 6) {
            mShowLabels.add(position, label);
            showAdapter.addData(position, label);
            isAble = true;
        } else {
            isAble = false;
        }
        return isAble;
    }

    private void removeTag(int position) {
        mShowLabels.remove(position);
        showAdapter.remove(position);
    }


    @OnClick(R.id.header_right_title)
    public void goSave() {
        saveData(mShowLabels);
    }

    private void requestData() {
        // The success state is shown before the null checks, so an empty result keeps the current
        // lists. Each failure path passes its own code to the fail state.
        GroupWebService.getInstance().getGroupTags(new MyAppServerGetTaskCallback<GetGroupTagsTask.QueryParams, GetGroupTagsTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupTagsTask.QueryParams queryParams, Void bodyJO, GetGroupTagsTask.ResJO resJO) {
                mViewTipModule.showSuccessState();
                if (resJO.result == null || resJO.result.items == null) {
                    return;
                }
                successRequest(resJO.result.items);
            }

            @Override
            public void onFailure(GetGroupTagsTask.QueryParams queryParams, Void aVoid, GetGroupTagsTask.ResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                ToastUtils.showError(mActivity);
                mViewTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                // Reports false once the activity is destroyed.
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * labels is the live mShowLabels list. Every outcome dismisses the block dialog; only success
     * writes the labels into the launching intent and finishes with RESULT_OK.
     */
    private void saveData(final List<Label> labels) {
        mBlockDialog.show();
        GroupWebService.getInstance()
                .editGroupInfo(EditGroupInfoTask.BodyJOBuilder.create()
                        .groupTag(labels)
                        .groupId(mGroupId), new MyAppServerTaskCallback<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO>() {
                    @Override
                    public void onSuccess(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> bodyJO, EditGroupInfoTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        IntentExtra.setGroupLabels(mActivity.getIntent(), labels);
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }

                    @Override
                    public void onFailure(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> stringObjectMap, EditGroupInfoTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }


    private void setViewTipModule() {
        // The retry callback re-runs requestData, so a failed load can be fetched again from the
        // tip view.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
    }

    /**
     * Binds one row per team: its name and a GroupLabelView holding that team's remaining tags.
     * Edits made in the view go straight into groupTag.labels.
     */
    public class MyAdapter extends CommonAdapter<GroupTeam> {
        GroupLabelView mGroupTagView;
        /**
         * Maps teamid to the label view most recently bound for that team.
         */
        Map<String, GroupLabelView> mMap = new HashMap<>();
        TextView textName;

        public MyAdapter(Context context, int layoutId, List<GroupTeam> list) {
            super(context, layoutId, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            final GroupTeam groupTag = getItem(position);
            if (groupTag != null) {
                textName = ViewHolder.get(view, R.id.text_name);
                mGroupTagView = ViewHolder.get(view, R.id.group_tag_view);
                textName.setText(groupTag.teamname);
                mMap.put(groupTag.teamid, mGroupTagView);
                mGroupTagView.setTagLabel(groupTag.labels);

                mGroupTagView.setOnDataChangeListener(new GroupLabelView.OnDataChangeListener() {
                    @Override
                    public boolean addData(View view, int position, Label label) {
                        groupTag.labels.add(position, label);
                        return true;
                    }

                    @Override
                    public boolean removeData(View textView, int position) {
                        groupTag.labels.remove(position);
                        return true;
                    }
                });

                mGroupTagView.setOnItemClickListener(new GroupLabelView.OnItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, int inPosition) {
                        Label tempLabel = null;
                        for (Label l : groupTag.labels) {
                            if (l.position == inPosition) {
                                tempLabel = l;
                                break;
                            }
                        }
                        return addTag(tempLabel);
                    }
                });
            }
            return view;
        }

        public GroupLabelView getGroupLabelView(String teamId) {
            return mMap.get(teamId);
        }

    }

}
