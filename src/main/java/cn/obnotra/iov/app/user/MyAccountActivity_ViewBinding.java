/*
 * Connects MyAccountActivity to its layout in the ButterKnife style. It assigns the two layout
 * containers and three FullHorizontalButton fields, and attaches debounced click listeners to five
 * views, each calling the matching handler. The listened-to views are kept in fields so unbind can
 * remove the listeners. unbind clears the fields and listeners and may be called only once.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.peldeno3.R;

/**
 * target is non-null from construction until the first unbind.
 */
public class MyAccountActivity_ViewBinding implements Unbinder {
  private MyAccountActivity target;

  private View mobileNoView;
  private View loginPasswordView;
  private View payPasswordView;
  private View identityInfoView;
  private View drivingLicenseView;

  @UiThread
  public MyAccountActivity_ViewBinding(MyAccountActivity target) {
    // Uses the decor view as the root, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAccountActivity_ViewBinding(final MyAccountActivity target, View source) {
    this.target = target;

    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", FrameLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", LinearLayout.class);
    View view;
    // One lookup serves both the field and the click handler. The description string names both,
    // so a missing view's error points to each use.
    view = Utils.findRequiredView(source, R.id.my_account_mobileNo, "field 'mMobileNoView' and method 'onSetMobileNO'");
    // castView checks that the found view really is a FullHorizontalButton before assigning it.
    target.mMobileNoView = Utils.castView(view, R.id.my_account_mobileNo, "field 'mMobileNoView'", FullHorizontalButton.class);
    mobileNoView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so one tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetMobileNO();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_account_login_password, "field 'mLoginPassword' and method 'onSetLoginPassword'");
    target.mLoginPassword = Utils.castView(view, R.id.my_account_login_password, "field 'mLoginPassword'", FullHorizontalButton.class);
    loginPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetLoginPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_account_pay_password, "field 'mPayPassword' and method 'onSetPayPassword'");
    target.mPayPassword = Utils.castView(view, R.id.my_account_pay_password, "field 'mPayPassword'", FullHorizontalButton.class);
    payPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetPayPassword();
      }
    });
    // The identity-info and driving-licence views have no field in the activity; they are kept
    // only here, for listener removal.
    view = Utils.findRequiredView(source, R.id.setting_identity_info, "method 'onSetIdentityInfo'");
    identityInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetIdentityInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_driving_license, "method 'onSetDrivingLicense'");
    drivingLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetDrivingLicense();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAccountActivity target = this.target;
    // A second call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are set to null, so code that runs after unbind must not use
    // them.
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mMobileNoView = null;
    target.mLoginPassword = null;
    target.mPayPassword = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the activity.
    mobileNoView.setOnClickListener(null);
    mobileNoView = null;
    loginPasswordView.setOnClickListener(null);
    loginPasswordView = null;
    payPasswordView.setOnClickListener(null);
    payPasswordView = null;
    identityInfoView.setOnClickListener(null);
    identityInfoView = null;
    drivingLicenseView.setOnClickListener(null);
    drivingLicenseView = null;
  }
}
