/*
 * Wires ApplyActivity to its layout. The constructor looks up eleven views in the source view and
 * stores them in the activity's fields, then attaches click listeners that forward to chooseCar
 * and signUp. unbind undoes this by nulling the fields and detaching both listeners, so it must
 * come after the constructor and can run only once per instance. The one-argument constructor uses
 * the window's decor view as the source, so it should run after the activity's content view is
 * set.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

public class ApplyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as the sign that the bindings
   * are already cleared.
   */
  private ApplyActivity target;

  /**
   * Held only so unbind can detach the listener that was set on this view.
   */
  private View view2131296881;
  private View view2131296517;

  @UiThread
  public ApplyActivity_ViewBinding(ApplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyActivity_ViewBinding(final ApplyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, and the quoted text names the field in that error.
    target.mTelEt = Utils.findRequiredViewAsType(source, R.id.et_telephone, "field 'mTelEt'", EditText.class);
    target.mGreetWordsEt = Utils.findRequiredViewAsType(source, R.id.et_greet_words, "field 'mGreetWordsEt'", EditText.class);
    target.mWordsLenTv = Utils.findRequiredViewAsType(source, R.id.tv_greet_words_length, "field 'mWordsLenTv'", TextView.class);
    target.mCarPlatNumTv = Utils.findRequiredViewAsType(source, R.id.tv_car_plat_num, "field 'mCarPlatNumTv'", TextView.class);
    target.mCarStyleTv = Utils.findRequiredViewAsType(source, R.id.car_style_tv, "field 'mCarStyleTv'", TextView.class);
    target.mCarStyleLayout = Utils.findRequiredViewAsType(source, R.id.car_style_layout, "field 'mCarStyleLayout'", RelativeLayout.class);
    target.mCarDisplacementTv = Utils.findRequiredViewAsType(source, R.id.car_displacement_tv, "field 'mCarDisplacementTv'", TextView.class);
    target.mCarDisplacementLayout = Utils.findRequiredViewAsType(source, R.id.car_displacement_layout, "field 'mCarDisplacementLayout'", RelativeLayout.class);
    target.mCarTitleTv = Utils.findRequiredViewAsType(source, R.id.car_title_tv, "field 'mCarTitleTv'", TextView.class);
    target.mCarAvatorIv = Utils.findRequiredViewAsType(source, R.id.car_avator_iv, "field 'mCarAvatorIv'", CircularImage.class);
    target.mCarLayout = Utils.findRequiredViewAsType(source, R.id.car_layout, "field 'mCarLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.choose_car_layout, "method 'chooseCar'");
    view2131296881 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not call chooseCar
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign_up, "method 'signUp'");
    view2131296517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyActivity target = this.target;
    // A second unbind call fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTelEt = null;
    target.mGreetWordsEt = null;
    target.mWordsLenTv = null;
    target.mCarPlatNumTv = null;
    target.mCarStyleTv = null;
    target.mCarStyleLayout = null;
    target.mCarDisplacementTv = null;
    target.mCarDisplacementLayout = null;
    target.mCarTitleTv = null;
    target.mCarAvatorIv = null;
    target.mCarLayout = null;

    // Detaching the listeners drops their references to target, so the views no longer reach the
    // activity.
    view2131296881.setOnClickListener(null);
    view2131296881 = null;
    view2131296517.setOnClickListener(null);
    view2131296517 = null;
  }
}
