/*
 * Binds CircleTeamSendVoiceFragment's annotated fields to views found in the inflated root and
 * routes every touch on the end mask to onVoiceBtnTeamEndMaskTouch. unbind reverses this by
 * nulling the fields and detaching the listener. It may be called once.
 */
package cn.obnotra.iov.app.home.team;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.obnotra.iov.app.messages.voice.wave.AudioMiView;
import cn.cstonline.peldeno3.R;

public class CircleTeamSendVoiceFragment_ViewBinding implements Unbinder {
  private CircleTeamSendVoiceFragment target;

  private View voiceBtnTeamEndMaskView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public CircleTeamSendVoiceFragment_ViewBinding(final CircleTeamSendVoiceFragment target,
      View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequired methods throw with the quoted description if the id is missing
    // from the layout, so a layout without one of these views fails at bind time.
    target.mVoicePromptLayer = Utils.findRequiredView(source, R.id.voice_prompt_layer, "field 'mVoicePromptLayer'");
    target.mVoiceBtn = Utils.findRequiredViewAsType(source, R.id.voice_btn, "field 'mVoiceBtn'", VoiceButtonView.class);
    target.mVoiceBtnRing = Utils.findRequiredView(source, R.id.voice_btn_ring, "field 'mVoiceBtnRing'");
    target.mVoiceRecordWave = Utils.findRequiredViewAsType(source, R.id.voice_record_wave, "field 'mVoiceRecordWave'", AudioMiView.class);
    view = Utils.findRequiredView(source, R.id.voice_btn_team_end_mask, "field 'mVoiceBtnTeamEndMask' and method 'onVoiceBtnTeamEndMaskTouch'");
    target.mVoiceBtnTeamEndMask = view;
    // A separate reference is kept because unbind nulls the target's field before removing the
    // listener.
    voiceBtnTeamEndMaskView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onVoiceBtnTeamEndMaskTouch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleTeamSendVoiceFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVoicePromptLayer = null;
    target.mVoiceBtn = null;
    target.mVoiceBtnRing = null;
    target.mVoiceRecordWave = null;
    target.mVoiceBtnTeamEndMask = null;

    // Detaching the listener stops touches from reaching a fragment whose bindings are cleared.
    voiceBtnTeamEndMaskView.setOnTouchListener(null);
    voiceBtnTeamEndMaskView = null;
  }
}
