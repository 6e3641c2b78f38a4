/*
 * Shows the details of a group the user has not joined, filled from one
 * GetGroupDetailTask.GroupInfo. onCreateView inflates the layout and binds the annotated fields,
 * setGroupData then shows or hides each section and fills it, and onDestroyView releases the
 * bindings. setGroupData depends on the bound fields, so it must run between onCreateView and
 * onDestroyView. Member and car photos are capped at five each. The activity block appears only
 * when the data has an activity with an id and a title.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.discovery.group.adapter.GroupLabelAdapter;
import cn.obnotra.iov.app.discovery.group.adapter.GroupMemberOrCarAdapter;
import cn.obnotra.iov.app.util.DistanceUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.GroupInfoItemView;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class NotJoinGroupFragment extends BaseFragment {
    /**
     * These fields are filled when ButterKnife.bind runs in onCreateView and set back to null by
     * unbind.
     */
    @BindView(R.id.group_name_view)
    GroupInfoItemView mGroupNameView;
    @BindView(R.id.group_id_view)
    GroupInfoItemView mGroupIdView;
    @BindView(R.id.group_labels_view)
    GridViewNoVScroll mGroupLabelsView;
    @BindView(R.id.group_labels_layout)
    RelativeLayout mGroupLabelsLayout;
    @BindView(R.id.group_intro_layout)
    RelativeLayout mGroupIntroLayout;
    @BindView(R.id.group_intro_tv)
    TextView mGroupIntroTv;
    @BindView(R.id.group_member_title_tv)
    TextView mGroupMemberTitleTv;
    @BindView(R.id.member_recycler_view)
    RecyclerView mMemberRecyclerView;
    @BindView(R.id.text_group_member_man)
    TextView mTextGroupMemberMan;
    @BindView(R.id.text_group_member_woman)
    TextView mTextGroupMemberWoman;
    @BindView(R.id.group_member_layout)
    RelativeLayout mGroupMemberLayout;
    @BindView(R.id.car_recycler_view)
    RecyclerView mCarRecyclerView;
    @BindView(R.id.car_number_tv)
    TextView mCarNumberTv;
    @BindView(R.id.group_car_title_tv)
    TextView mGroupCarTitleTv;
    @BindView(R.id.group_car_layout)
    RelativeLayout mGroupCarLayout;
    @BindView(R.id.group_activity_title_tv)
    TextView mGroupActivityTitleTv;
    @BindView(R.id.activity_title_tv)
    TextView mActivityTitleTv;
    @BindView(R.id.activity_time_tv)
    TextView mActivityTimeTv;
    @BindView(R.id.activity_addr_tv)
    TextView mActivityAddrTv;
    @BindView(R.id.activity_participants_tv)
    TextView mActivityParticipantsTv;
    @BindView(R.id.group_activity_layout)
    RelativeLayout mGroupActivityLayout;
    @BindView(R.id.group_site_view)
    GroupInfoItemView mGroupSiteView;
    @BindView(R.id.all_activities_title_tv)
    TextView mAllActivitiesTitleTv;
    @BindView(R.id.all_participants_title_tv)
    TextView mAllParticipantsTitleTv;
    @BindView(R.id.activity_number_tv)
    TextView mActivityNumberTv;
    @BindView(R.id.participants_number_tv)
    TextView mParticipantsNumberTv;
    @BindView(R.id.group_created_time_view)
    GroupInfoItemView mGroupCreatedTimeView;
    @BindView(R.id.member_arrow_iv)
    ImageView mMemberArrowIv;
    @BindView(R.id.car_arrow_iv)
    ImageView mCarArrowIv;
    @BindView(R.id.labels_divider_line)
    View mLabelsDividerLine;
    /**
     * Set in onCreateView and released in onDestroyView; nothing else uses it.
     */
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_group_details_not_join, container,
                false);
        // Binding must happen before the view is returned, because later callers of setGroupData
        // expect the fields to be set.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // unbind nulls every bound field, so setGroupData called after this point would hit null
        // views.
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * groupData must not be null; its first field is read without a check.
     */
    public void setGroupData(GetGroupDetailTask.GroupInfo groupData) {
        // The same gid goes to every GroupInfoItemView as the first argument, next to the value
        // that item shows.
        String groupId = groupData.gid;
        mGroupNameView.setGroupItemInfo(groupId, groupData.gname);
        mGroupIdView.setGroupItemInfo(groupId, groupData.gnumber);
        // labels
        List<Label> labelList = groupData.glabel;
        // A null label list and an empty one are treated alike: the whole labels section is
        // hidden.
        if (labelList == null || labelList.isEmpty()) {
            ViewUtils.gone(mGroupLabelsLayout);
        } else {
            ViewUtils.visible(mGroupLabelsLayout);
            GroupLabelAdapter adapter = new GroupLabelAdapter(labelList);
            mGroupLabelsView.setAdapter(adapter);
        }
        // intro
        if (TextUtils.isEmpty(groupData.gdes)) {
            ViewUtils.gone(mGroupIntroLayout);
        } else {
            ViewUtils.visible(mGroupIntroLayout);
            mGroupIntroTv.setText(groupData.gdes);
        }
        // When labels show and the intro is hidden, the label divider's left margin becomes 0. The
        // cast requires the divider's parent to be a RelativeLayout.
        if (mGroupLabelsLayout.getVisibility() == View.VISIBLE && mGroupIntroLayout.getVisibility() == View.GONE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLabelsDividerLine.getLayoutParams();
            params.leftMargin = 0;
            mLabelsDividerLine.setLayoutParams(params);
        }
        // When both labels and intro are hidden, the group-id item's divider is set to a zero left
        // margin instead.
        if (mGroupLabelsLayout.getVisibility() == View.GONE && mGroupIntroLayout.getVisibility() == View.GONE) {
            mGroupIdView.setDividerLeftMargin(0);
        }
        // members
        ViewUtils.gone(mMemberArrowIv);
        // The male and female counts are formatted into the group_sex_num string resource and are
        // shown even when the member list is empty.
        mTextGroupMemberMan.setText(getString(R.string.group_sex_num, groupData.male));
        mTextGroupMemberWoman.setText(getString(R.string.group_sex_num, groupData.fmale));
        List<GetGroupDetailTask.GroupMember> memberList = groupData.gmember;
        List<String> photoList = new ArrayList<>();
        if (memberList == null || memberList.isEmpty()) {
            ViewUtils.gone(mMemberRecyclerView);
        } else {
            int mSize;
            // At most five photos are taken. For example, 8 members give 5 entries and 3 members
            // give 3.
            mSize = memberList.size() > 5 ? 5 : memberList.size();
            for (int i = 0; i < mSize; i++) {
                String picId = memberList.get(i).upic;
                // A null or empty upic becomes "", so the adapter always receives one non-null
                // entry per shown member.
                if (TextUtils.isEmpty(picId)) {
                    picId = "";
                }
                photoList.add(picId);
            }
            // The adapter gets 1 here and 2 for the car list; these are the only two values this
            // class passes.
            GroupMemberOrCarAdapter memberAdapter = new GroupMemberOrCarAdapter(1, photoList);
            mMemberRecyclerView.setAdapter(memberAdapter);
        }

        // car
        ViewUtils.gone(mCarArrowIv);
        mCarNumberTv.setText(getString(R.string.group_car_num, groupData.gcarnum));
        List<GetGroupDetailTask.GroupCar> carList = groupData.gcar;
        List<String> carPhotoList = new ArrayList<>();
        if (carList == null || carList.isEmpty()) {
            ViewUtils.gone(mCarRecyclerView);
        } else {
            int cSize;
            // The car list uses the same five-item cap, so 12 cars give 5 photos.
            cSize = carList.size() > 5 ? 5 : carList.size();
            for (int i = 0; i < cSize; i++) {
                String picId = carList.get(i).cpic;
                if (TextUtils.isEmpty(picId)) {
                    picId = "";
                }
                carPhotoList.add(picId);
            }
            GroupMemberOrCarAdapter carAdapter = new GroupMemberOrCarAdapter(2, carPhotoList);
            mCarRecyclerView.setAdapter(carAdapter);
        }
        // site
        if (!TextUtils.isEmpty(groupData.glocation)) {
            ViewUtils.visible(mGroupSiteView);
            mGroupSiteView.setGroupItemInfo(groupId, groupData.glocation);
        } else {
            ViewUtils.gone(mGroupSiteView);
        }
        // activity
        GetGroupDetailTask.Activity gActivity = groupData.new_activities;
        Log.i(tag, "setGroupData() gActivity=" + gActivity);
        // The block is hidden when the activity is null, has actid 0 or has no title, so all three
        // must be present to show it.
        if (gActivity == null || gActivity.actid == 0L || TextUtils.isEmpty(gActivity.title)) {
            ViewUtils.gone(mGroupActivityLayout);
        } else {
            ViewUtils.visible(mGroupActivityLayout);
            mActivityTitleTv.setText(gActivity.title);
            mActivityTimeTv.setText(MyDateUtils.toActivityTime(gActivity.stime,
                    gActivity.etime));
            // The distance is worked out from mActivity and the activity's lat/lng before the
            // address is checked, and it is used only inside the address text.
            String distance = DistanceUtils.getActivityDistance(PeldenoMapUtils.getDistance
                    (mActivity, gActivity.lat, gActivity.lng));
            // When isBlank reports the address, the address line is hidden; otherwise it reads as
            // the address followed by the distance in parentheses.
            if (MyTextUtils.isBlank(gActivity.addr)) {
                ViewUtils.gone(mActivityAddrTv);
            } else {
                ViewUtils.visible(mActivityAddrTv);
                mActivityAddrTv.setText(gActivity.addr + " (" + distance + ")");
            }
            mActivityParticipantsTv.setText(getString(R.string.activity_participant_number,
                    gActivity.applycnt));

        }
        // The activity and participant totals are shown whether or not the latest-activity block
        // is visible.
        mActivityNumberTv.setText(String.valueOf(groupData.activities_times));
        mParticipantsNumberTv.setText(String.valueOf(groupData.participant_count));
        // create_date is multiplied by 1000 to give milliseconds, for example 1500000000 becomes
        // 1500000000000, and the result is formatted as yyyy-MM-dd.
        mGroupCreatedTimeView.setGroupItemInfo(groupId, TimeUtils.getDate(groupData
                .create_date * 1000L, "yyyy-MM-dd"));
        // The created-time item's divider is always set to a zero left margin, whatever the other
        // sections show.
        mGroupCreatedTimeView.setDividerLeftMargin(0);
    }
}
