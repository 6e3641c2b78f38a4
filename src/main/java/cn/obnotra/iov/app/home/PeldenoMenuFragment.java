/*
 * Runs the home screen: a map header that can be dragged open to full screen, above a RecyclerView
 * of chat and notification cards, with a title that tracks the command channel's connection
 * status. Card refreshes go through updateCardsList, which runs an UpdateCardsListDataTask on a
 * single-thread executor to fill a CardsData from the database helpers; the result is posted back
 * to the main handler and applied by UpdateCardsListRunnable. Two flags collapse bursts of refresh
 * requests into one follow-up load. mHomeState, set by onMapMove, controls whether loaded data is
 * applied, whether list touches are allowed and whether incoming chat messages are voiced over the
 * full-screen map. The lifecycle order matters: onCreate sets up the sensor and TTS player,
 * onCreateView binds views and builds the controls, onActivityCreated attaches the adapter and
 * starts the first load, and onStart/onStop register and unregister the event bus, the voice
 * callback and a 10-second team-status timer.
 */
package cn.obnotra.iov.app.home;

import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.applicationopen.widget.drag.MainRecyclerView;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.car.dynamic.MapCarDynamicController;
import cn.obnotra.iov.app.car.dynamic.MapDetailFunctionView;
import cn.obnotra.iov.app.chat.ChatAdapterHelper;
import cn.obnotra.iov.app.customized.CustomizedHelper;
import cn.obnotra.iov.app.customized.data.HomeFloatMenuData;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperCircleTeam;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.data.database.DbHelperNotifySummary;
import cn.obnotra.iov.app.drive.DriveNearFragment;
import cn.obnotra.iov.app.drive.data.DriveModeNotifyHolder;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.home.card.CardsAdapter;
import cn.obnotra.iov.app.home.card.CardsController;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.map.AppStoreControl;
import cn.obnotra.iov.app.home.map.CarMessageControl;
import cn.obnotra.iov.app.home.map.HomeMapTitleLayout;
import cn.obnotra.iov.app.home.map.HomeMenuControl;
import cn.obnotra.iov.app.home.map.HomeState;
import cn.obnotra.iov.app.home.map.MapParentRelativeLayout;
import cn.obnotra.iov.app.home.map.MyHomeRecycleView;
import cn.obnotra.iov.app.home.team.util.TeamStatusCallback;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.manager.TimerTaskManager;
import cn.obnotra.iov.app.messages.voice.VoicePlayUtils;
import cn.obnotra.iov.app.messages.voice.msc.synthesizer.ITtsPlayer;
import cn.obnotra.iov.app.messages.voice.msc.synthesizer.MscTtsMessagePlayer;
import cn.obnotra.iov.app.service.UpdateGroupInfoService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.ThreadHelper;
import cn.obnotra.iov.app.sys.data.AppPushMessage;
import cn.obnotra.iov.app.sys.data.CarAppInfoUpdate;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarAppInfoUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CarImportMessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CarImportMessageClearEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CarListUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CmdChannelStatusChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.HomeCardsUnreadRefreshEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageReceiverEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NearInstructionEvent;
import cn.obnotra.iov.app.sys.eventbus.events.SwitchToDriveNearEvent;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStop;
import cn.obnotra.iov.app.sys.eventbus.subscribers.HomeCardsSubscriber;
import cn.obnotra.iov.app.sys.eventbus.util.EventBusUtils;
import cn.obnotra.iov.app.sys.navi.ActivityNavChat;
import cn.obnotra.iov.app.ui.AsyncProcessListener;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;
import cn.obnotra.iov.app.webapi.task.ImportantCarMessageTask;
import cn.obnotra.iov.app.webapi.tcpchannel.CmdChannelManager;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.app.widget.MainTipView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements many callback interfaces so the fragment itself receives card-change notices, list
 * scroll and touch events, title clicks, map function buttons, voice playback progress, proximity
 * sensor readings and TTS callbacks.
 */
