/*
 * Privacy settings screen with a friend-verification switch, a track-protection entry, an
 * invisibility entry and an optional authorized-app list link. onCreate binds the views. init then
 * reads the user's info and car list from local data to set the switch, and shows the invisibility
 * entry only when a car exists. Click handlers wired through @OnClick do one of three things: send
 * the switch state to the server and roll it back on failure, query the gesture password before
 * opening its page, or route to invisibility settings depending on how many cars there are and
 * their state.
 */
package cn.obnotra.iov.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.TracePassword;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QueryGesturePassTask;
import cn.obnotra.iov.app.webapi.task.SetFriendVerityAuthorizeTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class PrivacyActivity extends BaseActivity {
    private final String TAG = PrivacyActivity.class.getSimpleName();
    /**
     * Car chosen by isInvisible when exactly one car is registered.
     */
    private CarInfo mCarInfo;
    /**
     * Car list read in init to decide visibility; isInvisible reads a fresh list instead of using
     * this one.
     */
    private ArrayList<CarInfo> carList;

    @BindView(R.id.privacy_friend_switch)
    CheckBox friendSwitchButton;

    @BindView(R.id.setting_privacy_layout)
    FullHorizontalButton mSettingPrivacy;
    @BindView(R.id.setting_invisibility_layout)
    FullHorizontalButton mSettingInvisibility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_privacy_act);
        bindHeaderView();
        ButterKnife.bind(this);

        setLeftTitle();
        setHeaderTitle(getString(R.string.private_title));
        setPageInfoStatic();

        init();
    }

    void init() {
        mBlockDialog = new BlockDialog(mActivity);

        // The authorized-app list row stays hidden unless the product configuration enables it.
        if (ProductConfigs.getInstance().funcEnabledPrivacySDKAuthList()) {
            findViewById(R.id.auth_app_list).setVisibility(View.VISIBLE);
        }

        UserInfo userInfo = getAppHelper().getUserInfoData().getMyInfo(getUserIdOrEmpty());
        carList = getAppHelper().getCarData().getMyCarList(getUserIdOrEmpty());
        final int carSize = carList.size();
        // With zero cars the invisibility entry is removed from the layout (gone); with one or
        // more it is shown.
        if (carSize >= 1) {
            ViewUtils.visible(mSettingInvisibility);
        } else {
            ViewUtils.gone(mSettingInvisibility);
        }
        // The switch starts from the locally stored friend-validation flag, not from a server
        // query.
        friendSwitchButton.setChecked(userInfo.needFriendValidate());
    }

    void showPasswordStatus() {
        // Chooses the track-protection hint from the locally stored trace password: "open" when a
        // password is set, "closed" otherwise.
        TracePassword trackPwd = AppHelper.getInstance().getUserInfoData().getTracePassword(getUserIdOrEmpty());
        if (trackPwd.isPasswordSetted()) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "180306");
            mSettingPrivacy.setHintText(getString(R.string.setting_pricacy_privacy_track_hint_open));
        } else {
            mSettingPrivacy.setHintText(getString(R.string.setting_pricacy_privacy_track_hint_close));
        }
    }

    @OnClick(R.id.auth_app_list)
    public void authList() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100303");
        // Opens the SDK authorization list URL in the common web view, with a close button and a
        // displayed title.
        Intent it = new Intent(this, CommonWebViewActivity.class);
        IntentExtra.setWebViewUrl(it, WebViewUrl.getSdkAuthList());
        CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
        headerController.isNeedCloseBtn = true;
        headerController.shouldDisplayTitle = true;
        IntentExtra.setHeaderController(it, headerController);
        startActivity(it);
    }

    @OnClick(R.id.privacy_friend_switch)
    public void isCheckedFriend() {
        StatisticsUtils.onEvent(mActivity, "user_set_secret_friend");
        final int status;
        // The checkbox has already toggled when the click arrives, so its new state is what gets
        // sent: checked sends 1.
        if (friendSwitchButton.isChecked()) {
            status = 1;//0关闭，1打开
        } else {
            status = 0;
        }

        UserWebService.getInstance().setFriendVerityAuthorize(true, status,
                new MyAppServerTaskCallback<SetFriendVerityAuthorizeTask.QueryParams, SetFriendVerityAuthorizeTask.BodyJO, AppServerResJO>() {

                    @Override
                    public void onSuccess(SetFriendVerityAuthorizeTask.QueryParams query, SetFriendVerityAuthorizeTask.BodyJO body,
                            AppServerResJO result) {
                        AppHelper appHelper = AppHelper.getInstance();
                        // A failed local save is only logged. The success toast is shown either
                        // way, since the server already accepted the change.
                        if (!appHelper.getUserInfoData().saveMyInfo(query.userId, body.toContentValues())) {
                            Log.e(TAG, "",
                                    new RuntimeException(":\u66f4\u65b0\u6211\u7684\u4fe1\u606f\u5931\u8d25"));
                        }
                        ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
                    }

                    @Override
                    public void onFailure(SetFriendVerityAuthorizeTask.QueryParams query, SetFriendVerityAuthorizeTask.BodyJO body,
                            AppServerResJO result) {
                        // Restores the switch to its state before the click. For example, status 1
                        // means it was just checked, and status == 0 is false, so it is unchecked
                        // again.
                        friendSwitchButton.setChecked(status == 0);
                        ToastUtils.showFailure(mActivity, result.getError() + ":" + result.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same rollback as onFailure, for when the request ends with an error
                        // instead of a server response.
                        friendSwitchButton.setChecked(status == 0);
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    @OnClick(R.id.setting_privacy_layout)
    public void trackProtect() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100301");
        // Blocks input until the gesture password query returns; all three callbacks dismiss the
        // dialog.
        mBlockDialog.show();
        CarWebService.getInstance().queryGesturePassword(true,
                new MyAppServerGetTaskCallback<QueryGesturePassTask.QueryParams, QueryGesturePassTask.ResJO>() {
                    @Override
                    public void onSuccess(QueryGesturePassTask.QueryParams query, Void body, QueryGesturePassTask.ResJO result) {
                        mBlockDialog.dismiss();
                        // The status in the response decides which gesture password page opens.
                        // With no result payload, the server message is shown instead.
                        if (result.result != null) {
                            ActivityNavCar.getInstance().startGesturePwdActivity(mActivity, result.result.status, mPageInfo);
                        } else {
                            ToastUtils.showFailure(PrivacyActivity.this, result.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(QueryGesturePassTask.QueryParams query, Void body, QueryGesturePassTask.ResJO result) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    @OnClick(R.id.setting_invisibility_layout)
    void isInvisible() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100302");
        StatisticsUtils.onEvent(mActivity, "user_set_secret_gone");
        PeldenoStatsCommonAgent.onEvent(mActivity, "240106");
        // Rereads the car list at click time. Exactly one car is handled directly, several cars go
        // to car selection, and zero cars does nothing.
        ArrayList<CarInfo> carList = getAppHelper().getCarData().getMyCarList(getUserIdOrEmpty());
        final int carSize = carList.size();
        if (carSize == 1) {
            mCarInfo = carList.get(0);
            // An enterprise device type is refused first. A bound device then opens invisibility
            // time selection; otherwise the no-device dialog is shown for that car.
            if (mCarInfo.isCarDeviceTypeEnterprise()) {
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.car_bind_company_no_support));
            } else if (mCarInfo.isCarDeviceBound()) {
                ActivityNav.car().starInvisibilitySelectTimeActivity(mActivity, mCarInfo.carId, mPageInfo);
            } else {
                CarPromptUtils.showNoCarDeviceDialog(mActivity, mCarInfo.carId);
            }
        } else if (carSize > 1) {
            ActivityNav.car().startSelectCarActivity(mActivity, mPageInfo);
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        // Page identifier reported to statistics for this screen.
        return new String[]{"1910009"};
    }
}
