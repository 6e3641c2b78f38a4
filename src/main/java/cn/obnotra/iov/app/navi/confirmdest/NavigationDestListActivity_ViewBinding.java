/*
 * Binds NavigationDestListActivity's views by id from a root view and wires three of them to its
 * click methods, keeping those three views so unbind can detach their listeners. Each lookup uses
 * a required-view helper; its description string names the field and method in the error raised
 * when a view is missing. unbind may run only once: it clears the activity's view fields and the
 * listeners, and a second call throws IllegalStateException.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class NavigationDestListActivity_ViewBinding implements Unbinder {
  private NavigationDestListActivity target;

  private View searchInputView;
  private View searchBackView;
  private View recordingBtnView;

  @UiThread
  public NavigationDestListActivity_ViewBinding(NavigationDestListActivity target) {
    // Uses the window's decor view as the search root when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NavigationDestListActivity_ViewBinding(final NavigationDestListActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_input, "field 'mSearchFilterView' and method 'toInputDest'");
    target.mSearchFilterView = Utils.castView(view, R.id.search_input, "field 'mSearchFilterView'", EditText.class);
    searchInputView = view;
    // The debouncing listener forwards taps to toInputDest and drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInputDest();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_back, "field 'mBack' and method 'backUp'");
    target.mBack = Utils.castView(view, R.id.search_back, "field 'mBack'", TextView.class);
    searchBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backUp();
      }
    });
    // The search button and content views get no listeners, so they are not kept for unbind.
    target.mSearchBtn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'mSearchBtn'", TextView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", ViewGroup.class);
    target.mContentRecycler = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'mContentRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.recording_btn, "field 'mVoiceBtn' and method 'toVoiceFragment'");
    target.mVoiceBtn = view;
    recordingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toVoiceFragment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationDestListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used, which makes any later unbind call fail.
    this.target = null;

    target.mSearchFilterView = null;
    target.mBack = null;
    target.mSearchBtn = null;
    target.mContentLayout = null;
    target.mContentRecycler = null;
    target.mVoiceBtn = null;

    // Removes the listeners so the kept views no longer call into the activity.
    searchInputView.setOnClickListener(null);
    searchInputView = null;
    searchBackView.setOnClickListener(null);
    searchBackView = null;
    recordingBtnView.setOnClickListener(null);
    recordingBtnView = null;
  }
}
