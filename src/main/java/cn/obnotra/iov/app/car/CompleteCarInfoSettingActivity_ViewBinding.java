/*
 * Binds the views of a car-info settings screen to fields of a CompleteCarInfoSettingActivity and
 * routes their check and click events to its methods, using ButterKnife helpers. The constructor
 * looks up each view under a root view, stores it on the activity or keeps it only for its
 * listener, and attaches listeners. The private view fields exist only so unbind can later detach
 * those listeners. unbind must be called once: afterwards the activity's bound fields are null,
 * and a second call throws.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

/**
 * Implements ButterKnife's Unbinder so the owner can release every binding made in the constructor
 * through a single unbind call.
 */
public class CompleteCarInfoSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields and methods are bound; unbind sets it to null, which also marks this
   * binding as already released.
   */
  private CompleteCarInfoSettingActivity target;

  /**
   * Each view field below keeps a view that received a listener, so unbind can remove that
   * listener; the first four are check boxes, the rest take clicks.
   */
  private View breakRuleView;
  private View insuranceView;
  private View reviewView;
  private View maintainView;
  private View carFrameNoView;
  private View carEnginesView;
  private View carDrivingNoView;
  private View insuranceCompanyView;
  private View insureCityView;
  private View insuranceEndTimeView;
  private View registeredTimeView;
  private View maintainIntervalView;
  private View attributionView;
  private View tips1View;
  private View tips2View;
  private View confirmBtnView;

  @UiThread
  public CompleteCarInfoSettingActivity_ViewBinding(CompleteCarInfoSettingActivity target) {
    // Uses the window's decor view as the search root, so every id below must already be in the
    // activity's content; calling this before the layout is set would fail the first lookup.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view, such as an inflated layout; target is final so the anonymous
   * listeners can call back into it.
   */
  @UiThread
  public CompleteCarInfoSettingActivity_ViewBinding(final CompleteCarInfoSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the quoted field and method if the
    // id is absent under source, and castView throws if the view is not of the given class; either
    // failure stops binding part way, leaving earlier fields and listeners set.
    view = Utils.findRequiredView(source, R.id.check_btn_breakRule, "field 'mBreakRuleCheckBtn' and method 'onBreakRuleCheckBtn'");
    target.mBreakRuleCheckBtn = Utils.castView(view, R.id.check_btn_breakRule, "field 'mBreakRuleCheckBtn'", CheckBox.class);
    breakRuleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onBreakRuleCheckBtn(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_btn_insurance, "field 'mInsuranceCheckBtn' and method 'onInsuranceCheckBtn'");
    target.mInsuranceCheckBtn = Utils.castView(view, R.id.check_btn_insurance, "field 'mInsuranceCheckBtn'", CheckBox.class);
    insuranceView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onInsuranceCheckBtn(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_btn_review, "field 'mReviewCheckBtn' and method 'onReviewCheckBtn'");
    target.mReviewCheckBtn = Utils.castView(view, R.id.check_btn_review, "field 'mReviewCheckBtn'", CheckBox.class);
    reviewView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onReviewCheckBtn(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_btn_maintain, "field 'mMaintainCheckBtn' and method 'onMaintainCheckBtn'");
    target.mMaintainCheckBtn = Utils.castView(view, R.id.check_btn_maintain, "field 'mMaintainCheckBtn'", CheckBox.class);
    maintainView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onMaintainCheckBtn(p0, p1);
      }
    });
    // The views from here to the next listener are only stored on the activity; they get no
    // listener, so unbind merely clears their fields.
    target.mBreakRuleLayout = Utils.findRequiredViewAsType(source, R.id.break_rule_notice_layout, "field 'mBreakRuleLayout'", LinearLayout.class);
    target.mInsuranceLayout = Utils.findRequiredViewAsType(source, R.id.insurance_notice_layout, "field 'mInsuranceLayout'", LinearLayout.class);
    target.mCarPlateTv = Utils.findRequiredViewAsType(source, R.id.car_plate_text, "field 'mCarPlateTv'", TextView.class);
    target.mCarAttributionLabel = Utils.findRequiredViewAsType(source, R.id.car_attribution_label, "field 'mCarAttributionLabel'", TextView.class);
    target.mCarAttributionTv = Utils.findRequiredViewAsType(source, R.id.car_attribution_text, "field 'mCarAttributionTv'", TextView.class);
    // This row is both a field and a click target, so it is stored on the activity and also kept
    // in carFrameNoView for unbind.
    view = Utils.findRequiredView(source, R.id.car_frame_no_layout, "field 'mCarFrameNoLayout' and method 'onCarFramNoClick'");
    target.mCarFrameNoLayout = Utils.castView(view, R.id.car_frame_no_layout, "field 'mCarFrameNoLayout'", RelativeLayout.class);
    carFrameNoView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any such
    // listener has not yet been re-enabled by its posted main-thread task, so a fast double tap
    // calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCarFramNoClick();
      }
    });
    target.mCarFrameNoTv = Utils.findRequiredViewAsType(source, R.id.car_frame_no_text, "field 'mCarFrameNoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.car_engines_layout, "field 'mCarEnginesLayout' and method 'onCarEnginesClick'");
    target.mCarEnginesLayout = Utils.castView(view, R.id.car_engines_layout, "field 'mCarEnginesLayout'", RelativeLayout.class);
    carEnginesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCarEnginesClick();
      }
    });
    target.mCarEnginesTv = Utils.findRequiredViewAsType(source, R.id.car_engines_text, "field 'mCarEnginesTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.car_driving_no_layout, "field 'mCarDrivingNoLayout' and method 'onCarDrivingNoClick'");
    target.mCarDrivingNoLayout = Utils.castView(view, R.id.car_driving_no_layout, "field 'mCarDrivingNoLayout'", RelativeLayout.class);
    carDrivingNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCarDrivingNoClick();
      }
    });
    target.mCarDrivingNoTv = Utils.findRequiredViewAsType(source, R.id.car_driving_no_text, "field 'mCarDrivingNoTv'", TextView.class);
    target.mCarInsuranceCompanyTv = Utils.findRequiredViewAsType(source, R.id.car_insurance_company_text, "field 'mCarInsuranceCompanyTv'", TextView.class);
    target.mInsuranceCityTv = Utils.findRequiredViewAsType(source, R.id.car_insure_city_text, "field 'mInsuranceCityTv'", TextView.class);
    target.mReviewLayout = Utils.findRequiredViewAsType(source, R.id.review_notice_layout, "field 'mReviewLayout'", LinearLayout.class);
    target.mCarRegisteredTimeTv = Utils.findRequiredViewAsType(source, R.id.car_registered_time_text, "field 'mCarRegisteredTimeTv'", TextView.class);
    target.mMaintainLayout = Utils.findRequiredViewAsType(source, R.id.maintain_layout, "field 'mMaintainLayout'", LinearLayout.class);
    target.mMaintainNoticeLayout = Utils.findRequiredViewAsType(source, R.id.maintain_notice_layout, "field 'mMaintainNoticeLayout'", LinearLayout.class);
    // This id must resolve to an EditText, as must car_last_maintain_text below, or castView
    // throws.
    target.mCarTotalMileageTv = Utils.findRequiredViewAsType(source, R.id.car_total_mileage_text, "field 'mCarTotalMileageTv'", EditText.class);
    target.mCarMaintainIntervalTv = Utils.findRequiredViewAsType(source, R.id.car_maintain_interval_text, "field 'mCarMaintainIntervalTv'", TextView.class);
    target.mCarLastMaintainTv = Utils.findRequiredViewAsType(source, R.id.car_last_maintain_text, "field 'mCarLastMaintainTv'", EditText.class);
    // From here on the views are bound only for their click methods; the activity gets no field
    // for them, so the private view fields are the only references kept.
    view = Utils.findRequiredView(source, R.id.car_insurance_company_layout, "method 'toInsuranceCompany'");
    insuranceCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInsuranceCompany();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_insure_city_layout, "method 'chooseCity'");
    insureCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_insurance_end_time_layout, "method 'chooseInsureEndTime'");
    insuranceEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseInsureEndTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_registered_time_layout, "method 'toRegisterTime'");
    registeredTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRegisterTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_maintain_interval_layout, "method 'setIntervalMileage'");
    maintainIntervalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIntervalMileage();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_attribution_layout, "method 'onChooseCity'");
    attributionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_tips1, "method 'goToTips1'");
    tips1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToTips1();
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_tips2, "method 'goToTips2'");
    tips2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToTips2();
      }
    });
    // The confirm button is the last lookup, so a missing id here fails after all other fields and
    // listeners are already in place.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onConfirmBtnClick'");
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local before clearing the field, so the null check also makes a
    // second unbind throw instead of silently doing nothing.
    CompleteCarInfoSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set on the activity, so the activity stops holding these
    // views once unbound.
    target.mBreakRuleCheckBtn = null;
    target.mInsuranceCheckBtn = null;
    target.mReviewCheckBtn = null;
    target.mMaintainCheckBtn = null;
    target.mBreakRuleLayout = null;
    target.mInsuranceLayout = null;
    target.mCarPlateTv = null;
    target.mCarAttributionLabel = null;
    target.mCarAttributionTv = null;
    target.mCarFrameNoLayout = null;
    target.mCarFrameNoTv = null;
    target.mCarEnginesLayout = null;
    target.mCarEnginesTv = null;
    target.mCarDrivingNoLayout = null;
    target.mCarDrivingNoTv = null;
    target.mCarInsuranceCompanyTv = null;
    target.mInsuranceCityTv = null;
    target.mReviewLayout = null;
    target.mCarRegisteredTimeTv = null;
    target.mMaintainLayout = null;
    target.mMaintainNoticeLayout = null;
    target.mCarTotalMileageTv = null;
    target.mCarMaintainIntervalTv = null;
    target.mCarLastMaintainTv = null;

    ((CompoundButton) breakRuleView).setOnCheckedChangeListener(null);
    // The line above detaches the check box listener, which references the activity, before the
    // view itself is released; the cast is needed because View has no such setter, and the same
    // pairing follows for the other three.
    breakRuleView = null;
    ((CompoundButton) insuranceView).setOnCheckedChangeListener(null);
    insuranceView = null;
    ((CompoundButton) reviewView).setOnCheckedChangeListener(null);
    reviewView = null;
    ((CompoundButton) maintainView).setOnCheckedChangeListener(null);
    maintainView = null;
    // Click listeners are removed the same way, detaching each anonymous listener that holds the
    // activity before its view reference is dropped.
    carFrameNoView.setOnClickListener(null);
    carFrameNoView = null;
    carEnginesView.setOnClickListener(null);
    carEnginesView = null;
    carDrivingNoView.setOnClickListener(null);
    carDrivingNoView = null;
    insuranceCompanyView.setOnClickListener(null);
    insuranceCompanyView = null;
    insureCityView.setOnClickListener(null);
    insureCityView = null;
    insuranceEndTimeView.setOnClickListener(null);
    insuranceEndTimeView = null;
    registeredTimeView.setOnClickListener(null);
    registeredTimeView = null;
    maintainIntervalView.setOnClickListener(null);
    maintainIntervalView = null;
    attributionView.setOnClickListener(null);
    attributionView = null;
    tips1View.setOnClickListener(null);
    tips1View = null;
    tips2View.setOnClickListener(null);
    tips2View = null;
    // After the last listener is removed, this binding holds neither views nor the activity.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
