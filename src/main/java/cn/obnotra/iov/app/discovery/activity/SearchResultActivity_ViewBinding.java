/*
 * Binds SearchResultActivity's view fields to the views under a root and routes taps on the search
 * text to startSearchActivity, undoing both on unbind. The one-argument constructor uses the
 * window's decor view, so the layout must already be set. Missing or mistyped required views fail
 * at bind time.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class SearchResultActivity_ViewBinding implements Unbinder {
  private SearchResultActivity target;

  private View searchTvView;

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
    this.target = target;

    target.mTagList = Utils.findRequiredViewAsType(source, R.id.activity_tag_list, "field 'mTagList'", RecyclerView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", LinearLayout.class);
    target.mSearchContentLayout = Utils.findRequiredViewAsType(source, R.id.search_content_layout, "field 'mSearchContentLayout'", LinearLayout.class);
    View view;
    // One lookup serves both the mSearchTv field and its click handler; castView then checks that
    // the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'mSearchTv' and method 'startSearchActivity'");
    target.mSearchTv = Utils.castView(view, R.id.tv_search, "field 'mSearchTv'", TextView.class);
    searchTvView = view;
    // Debouncing drops repeat taps delivered before the current one is handled, so a double tap
    // finishes the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSearchActivity();
      }
    });
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultActivity target = this.target;
    // Unbinding twice throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTagList = null;
    target.mSearchLayout = null;
    target.mSearchContentLayout = null;
    target.mSearchTv = null;
    target.mRootLayout = null;
    target.mContentLayout = null;

    // The stored view lets the listener be removed even though the target's fields are already
    // nulled.
    searchTvView.setOnClickListener(null);
    searchTvView = null;
  }
}
