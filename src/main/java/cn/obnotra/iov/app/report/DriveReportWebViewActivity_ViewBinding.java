/*
 * Connects DriveReportWebViewActivity's annotated fields and click handlers to the views in its
 * layout, and undoes that in unbind. The constructor finds the share icon, view pager, tips cover,
 * pager container and header title by id, stores four of them in the activity's fields, and routes
 * clicks on the icon, cover and title to share(), dismissTip() and quote(). The three view fields
 * keep the clicked views so unbind can remove their listeners.
 */
package cn.obnotra.iov.app.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class DriveReportWebViewActivity_ViewBinding implements Unbinder {
  private DriveReportWebViewActivity target;

  private View view2131297657;

  private View view2131297051;

  private View view2131297660;

  @UiThread
  public DriveReportWebViewActivity_ViewBinding(DriveReportWebViewActivity target) {
    // Without an explicit source view, lookups search the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriveReportWebViewActivity_ViewBinding(final DriveReportWebViewActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the field and method in its message.
    view = Utils.findRequiredView(source, R.id.header_right_icon, "field 'mHeaderRightBtn' and method 'share'");
    target.mHeaderRightBtn = Utils.castView(view, R.id.header_right_icon, "field 'mHeaderRightBtn'", ImageButton.class);
    view2131297657 = view;
    // The debouncing listener ignores further clicks until the current one has been handled on the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.cover_layout, "field 'mCoverLayout' and method 'dismissTip'");
    target.mCoverLayout = Utils.castView(view, R.id.cover_layout, "field 'mCoverLayout'", RelativeLayout.class);
    view2131297051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissTip();
      }
    });
    target.mPagerLayout = Utils.findRequiredViewAsType(source, R.id.viewPager_layout, "field 'mPagerLayout'", RelativeLayout.class);
    // The header title gets only a click handler; it has no field in the activity.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'quote'");
    view2131297660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quote();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DriveReportWebViewActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderRightBtn = null;
    target.mViewPager = null;
    target.mCoverLayout = null;
    target.mPagerLayout = null;

    // Removing the listeners drops their references to the activity so it can be collected.
    view2131297657.setOnClickListener(null);
    view2131297657 = null;
    view2131297051.setOnClickListener(null);
    view2131297051 = null;
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
  }
}
