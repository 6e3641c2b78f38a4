/*
 * Butter Knife view binding for CircleMemberSearchFragment. The constructor finds the four
 * required views in the inflated layout and assigns them to the fragment's fields, then wires the
 * clear button to onCleanBtn through a debouncing click listener. unbind reverses all of this. A
 * missing or mistyped view id throws while binding, not later.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CircleMemberSearchFragment_ViewBinding implements Unbinder {
  private CircleMemberSearchFragment target;

  /**
   * Kept so unbind can still detach the click listener after the fragment's own field has been
   * nulled.
   */
  private View mCleanAllBtnView;

  @UiThread
  public CircleMemberSearchFragment_ViewBinding(final CircleMemberSearchFragment target,
      View source) {
    this.target = target;

    View view;
    target.mSearchKeyInputView = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchKeyInputView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanAllBtn' and method 'onCleanBtn'");
    target.mCleanAllBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mCleanAllBtn'", ImageButton.class);
    mCleanAllBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanBtn();
      }
    });
    target.mListLayout = Utils.findRequiredViewAsType(source, R.id.circle_member_list_layout, "field 'mListLayout'", RelativeLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.search_data_list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleMemberSearchFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchKeyInputView = null;
    target.mCleanAllBtn = null;
    target.mListLayout = null;
    target.mListView = null;

    // Removing the listener stops a late click from calling onCleanBtn on a fragment whose views
    // are already null.
    mCleanAllBtnView.setOnClickListener(null);
    mCleanAllBtnView = null;
  }
}
