/*
 * Connects the chat input fragment's widgets to its fields and click handlers, starting from a
 * root view, and undoes those links later. The constructor looks up each required view by id
 * inside `source`, casts it to the expected widget type and stores it on `target`. Ten of the
 * views also get a `DebouncingOnClickListener` that forwards the click to a no-argument method on
 * `target`, and each of these views is kept in a field here. `unbind` must run once after
 * construction: it nulls the fragment's fields, detaches the kept listeners and drops the kept
 * views.
 */
package cn.obnotra.iov.app.publics.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.cstonline.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

public class PublicHeplerChatInputFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set to null by the first `unbind`, which is how a second call is
   * detected.
   */
  private PublicHeplerChatInputFragment target;

  /**
   * The `view…` fields keep only the views that received a click listener, so that `unbind` can
   * detach those listeners. Views bound as fields only are not kept here.
   */
  private View view2131624793;

  private View view2131624791;

  private View view2131624792;

  private View view2131624788;

  private View view2131624794;

  private View view2131624796;

  private View view2131624797;

  private View view2131624798;

  private View view2131624795;

  private View view2131624802;

  /**
   * `source` must contain every id used below. `findRequiredView` throws when an id is missing, so
   * any fields assigned before the failing lookup stay set on `target`. The description strings
   * only feed the library's error message.
   */
  @UiThread
  public PublicHeplerChatInputFragment_ViewBinding(final PublicHeplerChatInputFragment target,
      View source) {
    this.target = target;

    View view;
    // Each listener-bearing view follows the same four steps: find it, cast it into the fragment
    // field, keep it for `unbind`, then install a listener that calls the named handler.
    view = Utils.findRequiredView(source, R.id.plus_more_type_btn, "field 'mPlusMoreTypeBtn' and method 'setMoreTypeBtn'");
    target.mPlusMoreTypeBtn = Utils.castView(view, R.id.plus_more_type_btn, "field 'mPlusMoreTypeBtn'", Button.class);
    view2131624793 = view;
    // The library's debouncing listener drops repeated clicks arriving in quick succession, so a
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMoreTypeBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_1, "field 'mKeyboardPlus' and method 'setMoreTypeKeyboardBtn'");
    target.mKeyboardPlus = Utils.castView(view, R.id.keyboard_1, "field 'mKeyboardPlus'", Button.class);
    view2131624791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMoreTypeKeyboardBtn();
      }
    });
    // The text input also gets a click listener, so tapping the edit field calls
    // `setInputEditText`.
    view = Utils.findRequiredView(source, R.id.message_send_tv, "field 'mInputEdit' and method 'setInputEditText'");
    target.mInputEdit = Utils.castView(view, R.id.message_send_tv, "field 'mInputEdit'", EditText.class);
    view2131624792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setInputEditText();
      }
    });
    // The voice input view is bound as a field only, with no listener. It is therefore not kept
    // here, and `unbind` just nulls the fragment's reference.
    target.mVoiceInputBtn = Utils.findRequiredViewAsType(source, R.id.friend_chat_voice_input_btn, "field 'mVoiceInputBtn'", VoiceButtonView.class);
    view = Utils.findRequiredView(source, R.id.expression_btn, "field 'mExpressBtn' and method 'setExpressBtn'");
    target.mExpressBtn = Utils.castView(view, R.id.expression_btn, "field 'mExpressBtn'", Button.class);
    view2131624788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setExpressBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_2, "field 'mKeyboardSmile' and method 'setExpressKeyboardBtn'");
    target.mKeyboardSmile = Utils.castView(view, R.id.keyboard_2, "field 'mKeyboardSmile'", Button.class);
    view2131624794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setExpressKeyboardBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_switch_btn, "field 'mVoiceBtn' and method 'setVoiceBtn'");
    target.mVoiceBtn = Utils.castView(view, R.id.voice_switch_btn, "field 'mVoiceBtn'", Button.class);
    view2131624796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setVoiceBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_chat_send_btn, "field 'mSendBtn' and method 'setSendBtn'");
    target.mSendBtn = Utils.castView(view, R.id.friend_chat_send_btn, "field 'mSendBtn'", Button.class);
    view2131624797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSendBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_3, "field 'mKeyboardVoice' and method 'setVoiceKeyboardBtn'");
    target.mKeyboardVoice = Utils.castView(view, R.id.keyboard_3, "field 'mKeyboardVoice'", Button.class);
    view2131624798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setVoiceKeyboardBtn();
      }
    });
    // These six container and pager views are field-only bindings with no click handling.
    target.mPlusMoreTypeLayout = Utils.findRequiredViewAsType(source, R.id.plus_more_panel, "field 'mPlusMoreTypeLayout'", RelativeLayout.class);
    target.mExpressionLayout = Utils.findRequiredViewAsType(source, R.id.expression_layout, "field 'mExpressionLayout'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.my_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
    target.mExpChooseLinearLayout = Utils.findRequiredViewAsType(source, R.id.exp_choose_layout, "field 'mExpChooseLinearLayout'", LinearLayout.class);
    target.mExpLinearLayout = Utils.findRequiredViewAsType(source, R.id.more_exp_rg, "field 'mExpLinearLayout'", LinearLayout.class);
    // The two picker entries have click handlers but no fragment field. The kept `view…` field is
    // the only reference to them outside the layout.
    view = Utils.findRequiredView(source, R.id.choose_more_type_msg_choose_pic, "method 'setPicBtn'");
    view2131624795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPicBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_more_type_msg_capture_photo, "method 'setCapturePhotoBtn'");
    view2131624802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCapturePhotoBtn();
      }
    });
  }

  /**
   * Must be called at most once per binding; afterwards the fragment's view fields are null until
   * it is bound again.
   */
  @Override
  @CallSuper
  public void unbind() {
    PublicHeplerChatInputFragment target = this.target;
    // A repeated call fails fast instead of dereferencing null fields further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding on to views after they are released.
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

    // Each listener is removed before its field is nulled, because the removal needs the
    // reference.
    view2131624793.setOnClickListener(null);
    view2131624793 = null;
    view2131624791.setOnClickListener(null);
    view2131624791 = null;
    view2131624792.setOnClickListener(null);
    view2131624792 = null;
    view2131624788.setOnClickListener(null);
    view2131624788 = null;
    view2131624794.setOnClickListener(null);
    view2131624794 = null;
    view2131624796.setOnClickListener(null);
    view2131624796 = null;
    view2131624797.setOnClickListener(null);
    view2131624797 = null;
    view2131624798.setOnClickListener(null);
    view2131624798 = null;
    view2131624795.setOnClickListener(null);
    view2131624795 = null;
    view2131624802.setOnClickListener(null);
    view2131624802 = null;
  }
}
