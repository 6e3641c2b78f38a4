/*
 * Binds the search fragment's three view fields from the inflated root. It sends clicks on the
 * clear button to onCleanText and undoes both in unbind.
 */
package cn.obnotra.iov.app.home.team;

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

public class SearchCircleForTeamFragment_ViewBinding implements Unbinder {
  private SearchCircleForTeamFragment target;

  /**
   * Keeps the clear button so unbind can detach its click listener after the fragment's fields are
   * nulled.
   */
  private View view2131297293;

  @UiThread
  public SearchCircleForTeamFragment_ViewBinding(final SearchCircleForTeamFragment target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout or the view has the wrong
    // type.
    target.serachContentText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'serachContentText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'onCleanText'");
    target.mCleanBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mCleanBtn'", ImageButton.class);
    view2131297293 = view;
    // ButterKnife's debouncing listener drops a click that follows another too closely, so rapid
    // taps clear the text once.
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
    SearchCircleForTeamFragment target = this.target;
    // A second unbind throws, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serachContentText = null;
    target.mCleanBtn = null;
    target.recentChatPersonSearchListView = null;

    // Detaching the listener drops the view's hold on the fragment through the anonymous click
    // handler.
    view2131297293.setOnClickListener(null);
    view2131297293 = null;
  }
}
