/*
 * Binds SelectSharePlatformSearchListFragment to its layout through ButterKnife. The constructor
 * finds the search box, the clear button and the result list in the inflated view, stores them in
 * the fragment's fields, and sends clear-button clicks to onCleanText. unbind reverses this and
 * may run only once.
 */
package cn.obnotra.iov.app.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class SelectSharePlatformSearchListFragment_ViewBinding implements Unbinder {
  private SelectSharePlatformSearchListFragment target;

  /**
   * Kept only so unbind can remove the click listener from the button.
   */
  private View cleanBtnView;

  @UiThread
  public SelectSharePlatformSearchListFragment_ViewBinding(final SelectSharePlatformSearchListFragment target, View source) {
    this.target = target;

    target.serachContentText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'serachContentText'", EditText.class);
    View view;
    // The message names both the field and the method, so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'onCleanText'");
    target.mCleanBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mCleanBtn'", ImageButton.class);
    cleanBtnView = view;
    // A debouncing listener drops rapid repeat clicks so that onCleanText does not run several
    // times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanText();
      }
    });
    target.recentChatPersonSearchListView = Utils.findRequiredViewAsType(source, R.id.recent_chat_person_search_list, "field 'recentChatPersonSearchListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSharePlatformSearchListFragment target = this.target;
    // A second unbind fails fast here, because the target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serachContentText = null;
    target.mCleanBtn = null;
    target.recentChatPersonSearchListView = null;

    // Removing the listener drops the view's reference to the fragment through target.
    cleanBtnView.setOnClickListener(null);
    cleanBtnView = null;
  }
}
