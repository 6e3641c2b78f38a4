/*
 * Fills the fourteen view fields of a BreakRuleListAdapter.ButterknifeViewHolder from one list
 * item view, and clears them in unbind. Each lookup uses the item view as its root, so every id
 * must exist in the item layout. No click listeners are set here, because the adapter attaches
 * them on each bind.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class BreakRuleListAdapter$ButterknifeViewHolder_ViewBinding implements Unbinder {
  private BreakRuleListAdapter.ButterknifeViewHolder target;

  /**
   * Only a two-argument constructor exists because a holder has no window of its own; the adapter
   * supplies the inflated row.
   */
  @UiThread
  public BreakRuleListAdapter$ButterknifeViewHolder_ViewBinding(
      BreakRuleListAdapter.ButterknifeViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the named class, so
    // a layout change that swaps a view's type fails when the first row is bound, not at a later
    // use.
    target.mBreakRuleListItemProcessedHeader = Utils.findRequiredViewAsType(source, R.id.breakRule_list_item_processed_header, "field 'mBreakRuleListItemProcessedHeader'", LinearLayout.class);
    target.mBreakRuleLsitItemBar = Utils.findRequiredViewAsType(source, R.id.break_rule_item_bar_bg, "field 'mBreakRuleLsitItemBar'", LinearLayout.class);
    target.mBreakRuleListItemTimer = Utils.findRequiredViewAsType(source, R.id.breakRule_list_item_time, "field 'mBreakRuleListItemTimer'", TextView.class);
    target.mBreakRuleListItemScoreTv = Utils.findRequiredViewAsType(source, R.id.breakRule_list_item_score_tv, "field 'mBreakRuleListItemScoreTv'", TextView.class);
    target.mBreakRuleListItemMoneyTv = Utils.findRequiredViewAsType(source, R.id.breakRule_list_item_money_tv, "field 'mBreakRuleListItemMoneyTv'", TextView.class);
    target.mBreakRuleListItemAddressTv = Utils.findRequiredViewAsType(source, R.id.breakRule_list_item_address_tv, "field 'mBreakRuleListItemAddressTv'", TextView.class);
    target.mBreakRuleListItemContentTv = Utils.findRequiredViewAsType(source, R.id.breakRule_list_item_content_tv, "field 'mBreakRuleListItemContentTv'", TextView.class);
    target.mBreakRule_list_check_true = Utils.findRequiredViewAsType(source, R.id.break_rule_txt_true, "field 'mBreakRule_list_check_true'", TextView.class);
    target.mBreakRule_list_check_false = Utils.findRequiredViewAsType(source, R.id.break_rule_txt_false, "field 'mBreakRule_list_check_false'", TextView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
    target.mNewMarker = Utils.findRequiredViewAsType(source, R.id.break_rule_new, "field 'mNewMarker'", ImageView.class);
    // mBottomGap is declared as a plain View, so this lookup needs no type check.
    target.mBottomGap = Utils.findRequiredView(source, R.id.bottom_gap, "field 'mBottomGap'");
    target.breakRuleMaplayout = Utils.findRequiredViewAsType(source, R.id.break_rule_map, "field 'breakRuleMaplayout'", LinearLayout.class);
    target.quoteBtn = Utils.findRequiredViewAsType(source, R.id.quote_btn, "field 'quoteBtn'", ImageButton.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BreakRuleListAdapter.ButterknifeViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the row's views from the holder.
    target.mBreakRuleListItemProcessedHeader = null;
    target.mBreakRuleLsitItemBar = null;
    target.mBreakRuleListItemTimer = null;
    target.mBreakRuleListItemScoreTv = null;
    target.mBreakRuleListItemMoneyTv = null;
    target.mBreakRuleListItemAddressTv = null;
    target.mBreakRuleListItemContentTv = null;
    target.mBreakRule_list_check_true = null;
    target.mBreakRule_list_check_false = null;
    target.mContentLayout = null;
    target.mNewMarker = null;
    target.mBottomGap = null;
    target.breakRuleMaplayout = null;
    target.quoteBtn = null;
  }
}
