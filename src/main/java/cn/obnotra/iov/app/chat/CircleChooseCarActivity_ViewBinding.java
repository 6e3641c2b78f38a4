/*
 * Connects carListView and mMainLayout and makes the header right title call setCancelBtn; unbind
 * undoes both. The one-argument constructor searches the window's decor view, and a missing id
 * throws.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CircleChooseCarActivity_ViewBinding implements Unbinder {
  private CircleChooseCarActivity target;

  private View view2131297660;

  @UiThread
  public CircleChooseCarActivity_ViewBinding(CircleChooseCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleChooseCarActivity_ViewBinding(final CircleChooseCarActivity target, View source) {
    this.target = target;

    View view;
    target.carListView = Utils.findRequiredViewAsType(source, R.id.circle_choose_car_list, "field 'carListView'", ListView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    // Only the click is bound for this view; view2131297660 keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'setCancelBtn'");
    view2131297660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCancelBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleChooseCarActivity target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carListView = null;
    target.mMainLayout = null;

    view2131297660.setOnClickListener(null);
    view2131297660 = null;
  }
}
