/*
 * Connects RankingActivity's annotated fields and its share handler to views in the activity's
 * window. The constructor fills the two layout fields and makes taps on the header's right icon
 * call onShareClick. unbind reverses this and may run only once.
 */
package cn.obnotra.iov.app.ranking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class RankingActivity_ViewBinding implements Unbinder {
  private RankingActivity target;

  private View headerRightIconView;

  @UiThread
  public RankingActivity_ViewBinding(RankingActivity target) {
    // With no explicit root, the window's decor view is searched, so the header icon and layouts
    // can lie anywhere in the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankingActivity_ViewBinding(final RankingActivity target, View source) {
    this.target = target;

    target.mMainlayout = Utils.findRequiredViewAsType(source, R.id.activity_main_layout, "field 'mMainlayout'", RelativeLayout.class);
    target.mDatalayout = Utils.findRequiredViewAsType(source, R.id.activity_data_layout, "field 'mDatalayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'onShareClick'");
    headerRightIconView = view;
    // DebouncingOnClickListener ignores a second tap that arrives before the first has been
    // handled, so one burst of taps starts only one share request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainlayout = null;
    target.mDatalayout = null;

    // The click listener is removed as well, so a later tap cannot reach the unbound activity.
    headerRightIconView.setOnClickListener(null);
    headerRightIconView = null;
  }
}
