/*
 * Connects CarConditionSnapshotActivity to its layout: each view is looked up by resource id under
 * a root view, checked against the expected type and stored in the matching activity field. The
 * detail text view also gets a debounced click listener that calls the activity's changeTodetail.
 * The constructor must run once the content view exists, and unbind may then run exactly once: it
 * clears every field and detaches the listener, and a second call throws.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarConditionSnapshotActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which then treats null as "already
   * cleared".
   */
  private CarConditionSnapshotActivity target;

  /**
   * Only view given a listener, kept so unbind can remove that listener again.
   */
  private View detailTextView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups fail.
   */
  @UiThread
  public CarConditionSnapshotActivity_ViewBinding(CarConditionSnapshotActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Main constructor; source is the root under which every id is searched, so any root holding
   * this layout works.
   */
  @UiThread
  public CarConditionSnapshotActivity_ViewBinding(final CarConditionSnapshotActivity target,
      View source) {
    this.target = target;

    // Holds the one view that needs both a field and a click listener, so it is looked up once and
    // used twice.
    View view;
    // Each lookup finds the view by id and casts it; the quoted description names the field in the
    // error raised when the id is absent or the type differs.
    target.mCarConditionDetectView = Utils.findRequiredViewAsType(source, R.id.car_condition_detect_view, "field 'mCarConditionDetectView'", DetectView.class);
    target.mCarConditionDlProgress = Utils.findRequiredViewAsType(source, R.id.car_condition_dl_progress, "field 'mCarConditionDlProgress'", ProgressBar.class);
    // Result-image fields are stored as plain View, so no cast or type check is done for them.
    target.mCarConditionDlResultImg = Utils.findRequiredView(source, R.id.car_condition_dl_result_img, "field 'mCarConditionDlResultImg'");
    target.mCarConditionCsProgress = Utils.findRequiredViewAsType(source, R.id.car_condition_cs_progress, "field 'mCarConditionCsProgress'", ProgressBar.class);
    target.mCarConditionCsResultImg = Utils.findRequiredView(source, R.id.car_condition_cs_result_img, "field 'mCarConditionCsResultImg'");
    target.mCarConditionXhProgress = Utils.findRequiredViewAsType(source, R.id.car_condition_xh_progress, "field 'mCarConditionXhProgress'", ProgressBar.class);
    target.mCarConditionXhResultImg = Utils.findRequiredView(source, R.id.car_condition_xh_result_img, "field 'mCarConditionXhResultImg'");
    target.mCarConditionDpProgress = Utils.findRequiredViewAsType(source, R.id.car_condition_dp_progress, "field 'mCarConditionDpProgress'", ProgressBar.class);
    target.mCarConditionDpResultImg = Utils.findRequiredView(source, R.id.car_condition_dp_result_img, "field 'mCarConditionDpResultImg'");
    target.mCarConditionDtProgress = Utils.findRequiredViewAsType(source, R.id.car_condition_dt_progress, "field 'mCarConditionDtProgress'", ProgressBar.class);
    target.mCarConditionDtResultImg = Utils.findRequiredView(source, R.id.car_condition_dt_result_img, "field 'mCarConditionDtResultImg'");
    target.mCarConditionSjProgress = Utils.findRequiredViewAsType(source, R.id.car_condition_sj_progress, "field 'mCarConditionSjProgress'", ProgressBar.class);
    target.mCarConditionSjResultImg = Utils.findRequiredView(source, R.id.car_condition_sj_result_img, "field 'mCarConditionSjResultImg'");
    target.mCarConditionCheckingView = Utils.findRequiredView(source, R.id.car_condition_checking_view, "field 'mCarConditionCheckingView'");
    target.mCarConditionResultScoreText = Utils.findRequiredViewAsType(source, R.id.car_condition_result_score_text, "field 'mCarConditionResultScoreText'", TextView.class);
    target.mCarConditionRetryText = Utils.findRequiredViewAsType(source, R.id.car_condition_retry_text, "field 'mCarConditionRetryText'", TextView.class);
    target.mCarConditionResultLayout = Utils.findRequiredViewAsType(source, R.id.car_condition_result_layout, "field 'mCarConditionResultLayout'", RelativeLayout.class);
    target.mCarConditionResultFailText = Utils.findRequiredViewAsType(source, R.id.car_condition_result_fail_text, "field 'mCarConditionResultFailText'", TextView.class);
    target.mCarConditionResultFailLayout = Utils.findRequiredViewAsType(source, R.id.car_condition_result_fail_layout, "field 'mCarConditionResultFailLayout'", RelativeLayout.class);
    target.mCarConditionDetectMainLayout = Utils.findRequiredViewAsType(source, R.id.car_condition_detect_main_layout, "field 'mCarConditionDetectMainLayout'", LinearLayout.class);
    target.mCarConditionSecurityBtn = Utils.findRequiredViewAsType(source, R.id.car_condition_security_btn, "field 'mCarConditionSecurityBtn'", Button.class);
    target.mCarConditionErrorCountText = Utils.findRequiredViewAsType(source, R.id.car_condition_error_count_text, "field 'mCarConditionErrorCountText'", TextView.class);
    // The description names both the field and changeTodetail, so a missing view reports that the
    // click handler would be lost too.
    view = Utils.findRequiredView(source, R.id.car_condition_detail_text, "field 'mCarConditionDetailText' and method 'changeTodetail'");
    // The view is cast separately here because the untyped view is still needed below for the
    // listener.
    target.mCarConditionDetailText = Utils.castView(view, R.id.car_condition_detail_text, "field 'mCarConditionDetailText'", TextView.class);
    detailTextView = view;
    // The debouncing listener drops taps that arrive while an earlier tap is still being handled,
    // so changeTodetail does not fire twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the target captured from the constructor parameter, not this.target, so the call
        // does not depend on the field that unbind nulls.
        target.changeTodetail();
      }
    });
    target.mCarConditionErrorHeaderLayout = Utils.findRequiredViewAsType(source, R.id.car_condition_error_header_layout, "field 'mCarConditionErrorHeaderLayout'", LinearLayout.class);
    target.mCarConditionErrorList = Utils.findRequiredViewAsType(source, R.id.car_condition_error_list, "field 'mCarConditionErrorList'", ListView.class);
    target.mCarConditionTimeText = Utils.findRequiredViewAsType(source, R.id.car_condition_time_text, "field 'mCarConditionTimeText'", TextView.class);
    target.mCommonScroll = Utils.findRequiredViewAsType(source, R.id.common_scroll, "field 'mCommonScroll'", ScrollView.class);
  }

  /**
   * Must be called at most once per binding; the target is read into a local and the field is
   * nulled before any views are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    CarConditionSnapshotActivity target = this.target;
    // A second unbind fails here rather than silently clearing an already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the activity drop its references to these views after unbind.
    target.mCarConditionDetectView = null;
    target.mCarConditionDlProgress = null;
    target.mCarConditionDlResultImg = null;
    target.mCarConditionCsProgress = null;
    target.mCarConditionCsResultImg = null;
    target.mCarConditionXhProgress = null;
    target.mCarConditionXhResultImg = null;
    target.mCarConditionDpProgress = null;
    target.mCarConditionDpResultImg = null;
    target.mCarConditionDtProgress = null;
    target.mCarConditionDtResultImg = null;
    target.mCarConditionSjProgress = null;
    target.mCarConditionSjResultImg = null;
    target.mCarConditionCheckingView = null;
    target.mCarConditionResultScoreText = null;
    target.mCarConditionRetryText = null;
    target.mCarConditionResultLayout = null;
    target.mCarConditionResultFailText = null;
    target.mCarConditionResultFailLayout = null;
    target.mCarConditionDetectMainLayout = null;
    target.mCarConditionSecurityBtn = null;
    target.mCarConditionErrorCountText = null;
    target.mCarConditionDetailText = null;
    target.mCarConditionErrorHeaderLayout = null;
    target.mCarConditionErrorList = null;
    target.mCarConditionTimeText = null;
    target.mCommonScroll = null;

    // The anonymous listener holds the activity, so it is removed to stop the detail view from
    // keeping the activity reachable.
    detailTextView.setOnClickListener(null);
    detailTextView = null;
  }
}
