/*
 * Confirms a new mobile number. GetVerifyCodeFragment collects the phone and verification code,
 * and the confirm button sends both through UserWebService. The bind type from the intent selects
 * whether the back title and the description text show and where a successful bind navigates.
 * Before that navigation the cached temp UserInfo takes the new number. The hardware back key is
 * consumed, so the screen is left through the header's left title in setting mode or through
 * navigation after a successful bind.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateMobileNumTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateMobileNumTask;
import cn.cstonline.peldeno3.R;

public class UpdateMobileNoActivity extends BaseActivity {

    /**
     * Bind-type values read from the intent; NICKNAME_NULL is also passed on to the
     * profile-completion screen.
     */
    public static final int TYPE_SETTING_BIND = 0;
    public static final int TYPE_LOGIN_BIND = 1;
    public static final int TYPE_FIRST_LOGIN_BIND = 2;
    public static final int NICKNAME_NULL = 3;

    /**
     * Stays -1 if no type is supplied; that value hides the back title in initView and takes the
     * final else branch in success().
     */
    private int type_bind = -1;

    private UserInfo mTempInfo;

    private String mTitle;

    private TextView mPhoneDescribe;

    private GetVerifyCodeFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_mobile_no_activity);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        getIntentParam();
        initView();
        // ADJUST_RESIZE shrinks the window to make room for the keyboard, and ALWAYS_HIDDEN keeps
        // the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void getIntentParam() {
        Intent intent = getIntent();
        mTitle = IntentExtra.getTitle(intent);
        type_bind = IntentExtra.getMobileBindType(intent);
    }

    private void initView() {
        // Only the settings flow gets a back title; the login flows hide it, and with the blocked
        // back key the user cannot leave before binding.
        if (type_bind == TYPE_SETTING_BIND) {
            setLeftTitle();
        } else {
            ViewUtils.gone(findViewById(R.id.header_left_title));
        }
        if (type_bind == TYPE_FIRST_LOGIN_BIND || type_bind == NICKNAME_NULL) {
            mPhoneDescribe = (TextView) findViewById(R.id.binding_phone_text_describe);
            ViewUtils.visible(mPhoneDescribe);
        }
        setHeaderTitle(mTitle);

        // A snapshot taken once here; it may be null, which success() checks.
        mTempInfo = UserInfoData.getInstance(mActivity).getTempUserInfo();

        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));

        // The fragment comes from the inflated layout, so this lookup must follow setContentView.
        mFragment =
                (GetVerifyCodeFragment) getFragmentManager().findFragmentById(R.id.verify_code_fragment);
        mFragment.setReqType(2);
    }

    @OnClick(R.id.update_mobileNo_bind_btn)
    void onConfirmBtn() {
        final String phone = mFragment.getPhone();
        String code = mFragment.getCode();

        // The phone is checked before the code; the first empty field shows its toast and nothing
        // is sent.
        if (MyTextUtils.isEmpty(phone)) {
            ToastUtils.show(mActivity, getString(R.string.input_phone_num));
            return;
        }
        if (MyTextUtils.isEmpty(code)) {
            ToastUtils.show(mActivity, getString(R.string.input_confirm_num));
            return;
        }

        mBlockDialog.show();
        UserWebService.getInstance().updateMobileNum(true, phone, code, new UpdateMobileNumTaskCallback() {
            @Override
            public void onSuccess(UpdateMobileNumTask.QueryParams queryParams, UpdateMobileNumTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                super.onSuccess(queryParams, bodyJO, appServerResJO);
                mBlockDialog.dismiss();
                // phone is the value captured at click time, so the cache and navigation use
                // exactly what was sent.
                success(phone);
            }

            @Override
            public void onFailure(UpdateMobileNumTask.QueryParams queryParams, UpdateMobileNumTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                super.onFailure(queryParams, bodyJO, appServerResJO);
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, appServerResJO);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void success(String phone) {
        // If there is no temp info, the cache is left alone but navigation still happens.
        if (mTempInfo != null) {
            mTempInfo.setMobileNum(phone);
            UserInfoData.getInstance(mActivity).updateTempUserInfo(mTempInfo);
        }

        // Example: type 1 goes home, type 2 goes home clearing the stack above it, and type 3
        // opens profile completion with the intent's page info. Type 0, -1 or any other value
        // shows save_success and reopens the bind-number screen clearing the stack above it.
        if (type_bind == TYPE_LOGIN_BIND) {
            ToastUtils.showSuccess(mActivity, getString(R.string.bind_success));
            ActivityNav.home().startHomeActivity(mActivity);
        } else if (type_bind == TYPE_FIRST_LOGIN_BIND) {
            ToastUtils.showSuccess(mActivity, getString(R.string.bind_success));
            ActivityNav.home().startHomeFlagIsClearTop(mActivity);
        } else if (type_bind == NICKNAME_NULL) {
            ToastUtils.showSuccess(mActivity, getString(R.string.bind_success));
            ActivityNav.user().startUserInfoPrefect(mActivity, NICKNAME_NULL, IntentExtra.getPageInfo(getIntent()));
        } else {
            ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
            ActivityNav.user().startBindMobileNoUpdateCleanTop(mActivity, mPageInfo);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the activity is not finished by it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;// disable back key
        }
        return super.onKeyDown(keyCode, event);
    }

}
