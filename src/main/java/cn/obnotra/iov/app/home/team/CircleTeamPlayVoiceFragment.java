/*
 * Plays one team group's voice messages one at a time and shows whose message was played, which is
 * playing and which are next. Received and sent messages come in through the event-bus handlers
 * and are filtered to the group given to setParams. Each is then placed in mVoicePlayQueue with a
 * status in mVoiceMessagePalyStatus, the shared state every step reads. onPlayQueueChanged starts
 * the first WAIT_PLAY message whenever nothing is PLAYING, and the play-complete callback marks it
 * PLAYED and advances again. setParams must precede startPlayVoice; onShow and onDismiss gate
 * playback, and stopPlayVoice and onTeamEnd stop event delivery.
 */
package cn.obnotra.iov.app.home.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.messages.voice.VoicePlayUtils;
import cn.obnotra.iov.app.messages.voice.wave.AudioMiView;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageReceiverEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageSendEvent;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class CircleTeamPlayVoiceFragment extends BaseFragment
        implements VoicePlayUtils.VoicePlayCallback {
    /**
     * Status lifecycle: WAIT_RESOURCE until the message's extra status reports it ready, then
     * WAIT_PLAY, PLAYING and finally PLAYED. CANNOT_PLAY covers any other extra status and also a
     * null message or msgId.
     */
    private static final int MESSAGE_PALY_STATUS_WAIT_RESOURCE = 1;
    private static final int MESSAGE_PALY_STATUS_WAIT_PLAY = 2;
    private static final int MESSAGE_PALY_STATUS_PLAYING = 3;
    private static final int MESSAGE_PALY_STATUS_PLAYED = 10;
    private static final int MESSAGE_PALY_STATUS_CANNOT_PLAY = 100;
    @BindView(R.id.voice_play_layer)
    View mVoicePlayLayer;
    @BindView(R.id.user_avatar_playing)
    ImageView mUserAvatarPlaying;
    @BindView(R.id.user_avatar_played_1)
    ImageView mUserAvatarPlayed1;
    @BindView(R.id.user_avatar_played_2)
    ImageView mUserAvatarPlayed2;
    @BindView(R.id.user_avatar_played_3)
    ImageView mUserAvatarPlayed3;
    @BindView(R.id.user_avatar_preplay_1)
    ImageView mUserAvatarPrePlay1;
    @BindView(R.id.user_avatar_preplay_2)
    ImageView mUserAvatarPrePlay2;
    @BindView(R.id.user_avatar_preplay_3)
    ImageView mUserAvatarPrePlay3;
    @BindView(R.id.voice_play_wave)
    AudioMiView mVoicePlayWave;
    @BindView(R.id.voice_play_idle_text)
    TextView mVoicePlayIdleText;
    @BindView(R.id.progress_title_layout)
    LinearLayout mLoadingLayout;

    private VoicePlayUtils mVoicePlayUtils;

    private String mGroupId;

    /**
     * Messages in playing order. Entries are never removed one by one, so played messages stay
     * here and feed the played avatars until clearPlayQueue empties it.
     */
    private final LinkedList<Message> mVoicePlayQueue = new LinkedList<>();
    /**
     * Status per msgId; hasVoiceOnPlaying scans its values, so at most one entry is set to PLAYING
     * at a time.
     */
    private final HashMap<String, Integer> mVoiceMessagePalyStatus = new HashMap<>();

    private ArrayList<String> mPlayIdlePromptMessages;

    /**
     * While false, onPlayQueueChanged does nothing. New messages still queue up, but nothing
     * starts and the UI is not refreshed until onShow.
     */
    private boolean mIsOnShowing = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVoicePlayUtils = new VoicePlayUtils();
        mPlayIdlePromptMessages = new ArrayList<>();
        // Default idle prompt, kept until updatePrompts supplies a non-empty stored list.
        mPlayIdlePromptMessages.add(getString(R.string.silent_please_speak));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.circle_team_play_voice_fragment, container, false);

        ButterKnife.bind(this, view);

        // The playback layer stays hidden until updatePlayUI finds a PLAYING message.
        mVoicePlayLayer.setVisibility(View.INVISIBLE);

        mVoicePlayWave.setInitAmplitude(0.4f);
        mVoicePlayWave.setInitPhaseScale(10);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setParams(String groupId) {
        mGroupId = groupId;
    }

    /**
     * An empty or missing stored list keeps the current prompts. The idle loop restarts either
     * way, so a new prompt is shown at once.
     */
    public void updatePrompts() {
        ArrayList<String> lst = SharedPreferencesUtils.getCircleTeamVoicePlayIdlePrompt(mActivity);
        if (lst != null && lst.size() > 0) {
            mPlayIdlePromptMessages.clear();
            mPlayIdlePromptMessages.addAll(lst);
        }

        changeShowVoicePlayIdleMessageLoop(true);
    }

    /**
     * Stops event delivery and the prompt rotation before writing the end text, so the loop cannot
     * overwrite it.
     */
    public void onTeamEnd() {
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
        changeShowVoicePlayIdleMessageLoop(false);
        mVoicePlayIdleText.setText(getString(R.string.chat_share_end));
    }

    public void changeText() {
        mVoicePlayIdleText.setText("");
    }

    /**
     * A sent message goes right after the last WAIT_PLAY entry instead of the end. For example,
     * with a queue of A PLAYED, B WAIT_PLAY, C WAIT_RESOURCE, D WAIT_PLAY, E WAIT_RESOURCE, it is
     * inserted at index 4, between D and E. With no WAIT_PLAY entry it is appended.
     */
    private void addMessageToPlayQueue(Message message) {
        if (message != null) {
            if (message.isOutgoingMsg()) {
                ArrayList<Integer> preplayMessagesPosition = new ArrayList<>();

                int queueCount = mVoicePlayQueue.size();
                for (int i = 0; i < queueCount; i++) {
                    Message preplayMessage = mVoicePlayQueue.get(i);
                    if (preplayMessage != null && getVoiceMessagePlayStatus(preplayMessage) == MESSAGE_PALY_STATUS_WAIT_PLAY) {
                        preplayMessagesPosition.add(i);
                    }
                }

                if (preplayMessagesPosition.size() > 0) {
                    int addPosition = preplayMessagesPosition.get(preplayMessagesPosition.size() - 1) + 1;
                    mVoicePlayQueue.add(addPosition, message);
                } else {
                    mVoicePlayQueue.add(message);
                }
            } else {
                mVoicePlayQueue.add(message);
            }

            // The status is set after insertion and before onPlayQueueChanged, so a message that
            // arrives ready can start at once. A msgId delivered again is added to the queue again
            // but shares one status entry.
            updateVoiceMessagePlayStatus(message.msgId,
                    determineVoiceMessagePlayStatus(message));
            onPlayQueueChanged();
        }
    }

    private void updateVoiceMessagePlayStatus(String msgId, int status) {
        if (msgId != null) {
            mVoiceMessagePalyStatus.put(msgId, status);
        }
    }

    /**
     * Maps the message's extra status to a play status: "2" and "4" give WAIT_RESOURCE, "10" gives
     * WAIT_PLAY, and anything else gives CANNOT_PLAY.
     */
    private int determineVoiceMessagePlayStatus(Message message) {
        int status = MESSAGE_PALY_STATUS_CANNOT_PLAY;
        if (message != null) {
            switch (message.msgExtraStatus) {
                case "2":
                case "4":
                    status = MESSAGE_PALY_STATUS_WAIT_RESOURCE;
                    break;
                case "10":
                    status = MESSAGE_PALY_STATUS_WAIT_PLAY;
                    break;
                default:
                    break;
            }
        }
        return status;
    }

    /**
     * Starts the first WAIT_PLAY message in queue order when none is PLAYING, then redraws the
     * avatars and idle text.
     */
    private void onPlayQueueChanged() {
        if (mIsOnShowing) {
            if (!hasVoiceOnPlaying()) {
                int queueCount = mVoicePlayQueue.size();
                for (int i = 0; i < queueCount; i++) {
                    Message message = mVoicePlayQueue.get(i);
                    if (message != null && getVoiceMessagePlayStatus(message) == MESSAGE_PALY_STATUS_WAIT_PLAY) {
                        // The status becomes PLAYING before playVoice runs. If playback cannot
                        // start, playVoice goes through onVoicePlayStop, which turns this PLAYING
                        // entry into PLAYED and recurses here to try the next message, so a failed
                        // message is not retried.
                        updateVoiceMessagePlayStatus(message.msgId,
                                MESSAGE_PALY_STATUS_PLAYING);
                        playVoice(message);
                        break;
                    }
                }
            }
            updatePlayUI();
        }
    }

    private void playVoice(Message message) {
        if (message == null) {
            ToastUtils.show(mActivity, getString(R.string.unable_play_voice));
            onVoicePlayStop();
        } else {
            // Reloads the message by id so the current local file path is used rather than the
            // copy taken when it was queued. Without a non-empty path the message counts as
            // finished.
            Message newMessage = getAppHelper().getMessageData().getMessage(getUserId(), message.msgId);
            if (newMessage != null && newMessage.msgExtraLocalUri != null
                    && newMessage.msgExtraLocalUri.length() > 0) {
                // The callback is registered before play so onPlayComplete reaches this fragment.
                // The message is then marked opened.
                mVoicePlayUtils.registerCallback(this);
                mVoicePlayUtils.play(mActivity, newMessage.msgExtraLocalUri, (int) newMessage.getId(), true);
                AppHelper.getInstance().getMessageController().setMessageOpened(getUserId(), newMessage.msgId, false);
            } else {
                ToastUtils.show(mActivity, getString(R.string.unable_play_voice));
                onVoicePlayStop();
            }
        }
    }

    @Override
    public void onPlayStart(int voiceId) {
    }

    @Override
    public void onPlayComplete(int voiceId, int error) {
        onVoicePlayStop();
    }

    /**
     * Order matters here: the playing entry must be marked PLAYED before onPlayQueueChanged, or
     * hasVoiceOnPlaying would still be true and nothing new would start.
     */
    private void onVoicePlayStop() {
        mVoicePlayUtils.unregisterCallback(this);
        onVoicePlayFinish();
        onPlayQueueChanged();
    }

    /**
     * Marks only the first PLAYING entry in queue order.
     */
    private void onVoicePlayFinish() {
        int queueCount = mVoicePlayQueue.size();
        for (int i = 0; i < queueCount; i++) {
            Message message = mVoicePlayQueue.get(i);
            if (message != null && getVoiceMessagePlayStatus(message) == MESSAGE_PALY_STATUS_PLAYING) {
                updateVoiceMessagePlayStatus(message.msgId,
                        MESSAGE_PALY_STATUS_PLAYED);
                break;
            }
        }
    }

    /**
     * The queue advances first, so messages that became ready while hidden can start. Then any
     * paused playback resumes.
     */
    public void onShow() {
        mIsOnShowing = true;
        onPlayQueueChanged();

        mVoicePlayUtils.resumePlay();
    }

    /**
     * Hides and ends the wave and pauses playback. A completion that arrives while hidden marks
     * the message PLAYED, but the next one waits for onShow.
     */
    public void onDismiss() {
        mIsOnShowing = false;
        mVoicePlayWave.setVisibility(View.GONE);
        mVoicePlayWave.completeWave();

        mVoicePlayUtils.pausePlay();
    }

    private void updatePlayUI() {
        if (hasVoiceOnPlaying()) {
            int queueCount = mVoicePlayQueue.size();
            // addFirst reverses queue order, so the deque head is the most recent PLAYED message.
            // With PLAYED messages A, B, C, D in queue order, played3 shows D, played2 shows C and
            // played1 shows B.
            ArrayDeque<Message> playedMessages = new ArrayDeque<>();
            for (int i = 0; i < queueCount; i++) {
                Message message = mVoicePlayQueue.get(i);
                if (message != null && getVoiceMessagePlayStatus(message) == MESSAGE_PALY_STATUS_PLAYED) {
                    playedMessages.addFirst(message);
                }
            }
            // Alpha 90 dims played and upcoming avatars; the playing avatar uses 0xff, fully
            // opaque. A null poll hides its slot.
            updateUserAvatar(playedMessages.pollFirst(), mUserAvatarPlayed3, 90);
            updateUserAvatar(playedMessages.pollFirst(), mUserAvatarPlayed2, 90);
            updateUserAvatar(playedMessages.pollFirst(), mUserAvatarPlayed1, 90);

            Message playingMessage = null;
            // The scan runs from the end, so the last PLAYING entry in the queue is taken.
            for (int i = queueCount - 1; i >= 0; i--) {
                Message message = mVoicePlayQueue.get(i);
                if (message != null && getVoiceMessagePlayStatus(message) == MESSAGE_PALY_STATUS_PLAYING) {
                    playingMessage = message;
                    break;
                }
            }
            updateUserAvatar(playingMessage, mUserAvatarPlaying, 0xff);

            // Upcoming avatars follow queue order: the first three WAIT_PLAY messages fill preplay
            // 1 to 3.
            ArrayDeque<Message> preplayMessages = new ArrayDeque<>();
            for (int i = 0; i < queueCount; i++) {
                Message message = mVoicePlayQueue.get(i);
                if (message != null && getVoiceMessagePlayStatus(message) == MESSAGE_PALY_STATUS_WAIT_PLAY) {
                    preplayMessages.addLast(message);
                }
            }
            updateUserAvatar(preplayMessages.pollFirst(), mUserAvatarPrePlay1, 90);
            updateUserAvatar(preplayMessages.pollFirst(), mUserAvatarPrePlay2, 90);
            updateUserAvatar(preplayMessages.pollFirst(), mUserAvatarPrePlay3, 90);

            mVoicePlayLayer.setVisibility(View.VISIBLE);
            changeVoicePlayIdleTextStatus(false);
            mVoicePlayWave.setVisibility(View.VISIBLE);
            mVoicePlayWave.startWave();
        } else {
            mVoicePlayLayer.setVisibility(View.INVISIBLE);
            changeVoicePlayIdleTextStatus(true);
            mVoicePlayWave.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the idle text also starts its rotation, and hiding it stops the rotation. The
     * loading layout is hidden at the first UI update in either case.
     */
    private void changeVoicePlayIdleTextStatus(boolean show) {
        changeShowVoicePlayIdleMessageLoop(show);
        mVoicePlayIdleText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);

        if (ViewUtils.isVisible(mLoadingLayout)) {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pending callbacks are removed first, so repeated starts never leave two rotation loops
     * running.
     */
    private void changeShowVoicePlayIdleMessageLoop(boolean start) {
        mVoicePlayIdleText.removeCallbacks(mChangeVoicePlayIdleMessageRunnable);
        if (start) {
            mVoicePlayIdleText.post(mChangeVoicePlayIdleMessageRunnable);
        }
    }

    /**
     * Reposts itself every 30000 ms while the group's team is ongoing. Once the team is no longer
     * ongoing, it stops rescheduling and the current text stays.
     */
    private final Runnable mChangeVoicePlayIdleMessageRunnable = new Runnable() {
        @Override
        public void run() {
            if (AppHelper.getInstance().getCircleTeamData().getCircleTeamInfo(mGroupId).isTeamOngoing() && mPlayIdlePromptMessages != null) {
                int count = mPlayIdlePromptMessages.size();
                int i = 0;
                // With a single prompt the index stays 0 and no Random is created.
                if (count > 1) {
                    Random random = new Random();
                    i = random.nextInt(count);
                }
                mVoicePlayIdleText.setText(mPlayIdlePromptMessages.get(i));
                mVoicePlayIdleText.postDelayed(mChangeVoicePlayIdleMessageRunnable, 30000);
            }
        }
    };

    /**
     * Checks the status map, not the queue, so a PLAYING entry counts even if its queue position
     * changed.
     */
    private boolean hasVoiceOnPlaying() {
        return mVoiceMessagePalyStatus.containsValue(MESSAGE_PALY_STATUS_PLAYING);
    }

    /**
     * A null message or msgId yields CANNOT_PLAY without a map lookup.
     */
    private int getVoiceMessagePlayStatus(Message message) {
        int status = MESSAGE_PALY_STATUS_CANNOT_PLAY;
        if (message != null && message.msgId != null) {
            status = mVoiceMessagePalyStatus.get(message.msgId);
        }
        return status;
    }

    private void updateUserAvatar(Message message, ImageView view, int alpha) {
        if (view != null) {
            if (message == null) {
                view.setVisibility(View.INVISIBLE);
            } else {
                // The placeholder is set first, so a slot reused for another sender never keeps
                // the previous avatar when the new sender has no path.
                view.setImageResource(R.drawable.icon_def_ring_avatar_user);
                // The user's own messages take the avatar from the current user's profile; other
                // messages use the sender avatar path carried on the message.
                if (getUserId().equals(message.senderId)) {
                    UserInfo myInfo = AppHelper.getInstance().getUserInfoData().getMyInfo(AppHelper.getInstance().getUserId());
                    if (null != myInfo && !TextUtils.isEmpty(myInfo.getAvatarPath())) {
                        ImageLoaderHelper.displayAvatar(myInfo.getAvatarPath(), view);
                    }
                } else if (!TextUtils.isEmpty(message.senderAvatarPath)) {
                    ImageLoaderHelper.displayAvatar(message.senderAvatarPath, view);
                }
                view.setAlpha(alpha);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears both structures together, so no status outlives its queue entry.
     */
    private void clearPlayQueue() {
        mVoiceMessagePalyStatus.clear();
        mVoicePlayQueue.clear();
    }

    /**
     * Events are registered only while the group's team is ongoing, guarded against double
     * registration. The queue is advanced in every case, so already queued messages can start.
     */
    public void startPlayVoice() {
        if (AppHelper.getInstance().getCircleTeamData().getCircleTeamInfo(mGroupId).isTeamOngoing()) {
            if (!EventBusManager.global().isRegistered(this)) {
                EventBusManager.global().register(this);
            }
            changeShowVoicePlayIdleMessageLoop(true);
        }

        onPlayQueueChanged();
    }

    /**
     * Event delivery stops first so nothing new is queued during teardown. The callback is
     * unregistered before stopPlay, so this fragment no longer hears from the player. The playing
     * entry is marked PLAYED before the queue and statuses are cleared.
     */
    public void stopPlayVoice() {
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
        mVoicePlayUtils.unregisterCallback(this);
        mVoicePlayUtils.stopPlay();
        onVoicePlayFinish();
        clearPlayQueue();
        changeShowVoicePlayIdleMessageLoop(false);
    }

    /**
     * The onEventMainThread name makes the event bus deliver on the main thread, where the queue
     * and views are touched. Only messages already tracked and not PLAYING or PLAYED are updated.
     * The recomputed status replaces the current one, which can move a message from WAIT_RESOURCE
     * to WAIT_PLAY and start it.
     */
    public void onEventMainThread(MessageChangeEvent event) {
        Message message = event.getMessage();
        if (message != null && message.msgId != null && mVoiceMessagePalyStatus.containsKey(message.msgId)
                && getVoiceMessagePlayStatus(message) != MESSAGE_PALY_STATUS_PLAYING
                && getVoiceMessagePlayStatus(message) != MESSAGE_PALY_STATUS_PLAYED) {
            updateVoiceMessagePlayStatus(message.msgId,
                    determineVoiceMessagePlayStatus(message));
            onPlayQueueChanged();
        }
    }

    public void onEventMainThread(MessageReceiverEvent event) {
        messageAdd(event.getGroupIds(), event.getMsgIdToGroupId());
    }

    public void onEventMainThread(MessageSendEvent event) {
        messageAdd(event.getGroupIds(), event.getMsgIdToGroupId());
    }

    /**
     * Both checks apply: the event's group set must contain this group, and each msgId must map to
     * this group. The message is then reloaded from stored data, and only team voice messages are
     * queued.
     */
    private void messageAdd(Set<String> groupIds, Map<String, String> messages) {
        if (groupIds != null && groupIds.contains(mGroupId)) {
            if (messages != null) {
                Set<String> msgIds = messages.keySet();
                for (String msgId : msgIds) {
                    if (msgId != null) {
                        String groupId = messages.get(msgId);
                        if (groupId != null && groupId.equals(mGroupId)) {
                            Message message = getAppHelper().getMessageData().getMessage(getUserId(), msgId);
                            if (message != null && message.isCircleTeamVoiceMessage()) {
                                addMessageToPlayQueue(message);
                            }
                        }
                    }
                }
            }
        }
    }
}
