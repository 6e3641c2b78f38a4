/*
 * Shows the notification settings screen for the current user, with three local switches
 * (do-not-disturb, sound, vibration), a master push switch and a list of the user's cars. onCreate
 * loads the cars from local data, then fills the switches from stored preferences and cached user
 * info. Each resume asks the server for every car's status and refreshes the list. A click on one
 * of the three switches sends the new value to the server, writes the local preference on success
 * and puts the switch back on failure or error; the master switch instead saves the returned body
 * into the cached user info. Tapping a car fetches its group and opens a web page for that car's
 * message settings.
 */
package cn.obnotra.iov.app.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.notification.PeldenoNotification;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.obnotra.iov.app.webapi.task.SetDisturbModeTask;
import cn.obnotra.iov.app.webapi.task.SetMessagePushTypeTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.ListViewNoVScroll;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is also the car list's item click listener, so taps on rows arrive in onItemClick.
 */
public class NewsNotificationActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.scroolView)
    ScrollView mScrollView;
    @BindView(R.id.car_message_manager_layout)
    LinearLayout mCarMessageManagerLayout;
    @BindView(R.id.car_list_view)
    ListViewNoVScroll mCarListView;
    @BindView(R.id.setting_news_notification_layout)
    CheckBox mNewSwitchBtn;
    @BindView(R.id.setting_news_notification_switch_sound)
    CheckBox mSoundSwitchBtn;
    @BindView(R.id.setting_news_notification_switch_vibrate)
    CheckBox mVibrateSwitchBtn;
    @BindView(R.id.setting_news_notification_disturb)
    CheckBox mDisturbSwitchBtn;
    @BindView(R.id.sound_vibrate_hint)
    TextView mSoundVibrateHint;
    @BindView(R.id.news_notification_hint)
    TextView mNewsNotificationHint;
    /**
     * Push type read from cached user info in initView; "0" shows the master switch off, and any
     * other non-null value shows it on.
     */
    private String mNewMessagePushType;
    /**
     * Rows of the car list, in local order. The adapter is given this same list instance, so edits
     * made here appear after notifyDataSetChanged.
     */
    private ArrayList<CarDataEntity> mCarDataList = new ArrayList<>();
    /**
     * The same row entries indexed by carId, so that server results can be matched to rows. If two
     * cars share a carId, the list keeps both but the map keeps only the later one, so only that
     * one receives status updates.
     */
    private HashMap<String, CarDataEntity> mCarDataEntityHashMap = new HashMap<>();
    private CarListAdapter mCarListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_news_notification);
        bindHeaderView();
        // Binding has to follow setContentView so that the ids resolve in the inflated layout.
        ButterKnife.bind(NewsNotificationActivity.this);


        setLeftTitle();
        setHeaderTitle(getString(R.string.new_info_notice));
        setPageInfoStatic();
        // getCarList must run before initView, which hides the car section when the list is empty
        // and otherwise hands the list to the adapter.
        getCarList();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after onCreate and on every return to the screen, so car statuses are fetched
        // again each time.
        updateCarList();
    }

    /**
     * Builds rows from the current user's locally stored cars and skips null entries. Rows are
     * only ever appended, and the method is called once, from onCreate.
     */
    private void getCarList() {
        ArrayList<CarInfo> carList = getAppHelper().getCarData().getMyCarList(getUserIdOrEmpty());
        for (CarInfo carInfo : carList) {
            if (carInfo == null) {
                continue;
            }
            CarDataEntity carDataEntity = new CarDataEntity();
            carDataEntity.mCarInfo = carInfo;
            mCarDataList.add(carDataEntity);
            mCarDataEntityHashMap.put(carInfo.carId, carDataEntity);
        }
    }

    private void updateCarList() {
        // Fetches the car list from the server and copies each car's overall status into the
        // matching row's mStatusStr; results whose cid has no local row are skipped.
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback() {
            @Override
            public void onSuccess(GetMyCarListTask.QueryParams queryParams, Void aVoid, GetMyCarListTask.ResJO resJO) {
                super.onSuccess(queryParams, aVoid, resJO);
                if (MyObjectUtils.isAllNotNull(resJO, resJO.result)) {
                    ArrayList<GetMyCarListTask.ResJO.ResultItem> resultItems = resJO.result;
                    for (GetMyCarListTask.ResJO.ResultItem resultItem : resultItems) {
                        if (resultItem == null) {
                            continue;
                        }
                        CarDataEntity carDataEntity = mCarDataEntityHashMap.get(resultItem.cid);
                        // The server may list cars that are not in the local list
                        if (carDataEntity == null) {
                            continue;
                        }

                        // Only "1" and "0" change the status. Any other value, or null, leaves the
                        // previous string in place. Example: "1" stores the already-open string.
                        if ("1".equals(resultItem.overallright)) {
                            carDataEntity.mStatusStr = getString(R.string.already_open);
                        } else if ("0".equals(resultItem.overallright)) {
                            carDataEntity.mStatusStr = getString(R.string.not_open_msg_notice);
                        }
                    }
                    // The adapter is null when there were no local cars, because initView never
                    // created it in that case.
                    if (mCarListAdapter != null) {
                        mCarListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed, which ties response handling to
                // the screen's lifetime.
                return !isDestroyedCompat();
            }
        });
    }

    private void initView() {
        // Created here for use by the push-type and car-tap requests.
        mBlockDialog = new BlockDialog(mActivity);
        if (mCarDataList == null || mCarDataList.size() <= 0) {
            ViewUtils.gone(mCarMessageManagerLayout);
        } else {
            ViewUtils.visible(mCarMessageManagerLayout);
            mCarListAdapter = new CarListAdapter(mActivity, mCarDataList);
            mCarListView.setAdapter(mCarListAdapter);
            mCarListView.setOnItemClickListener(this);
            mCarListView.setFocusable(false);
        }

        // Stored switch states for this user. The codes 4, 1 and 2 select disturb, sound and
        // vibrate, the same codes that updateNotificationSetting and restoreSwitch use.
        PeldenoNotification notification = SharedPreferencesUtils.getNotificationSetting(mActivity,
                getUserIdOrEmpty());

        mDisturbSwitchBtn.setChecked(notification.parserSwitch(4));
        mSoundSwitchBtn.setChecked(notification.parserSwitch(1));
        mVibrateSwitchBtn.setChecked(notification.parserSwitch(2));

        mSoundVibrateHint.setText(String.format(getString(R.string.setting_news_notification_sound),
                getString(R.string.app_name_inside)));
        mNewsNotificationHint.setText(String.format(getString(R.string.setting_news_notification_close),
                getString(R.string.app_name_inside)));
        UserInfo userInfo = getAppHelper().getUserInfoData().getMyInfo(getUserIdOrEmpty());
        mNewMessagePushType = userInfo.newMessagePushType;
        setMessageType(mNewMessagePushType);
    }

    /**
     * Null leaves the switch as it is. "0" unchecks it, and "1" or any other value, for example
     * "2", checks it.
     */
    private void setMessageType(String newMessagePushType) {
        if (newMessagePushType != null) {
            switch (newMessagePushType) {
                case "0":
                    mNewSwitchBtn.setChecked(false);
                    break;
                case "1":
                default:
                    mNewSwitchBtn.setChecked(true);
                    break;
            }
        }
    }


    @OnClick(R.id.setting_news_notification_layout)
    void newsNotificationClick() {
        // A CheckBox toggles itself before its click listener runs, so isChecked already holds the
        // new state the user chose.
        String pushType = mNewSwitchBtn.isChecked() ? "1" : "0";
        setMessagePushType(pushType);
    }

    @OnClick(R.id.setting_news_notification_disturb)
    void disturbBtnClick() {
        boolean disturbBtnIsOn = mDisturbSwitchBtn.isChecked();
        updateNotificationSetting(4, disturbBtnIsOn);
    }

    @OnClick(R.id.setting_news_notification_switch_sound)
    void soundBtnClick() {
        boolean soundBtnIsOn = mSoundSwitchBtn.isChecked();
        updateNotificationSetting(1, soundBtnIsOn);
    }

    @OnClick(R.id.setting_news_notification_switch_vibrate)
    void vibrateBtnClick() {
        boolean vibrateBtnIsOn = mVibrateSwitchBtn.isChecked();
        updateNotificationSetting(2, vibrateBtnIsOn);
    }

    /**
     * Sends one switch change. Type 4, 1 or 2 picks the disturb, sound or vibrate field of the
     * request; on maps to "1" and off maps to "2". Example: turning sound off sends sound "2". Any
     * other type leaves the builder with no field set.
     */
    private void updateNotificationSetting(final int type, final boolean isOn) {
        SetDisturbModeTask.BodyJOBuilder builder = SetDisturbModeTask.BodyJOBuilder.create();
        String value = isOn ? "1" : "2";
        if (type == 4) {
            builder = builder.disturb(value);
        } else if (type == 1) {
            builder = builder.sound(value);
        } else if (type == 2) {
            builder = builder.vibrate(value);
        }

        UserWebService.getInstance().setNotificationSwitch(builder,
                new MyAppServerTaskCallback<SetDisturbModeTask.QueryParams, Map<String, Object>,
                        AppServerResJO>() {
                    @Override
                    public void onSuccess(SetDisturbModeTask.QueryParams queryParams, Map<String, Object> stringObjectMap, AppServerResJO resJO) {
                        // The preference is written only after the server accepts, so local state
                        // follows the server.
                        SharedPreferencesUtils.updateNotificationSetting(mActivity, getUserIdOrEmpty(),
                                isOn, type);
                    }

                    @Override
                    public void onFailure(SetDisturbModeTask.QueryParams queryParams, Map<String, Object> stringObjectMap, AppServerResJO resJO) {
                        // The clicked CheckBox already shows isOn, so setting it to !isOn restores
                        // the value it had before the click.
                        restoreSwitch(type, isOn);
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        restoreSwitch(type, isOn);
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * A type code other than 4, 1 or 2 changes no switch.
     */
    private void restoreSwitch(int type, boolean isOn) {
        if (type == 4) {
            mDisturbSwitchBtn.setChecked(!isOn);
        } else if (type == 1) {
            mSoundSwitchBtn.setChecked(!isOn);
        } else if (type == 2) {
            mVibrateSwitchBtn.setChecked(!isOn);
        }
    }

    /**
     * Sends the master push type. On success the request body is saved into the cached user info
     * for queryParams.userId and a success toast is shown; if saving fails, only an error is
     * logged.
     */
    private void setMessagePushType(final String pushType) {
        UserWebService.getInstance().setMessagePushType(true, pushType,
                new MyAppServerTaskCallback<SetMessagePushTypeTask.QueryParams, SetMessagePushTypeTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(SetMessagePushTypeTask.QueryParams queryParams,
                                          SetMessagePushTypeTask.BodyJO bodyJO, AppServerResJO resJO) {
                        if (getAppHelper().getUserInfoData().saveMyInfo(queryParams.userId,
                                bodyJO.toContentValues())) {
                            ToastUtils.showSuccess(mActivity, getString(R.string.set_success));
                        } else {
                            Log.e("setMessagePushType", "", new
                                    RuntimeException(":更新我的信息失败"));
                        }
                    }

                    @Override
                    public void onFailure(SetMessagePushTypeTask.QueryParams queryParams,
                                          SetMessagePushTypeTask.BodyJO bodyJO, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition returns the adapter's getItem, which is the CarDataEntity for that
        // row.
        final CarDataEntity carDataEntity = ((CarDataEntity) parent.getItemAtPosition(position));
        if (MyObjectUtils.isAllNotNull(carDataEntity, carDataEntity.mCarInfo)) {
            final String carId = carDataEntity.mCarInfo.carId;
            carDataEntity.mCarInfo.getDisplayName();
            // The block dialog stays up until one of the callbacks below dismisses it.
            mBlockDialog.show();
            // Looks up the car's group. The returned gid, together with the user id and carId,
            // builds the URL of the car's message-setting page.
            GroupWebService.getInstance().getGroup(true, carId, "2",
                    new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                        @Override
                        public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                            mBlockDialog.dismiss();
                            // Without a gid no page opens; the dialog has already been dismissed
                            // and no message is shown.
                            if (resJO != null && resJO.result != null && resJO.result.gid != null) {
                                // The web page is opened with a title and without a close button.
                                CommonWebViewActivity.CommonWebviewHeaderController controller = new CommonWebViewActivity.CommonWebviewHeaderController();
                                controller.isNeedCloseBtn = false;
                                controller.shouldDisplayTitle = true;
                                ActivityNav.common().startCommonWebView(
                                        mActivity,
                                        WebViewUrl.getCarMessageSettingH5(getUserIdOrEmpty(),
                                                carId, resJO.result.gid),
                                        mPageInfo, controller);
                            }
                        }

                        @Override
                        public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                            mBlockDialog.dismiss();
                            ToastUtils.showFailure(mActivity, resJO);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                        }

                        @Override
                        public boolean acceptResp() {
                            return !isDestroyedCompat();
                        }
                    });
        }
    }

    /**
     * One list row: the stored car plus the status text that updateCarList fills in. The class is
     * non-static, so each instance keeps a reference to the activity.
     */
    public class CarDataEntity {
        String mStatusStr;
        CarInfo mCarInfo;
    }

    /**
     * Static, so it holds no implicit activity reference. It reads the list passed in directly and
     * does not copy it.
     */
    public static class CarListAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<CarDataEntity> mCarList;
        private LayoutInflater mLayoutInflater;

        public CarListAdapter(Context context, ArrayList<CarDataEntity> carList) {
            this.mContext = context;
            this.mCarList = carList;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mCarList == null ? 0 : mCarList.size();
        }

        @Override
        public CarDataEntity getItem(int position) {
            return mCarList == null ? null : mCarList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids shift when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are reused; a recycled view is filled again below instead of being inflated
            // again.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.setting_notiffication_car_list_item, parent, false);
            }
            CircularImage mCarIconImageView = ViewHolder.get(convertView, R.id.common_car_avatar);
            ImageView mCarOwnedIconImageView = ViewHolder.get(convertView, R.id.common_car_device_type_enterprise);
            TextView mCarNumTextView = ViewHolder.get(convertView, R.id.car_plate_num);

            CarDataEntity carDataEntity = getItem(position);
            CarInfo carInfo = carDataEntity.mCarInfo;
            // When mCarInfo is null, a reused view keeps whatever the previous row put into it.
            if (carInfo != null) {
                // Any pending image task for this view is cancelled and the default icon is set
                // before the new avatar is requested, so the reused row starts from the default
                // icon rather than an earlier car's picture.
                ImageLoaderHelper.cancelDisplayTask(mCarIconImageView);
                mCarIconImageView.setImageResource(R.drawable.icon_def_avatar_car);
                ImageLoaderHelper.displayAvatar(carInfo.avatarPath, mCarIconImageView);
                String display = carInfo.getDisplayName();
                mCarNumTextView.setText(display);
                // The enterprise badge is set on every bind, because a reused row may carry the
                // opposite state.
                if (carInfo.isCarDeviceTypeEnterprise()) {
                    ViewUtils.visible(mCarOwnedIconImageView);
                } else {
                    ViewUtils.gone(mCarOwnedIconImageView);
                }
            }

            return convertView;
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        // Builds a new one-element array holding this screen's fixed code on each call.
        return new String[]{"1910008"};
    }
}
