/*
 * Binding class created when ButterKnife binds the city list fragment to its inflated view. It
 * assigns five of the fragment's view fields and routes clicks on the clear button to
 * cleanInputText through a debouncing listener. unbind() nulls those fields, removes the click
 * listener and may run only once. The main city ListView is not bound here; the fragment finds it
 * itself.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

public class CityListFragment_ViewBinding implements Unbinder {
  private CityListFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View clearBtnView;

  @UiThread
  public CityListFragment_ViewBinding(final CityListFragment target, View source) {
    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mEditText'", EditText.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", SearchLayout.class);
    target.mInputSearchLayout = Utils.findRequiredViewAsType(source, R.id.common_search_layout, "field 'mInputSearchLayout'", LinearLayout.class);
    // The clear button is fetched as a plain View first because it is needed both for the typed
    // field and for the click listener.
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'cleanInputText'");
    target.mClearBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mClearBtn'", ImageButton.class);
    clearBtnView = view;
    // ButterKnife's debouncing listener ignores a click that comes right after another, so fast
    // repeated taps call cleanInputText once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanInputText();
      }
    });
    target.mSearchResultListView = Utils.findRequiredViewAsType(source, R.id.search_result_listview, "field 'mSearchResultListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityListFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mSearchLayout = null;
    target.mInputSearchLayout = null;
    target.mClearBtn = null;
    target.mSearchResultListView = null;

    // Removing the listener stops the button from holding onto the fragment through the anonymous
    // listener.
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
  }
}
