/*
 * Wires PublicAccountChatInputFragment's input controls to its layout. The constructor looks up
 * each required view under source and stores it in the fragment's field. For clickable controls it
 * also attaches a listener that calls the matching fragment method. Clickable views are kept in
 * this object's own fields as well, so unbind can detach their listeners after it nulls the
 * fragment's fields. The constructor runs once against a root view, and unbind may then be called
 * exactly once; a second call throws.
 */
package cn.obnotra.iov.app.publics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.cstonline.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

public class PublicAccountChatInputFragment_ViewBinding implements Unbinder {
  private PublicAccountChatInputFragment target;

  /**
   * Views that carry click listeners, all eleven of which must be detached in unbind; two of them,
   * the picture and camera entries, have no field on the fragment, so these are the only
   * references to them.
   */
  private View plusMoreTypeBtnView;
  private View keyboardPlusView;
  private View inputEditView;
  private View expressionBtnView;
  private View keyboardSmileView;
  private View voiceSwitchBtnView;
  private View sendBtnView;
  private View keyboardVoiceView;
  private View moreServiceLayoutView;
  private View choosePicView;
  private View capturePhotoView;

  /**
   * There is no single-argument constructor here, so the caller must supply the root view to
   * search.
   */
  @UiThread
  public PublicAccountChatInputFragment_ViewBinding(final PublicAccountChatInputFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description names both the field and
    // the handler so the error points at both; castView then throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.plus_more_type_btn, "field 'mPlusMoreTypeBtn' and method 'setMoreTypeBtn'");
    target.mPlusMoreTypeBtn = Utils.castView(view, R.id.plus_more_type_btn, "field 'mPlusMoreTypeBtn'", Button.class);
    plusMoreTypeBtnView = view;
    // Repeated taps that arrive before the main thread next runs are ignored, so a fast double tap
    // calls setMoreTypeBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMoreTypeBtn();
      }
    });
    // keyboard_1, keyboard_2 and keyboard_3 map in turn to setMoreTypeKeyboardBtn,
    // setExpressKeyboardBtn and setVoiceKeyboardBtn, each bound as both field and click target.
    view = Utils.findRequiredView(source, R.id.keyboard_1, "field 'mKeyboardPlus' and method 'setMoreTypeKeyboardBtn'");
    target.mKeyboardPlus = Utils.castView(view, R.id.keyboard_1, "field 'mKeyboardPlus'", Button.class);
    keyboardPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMoreTypeKeyboardBtn();
      }
    });
    // The text field also gets a click listener, so tapping it calls setInputEditText while normal
    // focus handling still applies.
    view = Utils.findRequiredView(source, R.id.message_send_tv, "field 'mInputEdit' and method 'setInputEditText'");
    target.mInputEdit = Utils.castView(view, R.id.message_send_tv, "field 'mInputEdit'", EditText.class);
    inputEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setInputEditText();
      }
    });
    // The voice input view is bound only as a field; none of its touch or click handling is set
    // here.
    target.mVoiceInputBtn = Utils.findRequiredViewAsType(source, R.id.friend_chat_voice_input_btn, "field 'mVoiceInputBtn'", VoiceButtonView.class);
    view = Utils.findRequiredView(source, R.id.expression_btn, "field 'mExpressBtn' and method 'setExpressBtn'");
    target.mExpressBtn = Utils.castView(view, R.id.expression_btn, "field 'mExpressBtn'", Button.class);
    expressionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setExpressBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_2, "field 'mKeyboardSmile' and method 'setExpressKeyboardBtn'");
    target.mKeyboardSmile = Utils.castView(view, R.id.keyboard_2, "field 'mKeyboardSmile'", Button.class);
    keyboardSmileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setExpressKeyboardBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_switch_btn, "field 'mVoiceBtn' and method 'setVoiceBtn'");
    target.mVoiceBtn = Utils.castView(view, R.id.voice_switch_btn, "field 'mVoiceBtn'", Button.class);
    voiceSwitchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setVoiceBtn();
      }
    });
    // Send taps pass through the same debouncing, so two taps before the main thread next runs
    // call setSendBtn only once.
    view = Utils.findRequiredView(source, R.id.friend_chat_send_btn, "field 'mSendBtn' and method 'setSendBtn'");
    target.mSendBtn = Utils.castView(view, R.id.friend_chat_send_btn, "field 'mSendBtn'", Button.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSendBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_3, "field 'mKeyboardVoice' and method 'setVoiceKeyboardBtn'");
    target.mKeyboardVoice = Utils.castView(view, R.id.keyboard_3, "field 'mKeyboardVoice'", Button.class);
    keyboardVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setVoiceKeyboardBtn();
      }
    });
    // The nine views from here through mFirstMenuLayout are bound as fields without listeners;
    // findRequiredViewAsType does the lookup and the cast in one step and throws if either fails.
    target.mPlusMoreTypeLayout = Utils.findRequiredViewAsType(source, R.id.plus_more_panel, "field 'mPlusMoreTypeLayout'", RelativeLayout.class);
    target.mExpressionLayout = Utils.findRequiredViewAsType(source, R.id.expression_layout, "field 'mExpressionLayout'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.my_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
    target.mExpChooseLinearLayout = Utils.findRequiredViewAsType(source, R.id.exp_choose_layout, "field 'mExpChooseLinearLayout'", LinearLayout.class);
    target.mExpLinearLayout = Utils.findRequiredViewAsType(source, R.id.more_exp_rg, "field 'mExpLinearLayout'", LinearLayout.class);
    target.mMoreServiceBtn = Utils.findRequiredViewAsType(source, R.id.public_more_service, "field 'mMoreServiceBtn'", ImageView.class);
    target.mRightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'mRightLayout'", LinearLayout.class);
    target.mFirstMenuLayout = Utils.findRequiredViewAsType(source, R.id.service_first_menu_layout, "field 'mFirstMenuLayout'", LinearLayout.class);
    // Clicks on this layout, not on mMoreServiceBtn, are what call onClickMoreService.
    view = Utils.findRequiredView(source, R.id.public_more_service_layout, "field 'mMoreServiceLayout' and method 'onClickMoreService'");
    target.mMoreServiceLayout = Utils.castView(view, R.id.public_more_service_layout, "field 'mMoreServiceLayout'", LinearLayout.class);
    moreServiceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMoreService();
      }
    });
    // The picture and camera entries are bound for clicks only, so the fragment never holds these
    // views.
    view = Utils.findRequiredView(source, R.id.choose_more_type_msg_choose_pic, "method 'setPicBtn'");
    choosePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPicBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_more_type_msg_capture_photo, "method 'setCapturePhotoBtn'");
    capturePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCapturePhotoBtn();
      }
    });
  }

  /**
   * Must be called after the constructor and only once, typically when the fragment's view goes
   * away; the order below clears the fragment's fields first and the listeners second.
   */
  @Override
  @CallSuper
  public void unbind() {
    PublicAccountChatInputFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so even if a later line throws, the binding is
    // already marked as spent.
    this.target = null;

    // All nineteen fragment fields are nulled so the fragment stops holding views; any use of them
    // after unbind meets null.
    target.mPlusMoreTypeBtn = null;
    target.mKeyboardPlus = null;
    target.mInputEdit = null;
    target.mVoiceInputBtn = null;
    target.mExpressBtn = null;
    target.mKeyboardSmile = null;
    target.mVoiceBtn = null;
    target.mSendBtn = null;
    target.mKeyboardVoice = null;
    target.mPlusMoreTypeLayout = null;
    target.mExpressionLayout = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mExpChooseLinearLayout = null;
    target.mExpLinearLayout = null;
    target.mMoreServiceBtn = null;
    target.mRightLayout = null;
    target.mFirstMenuLayout = null;
    target.mMoreServiceLayout = null;

    // Each listener is removed before its reference is dropped, so the views no longer reach the
    // fragment through the anonymous listeners.
    plusMoreTypeBtnView.setOnClickListener(null);
    plusMoreTypeBtnView = null;
    keyboardPlusView.setOnClickListener(null);
    keyboardPlusView = null;
    inputEditView.setOnClickListener(null);
    inputEditView = null;
    expressionBtnView.setOnClickListener(null);
    expressionBtnView = null;
    keyboardSmileView.setOnClickListener(null);
    keyboardSmileView = null;
    voiceSwitchBtnView.setOnClickListener(null);
    voiceSwitchBtnView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    keyboardVoiceView.setOnClickListener(null);
    keyboardVoiceView = null;
    moreServiceLayoutView.setOnClickListener(null);
    moreServiceLayoutView = null;
    choosePicView.setOnClickListener(null);
    choosePicView = null;
    capturePhotoView.setOnClickListener(null);
    capturePhotoView = null;
  }
}
