/*
 * Butter Knife view binding for AuthActivity. Construction finds the header_left_sub_title view in
 * the given source view (the decor view by default) and attaches a debouncing click listener that
 * calls headCloceClick. unbind detaches that listener before the base binding clears its own
 * views.
 */
package cn.obnotra.iov.app;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.webview.CommonWebViewActivity_ViewBinding;
import cn.cstonline.peldeno3.R;

public class AuthActivity_ViewBinding extends CommonWebViewActivity_ViewBinding {
  private AuthActivity target;

  private View headerLeftSubTitleView;

  @UiThread
  public AuthActivity_ViewBinding(AuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthActivity_ViewBinding(final AuthActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the layout has no such view, naming headCloceClick in the error.
    view = Utils.findRequiredView(source, R.id.header_left_sub_title, "method 'headCloceClick'");
    headerLeftSubTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.headCloceClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    headerLeftSubTitleView.setOnClickListener(null);
    headerLeftSubTitleView = null;

    super.unbind();
  }
}
