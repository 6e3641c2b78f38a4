/*
 * Inflates a full-screen prompt, hands its wave view to BaseVoiceRecordController, and shows or
 * removes the prompt on the activity's content root. showRecordPromptView and
 * dismissRecordPromptView work as a pair: the first attaches the prompt and starts the wave, the
 * second completes the wave and detaches the prompt.
 */
package cn.obnotra.iov.app.messages.voice;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.messages.voice.wave.AudioMiView;
import cn.cstonline.peldeno3.R;

/**
 * Hold-to-talk of a chat: while recording, a prompt with the loudness wave is shown over the
 * screen.
 */
public class ChatVoiceRecordController extends BaseVoiceRecordController {

    private final View mPromptView;
    private final AudioMiView mWaveView;

    public ChatVoiceRecordController(Activity activity, VoiceButtonView voiceButton, VoiceRecordListener listener) {
        // The prompt is inflated inside the this(...) call because the wave view must exist before
        // the super constructor runs, and that call has to come first.
        this(activity, voiceButton, listener, inflatePrompt(activity));
    }

    private ChatVoiceRecordController(Activity activity, VoiceButtonView voiceButton, VoiceRecordListener listener,
                                      View promptView) {
        super(activity, voiceButton, listener, (AudioMiView) promptView.findViewById(R.id.voice_record_prompt_wave), true);
        mPromptView = promptView;
        mWaveView = (AudioMiView) promptView.findViewById(R.id.voice_record_prompt_wave);
    }

    private static View inflatePrompt(Activity activity) {
        // Inflated without a parent, so its layout params come from the addView call in
        // showRecordPromptView.
        return LayoutInflater.from(activity).inflate(R.layout.chat_voice_record_prompt, null);
    }

    public void showRecordPromptView() {
        // A view that already has a parent cannot be added again, so repeated calls only make the
        // prompt visible and restart the wave.
        if (mPromptView.getParent() == null) {
            ViewGroup content = (ViewGroup) getActivity().findViewById(android.R.id.content);
            if (content == null) {
                // Without a content root, nothing is shown and the wave is not started.
                return;
            }
            content.addView(mPromptView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mPromptView.setVisibility(View.VISIBLE);
        mWaveView.startWave();
    }

    public void dismissRecordPromptView() {
        mWaveView.completeWave();
        // When the prompt is not attached, dismissing only completes the wave.
        if (mPromptView.getParent() != null) {
            ((ViewGroup) mPromptView.getParent()).removeView(mPromptView);
        }
    }
}
