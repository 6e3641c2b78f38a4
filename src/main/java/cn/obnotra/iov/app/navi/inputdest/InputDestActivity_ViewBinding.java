/*
 * Connects the destination-input screen's views to its activity. The constructor finds each view
 * by id under a root view, stores it in the activity's fields and attaches click handlers that
 * call the activity's methods. unbind later clears both the fields and the handlers. The
 * map-choose and favorite entries only need a click handler, so they get no activity field, only a
 * private reference kept here so unbind can detach their listener. Construct the binding after the
 * layout is set, and call unbind at most once.
 */
package cn.obnotra.iov.app.navi.inputdest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class InputDestActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind and set to null there; a null value marks the bindings as already cleared.
   */
  private InputDestActivity target;

  private View editClearBtnView;

  private View mBackView;

  private View mSearchBtnView;

  private View mVoiceBtnView;

  private View favoriteViewView;

  private View mapChooseViewView;

  @UiThread
  public InputDestActivity_ViewBinding(InputDestActivity target) {
    // Searches from the window's decor view, so every id below must be present in the activity's
    // current content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputDestActivity_ViewBinding(final InputDestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException that includes this description if the id is
    // missing, so a layout without any of these views fails here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'editClearBtn' and method 'onClickClearBtn'");
    target.editClearBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'editClearBtn'", ImageButton.class);
    editClearBtnView = view;
    // The debouncing listener ignores further clicks that arrive while a previous click is still
    // being dispatched, so a quick double tap triggers the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_back, "field 'mBack' and method 'back'");
    target.mBack = Utils.castView(view, R.id.search_back, "field 'mBack'", TextView.class);
    mBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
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
    target.mSearchEdt = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchEdt'", EditText.class);
    target.searchProgress = Utils.findRequiredViewAsType(source, R.id.search_progress, "field 'searchProgress'", ProgressBar.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", ViewGroup.class);
    target.mContentRecycler = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'mContentRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.recording_btn, "field 'mVoiceBtn' and method 'toVoiceFragment'");
    // Stored as a plain View with no cast, so the layout may use any view type for this id.
    target.mVoiceBtn = view;
    mVoiceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toVoiceFragment();
      }
    });
    // Bound only for its click action; the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.map_choose_view, "method 'toMapChooseLocation'");
    mapChooseViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMapChooseLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.favorite_view, "method 'toFavoriteLocation'");
    favoriteViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFavoriteLocation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputDestActivity target = this.target;
    // A second call fails here because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editClearBtn = null;
    target.mBack = null;
    target.mSearchBtn = null;
    target.mSearchEdt = null;
    target.searchProgress = null;
    target.mContentLayout = null;
    target.mContentRecycler = null;
    target.mVoiceBtn = null;

    // The private view references are the only handles to these listeners; removing the listeners
    // drops the views' references back to the activity.
    editClearBtnView.setOnClickListener(null);
    editClearBtnView = null;
    mBackView.setOnClickListener(null);
    mBackView = null;
    mSearchBtnView.setOnClickListener(null);
    mSearchBtnView = null;
    mVoiceBtnView.setOnClickListener(null);
    mVoiceBtnView = null;
    mapChooseViewView.setOnClickListener(null);
    mapChooseViewView = null;
    favoriteViewView.setOnClickListener(null);
    favoriteViewView = null;
  }
}
