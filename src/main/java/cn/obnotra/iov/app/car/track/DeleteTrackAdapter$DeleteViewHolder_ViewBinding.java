/*
 * Binds the row views of a DeleteTrackAdapter.DeleteViewHolder from an inflated item layout, then
 * clears those references again. The constructor looks up each required view by id in source,
 * casts it to the field's type and stores it straight into the holder. unbind drops its own holder
 * reference first and then nulls every field, so a second unbind call fails. No click listeners
 * are attached here; the delete button's listener is set by the holder's own bindData.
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

public class DeleteTrackAdapter$DeleteViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null from then on marks the bindings as cleared.
   */
  private DeleteTrackAdapter.DeleteViewHolder target;

  @UiThread
  public DeleteTrackAdapter$DeleteViewHolder_ViewBinding(DeleteTrackAdapter.DeleteViewHolder target,
      View source) {
    // Each lookup below fails with an exception if the id is absent from source or the view has
    // another type; the quoted string names the field in that message.
    this.target = target;

    target.mDayTv = Utils.findRequiredViewAsType(source, R.id.time_day_tv, "field 'mDayTv'", TextView.class);
    target.mBeginPlaceTv = Utils.findRequiredViewAsType(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'", TextView.class);
    target.mBeginTimeTv = Utils.findRequiredViewAsType(source, R.id.begin_time_tv, "field 'mBeginTimeTv'", TextView.class);
    target.mEndPlaceTv = Utils.findRequiredViewAsType(source, R.id.end_place_tv, "field 'mEndPlaceTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
    target.mMileTv = Utils.findRequiredViewAsType(source, R.id.track_mile, "field 'mMileTv'", TextView.class);
    target.mDrivingTimeTv = Utils.findRequiredViewAsType(source, R.id.track_item_time, "field 'mDrivingTimeTv'", TextView.class);
    target.mTrackImg = Utils.findRequiredViewAsType(source, R.id.track_photo, "field 'mTrackImg'", ImageView.class);
    target.mEditBtn = Utils.findRequiredViewAsType(source, R.id.track_edit_name, "field 'mEditBtn'", ImageButton.class);
    target.mSelect = Utils.findRequiredViewAsType(source, R.id.track_select, "field 'mSelect'", ImageView.class);
    target.mDateDot = Utils.findRequiredViewAsType(source, R.id.left_date_icon, "field 'mDateDot'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressBar'", ProgressBar.class);
    target.mTrackName = Utils.findRequiredViewAsType(source, R.id.track_name, "field 'mTrackName'", TextView.class);
    target.mDeleteButton = Utils.findRequiredViewAsType(source, R.id.track_delete_imb, "field 'mDeleteButton'", ImageButton.class);
    target.mDateLayout = Utils.findRequiredViewAsType(source, R.id.layout_date, "field 'mDateLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeleteTrackAdapter.DeleteViewHolder target = this.target;
    // Clearing target before the fields are nulled makes any later unbind call throw here instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDayTv = null;
    target.mBeginPlaceTv = null;
    target.mBeginTimeTv = null;
    target.mEndPlaceTv = null;
    target.mEndTimeTv = null;
    target.mMileTv = null;
    target.mDrivingTimeTv = null;
    target.mTrackImg = null;
    target.mEditBtn = null;
    target.mSelect = null;
    target.mDateDot = null;
    target.progressBar = null;
    target.mTrackName = null;
    target.mDeleteButton = null;
    target.mDateLayout = null;
  }
}
