/*
 * Shows the account screen: the user's mobile number in masked form, and whether a login password
 * and a pay password have been set. It also offers entry points to change these and to edit
 * identity and driving licence data. onCreate copies the cached user info into UserInfoData's
 * temporary slot; onStart reads it back into mTempInfo and fetches the password flags from the
 * server. updateView draws these only when the temp info is present. The password actions first
 * require a bound mobile number, and if there is none they offer to go and bind one.
 */
package cn.obnotra.iov.app.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class MyAccountActivity extends BaseActivity {

    @BindView(R.id.main_layout)
    FrameLayout mMainLayout;
    @BindView(R.id.data_layout)
    LinearLayout mDataLayout;
    @BindView(R.id.my_account_mobileNo)
    FullHorizontalButton mMobileNoView;
    @BindView(R.id.my_account_login_password)
    FullHorizontalButton mLoginPassword;
    @BindView(R.id.my_account_pay_password)
    FullHorizontalButton mPayPassword;

    /**
     * Snapshot taken in each onStart. While it is null, updateView draws nothing and the
     * mobile-number click does nothing.
     */
    private UserInfo mTempInfo;

    /**
     * Both flags stay false until a server reply sets them, and false shows the "not set" wording.
     */
    private boolean mIsHavaLoginPaw;
    private boolean mIsHavaPayPaw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account_activity);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        initData();
        initView();
    }

    private void initData() {
        // Takes the cached info for the current user id (or an empty id) and copies it into the
        // temp slot that onStart reads back.
        UserInfo userInfo = getAppHelper().getUserInfoData().getMyInfo(getUserIdOrEmpty());
        UserInfoData.getInstance(mActivity).updateTempUserInfo(userInfo);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.setting_my_account));
        setPageInfoStatic();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read on every start, not only in onCreate, so each return to this screen picks up the
        // current temp info and refetches the flags.
        mTempInfo = UserInfoData.getInstance(mActivity).getTempUserInfo();
        loadUserInfo();
    }

    private void loadUserInfo() {
        UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32() {
            @Override
            public void onSuccess(GetMyInfoTask_V32.QueryParams queryParams, Void bodyParams, GetMyInfoTask_V32.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                if (MyObjectUtils.isAllNotNull(result, result.result)) {
                    // A value of 1 means the password is set; any other value, e.g. 0, means it is
                    // not.
                    mIsHavaLoginPaw = result.result.loginpsw == 1;
                    mIsHavaPayPaw = result.result.paypsw == 1;
                    updateView();
                }
            }



            @Override
            public void onFailure(GetMyInfoTask_V32.QueryParams queryParams, Void bodyParams, GetMyInfoTask_V32.ResJO result) {
                super.onFailure(queryParams, bodyParams, result);
                // On failure or error only a toast is shown, and the flags and views keep their
                // previous values.
                ToastUtils.showFailure(mActivity,result);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void updateView() {
        if (mTempInfo != null) {
            mMobileNoView.setHintText(MyTextUtils.getHideMobileNo(mTempInfo.getMobileNum()));

            if (mIsHavaLoginPaw) {
                mLoginPassword.setTitleText(getString(R.string.my_account_update_login_password));
                // The hint is cleared when a password exists, so an earlier "not set" hint does
                // not stay on screen.
                mLoginPassword.setHintText("");
            } else {
                mLoginPassword.setTitleText(getString(R.string.my_account_new_login_password));
                mLoginPassword.setHintText(getString(R.string.my_account_not_set));
            }

            if (mIsHavaPayPaw) {
                mPayPassword.setTitleText(getString(R.string.my_account_update_pay_password));
                mPayPassword.setHintText("");
            } else {
                mPayPassword.setTitleText(getString(R.string.my_account_new_pay_password));
                mPayPassword.setHintText(getString(R.string.my_account_not_set));
            }
        }
    }

    @OnClick(R.id.my_account_mobileNo)
    void onSetMobileNO() {
        // Each click handler logs its own statistics event code before acting.
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001002");
        // A bound number leads to the bind-mobile update screen; an empty one opens the
        // update-mobile screen with the bind label and 0.
        if (mTempInfo != null) {
            if (MyTextUtils.isNotEmpty(mTempInfo.getMobileNum())) {
                ActivityNav.user().startBindMobileNoUpdate(mActivity, mPageInfo);
            } else {
                ActivityNav.user().startUpdateMobileNo(mActivity, getString(R.string.update_mobileNo_bind_update_tv), 0, mPageInfo);
            }
        }
    }

    @OnClick(R.id.my_account_login_password)
    void onSetLoginPassword() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100102");
        // Both password flows open only when a mobile number is bound; otherwise the helper shows
        // its dialog and returns false.
        if (checkMobileAndJumpBindMobile()) {
            ActivityNav.user().startUpdateLoginPawVerifyIdentity(mActivity, mPageInfo);
        }
    }

    @OnClick(R.id.my_account_pay_password)
    void onSetPayPassword() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100103");
        if (checkMobileAndJumpBindMobile()) {
            ActivityNav.user().startUpdatePayPawVerifyIdentity(mActivity, mPageInfo);
        }
    }

    @OnClick(R.id.setting_identity_info)
    void onSetIdentityInfo() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100104");
        ActivityNav.user().startIdentityInfo(mActivity, mPageInfo);
    }

    @OnClick(R.id.user_info_driving_license)
    void onSetDrivingLicense() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100105");
        ActivityNav.user().startUpdateDriverLicense(mActivity, mPageInfo);
    }


    /**
     * 判断是否绑定手机号，未绑定时提示去绑定
     */
    private boolean checkMobileAndJumpBindMobile() {
        // Starts as true, so a null mTempInfo lets the caller go ahead; only an empty mobile
        // number returns false.
        boolean isHaveMobile = true;
        if (mTempInfo != null) {
            if (MyTextUtils.isEmpty(mTempInfo.getMobileNum())) {
                isHaveMobile = false;
                DialogUtils.showAlertDialogChoose(mActivity,
                        getString(R.string.tip),
                        getString(R.string.user_text_bind_phone),
                        getString(R.string.car_bind_go),
                        getString(R.string.common_text_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button opens the bind screen; either button
                                // closes the dialog.
                                if (DialogInterface.BUTTON_POSITIVE == which) {
                                    //未绑定手机号，跳转到绑定手机号
                                    ActivityNav.user().startUpdateMobileNo(
                                            mActivity,
                                            getString(R.string.update_mobileNo_bind_update_tv),
                                            0,
                                            mPageInfo);
                                }
                                dialog.dismiss();
                            }
                        });
            }
        }
        return isHaveMobile;
    }

    @Override
    public String[] getStatsPageInfo() {
        // Fixed page code returned for statistics.
        return new String[]{"1910002"};
    }
}
