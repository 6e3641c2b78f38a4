/*
 * Connects a LoadingLayout to its LoadingView and two text views. The constructor finds each one
 * by id under source and assigns it to the layout's field, and unbind sets the fields back to
 * null.
 */
package cn.obnotra.iov.app.widget.custiomDataEmpty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.LoadingView;
import cn.cstonline.peldeno3.R;

public class LoadingLayout_ViewBinding implements Unbinder {
  private LoadingLayout target;

  @UiThread
  public LoadingLayout_ViewBinding(LoadingLayout target) {
    // With one argument the layout is both the target and the view searched, so its own children
    // must already be present.
    this(target, target);
  }

  @UiThread
  public LoadingLayout_ViewBinding(LoadingLayout target, View source) {
    this.target = target;

    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_v, "field 'mLoadingLayout'", LoadingView.class);
    target.mTextBigView = Utils.findRequiredViewAsType(source, R.id.tip_text_big, "field 'mTextBigView'", TextView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingLayout target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingLayout = null;
    target.mTextBigView = null;
    target.mTextView = null;
  }
}
