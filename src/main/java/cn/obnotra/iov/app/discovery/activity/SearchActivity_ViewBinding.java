/*
 * Binds a SearchActivity's search box, tag list and search button to the activity, and undoes that
 * binding. The constructor finds each required view under the source root and wires the button to
 * search(). unbind may be called only once and clears everything the constructor set.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View viewStartSearch;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // With no root given, lookups start from the window's decor view, so the activity's content
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchEt'", EditText.class);
    target.mTagList = Utils.findRequiredViewAsType(source, R.id.activity_tag_list, "field 'mTagList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.start_search, "method 'search'");
    viewStartSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEt = null;
    target.mTagList = null;

    viewStartSearch.setOnClickListener(null);
    viewStartSearch = null;
  }
}
