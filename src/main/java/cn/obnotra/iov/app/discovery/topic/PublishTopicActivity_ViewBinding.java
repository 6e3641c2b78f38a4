/*
 * Connects PublishTopicActivity's fields to views in its layout, and routes clicks on five of
 * those views to the activity's handler methods. The constructor looks up each id under a root
 * view and assigns it to the matching field. It also installs click listeners and keeps each
 * clicked view so that unbind can later detach its listener. unbind reverses every assignment and
 * may run only once per binding.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.discovery.life.widget.TopicPhotoGridView;
import cn.obnotra.iov.app.discovery.topic.ui.ShowStartPkView;
import cn.obnotra.iov.app.discovery.topic.ui.SquareQuoteView;
import cn.obnotra.iov.app.discovery.topic.widget.ResizeLayout;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.customtext.CustomEditext;
import cn.obnotra.iov.app.widget.customtext.CustomScrollView;
import cn.obnotra.iov.app.widget.customtext.CustomTextView;
import cn.cstonline.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

public class PublishTopicActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields are filled; unbind sets it to null, and that null is how a
   * second unbind is detected.
   */
  private PublishTopicActivity target;

  /**
   * These five views each carry a listener set in the constructor, and they are kept only so
   * unbind can remove that listener again.
   */
  private View smileLayoutView;
  private View smileBtnView;
  private View keyboardView;
  private View headerRightView;
  private View deleteBtnView;

  @UiThread
  public PublishTopicActivity_ViewBinding(PublishTopicActivity target) {
    // Uses the window's decor view as the root, so every bound id is searched in the activity's
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishTopicActivity_ViewBinding(final PublishTopicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // and the quoted text names the field in that error, so every id here must exist in the
    // layout.
    target.mInputEdit = Utils
        .findRequiredViewAsType(source, R.id.publish_topic_edit, "field 'mInputEdit'",
            CustomEditext.class);
    target.mScrollView = Utils
        .findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'",
            CustomScrollView.class);
    // The view is fetched untyped first because it serves both a field and a click handler; the
    // description names both so a missing id reports what depended on it.
    view = Utils
        .findRequiredView(source, R.id.smile_layout, "field 'mSmileLayout' and method 'hideSimleLy'");
    target.mSmileLayout = Utils
        .castView(view, R.id.smile_layout, "field 'mSmileLayout'", LinearLayout.class);
    smileLayoutView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap on the emoji area calls
    // hideSimleLy once rather than several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideSimleLy();
      }
    });
    view = Utils
        .findRequiredView(source, R.id.publish_topic_smile_switch_btn, "field 'mSmileBtn' and method 'smileSwitch'");
    target.mSmileBtn = Utils
        .castView(view, R.id.publish_topic_smile_switch_btn, "field 'mSmileBtn'", Button.class);
    smileBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.smileSwitch();
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_text, "field 'mKeyboard' and method 'keyboardSwitch'");
    target.mKeyboard = Utils.castView(view, R.id.keyboard_text, "field 'mKeyboard'", Button.class);
    keyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.keyboardSwitch();
      }
    });
    target.mExpressionLayout = Utils
        .findRequiredViewAsType(source, R.id.topic_expression_layout, "field 'mExpressionLayout'",
            RelativeLayout.class);
    target.mResizeLayout = Utils
        .findRequiredViewAsType(source, R.id.root_layout, "field 'mResizeLayout'",
            ResizeLayout.class);
    // The header's right-hand text view doubles as the publish action, and its click calls publish
    // on the activity.
    view = Utils
        .findRequiredView(source, R.id.header_right_title, "field 'mHeaderRightTv' and method 'publish'");
    target.mHeaderRightTv = Utils
        .castView(view, R.id.header_right_title, "field 'mHeaderRightTv'", TextView.class);
    headerRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publish();
      }
    });
    target.mViewPager = Utils
        .findRequiredViewAsType(source, R.id.my_viewpager, "field 'mViewPager'",
            ViewPager.class);
    target.mIndicator = Utils
        .findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'",
            CirclePageIndicator.class);
    target.mGridView = Utils
        .findRequiredViewAsType(source, R.id.publish_topic_grid, "field 'mGridView'",
            GridViewNoVScroll.class);
    target.mNormalQuoteView = Utils
        .findRequiredViewAsType(source, R.id.square_quote_view, "field 'mNormalQuoteView'",
            SquareQuoteView.class);
    target.mStartPkView = Utils
        .findRequiredViewAsType(source, R.id.quote_start_pk, "field 'mStartPkView'",
            ShowStartPkView.class);
    target.mTopicQuoteView = Utils
        .findRequiredViewAsType(source, R.id.topic_quote_root_layout, "field 'mTopicQuoteView'",
            RelativeLayout.class);
    target.mTopicQuoteContent = Utils
        .findRequiredViewAsType(source, R.id.topic_quote_content, "field 'mTopicQuoteContent'",
            CustomTextView.class);
    target.mTopicQuoteGrid = Utils
        .findRequiredViewAsType(source, R.id.topic_quote_grid, "field 'mTopicQuoteGrid'",
            TopicPhotoGridView.class);
    target.mTopicInTopicQuoteView = Utils
        .findRequiredViewAsType(source, R.id.topic_quote_square_view, "field 'mTopicInTopicQuoteView'",
            SquareQuoteView.class);
    // delete_btn gets only a click handler; no activity field refers to it, so it is kept solely
    // in deleteBtnView for unbinding.
    view = Utils.findRequiredView(source, R.id.delete_btn, "method 'deleteQuote'");
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteQuote();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishTopicActivity target = this.target;
    // A second call fails loudly instead of silently re-nulling fields; target is cleared before
    // the fields so the binding is marked spent even if a later step throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputEdit = null;
    target.mScrollView = null;
    target.mSmileLayout = null;
    target.mSmileBtn = null;
    target.mKeyboard = null;
    target.mExpressionLayout = null;
    target.mResizeLayout = null;
    target.mHeaderRightTv = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mGridView = null;
    target.mNormalQuoteView = null;
    target.mStartPkView = null;
    target.mTopicQuoteView = null;
    target.mTopicQuoteContent = null;
    target.mTopicQuoteGrid = null;
    target.mTopicInTopicQuoteView = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // activity reachable after unbind.
    smileLayoutView.setOnClickListener(null);
    smileLayoutView = null;
    smileBtnView.setOnClickListener(null);
    smileBtnView = null;
    keyboardView.setOnClickListener(null);
    keyboardView = null;
    headerRightView.setOnClickListener(null);
    headerRightView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
  }
}
