/*
 * Connects the activity's annotated fields and click methods to views in its content view. The
 * constructor looks up every required view by id, assigns the ten view fields and attaches a
 * debouncing click listener to five views. Each listener forwards to the matching activity method,
 * and those views are kept in fields so that unbind can detach them. unbind clears the field
 * references and the listeners, and calling it a second time throws.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class EditCarInsuranceInfoActivity_ViewBinding implements Unbinder {
  private EditCarInsuranceInfoActivity target;

  /**
   * Views that received click listeners. They are kept only so that unbind can remove those
   * listeners.
   */
  private View view2131297269;

  private View view2131297268;

  private View view2131297260;

  private View view2131297272;

  private View view2131297660;

  @UiThread
  public EditCarInsuranceInfoActivity_ViewBinding(EditCarInsuranceInfoActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    // That is why onCreate calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditCarInsuranceInfoActivity_ViewBinding(final EditCarInsuranceInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has another type. The quoted text
    // names the field in that error message.
    target.mEditCarInsuranceCompanyText = Utils.findRequiredViewAsType(source, R.id.edit_car_insurance_company_text, "field 'mEditCarInsuranceCompanyText'", TextView.class);
    target.mEditCarEndInsureTimeText = Utils.findRequiredViewAsType(source, R.id.edit_car_end_insure_time_text, "field 'mEditCarEndInsureTimeText'", TextView.class);
    target.mEditCarInsureCity = Utils.findRequiredViewAsType(source, R.id.edit_car_insure_city, "field 'mEditCarInsureCity'", TextView.class);
    target.mEditCarInsureLastTime = Utils.findRequiredViewAsType(source, R.id.edit_car_insure_last_time, "field 'mEditCarInsureLastTime'", TextView.class);
    target.mEditCarMainLayout = Utils.findRequiredViewAsType(source, R.id.edit_car_insurance_main_layout, "field 'mEditCarMainLayout'", RelativeLayout.class);
    target.mEditCarDataLayout = Utils.findRequiredViewAsType(source, R.id.edit_car_insurance_data_layout, "field 'mEditCarDataLayout'", LinearLayout.class);
    target.expireArrow = Utils.findRequiredView(source, R.id.expire_insurance_arrow, "field 'expireArrow'");
    target.companyArrow = Utils.findRequiredView(source, R.id.insurance_company_right_arrow, "field 'companyArrow'");
    target.cityArrow = Utils.findRequiredView(source, R.id.insure_city_right_arrow, "field 'cityArrow'");
    target.lastTimeArrow = Utils.findRequiredView(source, R.id.insure_last_time_right_arrow, "field 'lastTimeArrow'");
    // A missing clickable row throws in the same way, with the target method named in the message.
    view = Utils.findRequiredView(source, R.id.edit_car_insurance_company_layout, "method 'toInsuranceCompany'");
    view2131297269 = view;
    // The debouncing listener drops a second click that arrives right after the first. This keeps
    // a picker or the save request from starting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInsuranceCompany();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_car_insurance_city_layout, "method 'toSelectCity'");
    view2131297268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSelectCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_car_end_insure_layout, "method 'toInsureEndTime'");
    view2131297260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInsureEndTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_car_insurance_last_layout, "method 'toInsureLastTime'");
    view2131297272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInsureLastTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'save'");
    view2131297660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditCarInsuranceInfoActivity target = this.target;
    // A null target means bindings were already cleared, so a second unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditCarInsuranceCompanyText = null;
    target.mEditCarEndInsureTimeText = null;
    target.mEditCarInsureCity = null;
    target.mEditCarInsureLastTime = null;
    target.mEditCarMainLayout = null;
    target.mEditCarDataLayout = null;
    target.expireArrow = null;
    target.companyArrow = null;
    target.cityArrow = null;
    target.lastTimeArrow = null;

    // Removing the listeners stops the rows from holding references to the activity after unbind.
    view2131297269.setOnClickListener(null);
    view2131297269 = null;
    view2131297268.setOnClickListener(null);
    view2131297268 = null;
    view2131297260.setOnClickListener(null);
    view2131297260 = null;
    view2131297272.setOnClickListener(null);
    view2131297272 = null;
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
  }
}