public class PeldenoMenuFragment extends BaseFragment
        implements HomeCardsSubscriber.EventsListener, MyHomeRecycleView.ScrollViewListener,
        HomeMapTitleLayout.OnHomeStateListener, MapDetailFunctionView.FunctionCallBack,
        VoicePlayUtils.VoicePlayCallback, SensorEventListener, MscTtsMessagePlayer.TtsPlayCallback,
        MyHomeRecycleView.OnRecycleTouchListener {

    private static final String TAG = PeldenoMenuFragment.class.getSimpleName();

    /**
     * Static single-thread executor, so card data loads run one at a time in submission order,
     * even across fragment instances.
     */
    private static final ExecutorService UPDATE_CARDS_LIST_EXCUTOR = Executors
            .newSingleThreadExecutor();

    /**
     * Main-thread handler that brings background results back to the UI and holds the delayed
     * refresh runnables; cancelUpdateCardsList removes those runnables from it by identity.
     */
    private final Handler mMainHandler = ThreadHelper.getMainHandler();

    @BindView(R.id.home_list_lv)
    MainRecyclerView mHomeListLv;
    private Unbinder unbinder;
    private CardsAdapter mCardsListAdapter;
    private HomeCardsSubscriber mCardsSubscriber;
    private BlockDialog mBlockDialog;
    /**
     * One reused instance whose CardsData is overwritten before each run, which lets
     * removeCallbacks find and drop it.
     */
    private final UpdateCardsListRunnable mUpdateCardsListRunnable = new UpdateCardsListRunnable();
    private UpdateCardsListDataTask mUpdateCardsListDataTask;

    // App introduction
    @BindView(R.id.car_app_layout)
    View mAppLayout;
    private AppStoreControl mStoreControl;

    private CarMessageControl mMessageControl;

    // kplay music bar
    @BindView(R.id.home_kplay_bar_layout)
    KplayBarLayout mKplayBar;

    @BindView(R.id.home_map_title)
    HomeMapTitleLayout mMapTitleLayout;
    @BindView(R.id.home_map_no_screen_layout)
    View mNoScreenLayout;
    @BindView(R.id.home_map_all_screen_layout)
    View mAllScreenLayout;
    @BindView(R.id.function_layout)
    MapDetailFunctionView mFunctionView;
    @BindView(R.id.home_main_map)
    LinearLayout mHomeMapLayout;
    @BindView(R.id.home_main_map_click)
    MapParentRelativeLayout mHomeMapClickLayout;
    private PeldenoMapManager mMapManager;
    private MapCarDynamicController mCarDynamicController;

    private HomeMenuControl mMenuControl;

    /**
     * Scroll distance in pixels over which the title background fades in, set in onCreateView from
     * (MAP_HEIGHT - TITLE_HEIGHT) dp, that is 274 - 44 = 230 dp.
     */
    private float mapViewH;
    /**
     * Sizes in dp, converted with ViewUtils.dip2px wherever they are used for layout.
     */
    public static int MAP_HEIGHT = 274;

    public static int TITLE_HEIGHT = 44;
    public static int STORE_HEIGHT = 107;

    private ListPopupWindow mMorePopup;

    // navigation
    private DriveNearFragment mDriveNearFragment;

    private String mNavLoc;

    @BindView(R.id.main_tip)
    MainTipView mMainTipView;

    /**
     * mIsCardsListOnUpdating stays true from the start of a load until its result is applied or
     * the 500 ms follow-up fires; mIsCardsListNeedUpdate records any request made during that
     * window.
     */
    private boolean mIsCardsListNeedUpdate = false;
    private boolean mIsCardsListOnUpdating = false;

    /**
     * Set while the map is being dragged open and cleared when it returns to normal; while it is
     * set, updateCardsList does nothing.
     */
    private boolean isForbidUpdate = false;
    /**
     * Clears the busy flag before calling updateCardsList, so that call starts a real load instead
     * of only marking another one as pending.
     */
    private final Runnable mDelayKeepOnUpdateCardsListRunnable = new Runnable() {
        @Override
        public void run() {
            mIsCardsListOnUpdating = false;
            updateCardsList();
        }
    };

    /**
     * Posted from the team-status timer callback so the refresh starts on the main thread, where
     * the refresh flags are read and written.
     */
    private final Runnable mTeamUpdateCardsListRunnable = new Runnable() {
        @Override
        public void run() {
            updateCardsList();
        }
    };

    /** tts播放（地图全屏）存储结构 **/
    private Message mCurVoiceMsg;// 当前播放的Message

    // push notification
    private DriveModeNotifyHolder mNotifyHolder;
    @BindView(R.id.notify_layout)
    RelativeLayout mNotifyLayout;

    /**
     * Null until selectCar runs; the full-screen paths in onResume, initMapFunction and the
     * message handler read mCurrentCar.groupId without a null check.
     */
    public String mCurrentCarId;
    public CarInfo mCurrentCar;
    /**
     * The ordering of these values matters: a status-21 update is acted on only while mTitleStatus
     * is below TITLE_STATUS_RECEIVE_MESSAGE, which is true for 0, 1 and 2.
     */
    private static final int TITLE_STATUS_DISCONNECTED = 1;
    private static final int TITLE_STATUS_CONNECTING = 2;
    private static final int TITLE_STATUS_RECEIVE_MESSAGE = 3;
    private static final int TITLE_STATUS_RECEIVE_MESSAGE_COMPLETE = 10;
    private int mTitleStatus = 0;
    private String mTopTitle;

    /**
     * A fresh task is created in each onStart and cancelled in onStop.
     */
    private TimerTask task;

    /**
     * Group ids of the chat cards, written by the background loader and read by the timer task on
     * the timer's thread.
     */
    private ArrayList<String> mGroupIds;

    private ITtsPlayer mMessagePlayer;

    private boolean isSpeechRecognizer;

    private KMusicPlayer mKMusicPlayer = KMusicPlayer.getInstance();

    /**
     * Starts as normal; onMapMove keeps it current, and it decides whether loaded cards are
     * applied and whether list touches are accepted.
     */
    private HomeState mHomeState = HomeState.normal;

    /**
     * Important messages keyed by car id, rebuilt on each successful fetch, with single entries
     * removed by CarImportMessageClearEvent.
     */
    private Map<String, ImportantCarMessageTask.Result> importMessageMap = new HashMap<>();

    @BindView(R.id.header_title_loading)
    ProgressBar mHeaderTitleLoading;

    private ViewTipModule mViewTipModule;

    /**
     * Loaded once, on the first background load, and passed with every later CardsData to
     * CardsController.
     */
    private ArrayList<PublicConfigureInfo> mStickPublicConfigureInfos;

    /**
     * Non-null once the pinned configuration has been read; later loads reuse the ids without
     * reading preferences again.
     */
    private HashSet<String> mStickPublicIds;

    /**
     * Makes the guide-popup logic in onResume run only on the first resume after onCreate.
     */
    private boolean isCreate = false;

    /**
     * Starts a load only when none is running; otherwise it only marks one as pending. For
     * example, three calls in quick succession start one task and set the pending flag twice; when
     * the first result is applied, UpdateCardsListRunnable schedules one more load 500 ms later,
     * so there are two loads in total.
     */
    private void updateCardsList() {
        if (!isForbidUpdate) {
            if (mIsCardsListOnUpdating) {
                mIsCardsListNeedUpdate = true;
            } else {
                mIsCardsListOnUpdating = true;
                mIsCardsListNeedUpdate = false;

                // A new AsyncTask is made for each load, because an Android AsyncTask instance can
                // be executed only once.
                mUpdateCardsListDataTask = new UpdateCardsListDataTask();
                mUpdateCardsListDataTask.executeOnExecutor(UPDATE_CARDS_LIST_EXCUTOR);
            }
        }
    }

    /**
     * The subscriber is created only once, so later calls reuse it; the proximity sensor and the
     * TTS player need mActivity, so they are set up here, before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCardsSubscriber == null) {
            mCardsSubscriber = new HomeCardsSubscriber(this);
        }
        // Fixes the title text now; showAppNameAsTitle later shows whatever mTopTitle holds.
        updateCustomTitle();
        // 传感器
        mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        mMessagePlayer = new MscTtsMessagePlayer(mActivity, this);
        isCreate = true;
    }

    /**
     * Uses the string resource only when CustomizedHelper returns null; an empty custom title is
     * kept as it is.
     */
    public void updateCustomTitle() {
        mTopTitle = CustomizedHelper.getTitle();
        if (mTopTitle == null) {
            mTopTitle = getResources().getString(R.string.main_tab_one_title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ButterKnife binding has to come first, because every setup call after it uses the bound
        // views.
        View root = inflater.inflate(R.layout.fragment_menu_peldeno, container, false);
        unbinder = ButterKnife.bind(this, root);
        mBlockDialog = new BlockDialog(mActivity);

        // init map function
        mapViewH = ViewUtils.dip2px(getActivity(), MAP_HEIGHT - TITLE_HEIGHT);
        mMapTitleLayout.setBacFade(true);
        mMapTitleLayout.setOnTitleClickListener(this);
        mMapTitleLayout.setRightImageResource(R.drawable.public_acount_head_add_btn_selector);
        mMapTitleLayout.setDefaultRightImageResource(R.drawable.home_add_frend_btn);

        // The map lives in the map_fragment container and starts at zoom level 17; the traffic
        // button in the function view is wired to this manager.
        mMapManager = PeldenoMapManager.create(mActivity, this, R.id.map_fragment);
        mMapManager.zoomTo(17f);
        mFunctionView.setMapTrafficBtn(mMapManager);

        // init list
        mHomeListLv.setHasFixedSize(true);
        mHomeListLv.setOnRecycleTouchListener(this);
        mHomeListLv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // The map layout is added as the list's header so it scrolls away with the cards.
        mHomeListLv.addHeader(mHomeMapLayout);
        mHomeListLv.setScrollViewListener(this);

        // The tip module covers home_main_layout and switches between the list and a default
        // image, driven by the adapter observer set up in initCardsListView.
        mViewTipModule = new ViewTipModule(mActivity, (ViewGroup) root.findViewById(R.id.home_main_layout), mHomeListLv, null);

        initControl();
        mNotifyHolder = new DriveModeNotifyHolder(mNotifyLayout);

        // Consumes every touch on the notification layout so it does not reach the map underneath.
        mNotifyLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return root;
    }

    /**
     * Makes the map layout as tall as the decor view plus STORE_HEIGHT and moves it up with a
     * negative top margin, so its bottom edge sits (STORE_HEIGHT + MAP_HEIGHT) dp, that is 107 +
     * 274 = 381 dp, below the container top. The extra height above can be revealed when the map
     * drops to full screen.
     */
    void initControl() {
        int showHeight = ViewUtils.getDecorViewHeight(getActivity());
        showHeight += ViewUtils.dip2px(getActivity(), STORE_HEIGHT);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, showHeight);
        // topMargin + showHeight equals dip2px(381), whatever the screen height, so only the
        // bottom 381 dp starts out on screen.
        lp.topMargin = ViewUtils.dip2px(getActivity(), STORE_HEIGHT + MAP_HEIGHT)
                - showHeight;
        mHomeMapLayout.setLayoutParams(lp);

        // Casts mActivity to MainActivity to reach its view pager and tab bar, so this fragment
        // only works inside that activity.
        mMenuControl = new HomeMenuControl(getActivity(), mHomeMapLayout, mMapTitleLayout,
                mNoScreenLayout, mAllScreenLayout, mHomeMapClickLayout,
                ((MainActivity) mActivity).getViewPager(), mKplayBar, mHomeListLv,
                ((MainActivity) mActivity).getTabBarView());
        // HomeMenuControl reports drag and full-screen transitions through onMapMove.
        mMenuControl.setMoveListener(this);

        // car app store
        mStoreControl = new AppStoreControl(getActivity(), mAppLayout);

        // car message
        mMessageControl = new CarMessageControl(getActivity(), mNoScreenLayout);

        // The floating menu is set up only after the controls exist.
        getCustomConfig();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1100001"};
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFunctionView.setFunctionCallBack(this);
    }

    /**
     * The sensor listener registered here is removed in onPause. When the map is full screen, the
     * unread count goes to the function view's message button if it is showing, and to the map
     * popup otherwise.
     */
    @Override
    public void onResume() {
        super.onResume();
        setKplayBarState();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
        if (mCarDynamicController != null) {
            mCarDynamicController.onResume();
        }
        // 传感器
        mSensorManager.registerListener(this, mSensor,
                SensorManager.SENSOR_DELAY_NORMAL);

        if (mMenuControl.isAllScreen()) { // 地图全屏
            GroupChat chat = getAppHelper().groupChatData().getGroupChat(getUserId(),
                    mCurrentCar.groupId);
            if (mFunctionView.isMessageBtnVisible()) {
                mFunctionView.setUnreadCount(chat);
            } else {
                mCarDynamicController.setUnreadCount(chat);
            }
        }

        // The guide flags are read now, but the popups are shown 200 ms later. On the first
        // resume, a user with at least one car sees the app guide if it has not been shown, or
        // else the message guide if only that one is missing, so at most one guide appears.
        final boolean isDisplayedCarAppGuide = SharedPreferencesUtils.isDisplayedCarAppGuide(mActivity);
        final boolean isDisplayedCarMessageGuide = SharedPreferencesUtils.isDisplayedCarMsgGuide(mActivity);
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isCreate) {
                    isCreate = false;
                    if (!isDisplayedCarAppGuide) {
                        ArrayList<CarInfo> carList = getAppHelper().getCarData().getMyCarList(getUserId());
                        if (carList == null || carList.size() < 1) {
                            // Returning here also skips showPushNotifyDialog for this resume.
                            return;
                        }
                        ((MainActivity) mActivity).showCarAppGuidePop();
                    }
                    if (isDisplayedCarAppGuide && !isDisplayedCarMessageGuide) {
                        ArrayList<CarInfo> carList = getAppHelper().getCarData().getMyCarList(getUserId());
                        if (carList == null || carList.size() < 1) {
                            return;
                        }
                        ((MainActivity) mActivity).showCarMessageGuidePop();
                    }
                }
                ((MainActivity) mActivity).showPushNotifyDialog();
            }
        }, 200);

        // Replays the floating menu's open animation on every resume.
        openMenu();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    /**
     * The floating menu is shown only when configuration data exists and MainTipView accepts it;
     * with data that fails the check, its visibility is left as it is.
     */
    private void getCustomConfig() {
        final HomeFloatMenuData data = CustomizedHelper.getHomeFloatMenu();
        if (data != null) {
            mMainTipView.setUrl(data.url);
            mMainTipView.setMenuId(data.id);
            mMainTipView.setImageDrawable(data.getIconBitmap(), data.getIconHideBitmap());
            if (mMainTipView.isVerification()) {
                mMainTipView.setVisibility(View.VISIBLE);
                mMainTipView.setMenuListener(new MainTipView.MainMenuListener() {
                    @Override
                    public void goMenu() {
                        PeldenoDataUtils.openUrl(mActivity, data.url, "jump_mode_normal");
                    }
                });
            }
        } else {
            mMainTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Called on resume and when the map returns to normal, so the menu animates back in after
     * being hidden during a drag.
     */
    public void openMenu() {
        if (mMainTipView.isVerification()) {
            mMainTipView.setVisibility(View.VISIBLE);
            mMainTipView.goOpenAnim();
        }
    }

    /**
     * The bar is set to idle when nothing is loaded in the player; otherwise it shows play or
     * pause with the track info. The function view's copy is updated only outside its simple
     * model.
     */
    private void setKplayBarState() {
        MusicInfo music = mKMusicPlayer.getCurrentPlay();
        boolean playing = mKMusicPlayer.isPlaying();
        if (music == null) {
            mKplayBar.setKplayIdleState();
        } else {
            if (playing) {
                mKplayBar.setKplayPlayingState();
            } else {
                mKplayBar.setKplayPauseState();
            }
            mKplayBar.setKplayMusicInfo(music);
        }
        if (!mFunctionView.isSimpleModel()) {
            mFunctionView.showKplayBar(music, playing);
        }
    }

    /**
     * Checks in order: no car, then no bound device, then the full-screen state; only a car with a
     * bound device opens the map.
     */
    @OnClick(R.id.home_main_map_click)
    public void clickMap() {
        if (mCurrentCar == null) {
            CarPromptUtils.showNoCarDialog(mActivity);
        } else if (!mCurrentCar.isCarDeviceBound()) {
            CarPromptUtils.showNoCarDeviceDialog(mActivity, mCurrentCar.carId);
        } else if (!mMenuControl.isAllScreen()) {
            // Scrolls to the top first and posts goDown, so the map layout's bottom is read after
            // the scroll has been laid out.
            mHomeListLv.scrollToPosition(0);
            mHomeListLv.post(new Runnable() {
                @Override
                public void run() {
                    mMenuControl.goDown(mHomeMapLayout.getBottom());
                    mHomeMapClickLayout.setTouch(true);
                }
            });
        }
    }

    /**
     * Does nothing unless the map is full screen; otherwise it collapses the map, turns off map
     * touches, stops queued voice and TTS playback, and resets the car controller's instruction,
     * driving status, framing and popup.
     */
    public void closeMap() {
        if (mMenuControl.isAllScreen()) {
            mMenuControl.goUp();
            mHomeMapClickLayout.setTouch(false);
            // 清空列表
            cleanVoiceQueue();
            cancelTtsControl();
            mFunctionView.hideUserChatLayout();

            mCarDynamicController.onNearInstructionEvent(NearInstructionEnum.BACK);
            mCarDynamicController.resetDrivingStatus();
            mCarDynamicController.setMapFrameSpecially();
            mCarDynamicController.hidePopView();
            setKplayBarState();
        }
    }

    /**
     * Also true during dropDowning, so push and chat messages are handled as soon as a drag
     * begins.
     */
    public boolean isMapAllScreen() {
        return mHomeState != null && (HomeState.dropDowning == mHomeState || HomeState.allScreen == mHomeState);
    }

    public boolean isNearVisible() {
        return mDriveNearFragment != null && mDriveNearFragment.isVisible();
    }

    /**
     * Push messages are queued for display only while the map is open or opening; at other times
     * they are ignored here.
     */
    public void onEventMainThread(AppPushMessage event) {
        if (isMapAllScreen() && event != null) {
            mNotifyHolder.addMessageToQueue(event);
        }
    }

    /**
     * Forwards the car id and app ids from the update to the app store control.
     */
    public void onEventMainThread(CarAppInfoUpdateEvent event) {
        if (event != null && event.getUpdate() != null) {
            CarAppInfoUpdate update = event.getUpdate();
            String carId = update.getCid();
            String[] appIds = update.getApps();
            mStoreControl.cmdUpdateCarAppInfo(carId, appIds);
        }
    }

    /**
     * Hides the nearby-places panel before passing the instruction to the car controller, if one
     * exists.
     */
    public void onEventMainThread(NearInstructionEvent event) {
        if (event != null) {
            hideNearFragment();
            if (mCarDynamicController != null) {
                mCarDynamicController.onNearInstructionEvent(event.getInstruction());
            }
        }
    }

    public void onEventMainThread(KplayStateEvent event) {
        if (event != null) {
            setKplayBarState();
        }
    }

    /**
     * The adapter must be attached before the subscriber is registered and the first load runs,
     * because applying a result calls notifyDataSetChanged on it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initCardsListView();
        EventBusManager.global().register(mCardsSubscriber);
        updateCardsList();
        refreshTitle();
    }

    /**
     * Registering on the event bus turns on the onEventMainThread handlers. The team-status task
     * runs at once and then every 10 seconds.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBusManager.global().register(this);
        mVoicePlayUtils.registerCallback(this);
        task = new GetGroupTeamStatusTask();
        TimerTaskManager.getInstance().schedule(task, 0, 10 * 1000);
    }

    /**
     * Stops voice and TTS playback and removes the callback from whichever VoicePlayUtils instance
     * is current, which may be the call-type one that the sensor handler switched to.
     */
    @Override
    public void onStop() {
        super.onStop();
        cleanVoiceQueue();
        mVoicePlayUtils.unregisterCallback(this);
        cancelTtsControl();
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }

        if (mCarDynamicController != null) {
            mCarDynamicController.onPause();
        }
        if (mMapManager != null) {
            mMapManager.onStop();
        }
        task.cancel();
    }

    /**
     * The dialog, notification queue, car controller and map manager are released here; the view
     * references are set to null afterwards.
     */
    @Override
    public void onDestroy() {
        if (mBlockDialog != null) {
            mBlockDialog.dismiss();
            mBlockDialog = null;
        }
        if (mNotifyHolder != null) {
            mNotifyHolder.clear();
        }
        if (mCarDynamicController != null) {
            mCarDynamicController.onDestroy();
            mCarDynamicController = null;
        }
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
        mViewTipModule = null;
        mHomeListLv = null;
        mKplayBar = null;
        super.onDestroy();
    }

    /**
     * Unregisters the card subscriber and cancels any pending refresh, so no result arrives after
     * the views are unbound.
     */
    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();

        EventBusManager.global().unregister(mCardsSubscriber);
        cancelUpdateCardsList();
        if (mBlockDialog != null) {
            mBlockDialog.dismiss();
        }
    }

    /**
     * The adapter's AsyncProcessListener shows the blocking dialog while an async card action runs
     * and dismisses it when the action ends.
     */
    private void initCardsListView() {
        mCardsListAdapter = new CardsAdapter((BaseActivity) mActivity, new AsyncProcessListener() {
            @Override
            public void onProcessStart() {
                if (mBlockDialog != null) {
                    mBlockDialog.show();
                }
            }

            @Override
            public void onProcessEnd() {
                if (mBlockDialog != null) {
                    mBlockDialog.dismiss();
                }
            }
        });

        // 判断无任何数据，设置提示图片
        mCardsListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Only onChanged is handled, so the empty-state image is updated on full refreshes
            // (notifyDataSetChanged) and not on single-item updates.
            @Override
            public void onChanged() {
                if (mCardsListAdapter.getItemCount() > 0) {
                    if (mViewTipModule != null) {
                        mViewTipModule.showSuccessState();
                    }
                } else {
                    if (mViewTipModule != null) {
                        mViewTipModule.showDefaultImage();
                    }
                }
            }
        });

        mHomeListLv.setAdapter(mCardsListAdapter);
        // Important car messages are fetched once the adapter is in place.
        getImportMessage();
    }

    public void onEventMainThread(CarImportMessageChangeEvent event) {
        if (event != null) {
            getImportMessage();
        }
    }

    /**
     * Removes the car's entry and redraws only that car's row when the adapter can find it; a
     * position of -1 falls back to a full refresh.
     */
    public void onEventMainThread(CarImportMessageClearEvent event) {
        if (event != null) {
            if (importMessageMap != null && importMessageMap.containsKey(event.carId)) {
                importMessageMap.remove(event.carId);
            }
            int position = mCardsListAdapter.getCarViewPosition(event.carId);
            if (position != -1) {
                mCardsListAdapter.notifyItemChanged(position);
            } else {
                mCardsListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fetches important car messages from the server; on success the map is rebuilt from scratch
     * and handed to the message control.
     */
    public void getImportMessage() {
        CarWebService.getInstance().getCarImportantMessage(new MyAppServerTaskCallback<ImportantCarMessageTask.QueryParams, ImportantCarMessageTask.BodyJO, ImportantCarMessageTask.ResJO>() {
            @Override
            public void onSuccess(ImportantCarMessageTask.QueryParams queryParams, ImportantCarMessageTask.BodyJO bodyJO, ImportantCarMessageTask.ResJO resJO) {
                // Clearing first drops entries for cars that no longer appear in the response.
                importMessageMap.clear();
                List<ImportantCarMessageTask.Result> resultList = resJO.result;
                for (int i = 0; i < resultList.size(); i++) {
                    ImportantCarMessageTask.Result result = resultList.get(i);
                    importMessageMap.put(result.carid, result);
                }
                if (mMessageControl != null) {
                    mMessageControl.setImportCarMessageMap(importMessageMap);
                }
            }

            @Override
            public void onFailure(ImportantCarMessageTask.QueryParams queryParams, ImportantCarMessageTask.BodyJO bodyJO, ImportantCarMessageTask.ResJO resJO) {
                // Failures and errors are only logged; the previous map contents stay as they
                // were.
                Log.v(TAG, "onFailure");
            }

            @Override
            public void onError(Throwable throwable) {
                // Appending "" makes a null message log as "null" instead of failing.
                Log.v(TAG, throwable.getMessage() + "");

            }
        });
    }

    /**
     * Called by HomeCardsSubscriber whenever card data changes; updateCardsList decides whether to
     * load now or later.
     */
    @Override
    public void onCardsChanged() {
        updateCardsList();
    }

    /**
     * Called when a drag starts; besides blocking refreshes, it drops the running load and any
     * pending request.
     */
    public void forbidUpdateCardsList() {
        isForbidUpdate = true;
        cancelUpdateCardsList();
    }

    /**
     * Starts a fresh load, because requests made while refreshes were blocked were discarded.
     */
    public void allowUpdateCardsList() {
        isForbidUpdate = false;
        updateCardsList();
    }

    /**
     * cancel(true) marks the task as cancelled, and the result runnable checks that mark, so a
     * stale result is thrown away; the background reads may still finish and post their unread
     * count.
     */
    private void cancelUpdateCardsList() {
        if (mUpdateCardsListDataTask != null) {
            mUpdateCardsListDataTask.cancel(true);
        }
        mMainHandler.removeCallbacks(mUpdateCardsListRunnable);
        mMainHandler.removeCallbacks(mDelayKeepOnUpdateCardsListRunnable);
        mMainHandler.removeCallbacks(mTeamUpdateCardsListRunnable);
        mIsCardsListOnUpdating = false;
        mIsCardsListNeedUpdate = false;
    }

    /**
     * Opens the nearby-places panel only when the car has a valid position; otherwise it shows a
     * toast.
     */
    @Override
    public void onNearClickListener() {
        if (mCarDynamicController.isValidLatLng(mCarDynamicController.getCurrCarLatLng())) {
            // Search keywords come from the current instruction unless it is BACK or absent, in
            // which case they are empty.
            String poiKeywords = "";
            NearInstructionEnum index = mCarDynamicController.getCurrInsEnum();
            if (index != null && NearInstructionEnum.BACK != index) {
                poiKeywords = index.getPoiKeywords();
            }
            // The fragment is created once, with the keywords of that first call; later calls pass
            // their keywords only through SwitchToDriveNearEvent.
            if (mDriveNearFragment == null) {
                mDriveNearFragment = DriveNearFragment.newInstance(poiKeywords);
            }
            FragmentTransaction transaction = MyFragmentUtils.getChildFragmentManager(this)
                    .beginTransaction();
            if (!mDriveNearFragment.isAdded()) {
                transaction.add(R.id.fragment_container, mDriveNearFragment);
            } else {
                transaction.show(mDriveNearFragment);
            }
            // commitAllowingStateLoss lets the transaction go through even after the activity has
            // saved its state.
            transaction.commitAllowingStateLoss();
            EventBusManager.global().post(new SwitchToDriveNearEvent(poiKeywords));
        } else {
            ToastUtils.show(mActivity, getString(R.string.car_poi_failure));
        }
    }

    /**
     * Hides the panel without removing it, so onNearClickListener can show the same instance
     * again.
     */
    public void hideNearFragment() {
        FragmentTransaction transaction = MyFragmentUtils.getChildFragmentManager(this)
                .beginTransaction();
        transaction.hide(mDriveNearFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackClickListener() {
        closeMap();
    }

    /**
     * The destination stored here is used by onMessageCompete to start navigation.
     */
    @Override
    public void onNavEndLoc(String loc) {
        mNavLoc = loc;
    }

    /**
     * While speech recognition is active, TTS is cancelled and messageCanPlay returns false, so
     * new messages are not spoken.
     */
    @Override
    public void setIsSpeechRecognizer(boolean isSpeeching) {
        isSpeechRecognizer = isSpeeching;
        if (isSpeeching) {
            cancelTtsControl();
        }
    }

    /**
     * The id becomes "" instead of null, so any later selectCar with a real id counts as a change.
     */
    @Override
    public void clearCar() {
        mCurrentCar = null;
        mCurrentCarId = "";
    }

    /**
     * Ignores null and the car already selected. Otherwise the old map controller is torn down at
     * once and a new one is built 300 ms later.
     */
    @Override
    public void selectCar(CarInfo carInfo) {
        if (carInfo != null && !carInfo.carId.equals(mCurrentCarId)) {
            mCurrentCar = carInfo;
            mCurrentCarId = carInfo.carId;

            // 车app商店
            mStoreControl.updateCarAppStore(carInfo.carId);
            mMessageControl.updateCar(carInfo.carId, carInfo.groupId);
            if (mCarDynamicController != null) {
                mCarDynamicController.onPause();
                mCarDynamicController.onDestroy();
                mCarDynamicController.clearMap();
                mCarDynamicController = null;
            }
            // 重置右侧统计
            mFunctionView.resetStatisticsInfo();
            // If selectCar runs twice within 300 ms, the first delayed runnable builds the
            // controller for the latest car and the second finds it non-null and returns, so only
            // one controller is created.
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCarDynamicController != null) {
                        return;
                    }
                    initMapFunction();
                    mCarDynamicController.onResume();
                }
            }, 300);

        }
    }

    /**
     * Requires mCurrentCarId and mCurrentCar to be set, which selectCar does before posting this
     * call.
     */
    private void initMapFunction() {
        mCarDynamicController = new MapCarDynamicController(mActivity,
                mCurrentCarId,
                mMapManager,
                mFunctionView, new MapCarDynamicController.CarDataCallBack() {
            // On the car's first position fix the map is framed once for the current mode; after
            // that, later fixes only switch camera following on in full screen and off otherwise.
            @Override
            public void setMapFrame(boolean isFirstFrameMap) {
                // 是否第一次获取车位置
                if (isFirstFrameMap) {
                    mCarDynamicController.setIsFirstFrameMap(false);
                    if (isMapAllScreen()) {
                        mCarDynamicController.setMapFrameForAllScreen();
                    } else {
                        mCarDynamicController.setMapFrameSpecially();
                    }
                } else {
                    mCarDynamicController.setFollowStatus(isMapAllScreen());
                }
            }

            @Override
            public void setKplayBar() {
                setKplayBarState();
            }

            @Override
            public void startCarChat() {
                ActivityNavChat.getInstance().startCarChat(mActivity, mCurrentCar.groupId,
                        mCurrentCarId, null);
            }

            @Override
            public void cancelTtsPlay() {
                cleanVoiceQueue();
                cancelTtsControl();
            }

            @Override
            public boolean isAllScreen() {
                return isMapAllScreen();
            }
        });
        // The function view gets the same controller instance, so its buttons act on the current
        // car.
        mFunctionView.setFunctionParams(mCurrentCarId, mCurrentCar.groupId, mCarDynamicController);
    }

    /**
     * Records statistics event 1100001001 and then opens the more-menu anchored to the title's
     * right icon.
     */
    @Override
    public void clickRightHead() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1100001001");
        showMoreMenuPopup(mMapTitleLayout.getRightHeadIcon());
    }

    /**
     * Stores the new state first, because the card runnable and getTouch read mHomeState.
     */
    @Override
    public void onMapMove(HomeState state) {
        mHomeState = state;
        switch (state) {
            // Hides the floating menu and stops card refreshes for the whole drag and full-screen
            // period.
            case dropDowning:// 准备拖动
                ViewUtils.gone(mMainTipView);
                forbidUpdateCardsList();
                break;

            // In full screen with a controller: if the message panel is showing and the car
            // position is valid, the last received message appears as a map popup instead of the
            // button; with no message panel, the button shows the unread count.
            case allScreen: // 地图全屏
                if (mCarDynamicController != null) {
                    mCarDynamicController.setDrivingStatus();
                    mCarDynamicController.setMapFrameForAllScreen();
                    if (mMessageControl.isMessageShown()) {
                        PeldenoMapLatLng latLng = mCarDynamicController.getCurrCarLatLng();
                        if (mCarDynamicController.isValidLatLng(latLng)) {
                            mFunctionView.hideMessageBtn();
                            Message lastMessage = getAppHelper().getMessageData().getLastReceiverMessage(
                                    getUserId(),
                                    mMessageControl.getCurrentChat().groupId);
                            mCarDynamicController.setChatPopView(false, lastMessage);
                        }
                    } else {
                        mFunctionView.showMessageBtn();
                        mFunctionView.setUnreadCount(mMessageControl.getCurrentChat());
                    }
                }
                break;

            // Back to normal: refreshes resume and the floating menu animates in again.
            case normal:
                allowUpdateCardsList();
                openMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Every channel status change is logged and then passed to updateTitle.
     */
    public void onEventMainThread(CmdChannelStatusChangeEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        if (event != null) {
            updateTitle(event.getStatus());
        }
    }

    /**
     * Refreshes the app store for any car list update that carries ids.
     */
    public void onEventMainThread(CarListUpdateEvent event) {
        if (event != null && event.carIds != null) {
            mStoreControl.cmdUpdateCarAppStore();
        }
    }

    /**
     * Reads the channel's current status once, so the title is correct before any change event
     * arrives.
     */
    private void refreshTitle() {
        CmdChannelManager manager = CmdChannelManager.getInstance(mActivity);
        int status = manager.getStatus();
        updateTitle(status);
    }

    /**
     * Maps raw channel status codes to titles: 1 and 22 show disconnected, 2, 10 and 20 show
     * connecting, 21 shows receiving, and anything else shows the app name with status 0.
     */
    private void updateTitle(int status) {
        switch (status) {
            case 1:
            case 22:
                updateTitleViewForDisConnect(R.string.home_title_disconnected,
                        TITLE_STATUS_DISCONNECTED);
                break;
            case 2:
            case 10:
            case 20:
                updateTitleView(R.string.home_title_connecting, true, TITLE_STATUS_CONNECTING);
                break;
            case 21:
                // "Receiving" is shown and then replaced at once, because receiveNewMessage
                // resolves synchronously to the app name with status 10; further 21 updates are
                // ignored until another status brings mTitleStatus below 3.
                if (mTitleStatus < TITLE_STATUS_RECEIVE_MESSAGE) {
                    updateTitleView(R.string.home_title_receiving, true, TITLE_STATUS_RECEIVE_MESSAGE);
                    receiveNewMessage();
                }
                break;
            default:
                showAppNameAsTitle(0);
                break;
        }
    }

    /**
     * Each title setter records mTitleStatus before drawing, so the comparison for status 21 sees
     * the last title shown.
     */
    private void updateTitleView(String message, boolean isLoading, int status) {
        mTitleStatus = status;
        mMapTitleLayout.updateTitleView(message, isLoading);
    }

    private void updateTitleView(int resId, boolean isLoading, int status) {
        mTitleStatus = status;
        mMapTitleLayout.updateTitleView(resId, isLoading);
    }

    /**
     * Draws the title with the view's failed style instead of the loading flag.
     */
    private void updateTitleViewForDisConnect(int resId, int status) {
        mTitleStatus = status;
        mMapTitleLayout.updateTitleViewForFailed(resId);
    }

    /**
     * Completes at once, so the "receiving" title lasts no longer than this call.
     */
    private void receiveNewMessage() {
        onReceiveMessageResult();
    }

    private void onReceiveMessageResult() {
        if (mTitleStatus == TITLE_STATUS_RECEIVE_MESSAGE) {
            showAppNameAsTitle(TITLE_STATUS_RECEIVE_MESSAGE_COMPLETE);
        }
    }

    /**
     * Shows mTopTitle without the loading indicator, recording 0 or
     * TITLE_STATUS_RECEIVE_MESSAGE_COMPLETE as the status.
     */
    private void showAppNameAsTitle(int status) {
        updateTitleView(mTopTitle, false, status);
    }

    /**
     * Builds the popup lazily on first use: modal, 126 dp wide, with the keyboard not needed.
     */
    private void initMoreMenuPopup() {
        mMorePopup = new ListPopupWindow(mActivity);

        final MorePopAdapter morePopAdapter = new MorePopAdapter(mActivity, mMorePopup);
        mMorePopup.setAdapter(morePopAdapter);
        mMorePopup.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.kplay_mine_bg));
        mMorePopup.setModal(true);
        mMorePopup.setWidth(ViewUtils.dip2px(mActivity, 126));
        mMorePopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
    }

    /**
     * The horizontal offset is the anchor's width in dp minus 121, converted back to pixels; a 44
     * dp wide icon, for example, gives an offset of -77 dp.
     */
    private void showMoreMenuPopup(View anchorView) {
        if (mMorePopup == null) {
            initMoreMenuPopup();
        }
        mMorePopup.setAnchorView(anchorView);
        mMorePopup.setHorizontalOffset(ViewUtils.dip2px(mActivity,
                ImageUtils.px2dip(mActivity, anchorView.getWidth()) - 121));
        mMorePopup.setVerticalOffset(ViewUtils.dip2px(mActivity, 12));
        mMorePopup.show();
        // The ListView only exists after the first show(), so the dividers and selector are styled
        // afterwards and show() is called again to apply them.
        ListView popListView = mMorePopup.getListView();
        popListView.setDivider(mActivity.getResources().getDrawable(R.drawable.kplay_item_line));
        popListView.setDividerHeight(ViewUtils.dip2px(mActivity, (float) 0.5));
        popListView.setVerticalScrollBarEnabled(false);
        popListView.setSelector(new ColorDrawable(Color.BLACK));
        mMorePopup.show();
    }

    /**
     * Runs on the timer's thread; each tick queries team status for the known groups and, when the
     * answer arrives, asks for a card refresh.
     */
    private class GetGroupTeamStatusTask extends TimerTask {
        @Override
        public void run() {
            // Skips the query until a card load has filled mGroupIds, or when there are no groups.
            if (mGroupIds != null && !mGroupIds.isEmpty()) {
                TeamUtils.getGroupTeamStatus(mActivity, null, mGroupIds, new TeamStatusCallback() {
                    @Override
                    public void teamStatus(
                            List<GroupTeamStatusTask.ResJO.Result.GroupStatusInfo> gids) {
                        // The status list is not used here; a reply only triggers a reload through
                        // the main handler.
                        mMainHandler.post(mTeamUpdateCardsListRunnable);
                    }
                });
            }
        }
    }


    //用于更新cardListpage的线程通信类
    private class UpdateCardsListRunnable implements Runnable {

        /**
         * The latest loaded data, set just before run on the main thread.
         */
        private CardsData mCardsData;

        public void setCardsData(CardsData cardsData) {
            this.mCardsData = cardsData;
        }

        /**
         * Applies loaded data and then either schedules the pending follow-up load or clears the
         * busy flag.
         */
        @Override
        public void run() {

                // Data is applied only in the normal state; a result that arrives while the map is
                // open is dropped, and allowUpdateCardsList reloads when the map closes.
                if (mHomeState == HomeState.normal) {
                    CardsController.getInstance().resetAllData(mCardsData, mStickPublicConfigureInfos);
                    mCardsListAdapter.notifyDataSetChanged();
                    mMapTitleLayout.updateCars(mCardsData.idToCar, mCardsData.groupIdToCarCard);
                    mStoreControl.setAppMask(mCardsData.idToCar != null && mCardsData.idToCar.size() > 0);
                    mMessageControl.updateCarMessages(mCardsData.groupIdToCarCard);
                }

            if (mIsCardsListNeedUpdate) { // 为防止过于频繁的重新查询并刷新界面导致的卡顿现象，此处将刷新时间间隔拉长至500ms
                mMainHandler.postDelayed(mDelayKeepOnUpdateCardsListRunnable, 500);
            } else {
                mIsCardsListOnUpdating = false;
            }
        }

    }


    /**
     * All the work, including posting the result, happens in doInBackground; the result reaches
     * the UI through the main handler, not through onPostExecute.
     */
    private class UpdateCardsListDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // The pinned public configuration is read on the first load only; null or empty public
            // ids are left out of the id set.
            if (mStickPublicIds == null) {
                mStickPublicIds = new HashSet<>();
                mStickPublicConfigureInfos = SharedPreferencesUtils.getPublicConfigureInfoList(mActivity);
                if (mStickPublicConfigureInfos != null) {
                    for (PublicConfigureInfo info : mStickPublicConfigureInfos) {
                        if (info != null && info.publicid != null && !info.publicid.isEmpty()) {
                            mStickPublicIds.add(info.publicid);
                        }
                    }
                }
            }

            // Each database helper adds its part to the same CardsData: group chats with the
            // pinned ids, notification summaries, then team group ids.
            CardsData cardsData = new CardsData();

            // 加载数据
            DbHelperGroupChat.getGroupChats(cardsData, getUserId(), mStickPublicIds);
            DbHelperNotifySummary.getNotifySumarys(cardsData, getUserId());

            DbHelperCircleTeam.getGroupIdInTeamList(cardsData, getUserId());

            // Takes a copy of the group-chat card keys for the timer task to query.
            mGroupIds = new ArrayList<>(cardsData.groupIdToGroupChatCard.keySet());
            // 同步群组信息
            Set<String> groupIds = cardsData.groupIdsForNeedSync;
            // Only groups marked as needing sync are sent to UpdateGroupInfoService.
            if (!groupIds.isEmpty()) {
                UpdateGroupInfoService.putGroupIds(getAppHelper().getContext(), getUserId(),
                        groupIds);
            }

            // Kept for the app badge and the server's count when the app goes to the background;
            // posted sticky, so a subscriber that registers later still gets the latest total
            // unread count.
            SharedPreferencesUtils.setUnreadMessageCount(mActivity, cardsData.cardsTotalUnreadCount);
            EventBusManager.global().postSticky(
                    new HomeCardsUnreadRefreshEvent(cardsData.cardsTotalUnreadCount));

            // The result is posted from the background thread, so the cancelled check below runs
            // on the main thread just before the data would be applied.
            final CardsData result = cardsData;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Drops the result if cancelUpdateCardsList ran after this load started.
                    if (!UpdateCardsListDataTask.this.isCancelled()) {
                        mUpdateCardsListRunnable.setCardsData(result);
                        mUpdateCardsListRunnable.run();
                    }
                }
            });

            Log.d(TAG, "start update cards list");

            return null;
        }
    }

    /**
     * 监听列表滑动
     */
    @Override
    public void onScrollChanged(MyHomeRecycleView scrollView, int x, int y, int oldx, int oldy) {

        // The fade scale is y / mapViewH, held at 1 past the map; with mapViewH of 690 px, a
        // scroll of y = 345 gives 0.5.
        if (y <= mapViewH) {
            float scale = (float) y / mapViewH;
            mMapTitleLayout.setBackgroundScale(scale);
        } else {
            mMapTitleLayout.setBackgroundScale(1f);
            mMapTitleLayout.setAlpha(1);
        }

    }

    /** tts播放（地图全屏） **/
    // 功能实现:
    // 1 地图全屏, 有缓存的语音消息播放.
    // 2 不做语音消息去重.

    private static final int VOICE_QUEUE_SINGLE = 1;
    /**
     * Queue modes for voice playback; MULTI makes incoming voice messages join the queue, and NONE
     * is restored whenever the queue empties or is cleared.
     */
    private static final int VOICE_QUEUE_MULTI = 2;

    private static final int VOICE_QUEUE_NONE = 4;

    protected int mVoiceQueueStatus = VOICE_QUEUE_NONE;

    /**
     * Voice messages still to play, with the head played next; the sensor handler puts the current
     * message back at the head.
     */
    private LinkedList<Message> mVoicePlayQueue = new LinkedList<>();

    /**
     * Starts as the music-output instance; onSensorChanged swaps between this and the call-output
     * instance.
     */
    private VoicePlayUtils mVoicePlayUtils = VoicePlayUtils.getInstanceForMusic();

    private Sensor mSensor;

    private SensorManager mSensorManager;

    /**
     * Forgets the current message, empties the queue and stops playback.
     */
    public void cleanVoiceQueue() {
        mCurVoiceMsg = null;
        mVoiceQueueStatus = VOICE_QUEUE_NONE;
        mVoicePlayQueue.clear();
        mVoicePlayUtils.stopPlay();
    }

    /**
     * Cancels only when the TTS player reports that it is playing.
     */
    public void cancelTtsControl() {
        if (mMessagePlayer != null && mMessagePlayer.isPlaying()) {
            mMessagePlayer.cancel();
        }
    }

    /**
     * Does anything only while a voice message is playing: a reading at the sensor's maximum range
     * switches to music output, and any other reading switches to call output.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mCurVoiceMsg != null) {
            if (event.values[0] == mSensor.getMaximumRange()) {
                if (mVoicePlayUtils.isCallType()) {
                    mVoicePlayUtils.unregisterCallback(this);
                    mVoicePlayUtils.stopPlay();
                    // Putting the current message back at the head and calling playVoice restarts
                    // it from the beginning on the new output.
                    mVoicePlayQueue.add(0, mCurVoiceMsg);
                    mVoicePlayUtils = VoicePlayUtils.getInstanceForMusic();
                    mVoicePlayUtils.registerCallback(this);
                    playVoice();
                }
            } else {
                if (mVoicePlayUtils.isMusciType()) {
                    mVoicePlayUtils.unregisterCallback(this);
                    mVoicePlayUtils.stopPlay();
                    mVoicePlayQueue.add(0, mCurVoiceMsg);
                    mVoicePlayUtils = VoicePlayUtils.getInstanceForCall();
                    mVoicePlayUtils.registerCallback(this);
                    playVoice();
                }
            }
        }
    }

    /**
     * A message counts when it has content, has msgSource "2" and was not sent by the current user
     * (checked with sender type "1").
     */
    public boolean isMessageValid(Message message) {
        boolean valid = false;
        // With a null message the first check fails and the method returns false.
        if (message != null && (!message.isEmptyContent())
                && "2".equals(message.msgSource)) {
            boolean isSender = ChatAdapterHelper.isSameSender(getUserId(), "1",
                    message.senderId, message.senderType);
            if (!isSender) {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Invalid messages are ignored. For a valid one, the chat layout is hidden and, when the car
     * position is valid, the message appears as a map popup.
     */
    public void dealPlayMessage(Message message) {
        if (isMessageValid(message)) {
            mFunctionView.hideUserChatLayout();
            if (mCarDynamicController != null
                    && mCarDynamicController.isValidLatLng(mCarDynamicController.getCurrCarLatLng())) {
                mFunctionView.hideMessageBtn();
                mCarDynamicController.setChatPopView(false, message);
            }
        } else {
            return;
        }

        // Playable messages are queued for TTS only when messageCanPlay allows it and the body is
        // present; playTSSVoice then starts the player if it is idle.
        if (message.isPlayable()) { // video or tts
            if ((messageCanPlay()) && (message.msgBody != null)) {
                addTtsMessage(message);// 添加到语音播放队列
                playTSSVoice();
            }
        } else {
            // Non-playable messages skip speech and go straight to the completion handler, which
            // may start navigation.
            onMessageCompete(message);
        }
    }

    /**
     * Acts only in full screen when the event includes the current car's group; this reads
     * mCurrentCar.groupId, so a car must be selected.
     */
    public void onEventMainThread(MessageReceiverEvent event) {
        if (event != null && isMapAllScreen()) {
            Set<String> groupIds = event.getGroupIds();
            if (groupIds != null && groupIds.contains(mCurrentCar.groupId)) {
                // In MULTI mode, messages of type "2" with read status "10" are also added to the
                // voice queue.
                if (mVoiceQueueStatus == VOICE_QUEUE_MULTI) {
                    for (final String msgId : event.getMsgIdToGroupId().keySet()) {
                        Message message = AppHelper.getInstance().getMessageData()
                                .getMessage(getUserId(), msgId);
                        if ("2".equals(message.msgType) && isMessageValid(message)
                                && "10".equals(message.msgReadStatus)) {
                            mVoicePlayQueue.add(message);
                        }
                    }
                }
                // Each message in the event then goes through dealPlayMessage for the popup and
                // TTS handling.
                if (event.getMsgIdToGroupId() != null && event.getMsgIdToGroupId().keySet() != null) {
                    for (final String msgId : event.getMsgIdToGroupId().keySet()) {
                        Message message = AppHelper.getInstance().getMessageData()
                                .getMessage(getUserId(), msgId);
                        dealPlayMessage(message);
                    }
                }
            }
        }
    }

    /**
     * Any VoicePlayStop event empties the voice queue and stops playback.
     */
    public void onEventMainThread(VoicePlayStop event) {
        cleanVoiceQueue();
    }

    /**
     * 语音列表播放
     */
    protected void playVoice() {
        // Takes the head of the queue and plays it when its extra status is "10" and it has a
        // local file, marking it as opened; otherwise it shows a toast and moves on to the next
        // one by calling itself, once for each unplayable message in a row.
        if (mVoicePlayQueue.size() == 0) {
            mCurVoiceMsg = null;
            mVoiceQueueStatus = VOICE_QUEUE_NONE;
        } else {
            mCurVoiceMsg = (Message) mVoicePlayQueue.get(0);
            mVoicePlayQueue.remove(0);
            if (mCurVoiceMsg != null
                    && "10".equals(mCurVoiceMsg.msgExtraStatus)
                    && mCurVoiceMsg.msgExtraLocalUri != null
                    && mCurVoiceMsg.msgExtraLocalUri.length() > 0) {
                mVoicePlayUtils.play(mActivity, mCurVoiceMsg.msgExtraLocalUri,
                        (int) mCurVoiceMsg.getId());
                AppHelper.getInstance().getMessageController()
                        .setMessageOpened(getUserId(), mCurVoiceMsg.msgId, true);
            } else {
                ToastUtils.show(mActivity, getString(R.string.unable_play_voice));
                playVoice();
            }
        }
    }

    @Override
    public void onPlayStart(int voiceId) {

    }

    /**
     * Moves on to the next queued message whether or not playback ended with an error.
     */
    @Override
    public void onPlayComplete(int voiceId, int error) {
        playVoice();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Nothing is queued if the TTS player was never created.
     */
    public void addTtsMessage(Message message) {
        if (mMessagePlayer != null) {
            mMessagePlayer.addQueue(message);
        }
    }

    /**
     * Starts the player only when it is idle, so new messages wait behind the one being spoken.
     */
    public void playTSSVoice() {
        if (mMessagePlayer != null && !mMessagePlayer.isPlaying()) {
            mMessagePlayer.play();
        }
    }

    /**
     * Speech is allowed only when the recognizer is not listening and the network type is not 0.
     */
    @Override
    public boolean messageCanPlay() {
        return !isSpeechRecognizer && (NetworkUtils.getInstance().getNetworkType() != 0);
    }

    /**
     * After a message finishes, a msgId containing "nav" starts navigation to the stored
     * destination for the current car, provided both are non-empty.
     */
    @Override
    public void onMessageCompete(Message message) {
        // 播放完成
        if (message.msgId.contains("nav") && !TextUtils.isEmpty(mNavLoc)
                && !TextUtils.isEmpty(mCurrentCarId)) {
            ActivityNav.car().startNaviInputLoc(mActivity,
                    1, -1, mCurrentCarId, mNavLoc,
                    "", null, true, null);
        }
    }

    /**
     * List touches are accepted only in the normal state, so the list does not react while the map
     * is dragged or full screen.
     */
    @Override
    public boolean getTouch() {
        return mHomeState == HomeState.normal;
    }

}
