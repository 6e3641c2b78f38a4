/*
 * Connects RankDetailActivity to its layout. It finds the main and data layouts, the ViewPager and
 * the sliding tab layout by id, assigns them to the activity's fields, and sends clicks on the
 * header's right icon to share. unbind clears all of these and rejects a second call.
 */
package cn.obnotra.iov.app.ranking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.SlidingTableTabLayout;
import cn.cstonline.peldeno3.R;

public class RankDetailActivity_ViewBinding implements Unbinder {
  private RankDetailActivity target;

  private View headerRightIconView;

  @UiThread
  public RankDetailActivity_ViewBinding(RankDetailActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole window,
    // including the header.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankDetailActivity_ViewBinding(final RankDetailActivity target, View source) {
    this.target = target;

    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.rank_mileage_main_layout, "field 'mMainLayout'", FrameLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.rank_mileage_data_layout, "field 'mDataLayout'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.rank_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mSlidingTableTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'mSlidingTableTabLayout'", SlidingTableTabLayout.class);
    View view;
    // share starts a network request behind a block dialog, so DebouncingOnClickListener drops a
    // click that closely follows another, avoiding two requests from a double tap.
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'share'");
    headerRightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RankDetailActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these view fields are null, so the activity must not touch them from then on.
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mViewPager = null;
    target.mSlidingTableTabLayout = null;

    headerRightIconView.setOnClickListener(null);
    headerRightIconView = null;
  }
}
