/*
 * Shows the signed-in user's profile header, community counters, car list and a menu of feature
 * entries, each of which opens another screen. onCreate copies product feature flags into fields.
 * onCreateView binds the views, hides disabled entries and may insert configured menu rows.
 * onActivityCreated installs the car list adapter. Each resume registers for bus events, refreshes
 * the settings dot, reloads cars on a background task and reloads user info. Car reloads run one
 * at a time through the isCarInfoUpdating and mNeedUpdateDataAfterThisUpdate flags, and each
 * GetMyCarTask hands its result back through mHandler.
 */
package cn.obnotra.iov.app.home;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.customized.CustomizedHelper;
import cn.obnotra.iov.app.customized.data.MyMenuData;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.mainmenu.RescueSelectCarActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AppUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CarListUpdateEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.obnotra.iov.app.webapi.task.GetLibaoScoreTask;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;
import cn.obnotra.iov.app.webapi.task.GetUserEventTopicGroupNumTask;
import cn.obnotra.iov.app.webapi.url.PeldenoServiceServerUrl;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.widget.CarHeadView;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.app.widget.ListViewNoVScroll;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class MyMenuFragment extends BaseFragment {

    /**
     * ButterKnife fills these fields in onCreateView and clears them in onDestroyView, so they
     * hold views only between those two calls.
     */
    @BindView(R.id.my_car_list_view)
    ListViewNoVScroll mCarListView;
    @BindView(R.id.wallet)
    FullHorizontalButton mWallet;
    @BindView(R.id.collection)
    FullHorizontalButton mCollection;
    @BindView(R.id.two_dimension_code)
    FullHorizontalButton mTwoDimensionCode;
    @BindView(R.id.common_info)
    FullHorizontalButton mCommonInfo;
    @BindView(R.id.service_call_rescue)
    FullHorizontalButton rescueBtn;
    @BindView(R.id.order)
    FullHorizontalButton morder;
    @BindView(R.id.beans)
    FullHorizontalButton mLibaoScroe;
    @BindView(R.id.score_task)
    FullHorizontalButton mScoreTask;
    @BindView(R.id.business_cooperation)
    FullHorizontalButton businessBtn;
    @BindView(R.id.setting)
    FullHorizontalButton settingBtn;
    @BindView(R.id.add_car)
    FullHorizontalButton mAddCar;
    @BindView(R.id.user_avatar_icon)
    ImageView mUserAvatarIcon;
    @BindView(R.id.user_info_sex)
    ImageView mSexIcon;
    @BindView(R.id.score_icon)
    ImageView mGradesImg;
    @BindView(R.id.user_nickname)
    TextView mUserNickName;
    @BindView(R.id.activity_num)
    TextView activityNum;
    @BindView(R.id.topic_num)
    TextView topicNum;
    @BindView(R.id.friend_num)
    TextView friendNum;
    @BindView(R.id.group_num)
    TextView groupNum;
    @BindView(R.id.public_account_num)
    TextView publicAccountNum;
    @BindView(R.id.store_view_area)
    LinearLayout mMallLayout;
    @BindView(R.id.car_list_bottom_divide_line)
    View mCarListBottomDivideLine;
    @BindView(R.id.my_menu_go_group_list)
    RelativeLayout mGoGroupList;
    @BindView(R.id.topic)
    RelativeLayout topic;
    @BindView(R.id.topic_line)
    View topicLine;
    @BindView(R.id.event)
    RelativeLayout event;
    @BindView(R.id.event_line)
    View eventLine;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; each view
     * creation replaces it.
     */
    private Unbinder unbinder;

    protected BlockDialog mBlockDialog;

    /**
     * Assigned by GetMyCarTask on a background thread and read on the main thread by
     * updateCarListView. The message posted to mHandler after the assignment orders the read after
     * the write.
     */
    private ArrayList<CarInfo> carList;

    /**
     * Each flag stays false until onCreate copies it from ProductConfigs. A config change made
     * after that only shows up when the fragment is created again.
     */
    private boolean mIsFunctionRescueEnabled = false;
    private boolean mIsFunctionBusinessEnabled = false;
    private boolean mIsFunctionMallEnabled = false;
    private boolean mIsFunctionCommonInfoEnabled = false;
    private boolean mIsFunctionWalletEnabled = false;
    private boolean mIsFunctionTwoDimensionCodeEnabled = false;
    private boolean mIsFunctionDiscoveryEnabled = false;

    /**
     * Set by loadData and read by updateUserView and userInfoAreaClick.
     */
    private UserInfo mUserInfo;

    private CarListAdapter mCarListAdapter;
    /**
     * True from the start of a GetMyCarTask until mHandler has applied its result. Reload requests
     * that arrive in that window only set mNeedUpdateDataAfterThisUpdate, so one follow-up reload
     * runs afterwards. For example, three CarListUpdateEvents during one load lead to a single
     * extra load, not three.
     */
    private boolean isCarInfoUpdating = false;
    private boolean mNeedUpdateDataAfterThisUpdate = false;

    /**
     * Holds the most recently started car load, which onDestroy cancels.
     */
    private GetMyCarTask mGetMyCarTask;

    /**
     * Rows returned by CustomizedHelper.getMyMenuData, used only by addMyMenuItem.
     */
    private ArrayList<MyMenuData.Item> myMenuItem;

    private boolean mIsFuncEnabledCustomConfig;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsFunctionRescueEnabled = ProductConfigs.getInstance().funcEnabledRescue();
        mIsFunctionBusinessEnabled = ProductConfigs.getInstance().funcEnabledBusiness();
        mIsFunctionMallEnabled = ProductConfigs.getInstance().funcEnabledMall();
        mIsFunctionCommonInfoEnabled = ProductConfigs.getInstance().funcEnabledCommonInfo();
        mIsFunctionWalletEnabled = ProductConfigs.getInstance().funcEnabledWallet();
        mIsFunctionTwoDimensionCodeEnabled = ProductConfigs.getInstance().funcEnabledTwoDimensionCode();
        mIsFunctionDiscoveryEnabled = ProductConfigs.getInstance().funcEnabledDiscovery();
        mIsFuncEnabledCustomConfig = ProductConfigs.getInstance().funcEnabledCustomConfig();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.home_my_fragment, container, false);
        // Binding fills the @BindView fields and wires the @OnClick methods, so it must run before
        // any bound field is touched below.
        unbinder = ButterKnife.bind(this, view);
        mBlockDialog = new BlockDialog(mActivity);

        rescueBtn.setVisibility(mIsFunctionRescueEnabled ? View.VISIBLE : View.GONE);
        businessBtn.setVisibility(mIsFunctionBusinessEnabled ? View.VISIBLE : View.GONE);
        // The mall flag controls both the order entry and the collection entry.
        morder.setVisibility(mIsFunctionMallEnabled ? View.VISIBLE : View.GONE);
        mCollection.setVisibility(mIsFunctionMallEnabled ? View.VISIBLE : View.GONE);
        mWallet.setVisibility(mIsFunctionWalletEnabled ? View.VISIBLE : View.GONE);
        mTwoDimensionCode.setVisibility(mIsFunctionTwoDimensionCodeEnabled ? View.VISIBLE : View.GONE);
        mCommonInfo.setVisibility(mIsFunctionCommonInfoEnabled ? View.VISIBLE : View.GONE);
        // The discovery flag shows or hides the topic and event rows together with their divider
        // lines.
        if (mIsFunctionDiscoveryEnabled) {
            ViewUtils.visible(topic, topicLine, event, eventLine);
        } else {
            ViewUtils.gone(topic, topicLine, event, eventLine);
        }
        // The rows are added to a freshly inflated layout, so recreating the view does not pile up
        // duplicates.
        if (mIsFuncEnabledCustomConfig) {
            addMyMenuItem();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the view exists, so the bound mCarListView can take its adapter here.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering on resume and unregistering on pause means the onEventMainThread handlers
        // fire only while the fragment is resumed. Car changes missed while paused are picked up
        // by the reload in the next line.
        EventBusManager.global().register(this);
        showTipsDot();
        updateMyCarInfoFromDB();
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusManager.global().unregister(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a car load that is still pending when the fragment goes away.
        if (null != mGetMyCarTask) {
            mGetMyCarTask.cancel(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when a hidden fragment is shown again. It refreshes the dot and the user info but
        // not the car list, which updates on resume and on CarListUpdateEvent.
        if (!hidden) {
            showTipsDot();
            loadData();
        }
    }

    private void initView() {
        setHeaderTitle(getString(R.string.main_tab_five_title));
        mCarListAdapter = new CarListAdapter(mActivity);
        mCarListView.setAdapter(mCarListAdapter);
        mCarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition forwards to CarListAdapter.getItem, which returns the CarInfo
                // at that row.
                final CarInfo carInfo = (CarInfo) parent.getItemAtPosition(position);
                StatisticsUtils.onEvent(mActivity, "user_car_info");
                PeldenoStatsCommonAgent.onEvent(mActivity, "1900001007");
                if (carInfo != null) {
                    // The cast requires the host activity to be a BaseActivity, otherwise a
                    // ClassCastException is thrown; every other click handler here makes the same
                    // cast.
                    ActivityNav.car().startEditCar(mActivity, carInfo.carId, "delcar_finish", ((BaseActivity) mActivity).getPageInfo());
                }
            }
        });
    }

    /**
     * Receives CarListUpdateEvent from the bus registered in onResume. Events without carIds are
     * ignored. The ids themselves are never read; the whole list is reloaded.
     */
    public void onEventMainThread(CarListUpdateEvent event) {
        if (event == null || event.carIds == null) {
            return;
        }
        updateMyCarInfoFromDB();
    }

    /**
     * Fills the header twice: once right away from the locally held user info, and again from the
     * same store when the network request succeeds.
     */
    private void loadData() {
        final AppHelper appHelper = getAppHelper();
        UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32() {
            @Override
            public void onSuccess(GetMyInfoTask_V32.QueryParams queryParams, Void bodyParams,
                                  GetMyInfoTask_V32.ResJO result) {
                // After the base callback runs, the user info is read again and pushed as the
                // temporary copy before the header is redrawn.
                super.onSuccess(queryParams, bodyParams, result);
                mUserInfo = appHelper.getUserInfoData().getMyInfo(getUserId());
                appHelper.getUserInfoData().updateTempUserInfo(mUserInfo);
                updateUserView();
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the fragment is destroyed, so the response is dropped and no
                // view is touched.
                return !isDestroyedCompat();
            }
        });
        // This synchronous read lets the header show data before the network call answers.
        mUserInfo = appHelper.getUserInfoData().getMyInfo(getUserId());
        appHelper.getUserInfoData().updateTempUserInfo(mUserInfo);
        updateUserView();
    }

    private void updateMyCarInfoFromDB() {

        // Starts a load only when none is in flight; otherwise it marks that the handler should
        // run one more load when the current one finishes.
        if (!isCarInfoUpdating) {
            if (null != mGetMyCarTask) {
                mGetMyCarTask.cancel(true);
            }
            mGetMyCarTask = new GetMyCarTask();
            isCarInfoUpdating = true;
            mGetMyCarTask.execute();
        } else {
            mNeedUpdateDataAfterThisUpdate = true;
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding resets the bound fields to null. This is why loadLibaoScore checks mLibaoScroe
        // before using it.
        unbinder.unbind();
        super.onDestroyView();
    }

    private void updateUserView() {

        // A user with no avatar path gets the bundled placeholder icon.
        if (MyTextUtils.isNotEmpty(mUserInfo.getAvatarPath())) {
            ImageLoaderHelper.displayAvatar(mUserInfo.getAvatarPath(), mUserAvatarIcon);
        } else {
            mUserAvatarIcon.setImageResource(R.drawable.none_avatar_icon);
        }
        // Only a null nickname falls back to the mobile number. An empty nickname is shown as
        // empty text.
        mUserNickName.setText(mUserInfo.getNickname() == null ? mUserInfo.getMobileNum() : mUserInfo.getNickname());
        // Each header redraw requests the counters again, and loadData redraws twice, so one load
        // can issue two counter requests.
        loadNum();
        mGradesImg.setImageResource(UserInfoUtils.getDrawableRes(mUserInfo.mLvNum, true, mActivity));
        // The sex icon is hidden on every redraw.
        ViewUtils.gone(mSexIcon);
        // The score row appears only when both checks pass. Its hint is cleared before the request
        // so no earlier score stays on screen while it loads.
        if (getAppHelper().isLiBaoAppUser() && mUserInfo.isComeFromLibao()) {
            ViewUtils.visible(mLibaoScroe);
            mLibaoScroe.setHintText("");
            loadLibaoScore();
        } else {
            ViewUtils.gone(mLibaoScroe);
        }
    }

    private void loadNum() {
        UserWebService.getInstance().getNum(true,
                new MyAppServerGetTaskCallback<GetUserEventTopicGroupNumTask.QueryParams, GetUserEventTopicGroupNumTask.ResJO>() {
                    @Override
                    public void onSuccess(GetUserEventTopicGroupNumTask.QueryParams queryParams, Void aVoid, GetUserEventTopicGroupNumTask.ResJO resJO) {
                        if (null != resJO.result) {
                            // Each total is parsed, with a null or empty value read as "0". A
                            // value of 999 or less is shown as the raw server string, and anything
                            // larger as "999+". For example, stotal "1200" gives 1200, so "999+"
                            // is shown; "42" is shown as is; "" counts as 0 but its raw empty text
                            // is shown, not "0".
                            int snum = Integer.valueOf(MyTextUtils.isNotEmpty(resJO.result.stotal) ?
                                    resJO.result.stotal : "0");
                            int gnum = Integer.valueOf(MyTextUtils.isNotEmpty(resJO.result.gtotal) ?
                                    resJO.result.gtotal : "0");
                            int anum = Integer.valueOf(MyTextUtils.isNotEmpty(resJO.result.atotal) ?
                                    resJO.result.atotal : "0");
                            int pnum = Integer.valueOf(MyTextUtils.isNotEmpty(resJO.result.ptotal) ?
                                    resJO.result.ptotal : "0");
                            int fnum = Integer.valueOf(MyTextUtils.isNotEmpty(resJO.result.ftotal) ?
                                    resJO.result.ftotal : "0");
                            topicNum.setText(snum <= 999 ? resJO.result.stotal : "999+");
                            groupNum.setText(gnum <= 999 ? resJO.result.gtotal : "999+");
                            activityNum.setText(anum <= 999 ? resJO.result.atotal : "999+");
                            publicAccountNum.setText(pnum <= 999 ? resJO.result.ptotal : "999+");
                            friendNum.setText(fnum <= 999 ? resJO.result.ftotal : "999+");
                        }
                    }

                    // Failure and error are ignored, so the counters keep their previous text.
                    @Override
                    public void onFailure(GetUserEventTopicGroupNumTask.QueryParams queryParams, Void aVoid, GetUserEventTopicGroupNumTask.ResJO resJO) {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void loadLibaoScore() {
        UserWebService.getInstance().getLibaoScore(true,
                new MyAppServerGetTaskCallback<GetLibaoScoreTask.QueryParams, GetLibaoScoreTask.ResJO>() {
                    @Override
                    public void onSuccess(GetLibaoScoreTask.QueryParams queryParams,
                                          Void bodyParams, GetLibaoScoreTask.ResJO resJO) {
                        // mLibaoScroe can be null here if the response arrives after onDestroyView
                        // has unbound the views.
                        if (MyObjectUtils.isAllNotNull(resJO, resJO.result)
                                && mLibaoScroe != null) {
                            // Appending the empty string converts the numeric score to text for
                            // the hint.
                            mLibaoScroe.setHintText(resJO.result.rescores + "");
                        }
                    }

                    @Override
                    public void onFailure(GetLibaoScoreTask.QueryParams queryParams,
                                          Void bodyParams, GetLibaoScoreTask.ResJO resJO) {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * The only message code mHandler handles; GetMyCarTask posts it after storing carList.
     */
    private final int MESSAGE_UPDATE_LIST = 1;
    /**
     * Created without an explicit Looper, so it uses the thread that builds the fragment and
     * handleMessage runs on the UI thread. The busy flag is cleared only after the list is drawn,
     * and then any queued reload is started.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_UPDATE_LIST) {
                updateCarListView();
                isCarInfoUpdating = false;
                if (mNeedUpdateDataAfterThisUpdate) {
                    mNeedUpdateDataAfterThisUpdate = false;
                    updateMyCarInfoFromDB();
                }
            }
        }
    };

    /**
     * An empty or null list hides the list and its divider and shows the add-car entry. A
     * non-empty list shows the list and hides that entry.
     */
    private void updateCarListView() {
        mCarListAdapter.updateData(carList);
        if (carList == null || carList.isEmpty()) {
            ViewUtils.gone(mCarListView);
            ViewUtils.gone(mCarListBottomDivideLine);
            ViewUtils.visible(mAddCar);
        } else {
            ViewUtils.visible(mCarListBottomDivideLine);
            ViewUtils.visible(mCarListView);
            ViewUtils.gone(mAddCar);
        }
    }

    @OnClick(R.id.my_menu_top_area)
    void userInfoAreaClick() {
        StatisticsUtils.onEvent(mActivity, "user_info");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1900001001");
        // Reads the id from mUserInfo, which loadData sets on every resume.
        ActivityNav.user().startMyInfo(mActivity, ((BaseActivity) mActivity).getPageInfo(), mUserInfo.getUserId());
    }

    @OnClick(R.id.add_car)
    void addCarClick() {
        ActivityNav.car().startAddCar(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.topic)
    void goMyTopic(){
        StatisticsUtils.onEvent(mActivity, "me_topic");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1900001005");
        ActivityNav.user().startMyTopic(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.event)
    void goMyEvent(){
        StatisticsUtils.onEvent(mActivity, "me_activity");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1900001006");
        // The numeric argument is passed through to startUserActivity unchanged.
        ActivityNavDiscovery.getInstance().startUserActivity(mActivity, 3, null, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.my_menu_go_group_list)
    void goGroupList() {
        StatisticsUtils.onEvent(mActivity, "me_group");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1900001003");
        ActivityNavDiscovery.getInstance().startMyGroupsActivity(mActivity,
                ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.public_account)
    void goPublicAccountList() {
        StatisticsUtils.onEvent(mActivity, "friend_public");
        PeldenoStatsCommonAgent.onEvent(mActivity, "2103");
        // This handler records two statistics event ids before opening the public account list.
        PeldenoStatsCommonAgent.onEvent(mActivity, "1900001004");
        ActivityNav.publicAccount().startPublicAccount(mActivity, null,
                ((BaseActivity) mActivity).getPageInfo(), true);
    }

    @OnClick(R.id.friend)
    void goFriendList() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1900001002");
        ActivityNavUser.getInstance().startFriendList(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.two_dimension_code)
    void twoDimensionCodeClick() {
        CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
        String url = WebViewUrl.getTwoCodeUrl();
        ActivityNav.common().startCommonWebView(mActivity, url,
                ((BaseActivity) mActivity).getPageInfo(), headerController);
    }

    @OnClick(R.id.beans)
    void beansClick() {
    }

    @OnClick(R.id.score_task)
    void scoreClick() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1900001008");
        CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
        // Unlike most handlers here, no page info is passed; the score task page opens with null.
        ActivityNav.common().startScoreTaskWebView(mActivity, WebViewUrl.getScoreTaskUrl(), null, headerController);
    }

    @OnClick(R.id.wallet)
    void walletClick() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1900001009");
        CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
        ActivityNav.common().startCommonWebView(mActivity, PeldenoServiceServerUrl.MY_WALLET, null, headerController);
        // The wallet click records two statistics events, one before and one after the navigation
        // call.
        PeldenoStatsCommonAgent.onEvent(mActivity, "12040101");
    }

    @OnClick(R.id.order)
    void orderClick() {
        StatisticsUtils.onEvent(mActivity, "user_myorder");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1900001010");
        CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
        ActivityNav.common().startCommonWebView(mActivity, PeldenoServiceServerUrl.MY_ORDERS, null, headerController);
    }

    @OnClick(R.id.common_info)
    void getCommonInfo() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1900001011");
        CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
        ActivityNav.common().startCommonWebView(mActivity, PeldenoServiceServerUrl.COMMON_INFO, null, headerController);
    }

    @OnClick(R.id.collection)
    void collectionClick() {
        StatisticsUtils.onEvent(mActivity, "user_mycollection");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1900001012");
        ActivityNavDiscovery.getInstance().startFavoriteActivity(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.service_call_rescue)
    void rescueClick() {
        // When the configured action is "CALL", the rescue number from resources is dialled.
        // Otherwise the car list is read fresh from the local store, not from carList. A single
        // car triggers a rescue call with that car's SOS number, several cars open a selection
        // screen, and no cars shows a dialog asking the user to add one.
        String fuction = ProductConfigs.getInstance().getFuncActionRescueMenuClick();
        if ("CALL".equals(fuction)) {
            String tel = getString(R.string.rescue_tel);
            Tools.dail(mActivity, tel);
        } else {
            ArrayList<CarInfo> carList = getAppHelper().getCarData().getMyCarList(getAppHelper().getUserId());
            if (carList != null && carList.size() > 0) {
                if (carList.size() == 1) {
                    CarInfo carInfo = carList.get(0);
                    RescueSelectCarActivity.call(mActivity, carInfo.carId, carInfo.sosTelNum);
                } else {
                    ActivityNav.car().startRescueSelectCarActivity(mActivity, ((BaseActivity) mActivity).getPageInfo());
                }
            } else {
                CarPromptUtils.showNoCarDialog(mActivity, getString(R.string.car_info_need_add));
            }
        }

    }

    @OnClick(R.id.business_cooperation)
    public void businessCooperation() {
        CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.SHAILIN_BUSINESS_COOPERATION, null, headerController);
    }

    @OnClick(R.id.setting)
    void settingClick() {
        StatisticsUtils.onEvent(mActivity, "user_set");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1900001014");
        ActivityNav.user().startSetting(mActivity, ((BaseActivity) mActivity).getPageInfo());
        // After opening settings, the latest known version is stored as seen, so the showTipsDot
        // call below swaps the red dot back to the arrow.
        CheckVersionUpdateTask.ResJO.Result data = SharedPreferencesUtils.getLatestVersonData(getActivity());
        if (null != data && !TextUtils.isEmpty(data.version)) {
            SharedPreferencesUtils.setSettingRedDotVersion(data.version);
        }
        showTipsDot();
    }

    @OnClick(R.id.help_feedback)
    void feedback() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001008");
        StatisticsUtils.onEvent(mActivity, "user_feedback");
        ActivityNavUser.getInstance().startFeedbackActivity(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    /**
     * Shows the red dot instead of the arrow only when stored version data says an update is
     * needed and its version differs from the one recorded by settingClick. For example, latest
     * "5.2" needing update with "5.1" recorded shows the dot; once settings is opened and "5.2" is
     * recorded, the arrow returns.
     */
    private void showTipsDot() {
        String localVersion = SharedPreferencesUtils.getSettingRedDotVersion();
        CheckVersionUpdateTask.ResJO.Result data = SharedPreferencesUtils.getLatestVersonData(mActivity);
        if (null != data && data.needUpdate() && !localVersion.equals(data.version)) {
            settingBtn.setArrowVisibility(View.GONE);
            settingBtn.setTipsDotVisibility(View.VISIBLE);
        } else {
            settingBtn.setArrowVisibility(View.VISIBLE);
            settingBtn.setTipsDotVisibility(View.GONE);
        }
    }

    /**
     * Re-checks the settings dot whenever an app update event arrives while the fragment is
     * resumed.
     */
    public void onEventMainThread(AppUpdateEvent event) {
        showTipsDot();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1900001"};
    }

    /**
     * Keeps its own copy of the cars, so later changes to the caller's list do not reach the view
     * until updateData runs again.
     */
    public static class CarListAdapter extends BaseAdapter {

        private ArrayList<CarInfo> mCarList = new ArrayList<>();
        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public CarListAdapter(Context context) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        /**
         * Clears the old rows and copies the new ones in. A null argument leaves an empty list.
         * notifyDataSetChanged then makes the ListView redraw.
         */
        public void updateData(ArrayList<CarInfo> carList) {
            mCarList.clear();
            if (carList != null) {
                mCarList.addAll(carList);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mCarList == null ? 0 : mCarList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCarList == null ? null : mCarList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, since the rows carry no stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and a new one is inflated only when none is offered; the
            // code below resets every part of the row that varies.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.home_my_fragment_car_list_item, parent, false);
            }

            CircularImage mCarIconImageView = ViewHolder.get(convertView, R.id.common_car_avatar);
            ImageView mCarOwnedIconImageView = ViewHolder.get(convertView, R.id.common_car_device_type_enterprise);
            TextView mCarNumTextView = ViewHolder.get(convertView, R.id.car_plate_num);
            CarHeadView mCarOutlineView = ViewHolder.get(convertView, R.id.car_outline);
            TextView carLicenseState = ViewHolder.get(convertView, R.id.car_license_certify_state);
            ImageView certifyIv = ViewHolder.get(convertView, R.id.car_license_already_certify);

            CarInfo carInfo = mCarList.get(position);
            if (carInfo != null) {
                // Cancelling the pending image load and setting the default icon first stops an
                // image requested for this row's previous car from appearing on it.
                ImageLoaderHelper.cancelDisplayTask(mCarIconImageView);
                mCarIconImageView.setImageResource(R.drawable.icon_def_avatar_car);
                ImageLoaderHelper.displayAvatar(carInfo.avatarPath, mCarIconImageView);
                String carDisplayName = carInfo.getDisplayName();
                mCarNumTextView.setText(carDisplayName);
                if (carInfo.isCarDeviceTypeEnterprise()) {
                    ViewUtils.visible(mCarOwnedIconImageView);
                } else {
                    ViewUtils.gone(mCarOwnedIconImageView);
                }
                // The certify icon is hidden and the state label shown before the switch, because
                // a recycled row may carry the other state.
                ViewUtils.gone(certifyIv);
                ViewUtils.visible(carLicenseState);

                // verify status: 0 not verified, 1 verifying, 2 verified
                switch (carInfo.getCarVerifyStatus()) {
                    case 0:
                        carLicenseState.setText(mContext.getResources().getString(R.string.car_license_no_certify));
                        carLicenseState.setTextColor(mContext.getResources().getColor(R.color.destination_btn_pressed));
                        break;
                    case 1:
                        carLicenseState.setText(mContext.getResources().getString(R.string.car_license_certify_ing));
                        carLicenseState.setTextColor(mContext.getResources().getColor(R.color.search_keywords_match_result));
                        break;
                    case 2:
                        ViewUtils.gone(carLicenseState);
                        // A verified enterprise car shows neither the state label nor the certify
                        // icon.
                        if (!carInfo.isCarDeviceTypeEnterprise()) {
                            ViewUtils.visible(certifyIv);
                        }
                        break;
                    default:
                        break;
                }
                mCarOutlineView.setCarInfo(carInfo);
            }
            return convertView;
        }
    }


    /**
     * An inner class, so it reaches the fragment's getAppHelper and carList. It returns its result
     * through mHandler rather than onPostExecute.
     */
    private class GetMyCarTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            AppHelper appHelper = getAppHelper();
            carList = appHelper.getCarData().getMyCarList(getUserId());
            mHandler.sendEmptyMessage(MESSAGE_UPDATE_LIST);
            return null;
        }
    }

    /**
     * Builds one styled row per non-null configured item, sized from dp values and laid out with
     * mTwoDimensionCode's layout params. Rows go into mMallLayout at index i + 1. For example,
     * items 0, 1 and 2 go to indices 1, 2 and 3, so they follow the layout's first child in list
     * order.
     */
    private void addMyMenuItem() {
        myMenuItem = CustomizedHelper.getMyMenuData();
        if (null != myMenuItem) {
            for (int i = 0; i < myMenuItem.size(); i++) {
                final MyMenuData.Item item = myMenuItem.get(i);
                if (null != item) {
                    FullHorizontalButton fullHorizontalButton = new FullHorizontalButton(mActivity);
                    fullHorizontalButton.setLayoutParams(mTwoDimensionCode.getLayoutParams());
                    fullHorizontalButton.setContentHeight(ViewUtils.dip2px(mActivity, 44));
                    fullHorizontalButton.setContextPadding(ViewUtils.dip2px(mActivity, 10), ViewUtils.dip2px(mActivity, 10));
                    fullHorizontalButton.setArrowImg(mActivity.getResources().getDrawable(R.drawable.right_arrow));
                    fullHorizontalButton.setArrowWidthAndHeight(ViewUtils.dip2px(mActivity, 7), ViewUtils.dip2px(mActivity, 12));
                    fullHorizontalButton.setButtonIconHeight(ViewUtils.dip2px(mActivity, 29));
                    fullHorizontalButton.setHintTextColor(R.color.unable_text_color);
                    fullHorizontalButton.setHintTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    fullHorizontalButton.setTitleTextColor(R.color.black_33);
                    fullHorizontalButton.setDivideBackaground(getResources().getDrawable(R.color.dividing_line_9));
                    fullHorizontalButton.setDivideHeight(1);
                    fullHorizontalButton.setDividePadding(0, 0);
                    fullHorizontalButton.setDivideVisibility(View.VISIBLE);
                    fullHorizontalButton.setButtonIcon(item.drawable);
                    fullHorizontalButton.setTitleText(item.name);
                    fullHorizontalButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // A click records a statistics event tagged with the item id and then
                            // opens the item's url in the common web view.
                            PeldenoStatsCommonAgent.onEvent(mActivity, "1900001015", item.id);
                            String url;
                            CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
                            url = item.url;
                            ActivityNav.common().startCommonWebView(mActivity, url, ((BaseActivity) mActivity).getPageInfo(), headerController);
                        }
                    });

                    mMallLayout.addView(fullHorizontalButton, i + 1);
                }

            }
        }
    }
}
