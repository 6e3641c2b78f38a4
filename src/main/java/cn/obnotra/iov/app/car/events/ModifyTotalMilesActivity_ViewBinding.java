/*
 * Connects ModifyTotalMilesActivity to its layout. The constructor finds the mileage input and the
 * last-change label under the given root view, stores them in the activity, and routes clicks on
 * the header's right title to doSave. unbind clears all of this and may be called only once.
 */
package cn.obnotra.iov.app.car.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class ModifyTotalMilesActivity_ViewBinding implements Unbinder {
  private ModifyTotalMilesActivity target;

  private View headerRightTitleView;

  @UiThread
  public ModifyTotalMilesActivity_ViewBinding(ModifyTotalMilesActivity target) {
    // Uses the window's decor view as the root, so every view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyTotalMilesActivity_ViewBinding(final ModifyTotalMilesActivity target,
      View source) {
    this.target = target;

    View view;
    target.mCommonItemInput = Utils.findRequiredViewAsType(source, R.id.events_maintain_info_total_mileage_tv, "field 'mCommonItemInput'", EditText.class);
    target.lastModifyTime = Utils.findRequiredViewAsType(source, R.id.total_mile_last_modify_time, "field 'lastModifyTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
    headerRightTitleView = view;
    // The debouncing listener drops a click that arrives right after another one, so a double tap
    // calls doSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyTotalMilesActivity target = this.target;
    // The first call sets target to null, so a second call fails here instead of clearing views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonItemInput = null;
    target.lastModifyTime = null;

    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
  }
}
