/*
 * Connects GroupAlterAddressSearchActivity to its layout: it finds the list, input, search button
 * and back view by id, and routes clicks on the last two to goSearch and back through debouncing
 * listeners. Construction fills the fields, and unbind later nulls them and removes the listeners.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class GroupAlterAddressSearchActivity_ViewBinding implements Unbinder {
  private GroupAlterAddressSearchActivity target;

  /**
   * Holds the clicked views so that unbind can detach their listeners after the target fields are
   * cleared.
   */
  private View view2131298933;

  private View view2131298930;

  @UiThread
  public GroupAlterAddressSearchActivity_ViewBinding(GroupAlterAddressSearchActivity target) {
    // With only an activity, its window's decor view serves as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupAlterAddressSearchActivity_ViewBinding(final GroupAlterAddressSearchActivity target,
      View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_group_position, "field 'mListView'", ListView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mEditText'", EditText.class);
    // One lookup of search_btn serves both the mSearchButton field and the goSearch click binding.
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'mSearchButton' and method 'goSearch'");
    target.mSearchButton = Utils.castView(view, R.id.search_btn, "field 'mSearchButton'", TextView.class);
    view2131298933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_back, "field 'mBack' and method 'back'");
    target.mBack = Utils.castView(view, R.id.search_back, "field 'mBack'", TextView.class);
    view2131298930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupAlterAddressSearchActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEditText = null;
    target.mSearchButton = null;
    target.mBack = null;

    // Listeners are removed so the views no longer hold references to the activity.
    view2131298933.setOnClickListener(null);
    view2131298933 = null;
    view2131298930.setOnClickListener(null);
    view2131298930 = null;
  }
}
