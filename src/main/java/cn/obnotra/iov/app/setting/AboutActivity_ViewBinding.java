/*
 * Connects AboutActivity's three view fields and four click handlers to views found by resource
 * id, and unbind undoes all of it. Each lookup is required, so a missing id fails at bind time
 * with the description string. Clicks go through DebouncingOnClickListener, which drops rapid
 * repeat clicks before the activity's method runs.
 */
package cn.obnotra.iov.app.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.peldeno3.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View updateView;

  private View welcomeView;

  private View protocolView;

  private View recommendView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.mLog = Utils.findRequiredViewAsType(source, R.id.mainmenu_about_log, "field 'mLog'", ImageView.class);
    target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.mainmenu_about_version_tv, "field 'mVersionTv'", TextView.class);
    // One lookup serves both the mUpdateItem field and the toUpdate click. The description names
    // both so a failure message points at either.
    view = Utils.findRequiredView(source, R.id.mainmenu_about_update, "field 'mUpdateItem' and method 'toUpdate'");
    target.mUpdateItem = Utils.castView(view, R.id.mainmenu_about_update, "field 'mUpdateItem'", FullHorizontalButton.class);
    // Each clickable view is kept here only so unbind can remove its listener.
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.mainmenu_about_welcome, "method 'toWelcome'");
    welcomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toWelcome();
      }
    });
    view = Utils.findRequiredView(source, R.id.mainmenu_about_protocol, "method 'toProtocol'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.mainmenu_about_recommend, "method 'recommend'");
    recommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recommend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws. target is cleared before the fields are nulled, so the guard also
    // catches a repeat call made while clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLog = null;
    target.mVersionTv = null;
    target.mUpdateItem = null;

    updateView.setOnClickListener(null);
    updateView = null;
    welcomeView.setOnClickListener(null);
    welcomeView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    recommendView.setOnClickListener(null);
    recommendView = null;
  }
}
