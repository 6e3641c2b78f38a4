/*
 * Binds the activity's ListView and routes clicks on the search bar to setSearchOnClick; unbind
 * releases both references and the listener again.
 */
package cn.obnotra.iov.app.publics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class PublicAccountSearchActivity_ViewBinding implements Unbinder {
  private PublicAccountSearchActivity target;

  private View view2131296984;

  @UiThread
  public PublicAccountSearchActivity_ViewBinding(PublicAccountSearchActivity target) {
    // Without an explicit view, the lookups start from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicAccountSearchActivity_ViewBinding(final PublicAccountSearchActivity target,
      View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.public_account_listview, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.common_search_layout, "method 'setSearchOnClick'");
    view2131296984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSearchOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicAccountSearchActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;

    view2131296984.setOnClickListener(null);
    view2131296984 = null;
  }
}
