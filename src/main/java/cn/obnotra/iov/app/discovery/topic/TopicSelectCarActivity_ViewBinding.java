/*
 * Binds the list view field and sends clicks on the header's right title to commit() through a
 * debouncing listener, which filters out rapid repeat clicks. The clicked view is kept in a field
 * so unbind can detach its listener. unbind nulls the field, removes the listener and throws if it
 * is called a second time.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class TopicSelectCarActivity_ViewBinding implements Unbinder {
  private TopicSelectCarActivity target;

  private View headerRightTitleView;

  @UiThread
  public TopicSelectCarActivity_ViewBinding(TopicSelectCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicSelectCarActivity_ViewBinding(final TopicSelectCarActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.select_car_list, "field 'mListView'", ListView.class);
    View view;
    // Required lookup, so a layout without the header's right title fails at bind time rather than
    // on click.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'commit'");
    headerRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicSelectCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;

    // Detaching the listener keeps the view from holding a reference to the activity after
    // unbinding.
    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
  }
}
