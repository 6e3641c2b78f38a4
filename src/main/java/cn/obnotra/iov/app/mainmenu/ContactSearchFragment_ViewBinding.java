/*
 * Wires a search fragment's views to its fields and click handlers, then undoes that wiring. The
 * constructor looks up six views by id under the given root and assigns them to the fragment. It
 * also puts debouncing click listeners on the clear and cancel views, which call onCleanBtn and
 * onCancelBtn. unbind must come after the constructor and only once, since it nulls those fields
 * and detaches both listeners.
 */
package cn.obnotra.iov.app.mainmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

public class ContactSearchFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private ContactSearchFragment target;

  /**
   * Kept only so unbind can remove the click listener from the clear button; cancelView serves the
   * same purpose for the cancel view.
   */
  private View cleanBtnView;

  private View cancelView;

  @UiThread
  public ContactSearchFragment_ViewBinding(final ContactSearchFragment target, View source) {
    this.target = target;

    View view;
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchEt'", EditText.class);
    // Looked up as a plain View first so the same instance can both be cast into the field and
    // receive the listener.
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'onCleanBtn'");
    target.mCleanBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mCleanBtn'", ImageButton.class);
    cleanBtnView = view;
    // The debouncing listener drops repeat clicks that arrive before the current one has been
    // dispatched, so a double tap does not run onCleanBtn twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanBtn();
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.menu_right_contact_search_list, "field 'mListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancelTv' and method 'onCancelBtn'");
    target.mCancelTv = Utils.castView(view, R.id.cancel, "field 'mCancelTv'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelBtn();
      }
    });
    target.mInputSearchLayout = Utils.findRequiredViewAsType(source, R.id.common_search_layout, "field 'mInputSearchLayout'", LinearLayout.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", SearchLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactSearchFragment target = this.target;
    // A second call fails here rather than dereferencing the listener views that the first call
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEt = null;
    target.mCleanBtn = null;
    target.mListView = null;
    target.mCancelTv = null;
    target.mInputSearchLayout = null;
    target.mSearchLayout = null;

    // Detaching the listeners drops their reference to the fragment, so the views no longer call
    // into it.
    cleanBtnView.setOnClickListener(null);
    cleanBtnView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
