/*
 * Assigns MedalSpecificActivity's tab layout and view pager from the layout, with each id
 * required. unbind clears both fields, and it throws when called a second time because the target
 * is then already null.
 */
package cn.obnotra.iov.app.car.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.SlidingTableTabLayout;
import cn.cstonline.peldeno3.R;

public class MedalSpecificActivity_ViewBinding implements Unbinder {
  private MedalSpecificActivity target;

  /**
   * Uses the activity's decor view as the root for the id lookups.
   */
  @UiThread
  public MedalSpecificActivity_ViewBinding(MedalSpecificActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedalSpecificActivity_ViewBinding(MedalSpecificActivity target, View source) {
    this.target = target;

    target.mSlidingTableTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'mSlidingTableTabLayout'", SlidingTableTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.medal_view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedalSpecificActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlidingTableTabLayout = null;
    target.mViewPager = null;
  }
}
