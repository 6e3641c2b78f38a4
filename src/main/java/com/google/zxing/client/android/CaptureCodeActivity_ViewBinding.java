/*
 * Connects a CaptureCodeActivity to the views in its layout and wires click handlers to its
 * methods, using ButterKnife's Utils lookups. The two-argument constructor looks up each view by
 * id, assigns it to the activity's field and attaches a listener that calls the matching activity
 * method. The views that carry listeners are also kept in this object, so unbind can detach the
 * listeners after it has nulled the activity fields. unbind may run only once per binding.
 */
package com.google.zxing.client.android;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public final class CaptureCodeActivity_ViewBinding implements Unbinder {
  private CaptureCodeActivity target;

  /**
   * These references exist only so unbind can remove the listeners. The activity fields are nulled
   * first and cannot be used for that.
   */
  private View floodlightBtnView;

  private View manualFillingBtnView;

  private View photoViewBtnView;

  private View decodeFailedBackgroundClickView;

  private View headerRightTitleView;

  @UiThread
  public CaptureCodeActivity_ViewBinding(CaptureCodeActivity target) {
    // With no explicit root, views are searched under the window's decor view. The window must
    // therefore already hold the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaptureCodeActivity_ViewBinding(final CaptureCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the described field and method if the id is
    // missing. A layout without any of these views therefore breaks binding at once.
    view = Utils.findRequiredView(source, R.id.floodlight_btn, "field 'mFloodlightBtn' and method 'setOnFloodlightClick'");
    target.mFloodlightBtn = Utils.castView(view, R.id.floodlight_btn, "field 'mFloodlightBtn'", CheckBox.class);
    floodlightBtnView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.setOnFloodlightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.manual_filling_btn, "field 'mManualFillintBtn' and method 'setOnManualFillingClick'");
    target.mManualFillintBtn = Utils.castView(view, R.id.manual_filling_btn, "field 'mManualFillintBtn'", TextView.class);
    manualFillingBtnView = view;
    // DebouncingOnClickListener ignores clicks that arrive while a previous debounced click is
    // still being handled, so quick taps run the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnManualFillingClick();
      }
    });
    // The prompt text and the failed-decode view are looked up and assigned only. No listener is
    // attached, so unbind does not need a stored reference to them.
    target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.qrcode_prompt_tv, "field 'mPromptTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.photo_view_btn, "field 'mPhotoViewBtn' and method 'viewPhotoes'");
    target.mPhotoViewBtn = Utils.castView(view, R.id.photo_view_btn, "field 'mPhotoViewBtn'", TextView.class);
    photoViewBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewPhotoes();
      }
    });
    target.mDecodeQRCodeFailedView = Utils.findRequiredView(source, R.id.decode_qrcode_failed_view, "field 'mDecodeQRCodeFailedView'");
    view = Utils.findRequiredView(source, R.id.black_background_view, "field 'mDecodeFailedBackgroundView' and method 'restartScan'");
    target.mDecodeFailedBackgroundView = view;
    decodeFailedBackgroundClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restartScan();
      }
    });
    // The header title has no activity field. Only its click is wired to setHeaderRightBtnClick.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'setHeaderRightBtnClick'");
    headerRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setHeaderRightBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    CaptureCodeActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFloodlightBtn = null;
    target.mManualFillintBtn = null;
    target.mPromptTv = null;
    target.mPhotoViewBtn = null;
    target.mDecodeQRCodeFailedView = null;
    target.mDecodeFailedBackgroundView = null;

    ((CompoundButton) floodlightBtnView).setOnCheckedChangeListener(null);
    floodlightBtnView = null;
    manualFillingBtnView.setOnClickListener(null);
    manualFillingBtnView = null;
    photoViewBtnView.setOnClickListener(null);
    photoViewBtnView = null;
    decodeFailedBackgroundClickView.setOnClickListener(null);
    decodeFailedBackgroundClickView = null;
    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
  }
}
