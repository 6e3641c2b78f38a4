/*
 * Runs the SMS-code login page: each button handler reads the trimmed number and code fields,
 * validates them, shows the wait dialog and sends one request through AppServerAccountService with
 * a PageCallback that closes the dialog on a refusal or network error. Asking for a code starts
 * mCodeTimer, which locks the code button until it runs out or the page is destroyed. A successful
 * login applies the server's domain config, saves the account and starts uploads through
 * saveUserInfoAndStartUploadWhenLoginSuc, refreshes the car list, then posts the customisation
 * data and goes home however that request ends. Registration hands the verified number and code on
 * to the profile page together with mPageInfo.
 */
package cn.obnotra.iov.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.customized.CustomizedHelper;
import cn.obnotra.iov.app.customized.CustomizedUtil;
import cn.obnotra.iov.app.customized.data.ServiceTelData;
import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.manager.DynamicDomainManager;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.user.LoginByPasswordActivity;
import cn.obnotra.iov.app.user.MobileRegisterCompleteInfoActivity;
import cn.obnotra.iov.app.user.UpdateMobileNoActivity;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.AppServerAccountService;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetValidationCodeTask;
import cn.obnotra.iov.app.webapi.task.GetValidationSmsCodeTask;
import cn.obnotra.iov.app.webapi.task.LoginByValidationTask;
import cn.obnotra.iov.app.webapi.task.PostCustomizedTask;
import cn.obnotra.iov.app.webapi.task.VerifyValidationCodeTask;
import cn.obnotra.iov.statistics.PeldenoStatsUploadService;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * Login with a mobile number and an SMS code. The code is asked for from the server (with a
 * 60-second wait before the next); a user who gets none is told which SMS to send. "Register"
 * checks the code and goes on to complete the profile. Also leads to login by password, the
 * user agreement, the server environment switch and the service number.
 */
