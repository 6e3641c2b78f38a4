/*
 * Runs the chat screen for one car. It reads the group and car ids from the launching intent and
 * wires the input fragment and the message list into the chat base class. It also shows an
 * important-message banner with a header icon that toggles it. The banner is first set from intent
 * extras in onCreate, then refreshed from the server on every onStart and on each change event
 * from the global event bus. A static flag, shared by all instances, records whether the banner
 * should open when a message exists. When a message whose id contains "nav" completes, it starts
 * navigation to the destination stored by setEndLoc.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.ChatBaseFragment;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarImportMessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CarImportMessageClearEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageIdForXunFeiEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageResendForXunFeiEvent;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ImportantCarMessageTask;
import cn.obnotra.iov.app.widget.CommonLightGuideView;
import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.obnotra.iov.app.widget.MessageBannerView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

public class CarChatActivity extends ChatBaseFragment {

    private static final String TAG = "CarChatActivity";

    //车消息类型
    public static final int READRD_IMPORT_CAR_MESSAGE = 1;
    /**
     * Values of the isread intent extra and of the server's isread field; -1 in the extra means
     * there is no important message.
     */
    public static final int UNREAD_IMPORT_CAR_MESSAGE = 2;
    /**
     * Static, so it outlives this activity and is shared with later instances. True means show the
     * banner whenever a message exists. It is cleared when the server reports the message as read
     * or the user hides the banner, and set again on change or clear events or when the user
     * reopens the banner.
     */
    private static boolean isUserOpenOrCloseImportantCarMessage = true;
    /**
     * Stays null if onCreate returns early because an id is missing, which the null checks in the
     * back handlers allow for.
     */
    private CarChatInputFragment mChatInputFragment;

    @BindView(R.id.resize_layout) KeyBoardResizeLayout resizeLayout;
    @BindView(R.id.car_chat_lv) PullToRefreshRecyclerView mRefreshView;
    @BindView(R.id.import_message) MessageBannerView messageBannerView;

    @BindView(R.id.header_right_sub_icon) ImageView iconImageView;
    @BindView(R.id.light_guide_view) CommonLightGuideView mGuideView;

    /**
     * Car id from the intent; it filters both the server results and the clear events, so only
     * this car's messages touch the banner.
     */
    private String mCid;
    /**
     * Set only by setEndLoc and read by startNavigation; navigation needs both this and mNavLoc to
     * be non-empty.
     */
    private String mNavCid;
    private String mNavLoc;
    /**
     * Last banner text shown. clickImportIcon reopens the banner only when this is non-empty, so
     * with the initial "" the icon does nothing until content arrives.
     */
    private String bannerShowText = "";
    /**
     * While true, messageCanPlay returns false.
     */
    private boolean isSpeechRecognizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_car_chat);
        bindHeaderView();
        // Must follow setContentView, because the bound views exist only after the layout is
        // inflated.
        ButterKnife.bind(this);
        setLeftTitle();
        setRightIcon(R.drawable.car_chat_header_detail_btn);

        mGroupId = IntentExtra.getGroupId(getIntent());
        mCid = IntentExtra.getCarId(getIntent());
        // Both ids are required. On a missing id it shows an error toast, finishes and returns,
        // which skips the fragment lookup, the listeners and the event bus registration.
        if(MyTextUtils.isEmpty(mGroupId) || MyTextUtils.isEmpty(mCid)) {
            ToastUtils.showFailure(mActivity, getString(R.string.error));
            finish();
            return;
        }

        // The input fragment is declared in the layout, so it can only be found by id after
        // setContentView.
        mChatInputFragment = (CarChatInputFragment) getFragmentManager()
                .findFragmentById(R.id.car_chat_input_fragment);
        mChatInputFragment.setCommonBarData(mGroupId);
        mChatInputFragment.setCid(mCid);
        //键盘弹出与消失的监听
        addViewListener();

        initChatBaseFragmentAndGetMeg(mRefreshView);

        //为界面设置亮屏引导图
        mRefreshView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!SharedPreferencesUtils.isDisplayCarChat(mActivity)) {
                    showLightGuide();
                }
            }
        });

        setPushNotifyDialog(false);

        Intent carImportMsgIntent = getIntent();
        // A missing extra gives -1, which hides both the icon and the banner; null content becomes
        // "" so the banner never receives null.
        int isRead = carImportMsgIntent.getIntExtra("car_import_message_is_read", -1);
        String msg = carImportMsgIntent.getStringExtra("car_import_message_content");
        msg = msg == null ? "" : msg;
        setUpCarImportMessage(isRead, msg);

        // Registered last so events only reach a fully set-up screen; onDestroy unregisters it.
        EventBusManager.global().register(this);
    }

    private void addViewListener() {
        resizeLayout.setKeyBoardStateListener(new KeyBoardResizeLayout.KeyBoardStateListener() {
            @Override
            public void stateChange(int keyboardState) {
                // Each keyboard show or hide re-applies setStackFromEnd 50 ms later, on the list's
                // message queue, to keep the newest messages in view after the resize.
                mRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setStackFromEnd();
                    }
                }, 50);
            }
        });

        mRefreshView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mChatInputFragment.hindKeyboard();
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles clicks after the keyboard is hidden.
                return false;
            }
        });
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1140001"};
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every return to the screen, so the title, the car info in the input fragment and
        // the banner pick up changes made in other screens.
        updateGroupInfoAndMember();
        CarInfo carInfo = getAppHelper().getCarData().getCarInfo(getUserIdOrEmpty(), mCid);
        mChatInputFragment.setCarInfo(carInfo);
        String title = carInfo.getDisplayName();
        setHeaderTitle(title);
        getImportMessage();
    }

    @Override
    public void onBackPressed() {
        // Closes the input panel before the default back handling runs.
        if(mChatInputFragment != null)
            mChatInputFragment.hidePanle();
        super.onBackPressed();
    }

    @Override
    protected void onBackBtnClick() {
        if(mChatInputFragment != null)
            mChatInputFragment.hidePanle();
        super.onBackBtnClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    /**
     * Set up important car message
     *
     * isread = -1: there is no important message
     * isread = READRD_IMPORT_CAR_MESSAGE / UNREAD_IMPORT_CAR_MESSAGE: there is an important message
     */
    private void setUpCarImportMessage(int isread, String content) {
        if (isread == -1) {
            ViewUtils.gone(iconImageView, messageBannerView);
        } else {
            // The content is stored even when the banner stays hidden, so clickImportIcon can open
            // it later.
            bannerShowText = content;
            messageBannerView.setContent(bannerShowText);
            // Example: isread 2 with the flag true shows the icon and the banner with the icon on;
            // isread 1 with the flag false shows only the icon, turned off. Any other value except
            // -1 only updates the text and leaves visibility unchanged.
            if (isread == READRD_IMPORT_CAR_MESSAGE) {
                ViewUtils.visible(iconImageView);
                if (isUserOpenOrCloseImportantCarMessage) {
                    ViewUtils.visible(messageBannerView);
                    setImportMessageIcon(true);
                } else {
                    ViewUtils.gone(messageBannerView);
                    setImportMessageIcon(false);
                }
            } else if (isread == UNREAD_IMPORT_CAR_MESSAGE) {
                //如果用户排斥显示重要车况消息,即使有重要车况消息也不再显示
                if (isUserOpenOrCloseImportantCarMessage) {
                    ViewUtils.visible(iconImageView, messageBannerView);
                    setImportMessageIcon(true);
                } else {
                    ViewUtils.visible(iconImageView);
                    ViewUtils.gone(messageBannerView);
                    setImportMessageIcon(false);
                }
            }
        }
    }

    private void getImportMessage() {
        // The request is asynchronous and takes no car id here; the reply lists entries for
        // several cars and is filtered by mCid. Failures and errors are only logged, so the banner
        // keeps its previous state.
        CarWebService.getInstance().getCarImportantMessage(new MyAppServerTaskCallback<ImportantCarMessageTask.QueryParams
                , ImportantCarMessageTask.BodyJO, ImportantCarMessageTask.ResJO>() {
            @Override
            public void onSuccess(ImportantCarMessageTask.QueryParams queryParams
                    , ImportantCarMessageTask.BodyJO bodyJO, ImportantCarMessageTask.ResJO resJO) {

                List<ImportantCarMessageTask.Result> carList = resJO.result;
                // The loop does not stop at a match, so with duplicate entries for this car the
                // last one wins; with no match nothing changes.
                for (int i = 0; i < carList.size(); i++) {
                    ImportantCarMessageTask.Result carInfo = carList.get(i);
                    if (carInfo.carid.equals(mCid)) {
                        int importMessageState = carInfo.isread;
                        String msg = carInfo.text;
                        msg = msg == null ? "" : msg;
                        //已读的重要车况消息默认不显示横幅
                        if (importMessageState == READRD_IMPORT_CAR_MESSAGE) {
                            // A message the server reports as read forces the static flag off
                            // before setUpCarImportMessage, so such messages start with the banner
                            // closed and the icon off.
                            isUserOpenOrCloseImportantCarMessage = false;
                        }
                        setUpCarImportMessage(importMessageState, msg);
                    }
                }
            }

            @Override
            public void onFailure(ImportantCarMessageTask.QueryParams queryParams
                    , ImportantCarMessageTask.BodyJO bodyJO, ImportantCarMessageTask.ResJO resJO) {
                Log.v(TAG, "onFailure");
            }

            @Override
            public void onError(Throwable throwable) {
                Log.v(TAG, "" + throwable.getMessage());
            }
        });
    }

    /**
     * 更新界面数据
     *
     * @param event
     */
    public void onEventMainThread(CarImportMessageChangeEvent event) {
        // Resetting the flag first lets a new unread message open the banner; if the server still
        // reports the message as read, getImportMessage turns the flag off again.
        isUserOpenOrCloseImportantCarMessage = true;
        getImportMessage();
    }

    /**
     * 车消息已读时，清除界面上的重要车消息
     *
     * @param event
     */
    public void onEventMainThread(CarImportMessageClearEvent event) {
        //只处理当前车辆的消息
        if (event != null && event.carId.equals(mCid)) {
            // Hides the icon and the banner and resets the flag for the next message.
            // bannerShowText is kept, but the icon is now gone, so it can't be used to reopen the
            // banner.
            isUserOpenOrCloseImportantCarMessage = true;
            ViewUtils.gone(iconImageView, messageBannerView);
        }
    }

    /**
     * 处理IM后台返回的消息ID
     *
     * @param event
     */
    public void onEventMainThread(MessageIdForXunFeiEvent event) {
        // Only a non-empty id is forwarded to the input fragment.
        if (event != null && !TextUtils.isEmpty(event.getMsgId())) {
            mChatInputFragment.setSendMsgId(event.getMsgId());
        }
    }

    /**
     * 处理讯飞重试消息
     *
     * @param event
     */
    public void onEventMainThread(MessageResendForXunFeiEvent event) {
        // The resend needs a non-null id; the message itself is passed on without a check.
        if (event != null && event.getMsgId() != null) {
            mChatInputFragment.resendMessageForXunFei(event.getMsg(), event.getMsgId());
        }
    }

    public void setImportMessageIcon(boolean haveImportMessage) {
        // The null check lets this run safely after the bound views have been cleared.
        if (iconImageView != null) {
            iconImageView.setImageResource(haveImportMessage ? R.drawable.ic_header_import_message_on :
                    R.drawable.ic_header_import_message_off);
        }
    }

    private void showLightGuide() {
        // Written first, so the global layout listener in onCreate won't show the guide again.
        SharedPreferencesUtils.setDisplayCarChat(mActivity, true);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int starusBarHeight = frame.top;
        // The status bar height is taken as the top of the visible frame. For example, a 1920 px
        // screen with a 72 px status bar passes 1848 to px2dip; 50 is then taken off that result
        // before dip2px gives y.
        int height = ImageUtils.px2dip(mActivity, dm.heightPixels - starusBarHeight);
        final float x = ViewUtils.dip2px(mActivity, 25.0F);
        final float y = ViewUtils.dip2px(mActivity, height - 50);

        ViewUtils.visible(mGuideView);
        Log.e("TAG", "&starusBarHeight" + starusBarHeight + "&height" + height + "&y" + y);
        mGuideView.setContent(getString(R.string.chat_car_new_tell), x, y, false,
                5, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes at the same x and y the guide was opened with.
                        mGuideView.close(x, y);
                    }
                });
    }

    @OnClick(R.id.import_message)
    public void onClickImportMessageBanner(){
        // Opens the important-message screen for this car and user, then logs a stats event.
        ActivityNav.chat().startCarImportMessageActivity(
                mActivity, mCid, getUserIdOrEmpty(), ((BaseActivity) mActivity).getPageInfo());
        PeldenoStatsCommonAgent.onEvent(mActivity, "1140001003");
    }

    @OnClick(R.id.header_right_sub_icon)
    public void clickImportIcon() {
        //横幅处于显示状态的话，隐藏横幅，并标记用户操作
        //否则在有横幅内容时显示横幅，去除flag标记
        if (ViewUtils.isVisible(messageBannerView)) {
            //关闭横幅；
            ViewUtils.gone(messageBannerView);
            iconImageView.setImageResource(R.drawable.ic_header_import_message_off);
            PeldenoStatsCommonAgent.onEvent(mActivity, "1140001001", "2");
            isUserOpenOrCloseImportantCarMessage = false;
        } else if (!MyTextUtils.isEmpty(bannerShowText)) {
            ViewUtils.visible(messageBannerView);
            isUserOpenOrCloseImportantCarMessage = true;
            iconImageView.setImageResource(R.drawable.ic_header_import_message_on);
            PeldenoStatsCommonAgent.onEvent(mActivity, "1140001001", "1");
        }
    }

    @OnClick(R.id.header_right_icon)
    public void setCarDetailBtn(){
        // Opens the settings screen for this group and car.
        ActivityNav.chat().startCarChatSettingActivity(mActivity, mGroupId, mCid,
                ((BaseActivity) mActivity).getPageInfo());

        PeldenoStatsCommonAgent.onEvent(mActivity, "1140001012");
    }

    public void setIsSpeechRecognizer(boolean isSpeechRecognizer) {
        this.isSpeechRecognizer = isSpeechRecognizer;
        // Turning the recognizer on also cancels TTS control; turning it off only clears the flag.
        if(isSpeechRecognizer) {
            cancelTtsControl();
        }
    }

    /**
     * Only stores the destination; nothing happens until a completed message with "nav" in its id
     * calls startNavigation.
     */
    public void setEndLoc(String endLoc, String cid) {
        mNavLoc = endLoc;
        mNavCid = cid;
    }

    private void startNavigation() {
        if(!TextUtils.isEmpty(mNavLoc) && !TextUtils.isEmpty(mNavCid)) {
            ActivityNav.car().startNaviInputLoc(mActivity, 1, -1,
                    mNavCid, mNavLoc, "", null,
                    true, ((BaseActivity) mActivity).getPageInfo());
        }
    }

    // ChatBaseFragment Method
    @Override
    public void dealPlayMessage(Message message) {
        super.dealPlayMessage(message);
    }

    @Override
    public boolean messageCanPlay() {
        // Returns false while speech recognition is active or while getNetworkType returns 0.
        return !isSpeechRecognizer && NetworkUtils.getInstance().getNetworkType() != 0;
    }

    @Override
    public void onMessageCompete(Message message) {
        // Every completed message is checked, but only ids containing "nav" have any effect here.
        if (message.msgId.contains("nav")) {
            startNavigation();
        }
    }
}
