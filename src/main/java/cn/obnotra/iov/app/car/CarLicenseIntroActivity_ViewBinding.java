/*
 * Fills CarLicenseIntroActivity's view fields from a root view and attaches click handlers. The
 * constructor looks up each required id, casts it to the field's type and stores it on the target.
 * For the six clickable views, it also keeps the view in a private field and installs a debouncing
 * listener that calls the activity's handler. unbind clears the target, every bound field and
 * every listener, in that order, and a second unbind throws.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarLicenseIntroActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a repeated unbind is detected.
   */
  private CarLicenseIntroActivity target;

  /**
   * Each of these six fields holds a view that received a click listener, so unbind can detach
   * that listener later.
   */
  private View view2131296841;

  private View view2131298009;

  private View view2131296747;

  private View view2131298377;

  private View view2131296644;

  private View view2131299569;

  @UiThread
  public CarLicenseIntroActivity_ViewBinding(CarLicenseIntroActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarLicenseIntroActivity_ViewBinding(final CarLicenseIntroActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws here, with the quoted description naming the
    // field.
    target.mCertifyTipBg = Utils.findRequiredViewAsType(source, R.id.certify_tip_bg, "field 'mCertifyTipBg'", LinearLayout.class);
    target.mCertifyIv = Utils.findRequiredViewAsType(source, R.id.certify_tip_icon, "field 'mCertifyIv'", ImageView.class);
    target.mCertifyTv = Utils.findRequiredViewAsType(source, R.id.certify_tip_text, "field 'mCertifyTv'", TextView.class);
    // findRequiredView followed by castView keeps the uncast view, so the same object serves as
    // both the field and the listener holder.
    view = Utils.findRequiredView(source, R.id.certify_btn, "field 'mCertifyBtn' and method 'startCertify'");
    target.mCertifyBtn = Utils.castView(view, R.id.certify_btn, "field 'mCertifyBtn'", Button.class);
    view2131296841 = view;
    // Clicks go through a debouncing listener and reach startCertify in the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCertify();
      }
    });
    target.mPrivilegeLayout = Utils.findRequiredViewAsType(source, R.id.unauthorized_or_checking_layout, "field 'mPrivilegeLayout'", LinearLayout.class);
    target.mPrivilegeRecycler = Utils.findRequiredViewAsType(source, R.id.authentication_privilege_recyclerView, "field 'mPrivilegeRecycler'", RecyclerView.class);
    target.mAlreadyCertifyLayout = Utils.findRequiredViewAsType(source, R.id.already_certify_layout, "field 'mAlreadyCertifyLayout'", LinearLayout.class);
    // All five detail text views call the same no-argument onClick, so the handler cannot tell
    // which field was tapped.
    view = Utils.findRequiredView(source, R.id.license_plate_number, "field 'mPlateNumberTv' and method 'onClick'");
    target.mPlateNumberTv = Utils.castView(view, R.id.license_plate_number, "field 'mPlateNumberTv'", TextView.class);
    view2131298009 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_owner_text, "field 'mCarOwnerTv' and method 'onClick'");
    target.mCarOwnerTv = Utils.castView(view, R.id.car_owner_text, "field 'mCarOwnerTv'", TextView.class);
    view2131296747 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mycar_info_vin_text, "field 'mCarInfoVinTv' and method 'onClick'");
    target.mCarInfoVinTv = Utils.castView(view, R.id.mycar_info_vin_text, "field 'mCarInfoVinTv'", TextView.class);
    view2131298377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_engines_text, "field 'mCarEnginesTv' and method 'onClick'");
    target.mCarEnginesTv = Utils.castView(view, R.id.car_engines_text, "field 'mCarEnginesTv'", TextView.class);
    view2131296644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.vehicle_registration_time_text, "field 'mCarrRegisTimeTv' and method 'onClick'");
    target.mCarrRegisTimeTv = Utils.castView(view, R.id.vehicle_registration_time_text, "field 'mCarrRegisTimeTv'", TextView.class);
    view2131299569 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The header right title gets no listener here; the activity attaches its own.
    target.mHeaderRightTitle = Utils.findRequiredViewAsType(source, R.id.header_right_title, "field 'mHeaderRightTitle'", TextView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarLicenseIntroActivity target = this.target;
    // Reading and nulling the target first makes any later unbind fail instead of repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the bound views.
    target.mCertifyTipBg = null;
    target.mCertifyIv = null;
    target.mCertifyTv = null;
    target.mCertifyBtn = null;
    target.mPrivilegeLayout = null;
    target.mPrivilegeRecycler = null;
    target.mAlreadyCertifyLayout = null;
    target.mPlateNumberTv = null;
    target.mCarOwnerTv = null;
    target.mCarInfoVinTv = null;
    target.mCarEnginesTv = null;
    target.mCarrRegisTimeTv = null;
    target.mHeaderRightTitle = null;
    target.mMainLayout = null;
    target.mDataLayout = null;

    // Detaching each listener stops these views from calling into the activity after unbinding.
    view2131296841.setOnClickListener(null);
    view2131296841 = null;
    view2131298009.setOnClickListener(null);
    view2131298009 = null;
    view2131296747.setOnClickListener(null);
    view2131296747 = null;
    view2131298377.setOnClickListener(null);
    view2131298377 = null;
    view2131296644.setOnClickListener(null);
    view2131296644 = null;
    view2131299569.setOnClickListener(null);
    view2131299569 = null;
  }
}
