/*
 * Binds SetAddrActivity's views and click handlers from a layout root using ButterKnife's Utils,
 * and undoes that in unbind. The constructor looks up each required view and stores typed
 * references in the activity's fields. It also keeps its own reference to every clickable view, so
 * unbind can later detach the listeners. Clicks reach activity methods through debouncing
 * listeners, so rapid repeated taps are dropped. unbind may run only once, and a second call
 * throws.
 */
package cn.obnotra.iov.app.navi.setaddr;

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

public class SetAddrActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views; unbind sets it to null, which marks the binding as
   * cleared.
   */
  private SetAddrActivity target;

  /**
   * These are kept apart from the activity's fields because the map-choose and my-location views
   * have no activity field, yet their listeners must still be removed in unbind.
   */
  private View clearBtnView;
  private View backView;
  private View searchBtnView;
  private View voiceBtnView;
  private View mapChooseView;
  private View myLocationView;

  @UiThread
  public SetAddrActivity_ViewBinding(SetAddrActivity target) {
    // Searches from the window's decor view, so setContentView must already have run on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetAddrActivity_ViewBinding(final SetAddrActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string only
    // feeds that error message.
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'editClearBtn' and method 'onClickClearBtn'");
    target.editClearBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'editClearBtn'", ImageButton.class);
    clearBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickClearBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_back, "field 'mBack' and method 'back'");
    target.mBack = Utils.castView(view, R.id.search_back, "field 'mBack'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn' and method 'onClickSearchBtn'");
    target.mSearchBtn = Utils.castView(view, R.id.search_btn, "field 'mSearchBtn'", TextView.class);
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSearchBtn();
      }
    });
    // These four views get no listener, so only the typed field is set and nothing needs to be
    // detached in unbind.
    target.mSearchEdt = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchEdt'", EditText.class);
    target.searchProgress = Utils.findRequiredViewAsType(source, R.id.search_progress, "field 'searchProgress'", ProgressBar.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", ViewGroup.class);
    target.mContentRecycler = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'mContentRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.recording_btn, "field 'mVoiceBtn' and method 'toVoiceFragment'");
    // Stored as a plain View with no cast, so any view type at this id is accepted.
    target.mVoiceBtn = view;
    voiceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toVoiceFragment();
      }
    });
    // Bound only for its click; the activity holds no reference to this view.
    view = Utils.findRequiredView(source, R.id.map_choose_view, "method 'toMapChooseLocation'");
    mapChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toMapChooseLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_location_view, "method 'useMyLoc'");
    myLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.useMyLoc();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetAddrActivity target = this.target;
    // A second call fails here instead of silently clearing state that is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding counts as released even if a later step throws.
    this.target = null;

    target.editClearBtn = null;
    target.mBack = null;
    target.mSearchBtn = null;
    target.mSearchEdt = null;
    target.searchProgress = null;
    target.mContentLayout = null;
    target.mContentRecycler = null;
    target.mVoiceBtn = null;

    // Detaching each listener stops the views from holding the anonymous listeners, which
    // reference the activity.
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    voiceBtnView.setOnClickListener(null);
    voiceBtnView = null;
    mapChooseView.setOnClickListener(null);
    mapChooseView = null;
    myLocationView.setOnClickListener(null);
    myLocationView = null;
  }
}
