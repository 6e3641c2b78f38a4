/*
 * Binds the views of a QuoteFragment layout to the fragment's fields and routes clicks on thirteen
 * of them to the fragment's handler methods. The constructor looks up each view by resource id
 * under a root view and stores it on the fragment. For clickable views it also keeps a private
 * reference and adds a debounced listener that calls back into the fragment. unbind undoes all of
 * this once: it nulls every fragment field, detaches each stored listener and drops the
 * references, so the constructor must run first and unbind only once.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.discovery.topic.ui.QuoteBreakRuleView;
import cn.obnotra.iov.app.discovery.topic.ui.ShowStartPkView;
import cn.obnotra.iov.app.discovery.topic.ui.SmallQuoteBreakRuleView;
import cn.obnotra.iov.app.discovery.topic.ui.SmallStartPkView;
import cn.obnotra.iov.app.discovery.topic.ui.SquareQuoteView;
import cn.cstonline.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * Holds the target fragment between binding and unbinding; a non-null target is what marks the
 * bindings as live.
 */
public class QuoteFragment_ViewBinding implements Unbinder {
  private QuoteFragment target;

  /**
   * Each view field below keeps a clickable view found in the constructor, so unbind can clear its
   * listener even after the fragment's own field is nulled. The last three keep views that have a
   * click handler but no fragment field.
   */
  private View view2131297937;

  private View view2131297938;

  private View view2131298716;

  private View view2131297474;

  private View view2131298269;

  private View view2131296972;

  private View view2131297673;

  private View view2131296774;

  private View view2131296781;

  private View view2131296596;

  private View view2131298838;

  private View view2131296482;

  private View view2131298540;

