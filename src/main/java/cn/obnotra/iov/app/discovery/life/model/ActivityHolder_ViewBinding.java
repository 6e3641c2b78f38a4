/*
 * Connects ActivityHolder's annotated fields and click methods to the views of a row, looking each
 * view up by its resource id. The constructor assigns the fields and attaches debounced listeners
 * to the tag text, comment count and like area. Those three views are also kept here so that
 * unbind can detach their listeners. unbind clears every field the constructor set and may be
 * called only once.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

public class ActivityHolder_ViewBinding implements Unbinder {
  private ActivityHolder target;

  /**
   * Held only so unbind can remove the listeners that the constructor attached to these three
   * views.
   */
  private View activityTagTvView;
  private View commentNumberTvView;
  private View thumbUpLayoutView;

  @UiThread
  public ActivityHolder_ViewBinding(final ActivityHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field in its message, when
    // the layout lacks the id or the view has another type, so a layout change fails right at bind
    // time.
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.tv_activity_type, "field 'typeTv'", TextView.class);
    target.mActivityCoverIv = Utils.findRequiredViewAsType(source, R.id.activity_cover_iv, "field 'mActivityCoverIv'", RoundedImageView.class);
    // One lookup serves both the field and the click method, so the view is found once, cast
    // separately and then given its listener.
    view = Utils.findRequiredView(source, R.id.activity_tag_tv, "field 'mActivityTagTv' and method 'showActivitiesList'");
    target.mActivityTagTv = Utils.castView(view, R.id.activity_tag_tv, "field 'mActivityTagTv'", TextView.class);
    activityTagTvView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, which forwards
    // to the holder's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showActivitiesList();
      }
    });
    target.mActivityTitleTv = Utils.findRequiredViewAsType(source, R.id.activity_title_tv, "field 'mActivityTitleTv'", TextView.class);
    target.mActivityTimeTv = Utils.findRequiredViewAsType(source, R.id.activity_time_tv, "field 'mActivityTimeTv'", TextView.class);
    target.mActivityAddrTv = Utils.findRequiredViewAsType(source, R.id.activity_addr_tv, "field 'mActivityAddrTv'", TextView.class);
    target.mActivityParticipantsTv = Utils.findRequiredViewAsType(source, R.id.activity_participants_tv, "field 'mActivityParticipantsTv'", TextView.class);
    target.mAppliedNumberTv = Utils.findRequiredViewAsType(source, R.id.applied_number_tv, "field 'mAppliedNumberTv'", TextView.class);
    target.mAppliedUserAvatarsView = Utils.findRequiredViewAsType(source, R.id.applied_user_avators_view, "field 'mAppliedUserAvatarsView'", RecyclerView.class);
    target.mAppliedLayout = Utils.findRequiredViewAsType(source, R.id.applied_layout, "field 'mAppliedLayout'", RelativeLayout.class);
    target.mBrowseNumberTv = Utils.findRequiredViewAsType(source, R.id.browse_number_tv, "field 'mBrowseNumberTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.comment_number_tv, "field 'mCommentNumberTv' and method 'commentActivity'");
    target.mCommentNumberTv = Utils.castView(view, R.id.comment_number_tv, "field 'mCommentNumberTv'", TextView.class);
    commentNumberTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commentActivity();
      }
    });
    // The like area's clicks go to thumbUp, which disables the area for the time of its request.
    view = Utils.findRequiredView(source, R.id.thumb_up_layout, "field 'mThumbUpLayout' and method 'thumbUp'");
    target.mThumbUpLayout = Utils.castView(view, R.id.thumb_up_layout, "field 'mThumbUpLayout'", LinearLayout.class);
    thumbUpLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.thumbUp();
      }
    });
    target.mThumbUpIv = Utils.findRequiredViewAsType(source, R.id.thumb_up_iv, "field 'mThumbUpIv'", ImageView.class);
    target.mThumbUpNumberTv = Utils.findRequiredViewAsType(source, R.id.thumb_up_number_tv, "field 'mThumbUpNumberTv'", TextView.class);
    target.mRecordsLayout = Utils.findRequiredViewAsType(source, R.id.life_item_records_layout, "field 'mRecordsLayout'", RelativeLayout.class);
    // These two are plain View fields, so they need no cast.
    target.topDividerLine = Utils.findRequiredView(source, R.id.top_divider_line, "field 'topDividerLine'");
    target.bottomSpace = Utils.findRequiredView(source, R.id.activity_bottom_space, "field 'bottomSpace'");
    target.mIssueTimeTv = Utils.findRequiredViewAsType(source, R.id.issue_time_tv, "field 'mIssueTimeTv'", TextView.class);
    target.mOverIv = Utils.findRequiredViewAsType(source, R.id.iv_activity_or_apply_over, "field 'mOverIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityHolder target = this.target;
    // A second call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the holder no longer keeps references to the views once unbound.
    target.typeTv = null;
    target.mActivityCoverIv = null;
    target.mActivityTagTv = null;
    target.mActivityTitleTv = null;
    target.mActivityTimeTv = null;
    target.mActivityAddrTv = null;
    target.mActivityParticipantsTv = null;
    target.mAppliedNumberTv = null;
    target.mAppliedUserAvatarsView = null;
    target.mAppliedLayout = null;
    target.mBrowseNumberTv = null;
    target.mCommentNumberTv = null;
    target.mThumbUpLayout = null;
    target.mThumbUpIv = null;
    target.mThumbUpNumberTv = null;
    target.mRecordsLayout = null;
    target.topDividerLine = null;
    target.bottomSpace = null;
    target.mIssueTimeTv = null;
    target.mOverIv = null;

    // Only the three views given listeners here are reset. The row click set in
    // ActivityHolder.init is not touched.
    activityTagTvView.setOnClickListener(null);
    activityTagTvView = null;
    commentNumberTvView.setOnClickListener(null);
    commentNumberTvView = null;
    thumbUpLayoutView.setOnClickListener(null);
    thumbUpLayoutView = null;
  }
}
