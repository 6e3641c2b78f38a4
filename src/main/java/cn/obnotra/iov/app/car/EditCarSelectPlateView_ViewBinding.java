/*
 * Connects EditCarSelectPlateView to its views: it fills the panel and radio-button fields and
 * puts debounced click listeners on the four group buttons, each calling the matching show method.
 * unbind reverses this once, and a second call throws.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class EditCarSelectPlateView_ViewBinding implements Unbinder {
  private EditCarSelectPlateView target;

  /**
   * Clicked views are kept so unbind can remove their listeners.
   */
  private View view2131296370;

  private View view2131296267;

  private View view2131297739;

  private View view2131298689;

  /**
   * Uses the view as both target and source, so lookups search this layout's own children;
   * EditCarSelectPlateView's constructors instead bind with the inflated layout as source, since
   * it is not yet attached.
   */
  @UiThread
  public EditCarSelectPlateView_ViewBinding(EditCarSelectPlateView target) {
    this(target, target);
  }

  @UiThread
  public EditCarSelectPlateView_ViewBinding(final EditCarSelectPlateView target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type throws here, so a layout change fails at binding rather than
    // as a null field later.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.province_panel, "field 'frameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.all, "field 'allButton' and method 'showAll'");
    target.allButton = Utils.castView(view, R.id.all, "field 'allButton'", RadioButton.class);
    view2131296370 = view;
    // Debounced, so rapid repeat clicks are collapsed into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_h, "method 'showaToh'");
    view2131296267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showaToh();
      }
    });
    view = Utils.findRequiredView(source, R.id.i_p, "method 'showiTop'");
    view2131297739 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showiTop();
      }
    });
    view = Utils.findRequiredView(source, R.id.q_z, "method 'showqToz'");
    view2131298689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showqToz();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditCarSelectPlateView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the check above reject a second unbind.
    this.target = null;

    target.frameLayout = null;
    target.allButton = null;

    // Removing listeners drops the references they hold to the custom view.
    view2131296370.setOnClickListener(null);
    view2131296370 = null;
    view2131296267.setOnClickListener(null);
    view2131296267 = null;
    view2131297739.setOnClickListener(null);
    view2131297739 = null;
    view2131298689.setOnClickListener(null);
    view2131298689 = null;
  }
}