  /**
   * Must run on the UI thread, with source being a root that contains every id used here. If an id
   * is missing under source, or a view has the wrong class, the lookup throws
   * IllegalStateException with the quoted field or method text, so the layout and the fragment
   * fields have to stay in step.
   */
  @UiThread
  public QuoteFragment_ViewBinding(final QuoteFragment target, View source) {
    this.target = target;

    // Scratch variable that is reused for each clickable view: the view is found once, then both
    // cast into the fragment field and wired with a listener.
    View view;
    // Plain lookups like this one only assign the fragment field; no listener or private reference
    // is kept for them, so unbind just nulls the field.
    target.mQuoteLayout = Utils.findRequiredViewAsType(source, R.id.quote_panel_layout, "field 'mQuoteLayout'", LinearLayout.class);
    target.mNoCarQuoteContent = Utils.findRequiredViewAsType(source, R.id.no_car_quote_content, "field 'mNoCarQuoteContent'", TextView.class);
    target.mQuoteContentLayout = Utils.findRequiredViewAsType(source, R.id.quote_content_layout, "field 'mQuoteContentLayout'", LinearLayout.class);
    // For views that are both a field and a click target, the generic lookup comes first so that
    // the same View can be cast for the field, remembered for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.keyboard_text_left, "field 'mLeftTextBtn' and method 'showLeftTextKeyboard'");
    target.mLeftTextBtn = Utils.castView(view, R.id.keyboard_text_left, "field 'mLeftTextBtn'", Button.class);
    view2131297937 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending.
    // ButterKnife shares one enabled flag across these listeners and resets it by a post to the
    // main thread, so a fast double tap calls showLeftTextKeyboard once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLeftTextKeyboard();
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_text_right, "field 'mRightTextBtn' and method 'showRightTestKeyboard'");
    target.mRightTextBtn = Utils.castView(view, R.id.keyboard_text_right, "field 'mRightTextBtn'", Button.class);
    view2131297938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRightTestKeyboard();
      }
    });
    view = Utils.findRequiredView(source, R.id.quote_more_type_btn, "field 'mMoreBtn' and method 'showQuotePanel'");
    target.mMoreBtn = Utils.castView(view, R.id.quote_more_type_btn, "field 'mMoreBtn'", Button.class);
    view2131298716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showQuotePanel();
      }
    });
    target.mReplyLayout = Utils.findRequiredViewAsType(source, R.id.reply_layout, "field 'mReplyLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.friend_chat_smile_switch_btn, "field 'mExpressionBtn' and method 'showExpressionPanel'");
    target.mExpressionBtn = Utils.castView(view, R.id.friend_chat_smile_switch_btn, "field 'mExpressionBtn'", Button.class);
    view2131297474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showExpressionPanel();
      }
    });
    target.mExpressionLayout = Utils.findRequiredViewAsType(source, R.id.expression_layout, "field 'mExpressionLayout'", RelativeLayout.class);
    // The text input is bound as an EditText but also has a click handler, so a tap on the field
    // calls getRequestFocus on the fragment.
    view = Utils.findRequiredView(source, R.id.message_send_tv, "field 'mInputEdit' and method 'getRequestFocus'");
    target.mInputEdit = Utils.castView(view, R.id.message_send_tv, "field 'mInputEdit'", EditText.class);
    view2131298269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getRequestFocus();
      }
    });
    target.mExpLinearLayout = Utils.findRequiredViewAsType(source, R.id.more_exp_rg, "field 'mExpLinearLayout'", LinearLayout.class);
    target.mExpChooseLinearLayout = Utils.findRequiredViewAsType(source, R.id.exp_choose_layout, "field 'mExpChooseLinearLayout'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.my_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.quote_car_choose_bar, "field 'mRadioGroup'", RadioGroup.class);
    target.mReplyContent = Utils.findRequiredViewAsType(source, R.id.reply_content, "field 'mReplyContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.comments_send_btn, "field 'mSendBtn' and method 'publishComments'");
    target.mSendBtn = Utils.castView(view, R.id.comments_send_btn, "field 'mSendBtn'", Button.class);
    view2131296972 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publishComments();
      }
    });
    view = Utils.findRequiredView(source, R.id.history_trace_btn, "field 'mHistoryBtn' and method 'quoteHistory'");
    target.mHistoryBtn = Utils.castView(view, R.id.history_trace_btn, "field 'mHistoryBtn'", Button.class);
    view2131297673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quoteHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_position_btn, "field 'mCarPositionBtn' and method 'quoteCarPosition'");
    target.mCarPositionBtn = Utils.castView(view, R.id.car_position_btn, "field 'mCarPositionBtn'", Button.class);
    view2131296774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quoteCarPosition();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_report_btn, "field 'mCarReportBtn' and method 'quoteCarReport'");
    target.mCarReportBtn = Utils.castView(view, R.id.car_report_btn, "field 'mCarReportBtn'", Button.class);
    view2131296781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quoteCarReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_condition_btn, "field 'mCarConditionBtn' and method 'quoteCarCondition'");
    target.mCarConditionBtn = Utils.castView(view, R.id.car_condition_btn, "field 'mCarConditionBtn'", Button.class);
    view2131296596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quoteCarCondition();
      }
    });
    // From here on, the quote preview, PK and break-rule widgets are the fragment's own view
    // classes. They are checked by class, so swapping one in the layout for another type fails at
    // bind time.
    target.mPreviewLinear = Utils.findRequiredViewAsType(source, R.id.square_quote_view, "field 'mPreviewLinear'", SquareQuoteView.class);
    target.mStartPkView = Utils.findRequiredViewAsType(source, R.id.quote_start_pk, "field 'mStartPkView'", ShowStartPkView.class);
    target.mSmallPkView = Utils.findRequiredViewAsType(source, R.id.small_start_pk, "field 'mSmallPkView'", SmallStartPkView.class);
    target.mBreakRuleView = Utils.findRequiredViewAsType(source, R.id.quote_break_rule_view, "field 'mBreakRuleView'", QuoteBreakRuleView.class);
    target.mSmallBreakRuleView = Utils.findRequiredViewAsType(source, R.id.small_quote_break_rule_view, "field 'mSmallBreakRuleView'", SmallQuoteBreakRuleView.class);
    // The last three clickable views have no fragment field; they are found only to attach
    // handlers, and the description text names just the method.
    view = Utils.findRequiredView(source, R.id.reply_delete_btn, "method 'cancelReply'");
    view2131298838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelReply();
      }
    });
    view = Utils.findRequiredView(source, R.id.break_rule_btn, "method 'quoteBreakRule'");
    view2131296482 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quoteBreakRule();
      }
    });
    view = Utils.findRequiredView(source, R.id.pk_btn, "method 'quotePk'");
    view2131298540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quotePk();
      }
    });
  }

  /**
   * Releases the bindings; a subclass that overrides this must call super, as the CallSuper
   * annotation requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copying the target to a local lets this.target be cleared before the field work, so any
    // later call sees null.
    QuoteFragment target = this.target;
    // Calling unbind twice throws here rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the fragment drop its view tree; fragment code that reads
    // these fields after unbind will see null.
    target.mQuoteLayout = null;
    target.mNoCarQuoteContent = null;
    target.mQuoteContentLayout = null;
    target.mLeftTextBtn = null;
    target.mRightTextBtn = null;
    target.mMoreBtn = null;
    target.mReplyLayout = null;
    target.mExpressionBtn = null;
    target.mExpressionLayout = null;
    target.mInputEdit = null;
    target.mExpLinearLayout = null;
    target.mExpChooseLinearLayout = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mRadioGroup = null;
    target.mReplyContent = null;
    target.mSendBtn = null;
    target.mHistoryBtn = null;
    target.mCarPositionBtn = null;
    target.mCarReportBtn = null;
    target.mCarConditionBtn = null;
    target.mPreviewLinear = null;
    target.mStartPkView = null;
    target.mSmallPkView = null;
    target.mBreakRuleView = null;
    target.mSmallBreakRuleView = null;

    // Each listener is removed before its reference is dropped, because the anonymous listener
    // captures target and would otherwise keep the fragment reachable from the view.
    view2131297937.setOnClickListener(null);
    view2131297937 = null;
    view2131297938.setOnClickListener(null);
    view2131297938 = null;
    view2131298716.setOnClickListener(null);
    view2131298716 = null;
    view2131297474.setOnClickListener(null);
    view2131297474 = null;
    view2131298269.setOnClickListener(null);
    view2131298269 = null;
    view2131296972.setOnClickListener(null);
    view2131296972 = null;
    view2131297673.setOnClickListener(null);
    view2131297673 = null;
    view2131296774.setOnClickListener(null);
    view2131296774 = null;
    view2131296781.setOnClickListener(null);
    view2131296781 = null;
    view2131296596.setOnClickListener(null);
    view2131296596 = null;
    view2131298838.setOnClickListener(null);
    view2131298838 = null;
    view2131296482.setOnClickListener(null);
    view2131296482 = null;
    view2131298540.setOnClickListener(null);
    view2131298540 = null;
  }
}
