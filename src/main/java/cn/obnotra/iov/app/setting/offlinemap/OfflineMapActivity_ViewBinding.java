/*
 * Connects OfflineMapActivity to its views. It finds three required views in the source view,
 * stores the two tab TextViews in the activity's fields, and sets debouncing click listeners that
 * call the two tab methods and the back method. unbind undoes this and may run only once.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class OfflineMapActivity_ViewBinding implements Unbinder {
  private OfflineMapActivity target;

  private View view2131298103;

  private View view2131296935;

  private View view2131297999;

  @UiThread
  public OfflineMapActivity_ViewBinding(OfflineMapActivity target) {
    // The one-argument form searches from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineMapActivity_ViewBinding(final OfflineMapActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this view and is used in the
    // error raised when the view is not found.
    view = Utils.findRequiredView(source, R.id.load_manage_text, "field 'mLoadManageTv' and method 'changeToLoadMange'");
    target.mLoadManageTv = Utils.castView(view, R.id.load_manage_text, "field 'mLoadManageTv'", TextView.class);
    view2131298103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeToLoadMange();
      }
    });
    view = Utils.findRequiredView(source, R.id.city_list_text, "field 'mCityListTv' and method 'changeToCityList'");
    target.mCityListTv = Utils.castView(view, R.id.city_list_text, "field 'mCityListTv'", TextView.class);
    view2131296935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeToCityList();
      }
    });
    // The back view is wired only to a click and is not stored in a field on the activity.
    view = Utils.findRequiredView(source, R.id.left_back_text, "method 'backToLast'");
    view2131297999 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToLast();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineMapActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again. The stored views
    // then have their listeners removed, so they no longer call into the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadManageTv = null;
    target.mCityListTv = null;

    view2131298103.setOnClickListener(null);
    view2131298103 = null;
    view2131296935.setOnClickListener(null);
    view2131296935 = null;
    view2131297999.setOnClickListener(null);
    view2131297999 = null;
  }
}
