/*
 * Plays incoming chat voice messages from a queue and reads playable messages aloud through a TTS
 * player. It uses the proximity sensor to swap between the music-type and call-type VoicePlayUtils
 * instances. Incoming-message events for mGroupId pass through isMessageValid. In
 * VOICE_QUEUE_MULTI mode, voice messages are appended to mVoicePlayQueue, and every message is
 * also handed to dealPlayMessage for TTS. Voice playback chains itself: playVoice takes the queue
 * head, and onPlayComplete calls playVoice again until the queue is empty. Event bus and playback
 * callbacks are attached in onStart and detached in onStop, the sensor listener spans onResume to
 * onPause, and the TTS player is destroyed in onDestroy.
 */
package cn.obnotra.iov.app.chat;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.voice.VoicePlayUtils;
import cn.obnotra.iov.app.messages.voice.msc.synthesizer.ITtsPlayer;
import cn.obnotra.iov.app.messages.voice.msc.synthesizer.MscTtsMessagePlayer;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MessageReceiverEvent;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStop;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

import java.util.LinkedList;
import java.util.Set;

public class ChatVoiceBaseActivity extends BaseActivity implements VoicePlayUtils.VoicePlayCallback, SensorEventListener, MscTtsMessagePlayer.TtsPlayCallback {
    /**
     * Starts as the music-type instance; onSensorChanged may replace it with the call-type
     * instance, so the callback registration must follow whichever instance is current.
     */
    protected VoicePlayUtils mVoicePlayUtils = VoicePlayUtils.getInstanceForMusic();
    protected Message mCurVoiceMsg;
    protected String mGroupId;
    /**
     * playVoice removes from the front, and onSensorChanged pushes the interrupted message back
     * onto the front.
     */
    protected LinkedList<Message> mVoicePlayQueue = new LinkedList<>();
    //当前语音播放时的队列情况：单条、多条、不播放
    protected int mVoiceQueueStatus = VOICE_QUEUE_NONE;

    protected static final int VOICE_QUEUE_SINGLE = 0x01;
    protected static final int VOICE_QUEUE_MULTI = 0x02;
    protected static final int VOICE_QUEUE_NONE = 0x04;


    protected SensorManager mSensorManager;
    protected Sensor mSensor;

    //TTS 合成语音对象
    protected ITtsPlayer mMessagePlayer;

    /**
     * Together with getSenderId, this identifies the local user so isMessageValid can drop the
     * user's own messages.
     */
    protected String getSenderType(){
        return "1";
    }

