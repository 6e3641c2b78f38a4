/*
 * Ties the insurance edit screen's views to ModifyInsureInfoActivity through ButterKnife. The
 * constructor fills the activity's four text-view fields and attaches debounced click listeners to
 * five views that call the company, last-purchase, expiry, city and save handlers. Each clicked
 * view is kept in a field of this class so unbind can detach its listener. The activity's layout
 * must already be set, and unbind may run only once.
 */
package cn.obnotra.iov.app.car.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class ModifyInsureInfoActivity_ViewBinding implements Unbinder {
  private ModifyInsureInfoActivity target;

  private View view7f0808c7;

  private View view7f0808cc;

  private View view7f0808d9;

  private View view7f0808da;

  private View view7f080984;

  @UiThread
  public ModifyInsureInfoActivity_ViewBinding(ModifyInsureInfoActivity target) {
    // The one-argument form searches the window's decor view, so the header and content views must
    // all be inside it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyInsureInfoActivity_ViewBinding(final ModifyInsureInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or not a TextView, naming the field
    // given in the quoted string.
    target.mLastInsureTv = Utils.findRequiredViewAsType(source, R.id.last_buy_insurance_tv, "field 'mLastInsureTv'", TextView.class);
    target.mInsuranceCityTv = Utils.findRequiredViewAsType(source, R.id.insurance_city_tv, "field 'mInsuranceCityTv'", TextView.class);
    target.mInsuranceCompanyTv = Utils.findRequiredViewAsType(source, R.id.insurance_company_tv, "field 'mInsuranceCompanyTv'", TextView.class);
    target.mExpireTimeTv = Utils.findRequiredViewAsType(source, R.id.insurance_expire_time_tv, "field 'mExpireTimeTv'", TextView.class);
    // insurance_company_layout is kept in view7f0808cc, and the city layout further down goes to
    // view7f0808c7; unbind detaches each through these fields.
    view = Utils.findRequiredView(source, R.id.insurance_company_layout, "method 'toInsurance'");
    view7f0808cc = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so one quick double tap starts the
    // company screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInsurance();
      }
    });
    view = Utils.findRequiredView(source, R.id.last_buy_insurance_layout, "method 'setThisInsureTime'");
    view7f0808d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setThisInsureTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.insurance_expire_layout, "method 'setEInsureTime'");
    view7f0808da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEInsureTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.insurance_city_layout, "method 'setInsuranceCity'");
    view7f0808c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setInsuranceCity();
      }
    });
    // The save handler depends on the header view carrying the header_right_title id.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
    view7f080984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyInsureInfoActivity target = this.target;
    // The target is nulled before clearing, so a second unbind throws IllegalStateException rather
    // than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLastInsureTv = null;
    target.mInsuranceCityTv = null;
    target.mInsuranceCompanyTv = null;
    target.mExpireTimeTv = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into a released activity.
    view7f0808cc.setOnClickListener(null);
    view7f0808cc = null;
    view7f0808d9.setOnClickListener(null);
    view7f0808d9 = null;
    view7f0808da.setOnClickListener(null);
    view7f0808da = null;
    view7f0808c7.setOnClickListener(null);
    view7f0808c7 = null;
    view7f080984.setOnClickListener(null);
    view7f080984 = null;
  }
}
