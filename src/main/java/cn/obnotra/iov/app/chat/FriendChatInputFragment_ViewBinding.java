/*
 * Connects a chat input fragment's fields and click handlers to views in its layout, using
 * ButterKnife helpers. The constructor looks up each required view under source and casts it into
 * a field of the target fragment. For each clickable view it installs a debounced listener that
 * calls a no-argument method on the fragment, and keeps the view in a private field. unbind
 * reverses this: it clears the fragment's view fields, removes every listener it installed and
 * drops its own view references. The constructor must run on the UI thread after the layout
 * exists, and unbind may run only once afterwards.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.cstonline.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

public class FriendChatInputFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled here. unbind sets it to null, so a null value means the
   * bindings were already cleared and a second unbind call throws.
   */
  private FriendChatInputFragment target;

  /**
   * Each of these fields keeps a view that got a click listener, so unbind can remove that
   * listener later. Views bound only as fields, such as the voice input button, have no entry
   * here.
   */
  private View chatMoreTypeBtnView;
  private View keyboard1View;
  private View messageSendTvView;
  private View friendChatSmileSwitchBtnView;
  private View keyboard2View;
  private View friendChatVoiceSwitchBtnView;
  private View friendChatSendBtnView;
  private View keyboard3View;
  private View chooseMoreTypeMsgCarPlaceView;
  private View pChooseMoreTypeMsgCarPlaceView;
  private View chooseMoreTypeMsgTrackView;
  private View pChooseMoreTypeMsgTrackView;
  private View locationSharingBtnView;
  private View pLocationSharingBtnView;
  private View chooseMoreTypeMsgCarConditionView;
  private View pChooseMoreTypeMsgCarConditionView;
  private View chooseMoreTypeMsgMyDriveReportView;
  private View chooseMoreTypeMsgPkView;
  private View chooseMoreTypeMsgMyPosView;
  private View moreTypeDialBtnView;
  private View chooseMoreTypeMsgChoosePicView;
  private View chooseMoreTypeMsgCapturePhotoView;

  @UiThread
  public FriendChatInputFragment_ViewBinding(final FriendChatInputFragment target, View source) {
    // Stored so unbind can later null the fragment's fields; the listeners below use the final
    // parameter directly instead of this field.
    this.target = target;

    // Reused for each clickable lookup: it holds the view just found while that view is cast,
    // stored and given its listener.
    View view;
    // findRequiredView throws an exception naming the description string when the id is absent
    // from source. A layout missing any of these ids therefore stops binding at that point rather
    // than leaving a null field.
    view = Utils.findRequiredView(source, R.id.chat_more_type_btn, "field 'mMoreTypeBtn' and method 'setMoreTypeBtn'");
    target.mMoreTypeBtn = Utils.castView(view, R.id.chat_more_type_btn, "field 'mMoreTypeBtn'", Button.class);
    chatMoreTypeBtnView = view;
    // The anonymous listener captures target, so it keeps the fragment reachable for as long as
    // the view holds the listener; this is why unbind clears listeners. DebouncingOnClickListener
    // drops further clicks that arrive before the current one has been handled and reset, then
    // calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMoreTypeBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_1, "field 'mKeyboardPlus' and method 'setMoreTypeKeyboardBtn'");
    target.mKeyboardPlus = Utils.castView(view, R.id.keyboard_1, "field 'mKeyboardPlus'", Button.class);
    keyboard1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMoreTypeKeyboardBtn();
      }
    });
    // The text field also has a click listener, so tapping into it calls setInputEditText on the
    // fragment in addition to being exposed as mInputEdit.
    view = Utils.findRequiredView(source, R.id.message_send_tv, "field 'mInputEdit' and method 'setInputEditText'");
    target.mInputEdit = Utils.castView(view, R.id.message_send_tv, "field 'mInputEdit'", EditText.class);
    messageSendTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setInputEditText();
      }
    });
    // Bound only as a field, with no click handling from this class, so its touch behaviour comes
    // from VoiceButtonView itself.
    target.mVoiceInputBtn = Utils.findRequiredViewAsType(source, R.id.friend_chat_voice_input_btn, "field 'mVoiceInputBtn'", VoiceButtonView.class);
    view = Utils.findRequiredView(source, R.id.friend_chat_smile_switch_btn, "field 'mExpressBtn' and method 'setExpressBtn'");
    target.mExpressBtn = Utils.castView(view, R.id.friend_chat_smile_switch_btn, "field 'mExpressBtn'", Button.class);
    friendChatSmileSwitchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setExpressBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_2, "field 'mKeyboardSmile' and method 'setExpressKeyboardBtn'");
    target.mKeyboardSmile = Utils.castView(view, R.id.keyboard_2, "field 'mKeyboardSmile'", Button.class);
    keyboard2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setExpressKeyboardBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_chat_voice_switch_btn, "field 'mVoiceBtn' and method 'setVoiceBtn'");
    target.mVoiceBtn = Utils.castView(view, R.id.friend_chat_voice_switch_btn, "field 'mVoiceBtn'", Button.class);
    friendChatVoiceSwitchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setVoiceBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_chat_send_btn, "field 'mSendBtn' and method 'setSendBtn'");
    target.mSendBtn = Utils.castView(view, R.id.friend_chat_send_btn, "field 'mSendBtn'", Button.class);
    friendChatSendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSendBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_3, "field 'mKeyboardVoice' and method 'setVoiceKeyboardBtn'");
    target.mKeyboardVoice = Utils.castView(view, R.id.keyboard_3, "field 'mKeyboardVoice'", Button.class);
    keyboard3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setVoiceKeyboardBtn();
      }
    });
    // Panels and containers that the fragment works with. findRequiredViewAsType does the lookup
    // and the cast in one call, and it throws if the id is missing or the view has another type.
    target.mMoreTypeLayout = Utils.findRequiredViewAsType(source, R.id.friend_chat_more_panel, "field 'mMoreTypeLayout'", RelativeLayout.class);
    target.mMoreTypeLayoutMe = Utils.findRequiredViewAsType(source, R.id.friend_chat_more_panel_me, "field 'mMoreTypeLayoutMe'", LinearLayout.class);
    target.mDailLayout = Utils.findRequiredViewAsType(source, R.id.more_type_dial_ll, "field 'mDailLayout'", LinearLayout.class);
    target.mMoreTypeLayoutCar = Utils.findRequiredViewAsType(source, R.id.friend_chat_more_panel_car, "field 'mMoreTypeLayoutCar'", LinearLayout.class);
    target.mFriendChatMorePanelPeople = Utils.findRequiredViewAsType(source, R.id.friend_chat_more_panel_people, "field 'mFriendChatMorePanelPeople'", LinearLayout.class);
    target.mCarBreakRuleLayout = Utils.findRequiredViewAsType(source, R.id.more_type_car_break_rule_ll, "field 'mCarBreakRuleLayout'", LinearLayout.class);
    target.mCarDriveReportLayout = Utils.findRequiredViewAsType(source, R.id.more_type_car_drive_report_ll, "field 'mCarDriveReportLayout'", LinearLayout.class);
    target.mPkLayout = Utils.findRequiredViewAsType(source, R.id.more_type_pk_layout, "field 'mPkLayout'", RelativeLayout.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.more_type_car_choose_bar_ll, "field 'mRadioGroup'", RadioGroup.class);
    target.mExpressionLayout = Utils.findRequiredViewAsType(source, R.id.expression_layout, "field 'mExpressionLayout'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.my_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
    target.mExpChooseLinearLayout = Utils.findRequiredViewAsType(source, R.id.exp_choose_layout, "field 'mExpChooseLinearLayout'", LinearLayout.class);
    target.mExpLinearLayout = Utils.findRequiredViewAsType(source, R.id.more_exp_rg, "field 'mExpLinearLayout'", LinearLayout.class);
    // From here on the views get handlers only. No fragment field refers to them, so the private
    // View fields are the only references this binding keeps for removing their listeners.
    view = Utils.findRequiredView(source, R.id.choose_more_type_msg_car_place, "method 'setCarPlaceBtn'");
    chooseMoreTypeMsgCarPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCarPlaceBtn();
      }
    });
    // The p_-prefixed id is a second view that triggers the same setCarPlaceBtn method. The car
    // place, track, location sharing and car condition handlers each come in such a pair, and both
    // views must exist in the layout.
    view = Utils.findRequiredView(source, R.id.p_choose_more_type_msg_car_place, "method 'setCarPlaceBtn'");
    pChooseMoreTypeMsgCarPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCarPlaceBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_more_type_msg_track, "method 'setTrackBtn'");
    chooseMoreTypeMsgTrackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTrackBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_choose_more_type_msg_track, "method 'setTrackBtn'");
    pChooseMoreTypeMsgTrackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTrackBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.location_sharing_btn, "method 'setLocationSharingBtn'");
    locationSharingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLocationSharingBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_location_sharing_btn, "method 'setLocationSharingBtn'");
    pLocationSharingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLocationSharingBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_more_type_msg_car_condition, "method 'setCarConditionBtn'");
    chooseMoreTypeMsgCarConditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCarConditionBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_choose_more_type_msg_car_condition, "method 'setCarConditionBtn'");
    pChooseMoreTypeMsgCarConditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCarConditionBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_more_type_msg_my_drive_report, "method 'setDriveReportBtn'");
    chooseMoreTypeMsgMyDriveReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDriveReportBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_more_type_msg_pk, "method 'setPkBtn'");
    chooseMoreTypeMsgPkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPkBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_more_type_msg_my_pos, "method 'setPersionPositionBtn'");
    chooseMoreTypeMsgMyPosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPersionPositionBtn();
      }
    });
    // The dial button's handler is setDailBtn, while its container is bound separately as
    // mDailLayout.
    view = Utils.findRequiredView(source, R.id.more_type_dial_btn, "method 'setDailBtn'");
    moreTypeDialBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDailBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_more_type_msg_choose_pic, "method 'setPicBtn'");
    chooseMoreTypeMsgChoosePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPicBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_more_type_msg_capture_photo, "method 'setCapturePhotoBtn'");
    // This is the last lookup, so once the constructor returns every private view field is
    // non-null. unbind relies on that when it calls setOnClickListener on each one without a null
    // check.
    chooseMoreTypeMsgCapturePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCapturePhotoBtn();
      }
    });
  }

  /**
   * CallSuper requires any subclass overriding unbind to call this version, so the fragment fields
   * and listeners are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before nulling the field, so the clearing below works on that
    // fragment and a repeated call sees null and throws.
    FriendChatInputFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops it from keeping the view tree alive. Fragment code
    // that reads these fields after unbind will see null.
    target.mMoreTypeBtn = null;
    target.mKeyboardPlus = null;
    target.mInputEdit = null;
    target.mVoiceInputBtn = null;
    target.mExpressBtn = null;
    target.mKeyboardSmile = null;
    target.mVoiceBtn = null;
    target.mSendBtn = null;
    target.mKeyboardVoice = null;
    target.mMoreTypeLayout = null;
    target.mMoreTypeLayoutMe = null;
    target.mDailLayout = null;
    target.mMoreTypeLayoutCar = null;
    target.mFriendChatMorePanelPeople = null;
    target.mCarBreakRuleLayout = null;
    target.mCarDriveReportLayout = null;
    target.mPkLayout = null;
    target.mRadioGroup = null;
    target.mExpressionLayout = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mExpChooseLinearLayout = null;
    target.mExpLinearLayout = null;

    // Each listener is removed before its view reference is dropped, because the listener holds
    // the fragment. If a view outlived the binding, a click would otherwise still reach the
    // fragment.
    chatMoreTypeBtnView.setOnClickListener(null);
    chatMoreTypeBtnView = null;
    keyboard1View.setOnClickListener(null);
    keyboard1View = null;
    messageSendTvView.setOnClickListener(null);
    messageSendTvView = null;
    friendChatSmileSwitchBtnView.setOnClickListener(null);
    friendChatSmileSwitchBtnView = null;
    keyboard2View.setOnClickListener(null);
    keyboard2View = null;
    friendChatVoiceSwitchBtnView.setOnClickListener(null);
    friendChatVoiceSwitchBtnView = null;
    friendChatSendBtnView.setOnClickListener(null);
    friendChatSendBtnView = null;
    keyboard3View.setOnClickListener(null);
    keyboard3View = null;
    chooseMoreTypeMsgCarPlaceView.setOnClickListener(null);
    chooseMoreTypeMsgCarPlaceView = null;
    pChooseMoreTypeMsgCarPlaceView.setOnClickListener(null);
    pChooseMoreTypeMsgCarPlaceView = null;
    chooseMoreTypeMsgTrackView.setOnClickListener(null);
    chooseMoreTypeMsgTrackView = null;
    pChooseMoreTypeMsgTrackView.setOnClickListener(null);
    pChooseMoreTypeMsgTrackView = null;
    locationSharingBtnView.setOnClickListener(null);
    locationSharingBtnView = null;
    pLocationSharingBtnView.setOnClickListener(null);
    pLocationSharingBtnView = null;
    chooseMoreTypeMsgCarConditionView.setOnClickListener(null);
    chooseMoreTypeMsgCarConditionView = null;
    pChooseMoreTypeMsgCarConditionView.setOnClickListener(null);
    pChooseMoreTypeMsgCarConditionView = null;
    chooseMoreTypeMsgMyDriveReportView.setOnClickListener(null);
    chooseMoreTypeMsgMyDriveReportView = null;
    chooseMoreTypeMsgPkView.setOnClickListener(null);
    chooseMoreTypeMsgPkView = null;
    chooseMoreTypeMsgMyPosView.setOnClickListener(null);
    chooseMoreTypeMsgMyPosView = null;
    moreTypeDialBtnView.setOnClickListener(null);
    moreTypeDialBtnView = null;
    chooseMoreTypeMsgChoosePicView.setOnClickListener(null);
    chooseMoreTypeMsgChoosePicView = null;
    chooseMoreTypeMsgCapturePhotoView.setOnClickListener(null);
    chooseMoreTypeMsgCapturePhotoView = null;
  }
}
