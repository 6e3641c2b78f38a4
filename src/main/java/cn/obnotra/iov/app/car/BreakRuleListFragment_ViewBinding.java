/*
 * Connects BreakRuleListFragment's view fields and its button click to the inflated layout, and
 * later undoes that. The constructor looks up each required view by id, casts it to the field's
 * type and gives the query-others button a debouncing listener that calls setBtnClick. unbind
 * clears the fields and the listener, and may be called only once.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.WithImageButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class BreakRuleListFragment_ViewBinding implements Unbinder {
  private BreakRuleListFragment target;

  /**
   * Kept so unbind can remove the click listener from the button.
   */
  private View view2131298697;

  @UiThread
  public BreakRuleListFragment_ViewBinding(final BreakRuleListFragment target, View source) {
    this.target = target;

    View view;
    // A view missing from the layout throws at once, with the field name in the message.
    target.mNotCompleteGroup = Utils.findRequiredViewAsType(source, cn.cstonline.peldeno3.R.id.not_complete_view, "field 'mNotCompleteGroup'", RelativeLayout.class);
    target.mNoBreakRuleLayout = Utils.findRequiredViewAsType(source, cn.cstonline.peldeno3.R.id.no_break_layout, "field 'mNoBreakRuleLayout'", LinearLayout.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, cn.cstonline.peldeno3.R.id.edit_car_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, cn.cstonline.peldeno3.R.id.edit_car_data_layout, "field 'mDataLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, cn.cstonline.peldeno3.R.id.query_others_break_rule_btn, "field 'ButtonView' and method 'setBtnClick'");
    target.ButtonView = Utils.castView(view, cn.cstonline.peldeno3.R.id.query_others_break_rule_btn, "field 'ButtonView'", WithImageButton.class);
    view2131298697 = view;
    // The debouncing listener ignores a second click that follows immediately, so one tap opens
    // the query screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtnClick();
      }
    });
    target.mCarBreakRuleListView = Utils.findRequiredViewAsType(source, cn.cstonline.peldeno3.R.id.car_break_rule_list, "field 'mCarBreakRuleListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BreakRuleListFragment target = this.target;
    // target is nulled by the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotCompleteGroup = null;
    target.mNoBreakRuleLayout = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.ButtonView = null;
    target.mCarBreakRuleListView = null;

    // Removing the listener drops the button's reference to the fragment through the anonymous
    // listener.
    view2131298697.setOnClickListener(null);
    view2131298697 = null;
  }
}
