/*
 * Wires the six buttons of the PK choice dialog to its handler methods for ButterKnife. The
 * constructor looks up each required view by id under the given root and keeps a reference to it.
 * It then installs a debouncing click listener that casts the clicked view to Button and calls the
 * matching dialog method. unbind later detaches every listener and drops the references, and it
 * may run only once.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class FriendChatInputFragment$PkChoseDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a non-null value means the bindings are still live.
   */
  private FriendChatInputFragment.PkChoseDialog target;

  private View goOilView;

  private View goMileView;

  private View goTimeView;

  private View goSpeedView;

  private View goComfortView;

  private View goCancelView;

  @UiThread
  public FriendChatInputFragment$PkChoseDialog_ViewBinding(FriendChatInputFragment.PkChoseDialog target) {
    // With no explicit root, views are looked up under the dialog window's decor view, so the
    // dialog's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendChatInputFragment$PkChoseDialog_ViewBinding(final FriendChatInputFragment.PkChoseDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, with the method name in its message, when the
    // layout lacks this id, so a missing button fails at bind time rather than at click time.
    view = Utils.findRequiredView(source, R.id.pk_oil, "method 'goOil'");
    goOilView = view;
    // DebouncingOnClickListener ignores further clicks until its reset has run on the main thread,
    // so a fast double tap reaches goOil once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns a wrong view type into an IllegalStateException naming doClick and
        // goOil, so pk_oil must be a Button.
        target.goOil(Utils.castParam(p0, "doClick", 0, "goOil", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.pk_mile, "method 'goMile'");
    goMileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMile(Utils.castParam(p0, "doClick", 0, "goMile", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.pk_time, "method 'goTime'");
    goTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goTime(Utils.castParam(p0, "doClick", 0, "goTime", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.pk_speed, "method 'goSpeed'");
    goSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSpeed(Utils.castParam(p0, "doClick", 0, "goSpeed", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.pk_comfort, "method 'goComfort'");
    goComfortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goComfort(Utils.castParam(p0, "doClick", 0, "goComfort", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.pk_cancel, "method 'goCancel'");
    goCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCancel(Utils.castParam(p0, "doClick", 0, "goCancel", 0, Button.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendChatInputFragment.PkChoseDialog target = this.target;
    // A second unbind call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed before the fields are cleared, so the anonymous listeners, which
    // capture the dialog, no longer keep it reachable from the views.
    goOilView.setOnClickListener(null);
    goOilView = null;
    goMileView.setOnClickListener(null);
    goMileView = null;
    goTimeView.setOnClickListener(null);
    goTimeView = null;
    goSpeedView.setOnClickListener(null);
    goSpeedView = null;
    goComfortView.setOnClickListener(null);
    goComfortView = null;
    goCancelView.setOnClickListener(null);
    goCancelView = null;
  }
}
