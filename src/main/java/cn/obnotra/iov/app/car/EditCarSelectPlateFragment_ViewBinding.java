/*
 * Connects EditCarSelectPlateFragment to its inflated layout. The constructor fills the fragment's
 * panel and radio-button fields and puts debounced click listeners on the four group buttons, each
 * calling the matching show method. unbind undoes this and may run only once per binding; a second
 * call throws.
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

public class EditCarSelectPlateFragment_ViewBinding implements Unbinder {
  private EditCarSelectPlateFragment target;

  /**
   * Each clicked view is kept so unbind can detach its listener.
   */
  private View view2131296370;

  private View view2131296267;

  private View view2131297739;

  private View view2131298689;

  @UiThread
  public EditCarSelectPlateFragment_ViewBinding(final EditCarSelectPlateFragment target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is missing or the view has another type, so a layout
    // change fails here rather than later as a null field.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.province_panel, "field 'frameLayout'", FrameLayout.class);
    // One lookup serves both the allButton field and the showAll listener.
    view = Utils.findRequiredView(source, R.id.all, "field 'allButton' and method 'showAll'");
    target.allButton = Utils.castView(view, R.id.all, "field 'allButton'", RadioButton.class);
    view2131296370 = view;
    // DebouncingOnClickListener collapses rapid repeat clicks, so a quick double tap does not run
    // the handler twice.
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
    EditCarSelectPlateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the views, so the null check above catches a repeated call.
    this.target = null;

    target.frameLayout = null;
    target.allButton = null;

    // Clearing listeners drops the anonymous classes that hold the fragment, so the views no
    // longer keep it reachable.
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
