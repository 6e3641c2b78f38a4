/*
 * Connects CarDetectionActivity to its layout by finding each view by resource id under a root
 * view, checking its type and storing it in the matching activity field. It binds no listeners, so
 * unbind only nulls those fields. The constructor runs once the content view exists; unbind may
 * run once afterwards, and a second call throws.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.pullrefresh.MyPtrHeadLayout;
import cn.cstonline.peldeno3.R;

public class CarDetectionActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private CarDetectionActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public CarDetectionActivity_ViewBinding(CarDetectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup below is required: a missing id or wrong view type fails the whole binding with a
   * message naming the field.
   */
  @UiThread
  public CarDetectionActivity_ViewBinding(CarDetectionActivity target, View source) {
    this.target = target;

    // The pull-to-refresh container is checked against the app's MyPtrHeadLayout type, not a
    // general view class.
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshView'", MyPtrHeadLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    // Layout sections are typed only as ViewGroup, so any container class in the layout satisfies
    // the check.
    target.detectionLayout = Utils.findRequiredViewAsType(source, R.id.car_detection, "field 'detectionLayout'", ViewGroup.class);
    target.detectionList = Utils.findRequiredViewAsType(source, R.id.detection_list, "field 'detectionList'", ListView.class);
    target.resultLayout = Utils.findRequiredViewAsType(source, R.id.car_result, "field 'resultLayout'", ViewGroup.class);
    target.errorTime = Utils.findRequiredViewAsType(source, R.id.error_time, "field 'errorTime'", TextView.class);
    target.warnTime = Utils.findRequiredViewAsType(source, R.id.warn_time, "field 'warnTime'", TextView.class);
    target.normalTime = Utils.findRequiredViewAsType(source, R.id.normal_time, "field 'normalTime'", TextView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ViewGroup.class);
    target.warnLayout = Utils.findRequiredViewAsType(source, R.id.warn_layout, "field 'warnLayout'", ViewGroup.class);
    target.normalLayout = Utils.findRequiredViewAsType(source, R.id.normal_layout, "field 'normalLayout'", ViewGroup.class);
    target.errorList = Utils.findRequiredViewAsType(source, R.id.error_list, "field 'errorList'", ListView.class);
    target.warnList = Utils.findRequiredViewAsType(source, R.id.warn_list, "field 'warnList'", ListView.class);
    target.normalList = Utils.findRequiredViewAsType(source, R.id.normal_list, "field 'normalList'", ListView.class);
  }

  /**
   * The target is read into a local and the field cleared first, so a repeated call throws instead
   * of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    CarDetectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the activity keeps no view references after unbinding.
    target.refreshView = null;
    target.mScrollView = null;
    target.detectionLayout = null;
    target.detectionList = null;
    target.resultLayout = null;
    target.errorTime = null;
    target.warnTime = null;
    target.normalTime = null;
    target.errorLayout = null;
    target.warnLayout = null;
    target.normalLayout = null;
    target.errorList = null;
    target.warnList = null;
    target.normalList = null;
  }
}
