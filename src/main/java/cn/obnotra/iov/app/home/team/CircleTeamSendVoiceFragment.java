/*
 * Runs a hold-to-talk voice button for a team group chat. A BaseVoiceRecordController, built once
 * the activity exists, reports recording events to a listener that switches the button, ring, wave
 * and prompt layer between idle, recording and sending looks. A finished recording becomes a team
 * voice message for the group set by setParams and goes to the app's message controller. The
 * fragment then listens on the global event bus until a MessageChangeEvent with the same message
 * id reports the outcome. The host learns of prompt show and dismiss through SendVoiceListener.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.BaseVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.obnotra.iov.app.messages.voice.wave.AudioMiView;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MessageChangeEvent;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class CircleTeamSendVoiceFragment extends Fragment {

    @BindView(R.id.voice_prompt_layer)
    View mVoicePromptLayer;
    @BindView(R.id.voice_btn)
    VoiceButtonView mVoiceBtn;
    @BindView(R.id.voice_btn_ring)
    View mVoiceBtnRing;
    @BindView(R.id.voice_record_wave)
    AudioMiView mVoiceRecordWave;
    @BindView(R.id.voice_btn_team_end_mask)
    View mVoiceBtnTeamEndMask;

    private Activity mActivity;
    private AppHelper mAppHelper;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private BaseVoiceRecordController mVoiceRecordController;

    private SendVoiceListener mSendVoiceListener;

    private String mGroupId;
    /**
     * Id of the message awaiting a status event. It is set only when sendMessage accepts the
     * message and is cleared in onSendVoiceMessageFinish, so events for any other id are ignored.
     */
    private String mCurrSendingMsgId;

    /**
     * Posted 800 ms after a send finishes. It hides the prompt and re-enables the button that
     * onSendVoiceMessageStart disabled, so no new recording can start while a send is pending.
     */
    private Runnable mDismissVoicePromptRunnable = new Runnable() {
        @Override
        public void run() {
            changeVoicePromptStatus(false);
            mVoiceBtn.setEnabled(true);
        }
    };

    /**
     * Returning true consumes each touch event on the mask. Once onTeamEnd shows the mask, touches
     * on it give the team-ended toast.
     */
    @OnTouch(R.id.voice_btn_team_end_mask)
    boolean onVoiceBtnTeamEndMaskTouch() {
        ToastUtils.showToast(mActivity, getString(R.string.chat_team_end), false);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mAppHelper = AppHelper.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.circle_team_send_voice_fragment, container, false);
        ButterKnife.bind(this, rootView);

        // INVISIBLE rather than GONE keeps the layer's layout space, so showing it later does not
        // shift sibling views.
        mVoicePromptLayer.setVisibility(View.INVISIBLE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The controller needs the bound views from onCreateView, so it is built here. onTeamEnd
        // and onPause dereference it and must not run before this point.
        initVoiceRecordController();
    }

    public void setParams(String targetId) {
        mGroupId = targetId;
    }

    public void setSendVoiceListener(SendVoiceListener listener) {
        mSendVoiceListener = listener;
    }

    /**
     * Stops any recording in progress and shows the mask over the button.
     */
    public void onTeamEnd() {
        mVoiceRecordController.stopRecordVoice(false);
        mVoiceBtnTeamEndMask.setVisibility(View.VISIBLE);
    }

    private void initVoiceRecordController() {
        mVoiceRecordController = new BaseVoiceRecordController(mActivity, mVoiceBtn,
                new BaseVoiceRecordController.VoiceRecordListener() {

                    @Override
                    public void onVoiceButtonStatusChanged(Button mVoiceBtn, boolean isPressed) {
                    }

                    @Override
                    public void onVoiceRecordStart() {
                        StatisticsUtils.onEvent(mActivity, "main_team_voice");
                        mVoiceBtn.setBackgroundResource(R.drawable.circle_team_voice_btn_press);
                        ViewUtils.visible(mVoiceBtnRing);

                        mVoiceRecordWave.setVisibility(View.VISIBLE);
                        // The wave view was just made visible; startWave is queued on it with a 50
                        // ms delay rather than called at once.
                        mVoiceRecordWave.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mVoiceRecordWave.startWave();
                            }
                        }, 50);
                        changeVoicePromptStatus(true);
                    }

                    @Override
                    public void onVoiceRecordSave() {
                        // Enters the sending look: the button is disabled and the ring is set to
                        // its sending animation.
                        onSendVoiceMessageStart();
                    }

                    @Override
                    public void onVoiceRecordCancel() {
                        mVoiceBtn.setBackgroundResource(R.drawable.circle_team_voice_btn_normal);
                        ViewUtils.gone(mVoiceBtnRing);
                        changeVoicePromptStatus(false);
                    }

                    @Override
                    public void onVoiceRecordSuccess(String saveFilePath, int duration) {
                        mVoiceBtn.setBackgroundResource(R.drawable.circle_team_voice_btn_normal);
                        ViewUtils.gone(mVoiceBtnRing);

                        // Registers before sending so this fragment receives the
                        // MessageChangeEvent for the new message. The guard prevents a second
                        // registration.
                        if (!EventBusManager.global().isRegistered(CircleTeamSendVoiceFragment.this)) {
                            EventBusManager.global().register(CircleTeamSendVoiceFragment.this);
                        }

                        // If the message is not accepted (empty path, zero duration, an exception
                        // or a rejected send), the flow finishes at once as a failure. That path
                        // unregisters, toasts and later re-enables the button.
                        if (!sendVoiceMessage(saveFilePath, duration, mAppHelper.getUserId(),
                                mGroupId, "6")) {
                            onSendVoiceMessageFinish(false);
                        }
                    }

                    @Override
                    public void onVoiceRecordFailed() {
                        mVoiceBtn.setBackgroundResource(R.drawable.circle_team_voice_btn_normal);
                        ViewUtils.gone(mVoiceBtnRing);
                        // No message was created, so the failure path runs without waiting for any
                        // event.
                        onSendVoiceMessageFinish(false);
                    }
                }, mVoiceRecordWave, false);
        mVoiceRecordController.setMinRecordDurationMillis(1000);
    }

    void changeVoicePromptStatus(boolean show) {
        // This field is null after the bindings are cleared. The host listener is still notified
        // in that case.
        if (mVoicePromptLayer != null) {
            mVoicePromptLayer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            if (!show) {
                mVoiceRecordWave.setVisibility(View.GONE);
                mVoiceRecordWave.completeWave();
            }
        }
        if (mSendVoiceListener != null) {
            if (show) {
                mSendVoiceListener.onVoicePromptShow();
            } else {
                mSendVoiceListener.onVoicePromptDismiss();
            }
        }
    }

    /**
     * Disables the button until mDismissVoicePromptRunnable re-enables it after the send finishes.
     */
    private void onSendVoiceMessageStart() {
        mVoiceBtn.setBackgroundResource(R.drawable.circle_team_voice_btn_normal);
        ViewUtils.visible(mVoiceBtnRing);
        mVoiceBtn.setEnabled(false);

        mVoiceRecordWave.setVisibility(View.GONE);
        mVoiceRecordWave.completeWave();
        changeVoicePromptStatus(false);

        changeVoiceBtnRingStatus(true);
    }

    /**
     * Ends a send, whether it failed locally or an event reported a final status. It unregisters
     * from the bus, hides the wave, toasts the result and stops the ring animation. Clearing
     * mCurrSendingMsgId means a late event for the same message is ignored.
     */
    private void onSendVoiceMessageFinish(boolean isSuccess) {
        if (EventBusManager.global().isRegistered(CircleTeamSendVoiceFragment.this)) {
            EventBusManager.global().unregister(CircleTeamSendVoiceFragment.this);
        }

        mVoiceRecordWave.setVisibility(View.GONE);
        mVoiceRecordWave.completeWave();

        if (isSuccess) {
            ToastUtils.showSuccess(mActivity, getString(R.string.common_text_send_success));
        } else {
            ToastUtils.showToast(mActivity, getString(R.string.common_text_send_fail), false);
        }
        changeVoiceBtnRingStatus(false);

        // The button stays disabled and the prompt hidden state is applied only after 800 ms.
        mMainHandler.postDelayed(mDismissVoicePromptRunnable, 800);
        mCurrSendingMsgId = null;
    }

    /**
     * true loads and starts the sending animation on the ring; false clears the animation and
     * restores the static ring drawable.
     */
    private void changeVoiceBtnRingStatus(boolean onSending) {
        if (onSending) {
            mVoiceBtnRing.setBackgroundResource(R.drawable.circle_team_voice_btn_ring_sending);
            final Animation am = AnimationUtils.loadAnimation(mActivity, R.anim.circle_team_voice_btn_ring_sending);
            mVoiceBtnRing.startAnimation(am);
        } else {
            mVoiceBtnRing.clearAnimation();
            mVoiceBtnRing.setBackgroundResource(R.drawable.circle_team_voice_btn_ring);
        }
        mVoiceBtnRing.invalidate();
    }

    /**
     * Returns true only when the path is non-empty, duration > 0 and the message controller
     * accepts the message. Any exception is printed and yields false. For example, duration 0
     * returns false without building a message.
     */
    private boolean sendVoiceMessage(String filePath, int duration,
                                     String userId, String targetId, String targetType) {
        boolean result = false;
        try {
            // 发送
            if (filePath != null && filePath.length() > 0 && duration > 0) {
                // targetType comes through unchanged from the caller, which passes "6".
                OutgoingMessageFactory outgoingMessageFactory =
                        new OutgoingMessageFactory(userId, targetId, targetType);
                Message voiceMessage = outgoingMessageFactory.createTeamVoiceMessage(filePath, duration);
                boolean isSuccess = mAppHelper.getMessageController()
                        .sendMessage(mAppHelper.getUserId(), voiceMessage);
                if (isSuccess) {
                    // Stored so onEventMainThread can match status events to this message.
                    mCurrSendingMsgId = voiceMessage.msgId;
                    result = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground stops any recording in progress.
        mVoiceRecordController.stopRecordVoice(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending dismiss so it cannot run after the views are torn down. Unregistering
        // here means the result of a send still in flight is no longer shown.
        mMainHandler.removeCallbacks(mDismissVoicePromptRunnable);
        if (EventBusManager.global().isRegistered(CircleTeamSendVoiceFragment.this)) {
            EventBusManager.global().unregister(CircleTeamSendVoiceFragment.this);
        }
    }

    /**
     * Delivered through the event bus only while the fragment is registered, that is, between a
     * successful recording and onSendVoiceMessageFinish or onDestroyView.
     */
    public void onEventMainThread(MessageChangeEvent event) {
        final Message msg = event.getMessage();
        if (msg == null || mCurrSendingMsgId == null || !mCurrSendingMsgId.equals(msg.msgId)) {
            return;
        }
        // "-1" finishes as failure and "1" as success. Any other status leaves the send pending
        // and the button disabled.
        switch (msg.msgSendStatus) {
            case "-1":
                onSendVoiceMessageFinish(false);

                break;
            case "1":
                onSendVoiceMessageFinish(true);
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the host, which is told when the recording prompt appears and disappears,
     * including the dismissal after each send.
     */
    public interface SendVoiceListener {
        void onVoicePromptShow();
        void onVoicePromptDismiss();
    }
}
