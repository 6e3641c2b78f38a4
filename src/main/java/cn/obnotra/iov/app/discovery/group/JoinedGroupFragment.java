/*
 * Shows the details of a group the user has joined. The host activity passes a group info object
 * to setGroupData, which fills the bound rows, builds horizontal photo strips for members and
 * cars, and shows or hides the activity, site, management, label, intro and related-company blocks
 * depending on which fields are present and on the user's role. setGroupData needs the views to be
 * bound, after onCreateView and before onDestroyView, and the host to be a GroupDetailsActivity,
 * whose page info is passed to every screen opened from here. Manager-only actions are gated by
 * isGroupManager, which reads the stored group info.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.discovery.group.adapter.GroupLabelAdapter;
import cn.obnotra.iov.app.discovery.group.adapter.GroupMemberOrCarAdapter;
import cn.obnotra.iov.app.discovery.group.widjet.GroupCompanyShowView;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.sys.navi.ActivityNavPublicAccount;
import cn.obnotra.iov.app.util.DistanceUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.GroupInfoItemView;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class JoinedGroupFragment extends BaseFragment {

    private Unbinder unbinder;
    /**
     * Set by setGroupData; isGroupManager and the manage click read it, so it must be set before
     * those run.
     */
    private GetGroupDetailTask.GroupInfo mGroupInfo;
    @BindView(R.id.group_name_view)
    GroupInfoItemView mGroupNameView;
    @BindView(R.id.group_id_view)
    GroupInfoItemView mGroupIdView;
    @BindView(R.id.my_group_card_view)
    GroupInfoItemView mMyGroupCardView;
    @BindView(R.id.group_member_title_tv)
    TextView mGroupMemberTitleTv;
    @BindView(R.id.text_group_member_man)
    TextView mTextGroupMemberMan;
    @BindView(R.id.text_group_member_woman)
    TextView mTextGroupMemberWoman;
    @BindView(R.id.member_recycler_view)
    RecyclerView mMemberRecyclerView;
    @BindView(R.id.group_member_layout)
    RelativeLayout mGroupMemberLayout;
    @BindView(R.id.group_car_title_tv)
    TextView mGroupCarTitleTv;
    @BindView(R.id.car_number_tv)
    TextView mCarNumberTv;
    @BindView(R.id.car_recycler_view)
    RecyclerView mCarRecyclerView;
    @BindView(R.id.group_car_layout)
    RelativeLayout mGroupCarLayout;
    @BindView(R.id.car_msg_setting_view)
    GroupInfoItemView mCarMsgSettingView;
    @BindView(R.id.all_activities_title_tv)
    TextView mAllActivitiesTitleTv;
    @BindView(R.id.activity_number_tv)
    TextView mActivityNumberTv;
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
    @BindView(R.id.all_participants_title_tv)
    TextView mAllParticipantsTitleTv;
    @BindView(R.id.participants_number_tv)
    TextView mParticipantsNumberTv;
    @BindView(R.id.group_site_view)
    GroupInfoItemView mGroupSiteView;
    @BindView(R.id.manage_group_view)
    GroupInfoItemView mManageGroupView;
    @BindView(R.id.manage_group_layout)
    LinearLayout mManageGroupLayout;
    @BindView(R.id.group_created_time_view)
    GroupInfoItemView mGroupCreatedTimeView;
    @BindView(R.id.group_intro_tv)
    TextView mGroupIntroTv;
    @BindView(R.id.group_intro_layout)
    RelativeLayout mGroupIntroLayout;
    @BindView(R.id.msg_disturb_switch_view)
    GroupInfoItemView mMsgDisturbSwitchView;
    @BindView(R.id.group_labels_view)
    GridViewNoVScroll mGroupLabelsView;
    @BindView(R.id.group_labels_layout)
    LinearLayout mGroupLabelsLayout;
    @BindView(R.id.related_company_view)
    GroupCompanyShowView mRelatedCompanyView;
    @BindView(R.id.related_company_layout)
    RelativeLayout mRelatedCompanyLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's returned view is added to the container by
        // the framework, not here.
        View view = inflater.inflate(R.layout.fragment_group_details_joined, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both strips get the same setup, a horizontal linear layout with a divider decoration;
        // their adapters are only attached later in setGroupData.
        initRecyclerView(mMemberRecyclerView);
        initRecyclerView(mCarRecyclerView);
    }

    private void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // Fixed size tells the list that adapter changes do not alter its own size, so it can skip
        // re-measuring.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity, 0));
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound fields, so setGroupData must not run after this point.
        unbinder.unbind();
        super.onDestroyView();
    }

    public void setGroupData(final GetGroupDetailTask.GroupInfo groupInfo) {
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // GroupDetailsActivity.
        PageInfo pageInfo = ((GroupDetailsActivity)mActivity).getPageInfo();
        mGroupInfo = groupInfo;
        // groupInfo must be non-null; its gid is passed to each info row and to the site-edit
        // screen.
        final String groupId = mGroupInfo.gid;
        mGroupNameView.setGroupItemInfo(groupId, mGroupInfo.gname);
        mGroupIdView.setGroupItemInfo(groupId, mGroupInfo.gnumber);

        mTextGroupMemberMan.setText(getString(R.string.group_sex_num, mGroupInfo.male));
        mTextGroupMemberWoman.setText(getString(R.string.group_sex_num, mGroupInfo.fmale));

        List<GetGroupDetailTask.GroupMember> gmember = mGroupInfo.gmember;
        // The strip holds at most four entries: up to three photo URLs, with an empty string for a
        // missing photo, then one add icon whose drawable id is stored as a string. Traces: 5
        // members give 3 photos plus the add item, since the loop breaks at index 3; 2 members
        // give 2 photos plus the add appended below; no members give only the add item.
        List<String> memberPhotos = new ArrayList<>();
        if (gmember != null && !gmember.isEmpty()) {
            for (int i = 0; i < gmember.size(); i++) {
                if (i < 3) {//显示前3个成员
                    String upic = gmember.get(i).upic;
                    if (TextUtils.isEmpty(upic)) {
                        upic = "";
                    }
                    memberPhotos.add(upic);
                } else if (i == 3) {//第4个显示添加item
                    memberPhotos.add(String.valueOf(R.drawable.icon_circle_add));
                    break;
                }
            }
            // Skipped when the loop already added the add item at index 3, so it never appears
            // twice.
            if (memberPhotos.size() < 4) {//不足4个，最后加个添加item
                memberPhotos.add(String.valueOf(R.drawable.icon_circle_add));
            }
        } else {//如果没成员,只显示添加item
            memberPhotos.add(String.valueOf(R.drawable.icon_circle_add));
        }
        // Adapter type 1 marks the member strip; the car strip below uses 2.
        GroupMemberOrCarAdapter memberAdapter = new GroupMemberOrCarAdapter(1, memberPhotos);
        mMemberRecyclerView.setAdapter(memberAdapter);

        mCarNumberTv.setText(getString(R.string.group_car_num, mGroupInfo.gcarnum));
        List<GetGroupDetailTask.GroupCar> gcar = mGroupInfo.gcar;
        // Follows the same four-slot rule as the member strip, using car photos.
        List<String> carPhotos = new ArrayList<>();
        if (gcar != null && !gcar.isEmpty()) {
            for (int i = 0; i < gcar.size(); i++) {
                if (i < 3) {//显示前3辆车
                    String cpic = gcar.get(i).cpic;
                    if (TextUtils.isEmpty(cpic)) {
                        cpic = "";
                    }
                    carPhotos.add(cpic);
                } else if (i == 3) {//第4个显示添加item
                    carPhotos.add(String.valueOf(R.drawable.icon_circle_add));
                    break;
                }
            }
            if (carPhotos.size() < 4) {//不足4个，最后加个添加item
                carPhotos.add(String.valueOf(R.drawable.icon_circle_add));
            }
        } else {//如果没车,只显示添加item
            carPhotos.add(String.valueOf(R.drawable.icon_circle_add));
        }
        GroupMemberOrCarAdapter carAdapter = new GroupMemberOrCarAdapter(2, carPhotos);
        mCarRecyclerView.setAdapter(carAdapter);

        GetGroupDetailTask.Activity gActivity = mGroupInfo.new_activities;
        Log.i(tag, "setGroupData() gActivity=" + gActivity);
        // An activity counts as present only if it exists, has a non-zero id and a non-empty
        // title; anything else hides the whole block.
        if (gActivity != null && gActivity.actid != 0 && !TextUtils.isEmpty(gActivity.title)) {//有活动
            ViewUtils.visible(mGroupActivityLayout);
            mActivityTitleTv.setText(gActivity.title);
            mActivityTimeTv.setText(MyDateUtils.toActivityTime(gActivity.stime, gActivity.etime));

            // The distance is built from the activity's coordinates but is shown only inside the
            // address line, so a blank address hides it too.
            String distance = DistanceUtils.getActivityDistance(PeldenoMapUtils.getDistance(mActivity, gActivity.lat, gActivity.lng));
            // Blank addresses, not just empty ones, hide the address line.
            if (MyTextUtils.isBlank(gActivity.addr)) {
                ViewUtils.gone(mActivityAddrTv);
            } else {
                ViewUtils.visible(mActivityAddrTv);
                mActivityAddrTv.setText(gActivity.addr + " (" + distance + ")");
            }
            mActivityParticipantsTv.setText(getString(R.string.activity_participant_number, gActivity.applycnt));
        } else {//无活动
            ViewUtils.gone(mGroupActivityLayout);
        }

        if (!TextUtils.isEmpty(mGroupInfo.glocation)) {//有位置信息
            ViewUtils.visible(mGroupSiteView);
            mGroupSiteView.setDividerLeftMargin(0);
            mGroupSiteView.setGroupItemInfo(groupId, mGroupInfo.glocation);
            // Only managers get the arrow and the click that opens address editing; for everyone
            // else the row is display-only.
            if (isGroupManager()) {
                mGroupSiteView.showRightArrow();
                mGroupSiteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//修改小组位置
                        ActivityNavDiscovery.getInstance().startGroupEditAddressActivity(mActivity, groupId, pageInfo);
                    }
                });
            }
        } else {
            ViewUtils.gone(mGroupSiteView);
        }

        // The management block is shown only to managers, and its click passes the whole group
        // info to the edit screen.
        if (isGroupManager()) {//管理员、创建者
            ViewUtils.visible(mManageGroupLayout);
            mManageGroupView.setDividerLeftMargin(0);
            mManageGroupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//管理群
                    ActivityNavDiscovery.getInstance().startGroupEditActivity(mActivity, mGroupInfo, pageInfo);
                }
            });
        } else {//成员
            ViewUtils.gone(mManageGroupLayout);
        }

        mMyGroupCardView.setGroupCard(mGroupInfo.nickname);
        mMyGroupCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//修改群名片

            }
        });

        mMsgDisturbSwitchView.setMsgDisturb(mGroupInfo.remind);

        mCarMsgSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//车辆提醒设置

            }
        });

        List<Label> glabel = mGroupInfo.glabel;
        // A null or empty label list hides the label grid.
        if (glabel != null && !glabel.isEmpty()) {
            ViewUtils.visible(mGroupLabelsLayout);
            mGroupLabelsView.setAdapter(new GroupLabelAdapter(glabel));
        } else {//无标签
            ViewUtils.gone(mGroupLabelsLayout);
        }

        if (TextUtils.isEmpty(mGroupInfo.gdes)) {//没设置简介,隐藏
            ViewUtils.gone(mGroupIntroLayout);
        } else {
            ViewUtils.visible(mGroupIntroLayout);
            mGroupIntroTv.setText(mGroupInfo.gdes);
        }

        mActivityNumberTv.setText(String.valueOf(mGroupInfo.activities_times));
        mParticipantsNumberTv.setText(String.valueOf(mGroupInfo.participant_count));
        // create_date is in seconds; multiplying by 1000L switches to long arithmetic, so a value
        // such as 1500000000 becomes 1500000000000 milliseconds without int overflow.
        mGroupCreatedTimeView.setGroupItemInfo(groupId, TimeUtils.getDate(mGroupInfo.create_date * 1000L, "yyyy-MM-dd"));

        // Related companies appear only when isMonster() holds and the merchant list is non-empty;
        // a click calls startPublicDetailActivity with the clicked merchant id and an empty second
        // argument.
        if (mGroupInfo.isMonster() && groupInfo.relate_merchant != null && !groupInfo.relate_merchant.isEmpty()) {
            ViewUtils.visible(mRelatedCompanyLayout);
            mRelatedCompanyView.setData(groupInfo.relate_merchant);
            mRelatedCompanyView.setOnMerchantClick(new GroupCompanyShowView.OnMerchantClick() {
                @Override
                public void onClick(String merchantId, String merchantName) {
                    ActivityNavPublicAccount.getInstance().startPublicDetailActivity(mActivity, merchantId, "", pageInfo);
                }
            });
        } else {//无关联企业
            ViewUtils.gone(mRelatedCompanyLayout);
        }

        // Runs after the block above has settled visibility: when the related-company block is
        // hidden, the created-time row's divider loses its left inset, otherwise it keeps the
        // margin it already had.
        if (mRelatedCompanyLayout.getVisibility() == View.GONE) {
            mGroupCreatedTimeView.setDividerLeftMargin(0);
        }
    }

    /**
     * 是否是管理员或者创建者
     */
    private boolean isGroupManager() {
        // Returns false rather than failing when no group info has been set yet; otherwise true
        // only for role 2 or 3.
        return mGroupInfo != null && (mGroupInfo.role == 2 ||
                mGroupInfo.role == 3);
    }
}
