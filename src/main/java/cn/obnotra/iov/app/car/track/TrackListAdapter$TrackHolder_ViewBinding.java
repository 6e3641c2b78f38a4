/*
 * Looks up each child view of a track row by id in the row's inflated view and stores it in the
 * matching field of a TrackListAdapter.TrackHolder. unbind later clears those fields. The
 * constructor needs a view inflated from the row layout, and unbind may run only once.
 */
package cn.obnotra.iov.app.car.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class TrackListAdapter$TrackHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which is how a second unbind is detected.
   */
  private TrackListAdapter.TrackHolder target;

  @UiThread
  public TrackListAdapter$TrackHolder_ViewBinding(TrackListAdapter.TrackHolder target, View source) {
    this.target = target;

    target.mDayTv = Utils.findRequiredViewAsType(source, R.id.time_day_tv, "field 'mDayTv'", TextView.class);
    target.mBeginPlaceTv = Utils.findRequiredViewAsType(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'", TextView.class);
    target.mBeginTimeTv = Utils.findRequiredViewAsType(source, R.id.begin_time_tv, "field 'mBeginTimeTv'", TextView.class);
    target.mEndPlaceTv = Utils.findRequiredViewAsType(source, R.id.end_place_tv, "field 'mEndPlaceTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
    target.mMileTv = Utils.findRequiredViewAsType(source, R.id.track_mile, "field 'mMileTv'", TextView.class);
    target.mDrivingTimeTv = Utils.findRequiredViewAsType(source, R.id.track_item_time, "field 'mDrivingTimeTv'", TextView.class);
    target.mTrackImg = Utils.findRequiredViewAsType(source, R.id.track_photo, "field 'mTrackImg'", ImageView.class);
    target.mEditName = Utils.findRequiredViewAsType(source, R.id.track_edit_name, "field 'mEditName'", ImageButton.class);
    target.mSelect = Utils.findRequiredViewAsType(source, R.id.track_select, "field 'mSelect'", ImageView.class);
    target.mDateDot = Utils.findRequiredViewAsType(source, R.id.left_date_icon, "field 'mDateDot'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressBar'", ProgressBar.class);
    target.mTrackName = Utils.findRequiredViewAsType(source, R.id.track_name, "field 'mTrackName'", TextView.class);
    target.mDeleteButton = Utils.findRequiredViewAsType(source, R.id.track_delete_imb, "field 'mDeleteButton'", ImageButton.class);
    target.mDateLayout = Utils.findRequiredViewAsType(source, R.id.layout_date, "field 'mDateLayout'", LinearLayout.class);
    target.mNewLabelImg = Utils.findRequiredViewAsType(source, R.id.new_label_img, "field 'mNewLabelImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears the target before touching fields, so a repeated call finds null and throws
    // instead of nulling the fields a second time.
    TrackListAdapter.TrackHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every reference means the holder no longer keeps the row's views reachable.
    target.mDayTv = null;
    target.mBeginPlaceTv = null;
    target.mBeginTimeTv = null;
    target.mEndPlaceTv = null;
    target.mEndTimeTv = null;
    target.mMileTv = null;
    target.mDrivingTimeTv = null;
    target.mTrackImg = null;
    target.mEditName = null;
    target.mSelect = null;
    target.mDateDot = null;
    target.progressBar = null;
    target.mTrackName = null;
    target.mDeleteButton = null;
    target.mDateLayout = null;
    target.mNewLabelImg = null;
  }
}
