/*
 * Binds each of the 30 view fields of NotJoinGroupFragment to the view with the matching id inside
 * the fragment's inflated layout, and clears all 30 on unbind. ButterKnife.bind(this, view) in the
 * fragment's onCreateView reaches the constructor, with that inflated view as source. No click
 * listeners are attached, so unbind only has to null fields. The lookup order follows the
 * declaration order here, and a missing or wrongly typed view stops binding at the first failure.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.GroupInfoItemView;
import cn.cstonline.peldeno3.R;

public class NotJoinGroupFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while bindings are live; null marks them as cleared.
   */
  private NotJoinGroupFragment target;

  @UiThread
  public NotJoinGroupFragment_ViewBinding(NotJoinGroupFragment target, View source) {
    this.target = target;

    // Each required lookup fails if the id is absent or the view is not of the given class, and
    // the quoted description names the field in that error.
    target.mGroupNameView = Utils.findRequiredViewAsType(source, R.id.group_name_view, "field 'mGroupNameView'", GroupInfoItemView.class);
    target.mGroupIdView = Utils.findRequiredViewAsType(source, R.id.group_id_view, "field 'mGroupIdView'", GroupInfoItemView.class);
    target.mGroupLabelsView = Utils.findRequiredViewAsType(source, R.id.group_labels_view, "field 'mGroupLabelsView'", GridViewNoVScroll.class);
    target.mGroupLabelsLayout = Utils.findRequiredViewAsType(source, R.id.group_labels_layout, "field 'mGroupLabelsLayout'", RelativeLayout.class);
    target.mGroupIntroTv = Utils.findRequiredViewAsType(source, R.id.group_intro_tv, "field 'mGroupIntroTv'", TextView.class);
    target.mGroupIntroLayout = Utils.findRequiredViewAsType(source, R.id.group_intro_layout, "field 'mGroupIntroLayout'", RelativeLayout.class);
    target.mGroupMemberTitleTv = Utils.findRequiredViewAsType(source, R.id.group_member_title_tv, "field 'mGroupMemberTitleTv'", TextView.class);
    target.mTextGroupMemberMan = Utils.findRequiredViewAsType(source, R.id.text_group_member_man, "field 'mTextGroupMemberMan'", TextView.class);
    target.mTextGroupMemberWoman = Utils.findRequiredViewAsType(source, R.id.text_group_member_woman, "field 'mTextGroupMemberWoman'", TextView.class);
    target.mMemberRecyclerView = Utils.findRequiredViewAsType(source, R.id.member_recycler_view, "field 'mMemberRecyclerView'", RecyclerView.class);
    target.mGroupMemberLayout = Utils.findRequiredViewAsType(source, R.id.group_member_layout, "field 'mGroupMemberLayout'", RelativeLayout.class);
    target.mGroupCarTitleTv = Utils.findRequiredViewAsType(source, R.id.group_car_title_tv, "field 'mGroupCarTitleTv'", TextView.class);
    target.mCarNumberTv = Utils.findRequiredViewAsType(source, R.id.car_number_tv, "field 'mCarNumberTv'", TextView.class);
    target.mCarRecyclerView = Utils.findRequiredViewAsType(source, R.id.car_recycler_view, "field 'mCarRecyclerView'", RecyclerView.class);
    target.mGroupCarLayout = Utils.findRequiredViewAsType(source, R.id.group_car_layout, "field 'mGroupCarLayout'", RelativeLayout.class);
    target.mGroupActivityTitleTv = Utils.findRequiredViewAsType(source, R.id.group_activity_title_tv, "field 'mGroupActivityTitleTv'", TextView.class);
    target.mActivityTitleTv = Utils.findRequiredViewAsType(source, R.id.activity_title_tv, "field 'mActivityTitleTv'", TextView.class);
    target.mActivityTimeTv = Utils.findRequiredViewAsType(source, R.id.activity_time_tv, "field 'mActivityTimeTv'", TextView.class);
    target.mActivityAddrTv = Utils.findRequiredViewAsType(source, R.id.activity_addr_tv, "field 'mActivityAddrTv'", TextView.class);
    target.mActivityParticipantsTv = Utils.findRequiredViewAsType(source, R.id.activity_participants_tv, "field 'mActivityParticipantsTv'", TextView.class);
    target.mGroupActivityLayout = Utils.findRequiredViewAsType(source, R.id.group_activity_layout, "field 'mGroupActivityLayout'", RelativeLayout.class);
    target.mGroupSiteView = Utils.findRequiredViewAsType(source, R.id.group_site_view, "field 'mGroupSiteView'", GroupInfoItemView.class);
    target.mAllActivitiesTitleTv = Utils.findRequiredViewAsType(source, R.id.all_activities_title_tv, "field 'mAllActivitiesTitleTv'", TextView.class);
    target.mAllParticipantsTitleTv = Utils.findRequiredViewAsType(source, R.id.all_participants_title_tv, "field 'mAllParticipantsTitleTv'", TextView.class);
    target.mActivityNumberTv = Utils.findRequiredViewAsType(source, R.id.activity_number_tv, "field 'mActivityNumberTv'", TextView.class);
    target.mParticipantsNumberTv = Utils.findRequiredViewAsType(source, R.id.participants_number_tv, "field 'mParticipantsNumberTv'", TextView.class);
    target.mGroupCreatedTimeView = Utils.findRequiredViewAsType(source, R.id.group_created_time_view, "field 'mGroupCreatedTimeView'", GroupInfoItemView.class);
    target.mMemberArrowIv = Utils.findRequiredViewAsType(source, R.id.member_arrow_iv, "field 'mMemberArrowIv'", ImageView.class);
    target.mCarArrowIv = Utils.findRequiredViewAsType(source, R.id.car_arrow_iv, "field 'mCarArrowIv'", ImageView.class);
    // The divider is bound as a plain View without a type check; setGroupData later casts its
    // layout params to the RelativeLayout kind.
    target.mLabelsDividerLine = Utils.findRequiredView(source, R.id.labels_divider_line, "field 'mLabelsDividerLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NotJoinGroupFragment target = this.target;
    // Calling unbind twice throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding drops its reference to the fragment once
    // unbind starts.
    this.target = null;

    // After these assignments every bound field of the fragment is null, which is why the fragment
    // must not use them after onDestroyView.
    target.mGroupNameView = null;
    target.mGroupIdView = null;
    target.mGroupLabelsView = null;
    target.mGroupLabelsLayout = null;
    target.mGroupIntroTv = null;
    target.mGroupIntroLayout = null;
    target.mGroupMemberTitleTv = null;
    target.mTextGroupMemberMan = null;
    target.mTextGroupMemberWoman = null;
    target.mMemberRecyclerView = null;
    target.mGroupMemberLayout = null;
    target.mGroupCarTitleTv = null;
    target.mCarNumberTv = null;
    target.mCarRecyclerView = null;
    target.mGroupCarLayout = null;
    target.mGroupActivityTitleTv = null;
    target.mActivityTitleTv = null;
    target.mActivityTimeTv = null;
    target.mActivityAddrTv = null;
    target.mActivityParticipantsTv = null;
    target.mGroupActivityLayout = null;
    target.mGroupSiteView = null;
    target.mAllActivitiesTitleTv = null;
    target.mAllParticipantsTitleTv = null;
    target.mActivityNumberTv = null;
    target.mParticipantsNumberTv = null;
    target.mGroupCreatedTimeView = null;
    target.mMemberArrowIv = null;
    target.mCarArrowIv = null;
    target.mLabelsDividerLine = null;
  }
}
