/*
 * Connects MedalListActivity to its layout. It fills the grid and the two layout fields, and it
 * links the reward, share and menu views to startWelfare, startShareView and startDialog through
 * debounced click listeners. The three clickable views are kept in fields so that unbind can
 * remove their listeners. unbind clears everything it set, and a second call throws because the
 * target is already null.
 */
package cn.obnotra.iov.app.car.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class MedalListActivity_ViewBinding implements Unbinder {
  private MedalListActivity target;

  private View view2131296521;

  private View view2131297659;

  private View view2131297657;

  /**
   * Uses the activity window's decor view as the root in which every id is looked up.
   */
  @UiThread
  public MedalListActivity_ViewBinding(MedalListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedalListActivity_ViewBinding(final MedalListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required; the quoted text names the field or method in the error raised when
    // an id is not in the layout.
    target.mMedalView = Utils.findRequiredViewAsType(source, R.id.medal_list, "field 'mMedalView'", GridView.class);
    target.mDateLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDateLayout'", RelativeLayout.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_welfare_receive, "method 'startWelfare'");
    view2131296521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startWelfare();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_sub_icon, "method 'startShareView'");
    view2131297659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startShareView();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'startDialog'");
    view2131297657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startDialog();
      }
    });
  }

  /**
   * Nulls the target before clearing the fields, so any later unbind call fails at the null check
   * instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    MedalListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMedalView = null;
    target.mDateLayout = null;
    target.mMainLayout = null;

    view2131296521.setOnClickListener(null);
    view2131296521 = null;
    view2131297659.setOnClickListener(null);
    view2131297659 = null;
    view2131297657.setOnClickListener(null);
    view2131297657 = null;
  }
}