    protected String getSenderId(){
        return getUserIdOrEmpty();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // The activity is passed as the TtsPlayCallback, so messageCanPlay and onMessageCompete
        // below steer the TTS player.
        mMessagePlayer = new MscTtsMessagePlayer(mActivity, this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The check avoids a second registration when onStart runs again after onStop failed to
        // unregister, or on repeated starts.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
        mVoicePlayUtils.registerCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the queue and the current message and stops playback, so no voice continues once
        // the activity is hidden.
        cleanVoiceQueue();
        mVoicePlayUtils.unregisterCallback(this);
        cancelTtsControl();
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
    }

    public void cancelTtsControl() {
        if (mMessagePlayer != null) {
            if(mMessagePlayer.isPlaying()){
                mMessagePlayer.cancel();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁TTS资源
        if (mMessagePlayer != null)
          mMessagePlayer.destroy();
    }

    /**
     * Invalid messages are ignored. A playable message reaches the TTS queue only if
     * messageCanPlay is true and it has a body. A valid but unplayable message is reported as
     * finished through onMessageCompete.
     */
    public void dealPlayMessage(Message msg) {
        if (isMessageValid(msg)) {
            //判断Message是否可以播放
            if (msg.isPlayable()) {
                //首先判断配置可否播放
                if (messageCanPlay()) {
                    if(msg.msgBody != null){
                        addTtsMessage(msg);
                        playTSSVoice();
                    }
                }
            }else {
                //不可播放，当做已读
                onMessageCompete(msg);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The sensor only matters while a voice message is playing.
        if(mCurVoiceMsg == null)
            return;
        float[] distances = event.values;
        // A reading equal to the maximum range counts as far, and any other reading as near.
        // Example: with a maximum of 5.0, a reading of 0.0 takes the else branch and switches to
        // the call-type instance. A branch returns early when the current instance already has the
        // wanted type.
        if (distances[0] == mSensor.getMaximumRange()) {
            if (!this.mVoicePlayUtils.isCallType()) {
                return;
            }
            // The callback is moved from the old instance to the new one, so only the active
            // instance reports to this activity.
            mVoicePlayUtils.unregisterCallback(this);
            mVoicePlayUtils.stopPlay();
            Message msg = mCurVoiceMsg;
            // Reinserting the current message at the head makes playVoice restart it on the new
            // instance.
            mVoicePlayQueue.add(0,msg);
            mVoicePlayUtils = VoicePlayUtils.getInstanceForMusic();
            mVoicePlayUtils.registerCallback(this);
            playVoice();
        } else {

            if (!this.mVoicePlayUtils.isMusciType()) {
                return;
            }
            mVoicePlayUtils.unregisterCallback(this);
            mVoicePlayUtils.stopPlay();
            Message msg = mCurVoiceMsg;
            mVoicePlayQueue.add(0,msg);
            mVoicePlayUtils = VoicePlayUtils.getInstanceForCall();
            mVoicePlayUtils.registerCallback(this);
            playVoice();
        }
    }

    /**
     * A message is valid only if it is non-null, has content, has msgSource "2", and its sender id
     * and type differ from the local user's.
     */
    public boolean isMessageValid(Message msg) {
        if (msg == null || msg.isEmptyContent()) {
            return false;
        }

        // 通过 msgSource 过滤掉不需要播放的消息
        if (!"2".equals(msg.msgSource)) {
            return false;
        }

        // 过滤掉本地用户发的消息
        if (!ChatAdapterHelper.isSameSender(getSenderId(), getSenderType(), msg.senderId, msg.senderType)) {
            return true;
        }
        return false;
    }

    public void cleanVoiceQueue() {
        mCurVoiceMsg = null;
        mVoiceQueueStatus = VOICE_QUEUE_NONE;
        mVoicePlayQueue.clear();
        mVoicePlayUtils.stopPlay();
    }

    public void addMessageToVoiceQueue(Message msg) {
        // Only voice-type ("2") valid messages with read status "10" are queued; anything else is
        // dropped silently.
        if("2".equals(msg.msgType)){
            if(isMessageValid(msg)){
                if("10".equals(msg.msgReadStatus)){
                    mVoicePlayQueue.add(msg);
                }
            }
        }
    }

    /**
     * Hook that receives the number of new messages in the event; it does nothing here.
     */
    protected void setMegChange(int change) {
    }

    public void onEventMainThread(MessageReceiverEvent event) {
        if (event != null) {
            Set<String> groupIds = event.getGroupIds();
            // Events for other groups are ignored.
            if (groupIds != null && groupIds.contains(mGroupId)) {
                setMegChange((event.getMsgIdToGroupId()).size());
                // Only while a multi-message session is running are new messages appended, so they
                // play after the current queue.
                if (this.mVoiceQueueStatus == VOICE_QUEUE_MULTI) {
                    Set<String> msgIds = event.getMsgIdToGroupId().keySet();
                    for (String msgId : msgIds) {
                        Message msg = AppHelper.getInstance().getMessageData().getMessage(getUserIdOrEmpty(), msgId);
                        addMessageToVoiceQueue(msg);
                    }
                }


              if(event.getMsgIdToGroupId() == null
                      || event.getMsgIdToGroupId().keySet() == null){
                return;
              }

              // Each id is looked up for the current user; a lookup that yields null is rejected
              // by isMessageValid inside dealPlayMessage.
              for (String id : event.getMsgIdToGroupId().keySet()){
                Message msg = AppHelper.getInstance().getMessageData().getMessage(getUserIdOrEmpty(), id);
                dealPlayMessage(msg);
              }
            }
        }
    }

    public void onEventMainThread(VoicePlayStop stop) {
        cleanVoiceQueue();
    }

    /**
     * An empty queue ends the session. Otherwise the head plays only if msgExtraStatus is "10" and
     * it has a non-empty local URI. If not, a toast is shown and the method recurses to the next
     * message. Example: for a queue [A without a URI, B], it toasts for A, then plays B and marks
     * B opened.
     */
    protected void playVoice() {
        if (mVoicePlayQueue.size() == 0) {
            mCurVoiceMsg = null;
            mVoiceQueueStatus = VOICE_QUEUE_NONE;
        } else {
            mCurVoiceMsg = mVoicePlayQueue.get(0);
            mVoicePlayQueue.remove(0);
            if(mCurVoiceMsg != null && "10".equals(mCurVoiceMsg.msgExtraStatus) && mCurVoiceMsg.msgExtraLocalUri != null && mCurVoiceMsg.msgExtraLocalUri.length() > 0){
                mVoicePlayUtils.play(mActivity, mCurVoiceMsg.msgExtraLocalUri, (int)mCurVoiceMsg.getId());
                //开始播放后，该消息已读
                AppHelper.getInstance().getMessageController().setMessageOpened(getUserIdOrEmpty(), mCurVoiceMsg.msgId, true);
            }else{
                ToastUtils.show(mActivity, getString(R.string.unable_play_voice));
                playVoice();
            }

        }
    }

    @Override
    public void onPlayStart(int voiceId) {
    }

    @Override
    public void onPlayComplete(int voiceId, int reason) {
        // Each completion starts the next queued message, chaining until the queue is empty.
        playVoice();
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public boolean messageCanPlay() {
        //子类实现具体的判断依据
        return false;//默认不能播放
    }

    @Override
    public void onMessageCompete(Message msg) {
        //子类实现具体内容
    }

    /**
     * Adding only queues the message; playTSSVoice starts speech.
     */
    public void addTtsMessage(Message msg){
        if(mMessagePlayer != null){
            mMessagePlayer.addQueue(msg);
        }
    }

    public void playTSSVoice(){
        if(mMessagePlayer != null){
            // Play is called only when the player is idle, so messages added during speech wait in
            // the existing queue instead of restarting it.
            if(!mMessagePlayer.isPlaying()){
                mMessagePlayer.play();
            }
        }
    }


}
