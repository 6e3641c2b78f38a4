/*
 * Binds AddCarModelActivity's views: it looks up four views by id in the given root, stores three
 * of them in the activity's fields, and routes each click to the matching activity method through
 * a DebouncingOnClickListener. The held view references let unbind remove every listener and clear
 * the fields, and unbind may be called only once.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.peldeno3.R;

public class AddCarModelActivity_ViewBinding implements Unbinder {
  private AddCarModelActivity target;

  private View carTypeView;
  private View carDpmView;
  private View nextStepView;
  private View saveView;

  @UiThread
  public AddCarModelActivity_ViewBinding(AddCarModelActivity target) {
    // The single-argument form searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCarModelActivity_ViewBinding(final AddCarModelActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_car_edit_car_type_layout, "field 'mAddCarCarTypeTv' and method 'toChooseCarType'");
    target.mAddCarCarTypeTv = Utils.castView(view, R.id.add_car_edit_car_type_layout, "field 'mAddCarCarTypeTv'", FullHorizontalButton.class);
    carTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChooseCarType();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_car_edit_car_displacement_layout, "field 'mAddCarCarDpmTv' and method 'toChooseCarDisplacement'");
    target.mAddCarCarDpmTv = Utils.castView(view, R.id.add_car_edit_car_displacement_layout, "field 'mAddCarCarDpmTv'", FullHorizontalButton.class);
    carDpmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChooseCarDisplacement();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_car_next_step_btn, "field 'mNextStepBtn' and method 'nextStepClick'");
    target.mNextStepBtn = Utils.castView(view, R.id.add_car_next_step_btn, "field 'mNextStepBtn'", Button.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStepClick();
      }
    });
    // The header view is kept only for its listener; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'saveData'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveData();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCarModelActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddCarCarTypeTv = null;
    target.mAddCarCarDpmTv = null;
    target.mNextStepBtn = null;

    // Clearing the listeners stops the views from calling back into the activity after unbinding.
    carTypeView.setOnClickListener(null);
    carTypeView = null;
    carDpmView.setOnClickListener(null);
    carDpmView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
