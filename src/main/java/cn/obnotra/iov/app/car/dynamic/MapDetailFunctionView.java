/*
 * Overlays the car map screen with controls: an address panel for a tapped marker, trip
 * mile/time/fuel figures, a music bar, an unread-message badge, a voice chat button and a row of
 * function buttons. The host must call setFunctionParams to supply the car id, group id and map
 * controller, and setFunctionCallBack to receive near, back, voice-state and destination events.
 * Voice results go from VoiceCarChatController into message sending or local answer messages.
 * Marker taps fill the panel from the marker itself or by reverse geocoding. The selected marker,
 * the pending text message id and the simple-mode flag are kept between calls.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;
import cn.obnotra.iov.app.drive.widget.DriveModeMarker;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.messages.controller.MessageController;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.VoiceCarChatController;
import cn.obnotra.iov.app.messages.voice.msc.result.SpeechMsg;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.CountIcon;
import cn.obnotra.iov.app.util.DistanceUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.obnotra.iov.app.webapi.task.GetCarDynamicTask;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.app.widget.SmallDotView;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.geocoding.addressloader.util.MemoryCacheUtil;
import com.cylemex.android.util.location.CoordinateType;

public class MapDetailFunctionView extends RelativeLayout {

    /**
     * Implemented by the hosting screen. setIsSpeechRecognizer gets true when recording starts,
     * and false on success, failure, cancel and error, but not on destroy; onNavEndLoc gets a
     * spoken destination only for map results with a non-blank end location.
     */
    public interface FunctionCallBack {
        void onNearClickListener();
        void onBackClickListener();
        void setIsSpeechRecognizer(boolean isVoiceing);
        void onNavEndLoc(String endLoc);
    }

    private MapCarDynamicController mCarDynamicController;

    private FunctionCallBack mFunctionCallBack;

    public void setFunctionCallBack(FunctionCallBack callBack) {
        mFunctionCallBack = callBack;
    }

    /**
     * Car and group ids from setFunctionParams; they stay null until it is called, and voice
     * messages and sharing use them.
     */
    private String mCarId, mGroupId;
    /**
     * Last marker passed to showAddressDetail; onNavClick reads it to pick the route target, and
     * hiding the panel does not clear it.
     */
    private PeldenoMapMarker mSelectMarker = null;

    @BindView(R.id.user_chat_layout)
    LinearLayout mUserChatLayout;

    @BindView(R.id.user_chat_tv)
    TextView mUserChatTv;

    @BindView(R.id.message_btn_layout)
    RelativeLayout mMessageBtnLayout;

    @BindView(R.id.voice_layout)
    RelativeLayout mVoiceLayout;

    @BindView(R.id.address)
    TextView mAddressTv;

    @BindView(R.id.loc_btn_margin_space)
    View mLocBtnMarginSpace;

    @BindView(R.id.distance)
    TextView mDistanceTv;

    @BindView(R.id.key)
    TextView mKeyTv;

    @BindView(R.id.address_layout)
    LinearLayout mAddressLayout;

    @BindView(R.id.track_mile_tv)
    TextView mTrackMileTv;

    @BindView(R.id.track_time_tv)
    TextView mTrackTimeTv;

    @BindView(R.id.track_oil_tv)
    TextView mTrackOilTv;

    @BindView(R.id.trace_data_layout)
    LinearLayout mTrackDataLayout;

    @BindView(R.id.function_btn_layout)
    LinearLayout mFunctionBtnLayout;

    @BindView(R.id.address_icon)
    ImageView mAddressIcon;

    @BindView(R.id.map_bottom_bg)
    View mMapBottomBg;

    @BindView(R.id.voice_btn)
    ImageButton mVoiceBtn;

    @BindView(R.id.kplay_bar_layout)
    KplayBarLayout mKplayBarLayout;

    @BindView(R.id.message_count_tv)
    CountIcon mCountIcon;

    @BindView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficBtn;

    @BindView(R.id.message_dot_alert)
    SmallDotView mDot;

    private Activity mActivity;
    /**
     * Set by setViewToSimple and cleared by setViewToNormal; only reported through
     * isSimpleModel(), not read elsewhere here.
     */
    private boolean isSimpleModel = false; // true 表示简化显示模式
    private AppHelper mAppHelper = AppHelper.getInstance();
    private VoiceCarChatController mVoiceCarChatController;
    /**
     * Id of the text message the host has sent for recognition, supplied via setSendMsgId and
     * marked failed by the text recognizer's failure paths or on destroy.
     */
    private String mSendMsgId;


    public boolean isSimpleModel() {
        return isSimpleModel;
    }

    public MapDetailFunctionView(Context context) {
        this(context, null);
    }

    public MapDetailFunctionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapDetailFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast means this view can only be created with an Activity context; any other Context
        // throws ClassCastException here.
        mActivity = (Activity) context;
        initCompnents();
    }

    public void setMapTrafficBtn(PeldenoMapManager mapManager) {
        mMapTrafficBtn.setMapManager(mapManager);
    }

    private void initCompnents() {
        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this view with attachToRoot true, so the layout's children become children
        // of this RelativeLayout before ButterKnife binds the fields; the voice controller needs
        // mVoiceBtn bound, so it must be created after this.
        View view = mInflater.inflate(R.layout.map_detail_func_view, this, true);
        ButterKnife.bind(this, view);
        initChatVoiceRecordController();
        // Returning true consumes every touch on the address panel, so taps and drags inside it
        // are not passed on to views underneath.
        mAddressLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Must be called before voice results or button clicks that use the car id, group id or
     * controller; until then mCarDynamicController is null and the controller steps are skipped.
     */
    public void setFunctionParams(String cid, String gid, MapCarDynamicController c) {
        mCarId = cid;
        mGroupId = gid;
        mCarDynamicController = c;
    }

    public void hideUserChatLayout() {
        ViewUtils.gone(mUserChatLayout);
    }

    // 设置二级对话入口
    public void showMessageBtn() {
        ViewUtils.visible(mMessageBtnLayout);
    }

    public void hideMessageBtn() {
        ViewUtils.gone(mMessageBtnLayout);
    }

    /**
     * 更新车讯入口默认状态
     */
    public void setUnreadCount(GroupChat newGroupChatData) {
        // A null argument leaves the badge and dot unchanged. Otherwise both are cleared first,
        // then, for example, total 5 with remind 2 shows "2", total 3 with remind 0 shows only the
        // dot, and total 0 shows neither.
        if (newGroupChatData != null) {
            mCountIcon.setText("");
            ViewUtils.gone(mDot);
            if (newGroupChatData.totalUnreadCount > 0) {
                if (newGroupChatData.remindUnreadCount > 0) {
                    mCountIcon.setText(String.valueOf(newGroupChatData.remindUnreadCount));
                } else {
                    ViewUtils.visible(mDot);
                }
            }
        }
    }

    public void showKplayBar(MusicInfo musicInfo, boolean isPlaying) {
        ViewUtils.visible(mKplayBarLayout);
        // With no track the bar is shown in idle state and no music info is set; otherwise the
        // play or pause state is set before the track info.
        if (musicInfo == null) {
            mKplayBarLayout.setKplayIdleState();
        } else {
            if (isPlaying) {
                mKplayBarLayout.setKplayPlayingState();
            } else {
                mKplayBarLayout.setKplayPauseState();
            }
            mKplayBarLayout.setKplayMusicInfo(musicInfo);
        }
    }

    public void hideKplayBar() {
        ViewUtils.gone(mKplayBarLayout);
    }

    /**
     * Hides the address panel and all bottom controls, including the chat bubble and music bar,
     * and shows a spacer in their place.
     */
    public void setViewToSimple() {
        isSimpleModel = true;
        hideAddressDetail();
        ViewUtils.gone(
                mTrackDataLayout,
                mFunctionBtnLayout,
                mUserChatLayout,
                mVoiceLayout,
                mKplayBarLayout,
                mMapBottomBg);
        ViewUtils.visible(mLocBtnMarginSpace);
    }

    /**
     * Restores only the stats, function buttons, voice button and background; the chat bubble and
     * music bar come back only through a voice result or showKplayBar.
     */
    public void setViewToNormal() {
        isSimpleModel = false;
        hideAddressDetail();
        ViewUtils.gone(mLocBtnMarginSpace);
        ViewUtils.visible(mTrackDataLayout, mFunctionBtnLayout, mVoiceLayout, mMapBottomBg);
    }

    /**
     *  初始化话音录入控制器
     */
    private void initChatVoiceRecordController() {
        // Binds voice recording to mVoiceBtn; each callback reports recording state to the host
        // and then handles the result or failure.
        mVoiceCarChatController = new VoiceCarChatController(mActivity, mVoiceBtn,
                new VoiceCarChatController.VoiceCarChatListener() {

                    @Override
                    public void onVoiceRecordStart() {
                        if(mFunctionCallBack != null) {
                            mFunctionCallBack.setIsSpeechRecognizer(true);
                        }
                    }

                    @Override
                    public void onVoiceRecordSuccess(SpeechMsg speechMsg, String type) {
                        if(mFunctionCallBack != null) {
                            mFunctionCallBack.setIsSpeechRecognizer(false);
                        }
                        mUserChatTv.setText(speechMsg.sendTxt);
                        ViewUtils.visible(mUserChatLayout);
                        hideMessageBtn();
                        if (mCarDynamicController != null) {
                            mCarDynamicController.setChatPopView(true, null);
                        }
                        switch (speechMsg.type) {
                            // Grammar results are turned into an instruction message for this car
                            // in this group and sent through the message controller; no local
                            // answer is created for them.
                            case "result_type_peldeno_grammar": { // 语义理解
                                Message msg = new OutgoingMessageFactory(
                                        mAppHelper.getUserId(),
                                        mGroupId,
                                        "2")
                                        .createInstructCarChatScene(mCarId, speechMsg);
                                mAppHelper.getMessageController().sendMessage(mAppHelper.getUserId(), msg);
                                break;
                            }
                            // With no break, map results fall into the answer branch below after
                            // the destination is passed to the host.
                            case "result_type_map":
                                if(MyTextUtils.isNotBlank(speechMsg.endLoc) && mFunctionCallBack != null){
                                    mFunctionCallBack.onNavEndLoc(speechMsg.endLoc);
                                }

                            case "result_type_answer":
                            case "result_type_other":
                            case "result_type_weather":
                            case "result_type_air_quality":
                                // For this recognizer type the user's own words are first saved as
                                // a local sent text message, so the chat shows the question before
                                // the car's answer.
                                if ("XUN_FEI_MSC_SPEECH_RECOGNIZER".equals(type)) { // 科大讯飞语音直接组识别，默认左边用户说的话
                                    mAppHelper.getMessageController().addLocalXunFeiSendTextMessage(
                                            mAppHelper.getUserId(),
                                            mGroupId,
                                            "2",
                                            speechMsg.sendTxt,
                                            false);
                                }
                                
                                // Only a map result with a non-empty end location gets the "nav"
                                // id type, e.g. a weather answer gets "" while a map result with a
                                // destination gets "nav".
                                String msgIdType = "";
                                if ("result_type_map".equals(speechMsg.type) && !TextUtils.isEmpty(speechMsg.endLoc)) {
                                    msgIdType = "nav";
                                }
                                // Car plate, avatar and device type for the answer come from
                                // stored car data for the current user and mCarId.
                                CarInfo carInfo = mAppHelper.getCarData().getCarInfo(mAppHelper.getUserId(), mCarId);
                                MessageController messageController = mAppHelper.getMessageController();
                                Message message = messageController.createCarAnswerMessage(msgIdType,
                                        speechMsg.receiveTxt, mCarId, mGroupId, carInfo.plateNum, carInfo.avatarPath, carInfo.carDeviceType, speechMsg.isplayable);
                                // The answer is saved into group chat data and then delivered as a
                                // received message, so it appears in the conversation as if sent
                                // by the car.
                                mAppHelper.groupChatData().saveGroupChatByReceivedMessage(mAppHelper.getUserId(), message, true);
                                messageController.receiveMessage(mAppHelper.getUserId(), message, true);
                                break;
                        }
                    }

                    @Override
                    public void onVoiceRecordFailed(String type) { // 科大讯飞
                        if(mFunctionCallBack != null) {
                            mFunctionCallBack.setIsSpeechRecognizer(false);
                        }
                        // Only the text recognizer type marks mSendMsgId failed here; for other
                        // types there is no pending text message to update.
                        if("XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER".equals(type)) {
                            updateMessageSendStatus(mSendMsgId, false);
                        }
                        ToastUtils.show(mActivity, mActivity.getString(R.string.setting_map_recognize_error));
                    }

                    @Override
                    public void onVoiceRecordCancel(String type) {
                        if(mFunctionCallBack != null) {
                            mFunctionCallBack.setIsSpeechRecognizer(false);
                        }
                        if("XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER".equals(type)) {
                            updateMessageSendStatus(mSendMsgId, false);
                        }
                    }

                    @Override
                    public void onVoiceRecordError(String error, String type) {
                        if(mFunctionCallBack != null) {
                            mFunctionCallBack.setIsSpeechRecognizer(false);
                        }
                        if("XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER".equals(type)) {
                            updateMessageSendStatus(mSendMsgId, false);
                        }
                        ToastUtils.show(mActivity, error);
                    }

                    @Override
                    public void onVoiceRecordDestroy() {
                        setMsgStatusFailed(mSendMsgId);
                    }
                });
    }

    /**
     * Set by the host when it sends text for recognition; a blank id makes the later status
     * updates do nothing.
     */
    public void setSendMsgId(String sendMsgId) {
        mSendMsgId = sendMsgId;
    }

    // 行车页面，语音识别，发送文本设置为发送失败
    private void setMsgStatusFailed(String msgId) {
        if(MyTextUtils.isNotBlank(msgId)) { // 退出时发送文本状态还是发送中，同时本地数据库发送文本消息 还是成功处理的
            boolean isSending = mAppHelper.getMessageController().isMessageSending(mAppHelper.getUserId(), msgId);
            if(isSending) {
                updateMessageSendStatus(msgId, false);
            }
        }
    }

    /**
     * 语音识别，退出时，修改状态
     *
     * @param msgId   消息id
     * @param isSuccess 成功或者失败
     * @return 是否更新成功
     */
    private boolean updateMessageSendStatus(String msgId, boolean isSuccess) {
        // Returns false without contacting the controller when the id is empty; otherwise returns
        // the controller's result.
        boolean isSuccessSend;
        if (!TextUtils.isEmpty(msgId)) {
            // Status codes written to the message store: "1" for sent, "-1" for failed.
            String status = isSuccess ? "1" : "-1";
            isSuccessSend = AppHelper.getInstance().getMessageController().updateMessageSendStatus(AppHelper.getInstance().getUserId(), msgId, status);
        } else {
            isSuccessSend = false;
        }
        return isSuccessSend;
    }

    public void displayStatisticsInfo(GetCarDynamicTask.ResJO.Result result) {
        // Mile and fuel are parsed with Double.parseDouble, which throws NumberFormatException on
        // non-numeric text; an empty field leaves the previous text, such as "--", in place.
        if (MyTextUtils.isNotEmpty(result.mile)) {
            double mile = Double.parseDouble(result.mile);
            mTrackMileTv.setText(DataUtil.formatMile(mile, false));
        }

        // Duration is converted unconditionally, unlike mile and fuel.
        mTrackTimeTv.setText(TimeUtils.secToTime(result.duration));

        if (MyTextUtils.isNotEmpty(result.hfuel)) {
            double fuel = Double.parseDouble(result.hfuel);
            mTrackOilTv.setText(DataUtil.formatHundredFuel(fuel, false));
        }
    }

    public void resetStatisticsInfo() {
        mTrackMileTv.setText("--");
        mTrackTimeTv.setText("--");
        mTrackOilTv.setText("--");
    }

    // 位置详情是否显示
    public boolean isAddressVisible() {
        return ViewUtils.isVisible(mAddressLayout);
    }

    // 二级入口是否显示
    public boolean isMessageBtnVisible() {
        return ViewUtils.isVisible(mMessageBtnLayout);
    }

    /**
     * Fills the panel: a blank title or address shows the unknown-address text, and a blank
     * address also hides the address icon.
     */
    private void setAddressLayout(String title, String address, PeldenoMapLatLng markerLatLng) {

        if (MyTextUtils.isBlank(title)) {
            mKeyTv.setText(mActivity.getString(R.string.common_text_address_unknown));
        } else {
            mKeyTv.setText(title);
        }

        if (MyTextUtils.isBlank(address)) {
            mAddressTv.setText(mActivity.getString(R.string.common_text_address_unknown));
            ViewUtils.gone(mAddressIcon);
        } else {
            ViewUtils.visible(mAddressIcon);
            mAddressTv.setText(mActivity.getResources().getString(R.string.nav_poi_address_near, address));
        }
        // 我的位置
        if(mCarDynamicController != null && mCarDynamicController.isValidLatLng(mCarDynamicController.getUserLatLng()))
        {
            // Distance is shown only when the controller exists and the user's own position is
            // valid, measured from the user, not the car, to the marker.
            ViewUtils.visible(mDistanceTv);
            double distance = PeldenoMapUtils.getDistance(mCarDynamicController.getUserLatLng(), markerLatLng);
            mDistanceTv.setText(DistanceUtils.getRoutePlanDistance(distance));
        }else{
            ViewUtils.gone(mDistanceTv);
        }

    }

    /**
     * 显示位置的详情
     */
    public void showAddressDetail(final PeldenoMapMarker marker) {
        // A null marker leaves the panel and mSelectMarker unchanged.
        if (marker != null) {
            mSelectMarker = marker;
            if (!isAddressVisible()) {
                ViewUtils.visible(mAddressLayout);
            }

            // Clears the previous marker's text so stale values are not shown while a geocoding
            // lookup is pending.
            mKeyTv.setText("");
            mAddressTv.setText("");
            mDistanceTv.setText("");

            // DriveModeMarker carries its own title and address, so no lookup is needed; other
            // markers are reverse geocoded from their BD09 coordinates.
            if (marker instanceof DriveModeMarker) {
                DriveModeMarker poi = (DriveModeMarker) marker;
                setAddressLayout(poi.getTitle(), poi.getAddress(), poi.getLatLng());
            } else {
                AddressLoader.getInstance().loadAddress(marker.getLatLng().lat, marker.getLatLng().lng, CoordinateType.BD09_LL, new AddressLoadingListener() {

                    @Override
                    public void onLoadingStarted(double lat, double lng,
                                                 CoordinateType coordinateType, TextAware textAware) {
                    }

                    @Override
                    public void onLoadingFailed(double lat, double lng,
                                                CoordinateType coordinateType, TextAware textAware,
                                                FailReason failReason) {
                        // Failure and cancellation both fall back to the unknown-address text with
                        // distance still computed.
                        setAddressLayout(null, null, marker.getLatLng());
                    }

                    @Override
                    public void onLoadingComplete(double lat, double lng,
                                                  CoordinateType coordinateType, TextAware textAware,
                                                  CharSequence loadedDate) {
                        // The loaded text is not used; the full record is read back from the
                        // geocoding database under the same key the memory cache uses, then the
                        // title is built from street plus number and the address from city plus
                        // district.
                        String memoryKey = MemoryCacheUtil.generateKey(lat, lng, coordinateType);
                        GeoCodingAddressDO geoCodingData = DbHelperGeocodingAddress.getAddress(memoryKey);
                        String title = geoCodingData.addressStreet + geoCodingData.addressStreetNumber;
                        String address = geoCodingData.addressCity + geoCodingData.addressDistrict;
                        setAddressLayout(title, address, marker.getLatLng());
                    }

                    @Override
                    public void onLoadingCancelled(double lat, double lng,
                                                   CoordinateType coordinateType, TextAware textAware) {
                        setAddressLayout(null, null, marker.getLatLng());
                    }
                });
            }
        }
    }

    public void hideAddressDetail() {
        ViewUtils.gone(mAddressLayout);
    }

    // 导航
    @OnClick(R.id.address_nav_btn)
    void onNavClick() {
        // Closes the panel and resets POI marker state before leaving for navigation; the
        // drive-mode-only flag on CarDynamicMapActivity is cleared first.
        hideAddressDetail();
        if (mCarDynamicController != null) {
            mCarDynamicController.resetPoiMarkerStatus();
        }

        if(mActivity instanceof CarDynamicMapActivity){
            ((CarDynamicMapActivity) mActivity).mOnlyInDriveModePage = false;
        }

        if(mSelectMarker != null) {
            // A marker of type "location_Point" starts a route plan to that point; any other
            // marker starts Baidu navigation from the car's current position to the marker.
            if ("location_Point".equals(mSelectMarker.getType())) {
                ActivityNavCar.getInstance().startRoutePlan(mActivity, mSelectMarker.getLatLng(), null);
            } else {
                PeldenoMapNavigation.startBaiduNavi(mActivity, mCarDynamicController.getCurrCarLatLng(),mSelectMarker.getLatLng());
            }
        }

    }

    // 附近POI搜索
    @OnClick(R.id.btn_near)
    void onNearClick() {
        // Each function button below follows the same order: close the address panel, reset POI
        // marker state in the controller, then perform its action.
        if (isAddressVisible()) {
            hideAddressDetail();
        }
        if (mCarDynamicController != null) {
            mCarDynamicController.resetPoiMarkerStatus();
        }
        if (mFunctionCallBack != null) {
            mFunctionCallBack.onNearClickListener();
        }
    }

    // 位置分享
    @OnClick(R.id.share_btn)
    void onPositionShareClick() {
        if (isAddressVisible()) {
            hideAddressDetail();
        }
        if (mCarDynamicController != null) {
            mCarDynamicController.resetPoiMarkerStatus();
        }
        // Opens the team share options for this car.
        TeamUtils.showTeamSharePlat(mActivity, mCarId, false, null);
    }

    // 车机导航
    @OnClick(R.id.navigatio_btn_layout)
    void onNavigationClick() {
        if (isAddressVisible()) {
            hideAddressDetail();
        }
        if (mCarDynamicController != null) {
            mCarDynamicController.resetPoiMarkerStatus();
        }

        if(mActivity instanceof CarDynamicMapActivity){
            ((CarDynamicMapActivity) mActivity).mOnlyInDriveModePage = false;
        }


        // Starts in-car navigation for mCarId after clearing the drive-mode-only flag.
        ActivityNav.car().starNavigation(mActivity, null, mCarId);
    }

    // 定位（人或车）
    @OnClick(R.id.map_car_loc_iv)
    void onLocationClick() {
        if (isAddressVisible()) {
            hideAddressDetail();
        }
        if (mCarDynamicController != null) {
            // Recenters the map on the person or the car, as the controller decides.
            mCarDynamicController.resetPoiMarkerStatus();
            mCarDynamicController.locPersonOrCar();
        }
    }

    // 二级对话入口
    @OnClick(R.id.message_btn_layout)
    void onMessageClick() {
        if (isAddressVisible()) {
            hideAddressDetail();
        }
        // With a controller present and no valid car position, a toast is shown and the entry
        // button stays visible; without a controller the popup step is skipped but the button is
        // still hidden.
        if (mCarDynamicController != null) {
            PeldenoMapLatLng currLatLng = mCarDynamicController.getCurrCarLatLng();
            if (!mCarDynamicController.isValidLatLng(currLatLng)) {
                ToastUtils.show(mActivity, mActivity.getString(R.string.car_poi_failure));
                return;
            }
        }
        hideMessageBtn();
        // Opens the chat popup with the last received group message, while a voice result opens it
        // with true and no message.
        Message message = mAppHelper.getMessageData().getLastReceiverMessage(mAppHelper.getUserId(), mGroupId);
        if (mCarDynamicController != null) {
            mCarDynamicController.setChatPopView(false, message);
        }
    }

    // 关闭返回
    @OnClick(R.id.fast_back_btn)
    void onBackClick() {
        // Back closes the address panel if open and hands control to the host; marker state is not
        // reset here.
        if (isAddressVisible()) {
            hideAddressDetail();
        }
        if (mFunctionCallBack != null) {
            mFunctionCallBack.onBackClickListener();
        }
    }

    // 关闭位置详情
    @OnClick(R.id.arrow_close)
    void onArrowCloseClick() {
        // Closes only the panel; the selected marker and POI marker state are kept.
        hideAddressDetail();
    }
}
