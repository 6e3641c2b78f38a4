/*
 * Shows a full-screen map screen for the car and group whose ids come from the launching intent.
 * onCreate builds a map manager and a MapCarDynamicController, and hands both to the
 * MapDetailFunctionView, which reports user actions back through FunctionCallBack. Played chat
 * messages and the onEventMainThread handlers pass data to the notification holder, the function
 * view and the controller. A connectivity receiver, live between onResume and onPause, restarts or
 * stops car status requests as the network changes. On leaving, the result intent carries
 * mOnlyInDriveModePage.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.chat.ChatVoiceBaseActivity;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.drive.DriveNearFragment;
import cn.obnotra.iov.app.drive.data.DriveModeNotifyHolder;
import cn.obnotra.iov.app.home.team.data.CarState;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.data.AppPushMessage;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MessageIdForXunFeiEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NearInstructionEvent;
import cn.obnotra.iov.app.sys.eventbus.events.SwitchToDriveNearEvent;
import cn.obnotra.iov.app.sys.eventbus.util.EventBusUtils;
import cn.obnotra.iov.app.sys.navi.ActivityNavChat;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

public class CarDynamicMapActivity extends ChatVoiceBaseActivity implements MapDetailFunctionView
        .FunctionCallBack {

    /**
     * This field is package-visible because CarDynamicMapActivity_ViewBinding assigns it directly.
     */
    @BindView(R.id.function_layout)
    MapDetailFunctionView mFunctionView;

    @BindView(R.id.notify_layout)
    RelativeLayout mNotifyLayout;

    private String mCarId;
    private MapCarDynamicController mCarDynamicController;
    private PeldenoMapManager mMapManager;
    private KMusicPlayer mKMusicPlayer;
    private DriveModeNotifyHolder mNotifyHolder;
    /**
     * Holds the last destination reported through onNavEndLoc. onMessageCompete starts navigation
     * only when this is non-empty.
     */
    private String mNavLoc;
    /**
     * While this is true, messageCanPlay returns false, so messages are held back during speech
     * recognition.
     */
    private boolean isSpeechRecognizer;
    /**
     * Created on the first valid near click and reused afterwards. It is hidden rather than
     * removed.
     */
    private DriveNearFragment mDriveNearFragment;
    /**
     * Starts true and is sent back to the caller in the result intent. It becomes false only when
     * a played nav message starts navigation.
     */
    public boolean mOnlyInDriveModePage = true;
    /**
     * Non-null only from onResume until onPause.
     */
    private ConnectionReceiver mConnectionReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake and lets the window dismiss a non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        setContentView(R.layout.activity_car_dynamic_map);
        // Binding must follow setContentView, because mNotifyLayout is used just below.
        ButterKnife.bind(this);

        mCarId = IntentExtra.getCarId(getIntent());
        // Both ids must be set before initMap, which passes them to the controller and the
        // function view.
        mGroupId = IntentExtra.getGroupId(getIntent());

        mNotifyHolder = new DriveModeNotifyHolder(mNotifyLayout);
        mKMusicPlayer = KMusicPlayer.getInstance();
        initMap();

        // Swallow touches so they do not reach the map below the notification area
        mNotifyLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void initMap() {
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), false);
        mMapManager.zoomTo(17);
        mCarDynamicController = new MapCarDynamicController(mActivity, mCarId, mMapManager,
                mFunctionView, new MapCarDynamicController.CarDataCallBack() {

            @Override
            public void setMapFrame(boolean isFirstFrameMap) {
                if (isFirstFrameMap) {
                    mCarDynamicController.setIsFirstFrameMap(false);
                    mCarDynamicController.setDrivingStatus();
                    mCarDynamicController.setMapFrameForAllScreen();
                } else {
                    mCarDynamicController.setFollowStatus(true);
                }
            }

            @Override
            public void setKplayBar() {
                setKplayBarState();
            }

            @Override
            public void startCarChat() {
                ActivityNavChat.getInstance().startCarChat(mActivity, mGroupId, mCarId, null);
            }

            @Override
            public void cancelTtsPlay() {
                // Clears queued voice messages and cancels the speech currently playing.
                cleanVoiceQueue();
                cancelTtsControl();
            }

            @Override
            public boolean isAllScreen() {
                return true;
            }
        });

        // These calls use mCarDynamicController, so they must come after the controller is built
        // above.
        mFunctionView.setMapTrafficBtn(mMapManager);
        mFunctionView.setFunctionParams(mCarId, mGroupId, mCarDynamicController);
        mFunctionView.setFunctionCallBack(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        setKplayBarState();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
        if (mCarDynamicController != null) {
            mCarDynamicController.onResume();
        }

        // The unread count goes to the function view's message button when that button is visible,
        // and to the controller otherwise.
        GroupChat groupChat = getAppHelper().groupChatData().getGroupChat(getUserIdOrEmpty(), mGroupId);
        if (mFunctionView.isMessageBtnVisible()) {
            mFunctionView.setUnreadCount(groupChat);
        } else {
            mCarDynamicController.setUnreadCount(groupChat);
        }
        // Each resume registers one new receiver, and onPause unregisters it. CONNECTIVITY_ACTION
        // is a sticky broadcast, so onReceive runs right after registration with the current
        // network state.
        setConnectionReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mCarDynamicController != null) {
            mCarDynamicController.onPause();
        }
        if (mConnectionReceiver != null) {
            unregisterReceiver(mConnectionReceiver);
            // Nulling the receiver makes a repeated onPause skip unregisterReceiver, which would
            // throw IllegalArgumentException for a receiver that is not registered.
            mConnectionReceiver = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mNotifyHolder != null) {
            mNotifyHolder.clear();
        }
        if (mCarDynamicController != null) {
            // The controller and map are nulled after being destroyed, so the null checks in the
            // other lifecycle methods skip them.
            mCarDynamicController.onDestroy();
            mCarDynamicController = null;
        }
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }

    public void onEventMainThread(MessageIdForXunFeiEvent event) {
        // Only a non-empty message id is forwarded to the function view.
        if (event != null && !TextUtils.isEmpty(event.getMsgId())) {
            mFunctionView.setSendMsgId(event.getMsgId());
        }
    }

    public void onEventMainThread(AppPushMessage appPushMessage) {
        Log.d(tag, "on event:" + EventBusUtils.getEventName(appPushMessage));
        if (appPushMessage != null) {
            // Push messages are queued in the holder built on mNotifyLayout, rather than shown
            // directly.
            mNotifyHolder.addMessageToQueue(appPushMessage);
        }
    }

    public void onEventMainThread(KplayStateEvent kplayStateEvent) {
        if (kplayStateEvent != null) {
            setKplayBarState();
        }
    }

    @Override
    public void dealPlayMessage(Message message) {
        super.dealPlayMessage(message);

        // After the base handling, the user chat layout is hidden. The message button gives way to
        // a chat pop on the map only when the car has a valid position.
        mFunctionView.hideUserChatLayout();
        if (mCarDynamicController != null && mCarDynamicController.isValidLatLng(mCarDynamicController.getCurrCarLatLng())) {
            mFunctionView.hideMessageBtn();
            mCarDynamicController.setChatPopView(false, message);

        }
    }

    @Override
    public boolean messageCanPlay() {
        // Messages play only when speech recognition is off and the reported network type is
        // non-zero.
        return !isSpeechRecognizer && NetworkUtils.getInstance().getNetworkType() != 0;
    }

    @Override
    public void onMessageCompete(Message message) {
        //自动播放导航
        if (message.msgId.contains("nav") && !TextUtils.isEmpty(mNavLoc) && !TextUtils.isEmpty
                (mCarId)) {
            /**即将导航--开始导航*/
            mOnlyInDriveModePage = false;
            ActivityNav.car().startNaviInputLoc(mActivity, 1, -1,
                    mCarId, mNavLoc, "", null, true, null);
        }
    }

    public void onEventMainThread(NearInstructionEvent event) {
        if (event != null) {
            // The near panel is hidden before the controller handles the instruction.
            hideNearFragment();
            if (mCarDynamicController != null) {
                mCarDynamicController.onNearInstructionEvent(event.getInstruction());
            }
        }
    }

    private void hideNearFragment() {
        FragmentManager fragMgr = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragMgr.beginTransaction();
        fragmentTransaction.hide(mDriveNearFragment);
        // commitAllowingStateLoss lets the hide go through even after state has been saved. A hide
        // made that late can be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void setKplayBarState() {
        // In simple mode the Kplay bar is left as it is.
        if (!mFunctionView.isSimpleModel()) {
            mFunctionView.showKplayBar(mKMusicPlayer.getCurrentPlay(), mKMusicPlayer.isPlaying());
        }
    }

    @Override
    public void onNearClickListener() {
        // Without a valid car position, no near panel opens and only a toast is shown.
        if (!mCarDynamicController.isValidLatLng(mCarDynamicController.getCurrCarLatLng())) {
            ToastUtils.show(mActivity, getString(R.string.car_poi_failure));
        } else {
            // The keyword stays empty when the controller has no current instruction.
            String insEnum = "";
            if (mCarDynamicController.getCurrInsEnum() != null) {
                insEnum = mCarDynamicController.getCurrInsEnum().getPoiKeywords();
            }
            // The fragment is built once with the first keyword. On later clicks, a new keyword
            // reaches it only through SwitchToDriveNearEvent.
            if (mDriveNearFragment == null) {
                mDriveNearFragment = DriveNearFragment.newInstance(insEnum);
            }

            FragmentManager fragMgr = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragMgr.beginTransaction();
            // The fragment is added on first use and shown afterwards, because hiding keeps it
            // attached.
            if (!mDriveNearFragment.isAdded()) {
                fragmentTransaction.add(R.id.fragment_container, mDriveNearFragment);
            } else {
                fragmentTransaction.show(mDriveNearFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
            EventBusManager.global().post(new SwitchToDriveNearEvent(insEnum));
        }
    }

    @Override
    public void onBackClickListener() {
        onBackBtnClick();
    }

    @Override
    public void onNavEndLoc(String endLoc) {
        mNavLoc = endLoc;
    }

    @Override
    public void setIsSpeechRecognizer(boolean isSpeechRecognizer) {
        this.isSpeechRecognizer = isSpeechRecognizer;
        // Entering speech recognition also cancels any speech that is playing.
        if (isSpeechRecognizer) {
            cancelTtsControl();
        }
    }

    private void setConnectionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mConnectionReceiver = new ConnectionReceiver();
        registerReceiver(mConnectionReceiver, intentFilter);
    }

    private class ConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppHelper appAppHelper = AppHelper.getInstance();
            // When connected, the controller's state is reset to NORMAL and status requests
            // restart. Otherwise, fetching of the car location stops.
            if (appAppHelper.getNetworkManager().isNetworkConnected()) {
                mCarDynamicController.setStateType(CarState.NORMAL);
                mCarDynamicController.startRequestStatusData();
            } else {
                mCarDynamicController.stopGetCarLocation();
            }
        }
    }


    @Override
    protected void onBackBtnClick() {
        // Sets RESULT_OK with mOnlyInDriveModePage before the base back handling runs.
        Intent i = new Intent();
        IntentExtra.setIsOnlyInDriveModePage(i, mOnlyInDriveModePage);
        setResult(Activity.RESULT_OK, i);
        super.onBackBtnClick();
    }

    @Override
    public void onBackPressed() {
        // A back press first closes a visible near panel. Otherwise it returns the same result as
        // the back button and finishes the activity.
        if (mDriveNearFragment != null && mDriveNearFragment.isVisible()) {
            hideNearFragment();
        } else {
            Intent i = new Intent();
            IntentExtra.setIsOnlyInDriveModePage(i, mOnlyInDriveModePage);
            setResult(Activity.RESULT_OK, i);
            finish();
        }
    }
}
