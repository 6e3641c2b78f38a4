/*
 * Binds CarChatInputFragment's eleven annotated view fields to the views under a root view
 * supplied by the caller, and attaches debouncing click listeners to six of them. Each listener
 * calls the matching handler method on the fragment. ButterKnife throws if a required id is
 * missing or has the wrong type, so every listed view must exist in the fragment's layout. The
 * clickable views are kept in private fields so unbind can detach their listeners after the
 * fragment's fields are nulled. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

public class CarChatInputFragment_ViewBinding implements Unbinder {
    private CarChatInputFragment target;

    /**
     * Each holds one clickable view, kept only so unbind can clear its listener.
     */
    private View view2131296855;
    private View view2131296576;
    private View view2131296579;
    private View view2131296580;
    private View view2131297476;
    private View view2131297939;

    @UiThread
    public CarChatInputFragment_ViewBinding(final CarChatInputFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.chat_more_type_btn, "field 'mMoreTypeBtn' and method 'setMoreTypeBtn'");
        target.mMoreTypeBtn = Utils.castView(view, R.id.chat_more_type_btn, "field 'mMoreTypeBtn'", Button.class);
        view2131296855 = view;
        // Debounced, so a repeat tap before the next main-loop pass is dropped rather than calling
        // the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setMoreTypeBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.car_chat_keyboard, "field 'mKeyboardBtn' and method 'setMoreKeyboardBtn'");
        target.mKeyboardBtn = Utils.castView(view, R.id.car_chat_keyboard, "field 'mKeyboardBtn'", Button.class);
        view2131296576 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setMoreKeyboardBtn();
            }
        });
        // The text field also has a click handler, so taps on it reach setInputEditText as well as
        // focusing it.
        view = Utils.findRequiredView(source, R.id.car_chat_msg_edit, "field 'mInputEdit' and method 'setInputEditText'");
        target.mInputEdit = Utils.castView(view, R.id.car_chat_msg_edit, "field 'mInputEdit'", EditText.class);
        view2131296579 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setInputEditText();
            }
        });
        // The voice input button and its spacer are bound as fields only, with no click handlers.
        target.mVoiceInputBtn = Utils.findRequiredViewAsType(source, R.id.car_chat_voice_input_btn, "field 'mVoiceInputBtn'", ImageView.class);
        // Bound as a plain View, so no cast is done and any view type with this id is accepted.
        target.mVoiceInputSpace = Utils.findRequiredView(source, R.id.car_chat_voice_input_space, "field 'mVoiceInputSpace'");
        view = Utils.findRequiredView(source, R.id.car_chat_send_btn, "field 'mSendBtn' and method 'setSendBtn'");
        target.mSendBtn = Utils.castView(view, R.id.car_chat_send_btn, "field 'mSendBtn'", Button.class);
        view2131296580 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setSendBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.friend_chat_voice_switch_btn, "field 'mVoiceBtn' and method 'setVoiceBtn'");
        target.mVoiceBtn = Utils.castView(view, R.id.friend_chat_voice_switch_btn, "field 'mVoiceBtn'", Button.class);
        view2131297476 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setVoiceBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_voice, "field 'mVoiceKeyboardBtn' and method 'setVoiceKeyboardBtn'");
        target.mVoiceKeyboardBtn = Utils.castView(view, R.id.keyboard_voice, "field 'mVoiceKeyboardBtn'", Button.class);
        view2131297939 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setVoiceKeyboardBtn();
            }
        });
        // The more-options panel, the pager and its indicator are fields only; nothing here links
        // the indicator to the pager.
        target.mMoreTypeLayout = Utils.findRequiredViewAsType(source, R.id.car_chat_more_panel, "field 'mMoreTypeLayout'", LinearLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.my_viewpager, "field 'mViewPager'", ViewPager.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarChatInputFragment target = this.target;
        // A null target marks bindings that were already cleared, so a second unbind fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding drops its reference to the fragment even if a
        // later step throws.
        this.target = null;

        target.mMoreTypeBtn = null;
        target.mKeyboardBtn = null;
        target.mInputEdit = null;
        target.mVoiceInputBtn = null;
        target.mVoiceInputSpace = null;
        target.mSendBtn = null;
        target.mVoiceBtn = null;
        target.mVoiceKeyboardBtn = null;
        target.mMoreTypeLayout = null;
        target.mViewPager = null;
        target.mIndicator = null;

        // The listeners are removed through the stored views, which stay valid after the
        // fragment's fields were set to null above.
        view2131296855.setOnClickListener(null);
        view2131296855 = null;
        view2131296576.setOnClickListener(null);
        view2131296576 = null;
        view2131296579.setOnClickListener(null);
        view2131296579 = null;
        view2131296580.setOnClickListener(null);
        view2131296580 = null;
        view2131297476.setOnClickListener(null);
        view2131297476 = null;
        view2131297939.setOnClickListener(null);
        view2131297939 = null;
    }
}
