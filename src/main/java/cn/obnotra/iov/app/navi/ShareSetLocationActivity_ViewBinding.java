/*
 * Connects a ShareSetLocationActivity to its layout through ButterKnife. The constructor looks up
 * each required view and writes the typed ones into the activity's fields. It also wires six views
 * to activity click methods through debouncing listeners. Those six views are kept in this
 * object's own fields so that unbind can later detach their listeners. The lookups start from the
 * decor view or the given root, so the activity's content must already be set. unbind may run
 * once, and it clears both the activity's fields and the listeners.
 */
package cn.obnotra.iov.app.navi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.app.widget.looppager.LoopRecyclerViewPager;
import cn.cstonline.peldeno3.R;

public class ShareSetLocationActivity_ViewBinding implements Unbinder {
  private ShareSetLocationActivity target;

  private View view2131298822;

  private View view2131298388;

  private View view2131296948;

  private View view2131298711;

  private View view2131297071;

  private View view2131298702;

  @UiThread
  public ShareSetLocationActivity_ViewBinding(ShareSetLocationActivity target) {
    // Uses the window's decor view as the search root, so every id below is looked up across the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareSetLocationActivity_ViewBinding(final ShareSetLocationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type; the quoted text only names the field in that error message.
    target.mSearchEdt = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchEdt'", EditText.class);
    // edit_clear_btn is both a field and a click target, so the view is found once, then cast for
    // the field and also given a listener.
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'editClearBtn' and method 'onClickClearBtn'");
    target.editClearBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'editClearBtn'", Button.class);
    view2131298822 = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap calls onClickClearBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearBtn();
      }
    });
    target.searchProgress = Utils.findRequiredViewAsType(source, R.id.search_progress, "field 'searchProgress'", ProgressBar.class);
    target.mMapTrafficSwitchButton = Utils.findRequiredViewAsType(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'", MapTrafficSwitchButton.class);
    target.mMapActionLayout = Utils.findRequiredViewAsType(source, R.id.map_action_layout, "field 'mMapActionLayout'", LinearLayout.class);
    target.poiPager = Utils.findRequiredViewAsType(source, R.id.poi_pager, "field 'poiPager'", LoopRecyclerViewPager.class);
    target.mPoiPagerLayout = Utils.findRequiredViewAsType(source, R.id.view_pager_layout, "field 'mPoiPagerLayout'", RelativeLayout.class);
    target.mViewPagerArrowLayout = Utils.findRequiredViewAsType(source, R.id.kplay_arrow_layout, "field 'mViewPagerArrowLayout'", RelativeLayout.class);
    // The remaining five views are click targets only; they are stored in this binding's fields
    // and never on the activity.
    view = Utils.findRequiredView(source, R.id.search_btn, "method 'onClickSearchBtn'");
    view2131298388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.person_nav_btn, "method 'onClickPersonBtn'");
    view2131296948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPersonBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.recording_btn, "method 'toVoiceFragment'");
    view2131298711 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toVoiceFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.left_arrow, "method 'onLeftArrowClick'");
    view2131297071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftArrowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_arrow, "method 'onRightArrowClick'");
    view2131298702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightArrowClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareSetLocationActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its bound views; any later use of these fields by the
    // activity fails with NullPointerException.
    target.mSearchEdt = null;
    target.editClearBtn = null;
    target.searchProgress = null;
    target.mMapTrafficSwitchButton = null;
    target.mMapActionLayout = null;
    target.poiPager = null;
    target.mPoiPagerLayout = null;
    target.mViewPagerArrowLayout = null;

    // Each stored click view loses its listener before the reference is dropped, because every
    // listener captures the activity as target.
    view2131298822.setOnClickListener(null);
    view2131298822 = null;
    view2131298388.setOnClickListener(null);
    view2131298388 = null;
    view2131296948.setOnClickListener(null);
    view2131296948 = null;
    view2131298711.setOnClickListener(null);
    view2131298711 = null;
    view2131297071.setOnClickListener(null);
    view2131297071 = null;
    view2131298702.setOnClickListener(null);
    view2131298702 = null;
  }
}
