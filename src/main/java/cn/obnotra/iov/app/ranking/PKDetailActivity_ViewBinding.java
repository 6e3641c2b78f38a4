/*
 * Connects PKDetailActivity to its layout. It finds the main layout, the data layout and the
 * history list by id, stores them in the activity's fields, and routes clicks on the header's
 * right icon to onShareClick. unbind reverses this and accepts only one call.
 */
package cn.obnotra.iov.app.ranking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class PKDetailActivity_ViewBinding implements Unbinder {
  private PKDetailActivity target;

  private View headerRightIconView;

  @UiThread
  public PKDetailActivity_ViewBinding(PKDetailActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PKDetailActivity_ViewBinding(final PKDetailActivity target, View source) {
    this.target = target;

    target.mMainlayout = Utils.findRequiredViewAsType(source, R.id.activity_main_layout, "field 'mMainlayout'", RelativeLayout.class);
    target.mDatalayout = Utils.findRequiredViewAsType(source, R.id.activity_data_layout, "field 'mDatalayout'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.pk_history_list, "field 'mListView'", ListView.class);
    View view;
    // The view is kept in headerRightIconView so unbind can detach the listener.
    // DebouncingOnClickListener drops a click that closely follows another, so a double tap cannot
    // start two share requests.
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'onShareClick'");
    headerRightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PKDetailActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainlayout = null;
    target.mDatalayout = null;
    target.mListView = null;

    headerRightIconView.setOnClickListener(null);
    headerRightIconView = null;
  }
}
