/*
 * Shows a circle's messages through a ChatAdapter over mList, which reload refills from the
 * message store. restartChat and stopChat bracket listening to the event bus and the voice player;
 * mChatting keeps those registrations paired, and onDestroyView also stops. restartChat must come
 * after onActivityCreated, because the group id it uses is read there. Message events for this
 * group reload the list, and mLimit grows by the number of new messages so they do not push older
 * ones out. The car picker's result is handled here; any other activity result goes to the input
 * fragment.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.util.MessageStrFactory;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.VoicePlayUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageReceiverEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageSendEvent;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayRestart;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStart;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStop;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;
import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat side of a circle: the messages (40 more on each pull), the input bar (where "@" asks a
 * car of the circle where it is), the voices played in turn, and a prompt while the circle's team
 * shares positions (tap: to the map).
 */
public class CircleChatFragment extends Fragment implements FriendChatInputFragment.MyCallback,
        VoicePlayUtils.VoicePlayCallback {

    /**
     * Tells the car picker's result apart from results meant for the input fragment.
     */
    private static final int REQUEST_CODE_CHOOSE_CAR = 3001;
    private static final int PAGE_SIZE = 40;

    PullToRefreshRecyclerView mRefreshView;
    TextView mTeamPromptTv;
    ImageView mGifView;
    LinearLayout mPositionShareLayout;
    KeyBoardResizeLayout resizeLayout;
    LinearLayout mGroupJoinNumLayout;

    /**
     * Released in onDestroyView.
     */
    private Unbinder mUnbinder;
    private Activity mActivity;
    private FriendChatInputFragment mInputFragment;
    private ChatAdapter mAdapter;
    private final List<Message> mList = new ArrayList<>();
    /**
     * A single player for the fragment's life; its callbacks are registered only while chatting.
     */
    private final VoicePlayUtils mVoicePlayUtils = VoicePlayUtils.getInstanceForMusic();
    private String mGroupId;
    private String mGroupType;
    /**
     * How many of the newest messages reload asks for. It starts at one page and is reset from the
     * shown count on a pull or on new messages, so it can also drop, for example to 11 when 10 are
     * shown and 1 arrives.
     */
    private long mLimit = PAGE_SIZE;
    /**
     * Keeps event-bus and player registration paired across repeated restartChat and stopChat
     * calls.
     */
    private boolean mChatting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.circle_chat_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mActivity = getActivity();
        // The user counts as sender type "1", so messages from the user's id with that type are
        // drawn as mine.
        mAdapter = new ChatAdapter(mList, mActivity, AppHelper.getInstance().getUserId(), "1");
        mRefreshView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setAdapter(mAdapter);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A pull asks for one page more than is shown, for example 80 when 40 are shown.
                mLimit = mList.size() + PAGE_SIZE;
                reload(false);
            }
        });
        // Returning false lets the list still handle the touch and scroll, while the input panel
        // closes.
        mRefreshView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mInputFragment != null) {
                    mInputFragment.hidePanle();
                }
                return false;
            }
        });
        ViewUtils.gone(mPositionShareLayout, mGroupJoinNumLayout);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity reads its ids after its layout (and so this view) is made.
        CircleChatActivity activity = (CircleChatActivity) mActivity;
        mGroupId = activity.getGroupId();
        // A missing group type defaults to "6".
        mGroupType = activity.getGroupType() == null ? "6" : activity.getGroupType();
        // If the input fragment is absent, the input wiring is skipped and other activity results
        // are not forwarded.
        mInputFragment = (FriendChatInputFragment) MyFragmentUtils.getChildFragmentManager(this)
                .findFragmentById(R.id.friend_chat_input_fragment);
        if (mInputFragment != null) {
            mInputFragment.setGroupId(mGroupId);
            mInputFragment.setGroupType(mGroupType);
            mInputFragment.initExpression();
            mInputFragment.addCallback(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // stopChat is safe to repeat because of mChatting, so this also covers a chat that was
        // already stopped.
        stopChat();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /** The chat side is shown: listen and load. */
    public void restartChat() {
        // Only the first call after a stop registers. The reload and the team query run on every
        // call.
        if (!mChatting) {
            mChatting = true;
            EventBusManager.global().register(this);
            mVoicePlayUtils.registerCallback(this);
        }
        reload(true);
        updateTeamData();
    }

    /** The chat side is hidden: stop listening and playing. */
    public void stopChat() {
        if (mChatting) {
            mChatting = false;
            EventBusManager.global().unregister(this);
            mVoicePlayUtils.unregisterCallback(this);
            mVoicePlayUtils.stopPlay();
        }
    }

    /**
     * Marks the group read, loads the newest messages, replaces mList and redraws. Pulling is
     * turned off once fewer than mLimit come back, since no older messages remain; for example,
     * asking for 80 and getting 55 disables it.
     */
    private void reload(boolean toEnd) {
        if (mRefreshView == null) {
            return;
        }
        AppHelper appHelper = AppHelper.getInstance();
        String userId = appHelper.getUserId();
        appHelper.getMessageController().setGroupMessageRead(userId, mGroupId);
        // Math.max keeps the reload from dropping rows already shown when mLimit is smaller than
        // the list.
        List<Message> list = appHelper.getMessageData().getGroupMessageList(userId, mGroupId, Math.max(mLimit, mList.size()));
        // Read before onRefreshComplete, which ends the refreshing state.
        boolean wasRefreshing = mRefreshView.isRefreshing();
        int oldSize = mList.size();
        mRefreshView.onRefreshComplete();
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        mRefreshView.setMode(list.size() < mLimit ? PullToRefreshBase.Mode.DISABLED : PullToRefreshBase.Mode.PULL_FROM_START);
        if (!mList.isEmpty()) {
            if (wasRefreshing) {
                // After a pull, scroll to the row at the new size minus the old size, near the
                // rows seen before. For example, with 40 shown and 80 loaded, it scrolls to row
                // 40.
                mRefreshView.getRefreshableView().scrollToPosition(Math.max(0, mList.size() - oldSize));
            } else if (toEnd) {
                // New or sent messages jump to the last row.
                mRefreshView.getRefreshableView().scrollToPosition(mList.size() - 1);
            }
        }
    }

    /** Whether the circle's team is sharing positions now. */
    public void updateTeamData() {
        ArrayList<String> gids = new ArrayList<>();
        gids.add(mGroupId);
        GroupWebService.getInstance().getGroupTeamStatus(true, gids, new MyAppServerTaskCallback<GroupTeamStatusTask.QueryParams,
                GroupTeamStatusTask.BodyJO, GroupTeamStatusTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                // The answer is dropped once the prompt view is gone or the fragment is detached.
                return mTeamPromptTv != null && isAdded();
            }

            @Override
            public void onSuccess(GroupTeamStatusTask.QueryParams queryParams, GroupTeamStatusTask.BodyJO bodyJO,
                                  GroupTeamStatusTask.ResJO resJO) {
                boolean sharing = false;
                if (resJO.result != null && resJO.result.gids != null) {
                    for (GroupTeamStatusTask.ResJO.Result.GroupStatusInfo info : resJO.result.gids) {
                        // The team counts as sharing if any entry for this group has an end time,
                        // in epoch seconds, later than now.
                        if (info != null && mGroupId.equals(info.gid) && info.end > System.currentTimeMillis() / 1000) {
                            sharing = true;
                        }
                    }
                }
                // A failure or an error leaves the prompt and the layout as they were.
                mTeamPromptTv.setText(sharing ? R.string.circle_team_sharing : R.string.circle_team_start);
                ViewUtils.setVisible(mPositionShareLayout, sharing);
            }

            @Override
            public void onFailure(GroupTeamStatusTask.QueryParams queryParams, GroupTeamStatusTask.BodyJO bodyJO,
                                  GroupTeamStatusTask.ResJO resJO) {
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    void setCircleTeamPromptBtn() {
        CircleChatActivity activity = (CircleChatActivity) mActivity;
        // The other fragment opens only when the activity reports it is clickable.
        if (activity.isClickable()) {
            activity.changeFragment(true, false);
        }
    }

    /** A long press on a car's avatar: ask it where it is. */
    public void onCircleCarHeaderLongClick(String carId) {
        askCarPosition(carId);
    }

    private void askCarPosition(String carId) {
        AppHelper appHelper = AppHelper.getInstance();
        CarInfo carInfo = appHelper.getCarData().getCarInfo(appHelper.getUserId(), carId);
        // The car id stands in as the name when the car's info is missing or empty.
        String name = carInfo == null || carInfo.isEmptyContent() ? carId : carInfo.getDisplayName();
        Message message = new OutgoingMessageFactory(appHelper.getUserId(), mGroupId, mGroupType)
                .createInstructCarPosition(MessageStrFactory.getP2CCarPositionMyMsg(name), carId);
        appHelper.getMessageController().sendMessage(appHelper.getUserId(), message);
    }

    /** The circle's details. */
    public void setDetailBtn() {
        // The activity must also be a BaseActivity here.
        ActivityNav.discovery().startGroupDetailActivity(mActivity, mGroupId, ((BaseActivity) mActivity).getPageInfo());
    }

    @Override
    public void onStartChooseCar() {
        ActivityNav.chat().startCircleChooseCar(mActivity, mGroupId, REQUEST_CODE_CHOOSE_CAR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE_CAR) {
            // A cancelled pick, or a result without a car id, does nothing.
            if (resultCode == Activity.RESULT_OK && data != null && IntentExtra.getCarId(data) != null) {
                askCarPosition(IntentExtra.getCarId(data));
            }
        } else if (mInputFragment != null) {
            mInputFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onEventMainThread(MessageReceiverEvent event) {
        if (event.getGroupIds() != null && event.getGroupIds().contains(mGroupId)) {
            // The limit becomes the shown count plus the new messages, for example 43 when 40 are
            // shown and 3 arrive, then the list jumps to the end.
            mLimit = mList.size() + event.getMsgIdToGroupId().size();
            reload(true);
        }
    }

    public void onEventMainThread(MessageSendEvent event) {
        if (event.getGroupIds() != null && event.getGroupIds().contains(mGroupId)) {
            mLimit = mList.size() + event.getMsgIdToGroupId().size();
            reload(true);
        }
    }

    public void onEventMainThread(MessageChangeEvent event) {
        if (event.getMessage() != null && mGroupId.equals(event.getMessage().groupId)) {
            // Changed messages reload in place, without scrolling.
            reload(false);
        }
    }

    public void onEventMainThread(MessageDeleteEvent event) {
        if (mGroupId.equals(event.getGroupId())) {
            reload(false);
        }
    }

    public void onEventMainThread(VoicePlayStart event) {
        // Start and restart both go through play, so the voice begins from the start either way.
        play(event.getMessageId());
    }

    public void onEventMainThread(VoicePlayRestart event) {
        play(event.getMessageId());
    }

    public void onEventMainThread(VoicePlayStop event) {
        mVoicePlayUtils.stopPlay();
    }

    /**
     * Plays the first shown message with this id, only when its extra status is "10" and it has a
     * non-empty local file; otherwise a toast shows. The message is marked opened after playback
     * starts. An id not in the list does nothing.
     */
    private void play(String msgId) {
        for (Message message : mList) {
            if (msgId != null && msgId.equals(message.msgId)) {
                if ("10".equals(message.msgExtraStatus) && message.msgExtraLocalUri != null
                        && message.msgExtraLocalUri.length() > 0) {
                    // The message's row id, narrowed to int, serves as the voice id that the
                    // player callbacks report.
                    mVoicePlayUtils.play(mActivity, message.msgExtraLocalUri, (int) message.getId());
                    AppHelper.getInstance().getMessageController().setMessageOpened(
                            AppHelper.getInstance().getUserId(), message.msgId, true);
                } else {
                    ToastUtils.show(mActivity, getString(R.string.unable_play_voice));
                }
                return;
            }
        }
    }

    @Override
    public void onPlayStart(int voiceId) {
        // Every row is rebound when playback starts or ends.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayComplete(int voiceId, int reason) {
        mAdapter.notifyDataSetChanged();
    }
}