public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";

    /**
     * Views of the login layout that onCreate and the click handlers below read and write.
     */
    ViewGroup rootLayout;
    ImageView logoImv;
    TextView telTxv;
    TextView envTxv;
    EditText mAccountEdit;
    Button mVerificationCodeBtn;
    EditText mVerificationCodeEdit;
    Button mNoVerificationCodeBtn;

    /**
     * Null until a code has been sent; each send replaces it, and onDestroy cancels the running
     * one.
     */
    private CountDownTimer mCodeTimer;

    /**
     * Keeps the account of a successful login (unless it is already the logged-in one) and starts
     * what a logged-in app sends: the push token, the app report, the statistics and the network
     * channels.
     */
    public static void saveUserInfoAndStartUploadWhenLoginSuc(Activity activity, String uid, String sid,
                                                              String peldeno, String mobile) {
        AppHelper appHelper = AppHelper.getInstance();
        // The account is saved unless the same uid is already logged in, and a null uid always
        // takes the save path. Example: when u1 is logged in and uid is u1, the save is skipped,
        // yet the uploads below still run again.
        if (!appHelper.existLoggedInAccount() || uid == null || !uid.equals(appHelper.getUserId())) {
            Account account = new Account();
            account.setUserId(uid);
            account.setSessionId(sid);
            account.setPeldenoNum(peldeno);
            account.setMobileNum(mobile);
            // A failed save throws, so none of the uploads below start for an unsaved account.
            if (!appHelper.login(account)) {
                throw new RuntimeException(activity.getString(R.string.callback_RuntimeException_08));
            }
        }
        Log.d(TAG, "saveUserInfoAndStartUploadWhenLoginSuc() uid=" + uid);
        CommonDataWebService.getInstance().updateAppToken(true);
        UserWebService.getInstance().reportAppInfo(true, null);
        PeldenoStatsUploadService.actionDo(activity);
        appHelper.startNetworkServices(activity);
    }

    /**
     * After a login, an account without a mobile binds one first: as bindType (TYPE_LOGIN_BIND or
     * TYPE_FIRST_LOGIN_BIND), or as NICKNAME_NULL when its stored profile has no nickname either,
     * which completes the nickname next. Returns false for an account with a mobile, which goes home.
     */
    public static boolean startMobileBindWhenLoginSuc(Activity activity, int bindType, PageInfo pageInfo) {
        AppHelper appHelper = AppHelper.getInstance();
        // The mobile is read from the stored logged-in account, so this must run after the account
        // has been saved.
        if (MyTextUtils.isNotEmpty(appHelper.getAccountData().getLoggedInAccount().getMobileNum())) {
            return false;
        }
        UserInfo me = appHelper.getUserInfoData().getMyInfo(appHelper.getUserId());
        // The nickname case applies only when a stored profile exists (its userId is not empty);
        // otherwise the given bindType stays. Example: TYPE_LOGIN_BIND with a profile whose
        // nickname is empty becomes NICKNAME_NULL.
        if (MyTextUtils.isNotEmpty(me.getUserId()) && MyTextUtils.isEmpty(me.getNickname())) {
            bindType = UpdateMobileNoActivity.NICKNAME_NULL;
        }
        ActivityNav.user().startUpdateMobileNo(activity, activity.getString(R.string.update_mobileNo_bind_update_tv),
                bindType, pageInfo);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        ButterKnife.bind(this);
        setPageInfoTitle(getString(R.string.login));
        setPageInfoStatic();
        // The wait dialog is created here because every request handler shows it before sending.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setText(getString(R.string.please_wait));

        // A customised logo, background and service number replace the layout's defaults only when
        // present; a null keeps what the layout shows.
        Bitmap logo = CustomizedHelper.getLoginLogo();
        if (logo != null) {
            logoImv.setImageBitmap(logo);
        }
        Bitmap bg = CustomizedHelper.getLoginBg();
        if (bg != null) {
            rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), bg));
        }
        String tel = CustomizedHelper.getLoginTel();
        if (tel != null) {
            telTxv.setText(tel);
        }
        // Prefills the number of the last successful login, which login() stores.
        String lastName = SharedPreferencesUtils.getLastLoginUsername(this);
        if (MyTextUtils.isNotEmpty(lastName)) {
            mAccountEdit.setText(lastName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume so that, on return from the environment page, the label shows the
        // choice made there.
        envTxv.setText(getString(R.string.login_change_env, SharedPreferencesUtils.getEnvConfig(this).name()));
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks that would otherwise update the code button after the page is
        // gone.
        if (mCodeTimer != null) {
            mCodeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1010001"};
    }

    private String getMobile() {
        // Trimmed so that stray spaces neither fail the number check nor reach the server.
        return mAccountEdit.getText().toString().trim();
    }

    private String getCode() {
        return mVerificationCodeEdit.getText().toString().trim();
    }

    /** True when the number is well formed; MyRegExUtils tells the user otherwise. */
    private boolean checkMobile() {
        return MyRegExUtils.checkPhoneNum(getMobile(), mActivity);
    }

    /**
     * Checks the number before the code, so the user sees one message at a time and an empty code
     * is reported only for a valid number.
     */
    private boolean checkMobileAndCode() {
        if (!checkMobile()) {
            return false;
        }
        if (MyTextUtils.isEmpty(getCode())) {
            ToastUtils.show(mActivity, getString(R.string.login_code_unable_empty));
            return false;
        }
        return true;
    }

    void setDailBtn() {
        // A customised list of service numbers goes to the multi-number dialler; otherwise the
        // number shown on the page is dialled.
        ArrayList<ServiceTelData.Item> tels = CustomizedHelper.getServiceTel();
        if (tels != null) {
            Tools.multiPhoneDail(mActivity, tels, null);
        } else {
            Tools.dail(mActivity, telTxv.getText().toString());
        }
    }

    void changeEnvClick() {
        // Opens the server environment switch; onResume relabels envTxv when the user comes back.
        startActivity(new Intent(mActivity, EnvConfigActivity.class));
    }

    void setValidationBtn() {
        if (!checkMobile()) {
            return;
        }
        mBlockDialog.show();
        // The countdown starts only when the server confirms the send; a refusal or error leaves
        // the button enabled through PageCallback.
        AppServerAccountService.getInstance().getValidationCode(true, getMobile(),
                new PageCallback<Void, GetValidationCodeTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(Void aVoid, GetValidationCodeTask.BodyJO bodyJO, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, getString(R.string.login_code_sent));
                        startCodeCountdown();
                    }

                });
    }

    /** The code button waits 60 s before a new code may be asked for. */
    private void startCodeCountdown() {
        // Disabling the button first keeps a second request from starting a second timer over
        // mCodeTimer.
        mVerificationCodeBtn.setEnabled(false);
        mCodeTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, by integer division: 45300 ms shows 45.
                mVerificationCodeBtn.setText(getString(R.string.login_code_resend, String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // Re-enabled with its original label so that a new code can be asked for.
                mVerificationCodeBtn.setEnabled(true);
                mVerificationCodeBtn.setText(R.string.login_get_code);
            }
        }.start();
    }

    void setNoValidationBtn() {
        if (!checkMobile()) {
            return;
        }
        mBlockDialog.show();
        AppServerAccountService.getInstance().getValidationSmsCode(true, getMobile(),
                new PageCallback<Void, GetValidationSmsCodeTask.BodyJO, GetValidationSmsCodeTask.ResJO>() {
                    @Override
                    public void onSuccess(Void aVoid, GetValidationSmsCodeTask.BodyJO bodyJO, GetValidationSmsCodeTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // Without a port there is no number to text, so the success is turned into
                        // a RuntimeException.
                        if (resJO.result == null || MyTextUtils.isEmpty(resJO.result.port)) {
                            throw new RuntimeException(getString(R.string.callback_RuntimeException_04));
                        }
                        showSendSmsDialog(resJO.result.port, resJO.result.content);
                    }

                });
    }

    private void showSendSmsDialog(final String port, final String content) {
        // The prompt puts the mobile, the message text and the port from the server into the
        // dialog; either button closes it.
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip),
                getString(R.string.login_no_code_prompt, getMobile(), content, port),
                getString(R.string.login_send_sms), getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // smsto with the sms_body extra opens a messaging app with the port as
                            // recipient and the content filled in; the user still sends it.
                            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + port));
                            intent.putExtra("sms_body", content);
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                ToastUtils.showFailure(mActivity, getString(R.string.function_nonsupport));
                            }
                        }
                    }
                });
    }

    void setAgreementBtn() {
        ActivityNav.user().startMoreAboutClause(mActivity, mPageInfo);
    }

    void setLoginByPasswordBtn() {
        startActivity(new Intent(mActivity, LoginByPasswordActivity.class));
    }

    /** Checks the code, then the profile is completed and the account made there. */
    void setRegBtn() {
        if (!checkMobileAndCode()) {
            return;
        }
        // Number and code are captured before the request, so the profile page gets the pair the
        // server verified even if the fields change meanwhile.
        final String mobile = getMobile();
        final String code = getCode();
        mBlockDialog.show();
        AppServerAccountService.getInstance().verifyValidationCode(true, mobile, code,
                new PageCallback<Void, VerifyValidationCodeTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(Void aVoid, VerifyValidationCodeTask.BodyJO bodyJO, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        Intent intent = new Intent(mActivity, MobileRegisterCompleteInfoActivity.class);
                        IntentExtra.setMobileNo(intent, mobile);
                        IntentExtra.setVerify(intent, code);
                        IntentExtra.setPageInfo(intent, mPageInfo);
                        startActivity(intent);
                    }

                });
    }

    void login() {
        if (!checkMobileAndCode()) {
            return;
        }
        final String mobile = getMobile();
        // On success the wait dialog stays up until goHome closes it, covering the follow-up
        // requests.
        mBlockDialog.show();
        AppServerAccountService.getInstance().loginByValidation(true, mobile, getCode(),
                new PageCallback<Void, LoginByValidationTask.BodyJO, LoginByValidationTask.ResJO>() {
                    @Override
                    public void onSuccess(Void aVoid, LoginByValidationTask.BodyJO bodyJO, LoginByValidationTask.ResJO resJO) {
                        // A success without a result body is treated as an error, which
                        // PageCallback.onError closes with a toast.
                        if (resJO.result == null) {
                            onError(new RuntimeException(getString(R.string.callback_RuntimeException_08)));
                            return;
                        }
                        // The server's domain config is applied first, before the account is saved
                        // and the uploads start.
                        DynamicDomainManager.setUpConfigFromServer(mActivity, resJO.result.configresult);
                        saveUserInfoAndStartUploadWhenLoginSuc(mActivity, resJO.result.uid, resJO.result.sid,
                                resJO.result.peldeno, resJO.result.mobile);
                        // Stored only after a successful login, so the number can be prefilled
                        // next time.
                        SharedPreferencesUtils.setLastLoginUsername(mActivity, mobile);
                        // The car list refresh starts without a callback, and home does not wait
                        // for its answer.
                        CarWebService.getInstance().getMyCarList(true, null);
                        // Home opens whatever becomes of the customisation request.
                        CommonDataWebService.getInstance().postCustomizedData(true, CustomizedUtil.getInstance().getRequestBody(),
                                new MyAppServerTaskCallback<PostCustomizedTask.QueryParams, String, PostCustomizedTask.ResJO>() {
                                    @Override
                                    public void onSuccess(PostCustomizedTask.QueryParams queryParams, String body, PostCustomizedTask.ResJO res) {
                                        goHome();
                                    }

                                    @Override
                                    public void onFailure(PostCustomizedTask.QueryParams queryParams, String body, PostCustomizedTask.ResJO res) {
                                        goHome();
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        goHome();
                                    }

                                    @Override
                                    public void onCancelled() {
                                        goHome();
                                    }

                                    // Like PageCallback, reports whether the page is still alive.
                                    @Override
                                    public boolean acceptResp() {
                                        return !isDestroyedCompat();
                                    }
                                });
                    }

                    @Override
                    public void onFailure(Void aVoid, LoginByValidationTask.BodyJO bodyJO, LoginByValidationTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onTimestampInvalid(String msg) {
                        mBlockDialog.dismiss();
                        DialogUtils.showOkAlertDialog(mActivity, getString(R.string.timestamp_invalid_prompt));
                    }
                });
    }

    /**
     * A request of this page: the wait dialog closes when it ends, a refusal shows the server's
     * message, a network error a toast; answers after the page is gone are dropped.
     */
    private abstract class PageCallback<Q, B, R extends AppServerResJO> extends MyAppServerTaskCallback<Q, B, R> {
        /**
         * Inside this class the type parameter R hides the generated resource class, so resource
         * ids can't be written as R.string in its body; R is bounded by AppServerResJO, which lets
         * getMsg supply the refusal text.
         */
        @Override
        public void onFailure(Q query, B body, R resJO) {
            mBlockDialog.dismiss();
            DialogUtils.showOkAlertDialog(mActivity, resJO.getMsg());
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
    }

    private void goHome() {
        // finish removes the login page, so going back from home does not return to it.
        mBlockDialog.dismiss();
        ActivityNav.home().startHomeFlagIsClearTop(mActivity);
        finish();
    }
}
