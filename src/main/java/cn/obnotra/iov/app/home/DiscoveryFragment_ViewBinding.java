/*
 * Connects DiscoveryFragment's fields to views found under a given root view, and sends the filter
 * tap, the publish tap and the publish long press back to the fragment, in ButterKnife style. The
 * constructor needs the layout to exist already, because each lookup is required and throws when
 * an id is missing. unbind() must run once, before the fragment drops its views. It clears the
 * fields and listeners so the views stop referring to the fragment.
 */
package cn.obnotra.iov.app.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.SlidingTabLayout;
import cn.cstonline.peldeno3.R;

/**
 * Binds DiscoveryFragment's views, its filter and publish clicks and the publish long press.
 */
public class DiscoveryFragment_ViewBinding implements Unbinder {
  private DiscoveryFragment target;

  /**
   * Kept only so unbind can remove the listeners set on these views.
   */
  private View filterView;
  private View publishView;

  @UiThread
  public DiscoveryFragment_ViewBinding(final DiscoveryFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.carloopers_filter_tv, "field 'mCarloopersFilterTv' and method 'onClick'");
    target.mCarloopersFilterTv = Utils.castView(view, R.id.carloopers_filter_tv, "field 'mCarloopersFilterTv'", TextView.class);
    filterView = view;
    // A debouncing listener, so rapid repeat taps don't each reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Required lookups: a missing id throws with the quoted field name in the message.
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mFindPager = Utils.findRequiredViewAsType(source, R.id.find_pager, "field 'mFindPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.publish_topic_btn, "field 'mPublishTopicBtn', method 'onClick', and method 'longClick'");
    target.mPublishTopicBtn = Utils.castView(view, R.id.publish_topic_btn, "field 'mPublishTopicBtn'", ImageButton.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // Returning the fragment's result tells Android whether the long press was consumed; false
        // lets the view handle it as usual.
        return target.longClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarloopersFilterTv = null;
    target.mSlidingTabLayout = null;
    target.mFindPager = null;
    target.mPublishTopicBtn = null;

    // The publish button has both listeners removed, the filter view only its click.
    filterView.setOnClickListener(null);
    filterView = null;
    publishView.setOnClickListener(null);
    publishView.setOnLongClickListener(null);
    publishView = null;
  }
}
