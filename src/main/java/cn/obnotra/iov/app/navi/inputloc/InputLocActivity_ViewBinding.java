/*
 * Connects the location-input screen's views to its activity: the search field, search, voice and
 * back buttons, progress bar, looping POI pager, navigate button and pager arrows. The constructor
 * looks up each id under a root view, fills the activity's fields and attaches click handlers that
 * call back into the activity. unbind clears all of them. Both arrows are bound only for clicks
 * and have no activity field, so they are reached only through the private references kept here.
 * Bind after the content view is set, and unbind once.
 */
package cn.obnotra.iov.app.navi.inputloc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.looppager.LoopRecyclerViewPager;
import cn.cstonline.peldeno3.R;

public class InputLocActivity_ViewBinding implements Unbinder {
  private InputLocActivity target;

  private View mSearchEdtView;

  private View mSearchBtnView;

  private View mVoiceBtnView;

  private View mSearchBackView;

  private View mNaviBtnView;

  private View leftArrowView;

  private View rightArrowView;

  @UiThread
  public InputLocActivity_ViewBinding(InputLocActivity target) {
    // Uses the decor view as the search root, so the ids are resolved against the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputLocActivity_ViewBinding(final InputLocActivity target, View source) {
    this.target = target;

    View view;
    // The search input is bound both as a field and as a click target; a tap on it runs
    // toInputDest instead of only focusing the text.
    view = Utils.findRequiredView(source, R.id.search_input, "field 'mSearchEdt' and method 'toInputDest'");
    target.mSearchEdt = Utils.castView(view, R.id.search_input, "field 'mSearchEdt'", EditText.class);
    mSearchEdtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInputDest();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn' and method 'onClickSearchBtn'");
    target.mSearchBtn = Utils.castView(view, R.id.search_btn, "field 'mSearchBtn'", TextView.class);
    mSearchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.recording_btn, "field 'mVoiceBtn' and method 'toVoiceFragment'");
    // No cast is applied, so any view type may carry this id.
    target.mVoiceBtn = view;
    mVoiceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toVoiceFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_back, "field 'mSearchBack' and method 'back'");
    target.mSearchBack = Utils.castView(view, R.id.search_back, "field 'mSearchBack'", TextView.class);
    mSearchBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.searchProgress = Utils.findRequiredViewAsType(source, R.id.search_progress, "field 'searchProgress'", ProgressBar.class);
    // findRequiredViewAsType throws if the id is missing or the view is not a
    // LoopRecyclerViewPager, so a wrong layout fails at bind time.
    target.poiPager = Utils.findRequiredViewAsType(source, R.id.poi_pager, "field 'poiPager'", LoopRecyclerViewPager.class);
    view = Utils.findRequiredView(source, R.id.navi_layout, "field 'mNaviBtn' and method 'onNavi'");
    target.mNaviBtn = Utils.castView(view, R.id.navi_layout, "field 'mNaviBtn'", LinearLayout.class);
    mNaviBtnView = view;
    // Each click handler is debounced, so repeated quick taps on the navigate button start at most
    // one action while the first is being dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavi();
      }
    });
    target.mPoiPagerLayout = Utils.findRequiredViewAsType(source, R.id.view_pager_layout, "field 'mPoiPagerLayout'", LinearLayout.class);
    target.mViewPagerArrowLayout = Utils.findRequiredViewAsType(source, R.id.kplay_arrow_layout, "field 'mViewPagerArrowLayout'", RelativeLayout.class);
    // The arrows exist here only as click sources; the activity's pager handling runs in
    // onLeftArrowClick and onRightArrowClick.
    view = Utils.findRequiredView(source, R.id.left_arrow, "method 'onLeftArrowClick'");
    leftArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftArrowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_arrow, "method 'onRightArrowClick'");
    rightArrowView = view;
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
    InputLocActivity target = this.target;
    // target is null only after an earlier unbind, so calling this twice throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEdt = null;
    target.mSearchBtn = null;
    target.mVoiceBtn = null;
    target.mSearchBack = null;
    target.searchProgress = null;
    target.poiPager = null;
    target.mNaviBtn = null;
    target.mPoiPagerLayout = null;
    target.mViewPagerArrowLayout = null;

    // Detaching each listener releases the anonymous handlers that hold the activity, so the views
    // no longer keep it alive.
    mSearchEdtView.setOnClickListener(null);
    mSearchEdtView = null;
    mSearchBtnView.setOnClickListener(null);
    mSearchBtnView = null;
    mVoiceBtnView.setOnClickListener(null);
    mVoiceBtnView = null;
    mSearchBackView.setOnClickListener(null);
    mSearchBackView = null;
    mNaviBtnView.setOnClickListener(null);
    mNaviBtnView = null;
    leftArrowView.setOnClickListener(null);
    leftArrowView = null;
    rightArrowView.setOnClickListener(null);
    rightArrowView = null;
  }
}
