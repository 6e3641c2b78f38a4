/*
 * Connects InsuranceActivity's two header views to its click methods and detaches them again. Both
 * listeners are DebouncingOnClickListener instances that call the activity's annotated methods,
 * and the parent binding takes care of the inherited views.
 */
package cn.obnotra.iov.app.insure;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.webview.CommonWebViewActivity_ViewBinding;
import cn.cstonline.peldeno3.R;

public class InsuranceActivity_ViewBinding extends CommonWebViewActivity_ViewBinding {
  private InsuranceActivity target;

  private View view2131297657;

  private View view2131297660;

  @UiThread
  public InsuranceActivity_ViewBinding(InsuranceActivity target) {
    // With no source view given, the window's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InsuranceActivity_ViewBinding(final InsuranceActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string names the target method, for the error reported when the view is not
    // found.
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'onHeaderRightBtnClick'");
    view2131297657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderRightBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'onHeaderRightTxvClick'");
    view2131297660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderRightTxvClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws. This class's references are cleared before the parent's unbind runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297657.setOnClickListener(null);
    view2131297657 = null;
    view2131297660.setOnClickListener(null);
    view2131297660 = null;

    super.unbind();
  }
}
