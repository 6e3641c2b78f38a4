/*
 * Completes mobile sign-up by sending a nickname to the account service, together with the mobile
 * number and verification code carried in the launching intent. commit checks the nickname, shows
 * the shared blocking dialog and calls registerByValidation. If the server returns a result, the
 * callback stores the login session and then posts customized data. Every outcome of that second
 * request, success or not, ends in doActed, which closes the dialog, opens the next registration
 * screen and finishes this one. mBlockDialog is created in onCreate and must exist before commit
 * can run.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.customized.CustomizedUtil;
import cn.obnotra.iov.app.manager.DynamicDomainManager;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.AppServerAccountService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.PostCustomizedTask;
import cn.obnotra.iov.app.webapi.task.RegisterByValidationTask;
import cn.cstonline.peldeno3.R;

public class MobileRegisterCompleteInfoActivity extends BaseActivity {

    /**
     * Filled by the generated binding when ButterKnife.bind runs, and read only in commit.
     */
    @BindView(R.id.nick_name_edit)
    EditText mNickNameEidt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_register_complete_info);
        bindHeaderView();
        // Bind after setContentView so nick_name_edit exists in the window; otherwise the
        // binding's required-view lookup throws.
        ButterKnife.bind(this);
        setHeaderTitle(getString(R.string.complete_info));
        setPageInfoStatic();

        // One dialog for the whole screen: commit shows it, and every path that ends a request
        // dismisses it.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setText(getString(R.string.please_wait));
    }

    @OnClick(R.id.done_btn)
    void commit() {
        // Final so the anonymous callbacks can capture mobileNo; both values come from the intent
        // extras, not from input on this screen.
        final String mobileNo = IntentExtra.getMobileNo(getIntent());
        final String valifitationCode = IntentExtra.getVerify(getIntent());
        // Trimmed first, so a nickname of only spaces, e.g. "   ", counts as empty and only
        // triggers the alert.
        String nickName = mNickNameEidt.getText().toString().trim();
            if (MyTextUtils.isEmpty(nickName)) {
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.name_unable_empty));
            } else {
                mBlockDialog.show();
                // The result arrives through the callback below, not as a return value, so the
                // dialog stays up until one of its methods runs.
                AppServerAccountService.getInstance().registerByValidation(true, mobileNo, valifitationCode, nickName,
                        new MyAppServerTaskCallback<Void, RegisterByValidationTask.ReqBodyJO, RegisterByValidationTask.ResJO>() {
                            @Override
                            public void onSuccess(Void queryParams, RegisterByValidationTask.ReqBodyJO bodyJO, RegisterByValidationTask.ResJO resJO) {
                                // A success reply without a result body is treated like a network
                                // error: dismiss the dialog and ask the user to retry.
                                if (resJO.result != null) {
                                    // Server config is applied before the session is saved. The
                                    // mobile number the user typed, not resJO.result.mobile, is
                                    // stored as the last login username.
                                    DynamicDomainManager.setUpConfigFromServer(mActivity, resJO.result.configresult);
                                    LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(mActivity, resJO.result.uid, resJO.result.sid, resJO.result.peldeno, resJO.result.mobile);
                                    SharedPreferencesUtils.setLastLoginUsername(mActivity, mobileNo);
                                    Log.e("BMA", "【MobileRegisterCompleteInfoActivity】注册完善数据成功，获取定制数据！");
                                    // All four outcomes below call doActed, so a failed or
                                    // cancelled customized-data post never keeps the user on this
                                    // screen; failures are only logged.
                                    CommonDataWebService.getInstance().postCustomizedData(true, CustomizedUtil.getInstance().getRequestBody(), new MyAppServerTaskCallback<PostCustomizedTask.QueryParams, String, PostCustomizedTask.ResJO>() {
                                        @Override
                                        public void onSuccess(PostCustomizedTask.QueryParams queryParams, String bodyJO, PostCustomizedTask.ResJO responseJO) {
                                            doActed();
                                        }

                                        @Override
                                        public void onFailure(PostCustomizedTask.QueryParams queryParams, String bodyJO, PostCustomizedTask.ResJO result) {
                                            Log.d("BMA","【onFailure】postCustomizedData返回失败！！！");
                                            doActed();
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            Log.d("BMA","【onError】postCustomizedData返回失败！！！");
                                            doActed();
                                        }

                                        @Override
                                        public void onCancelled() {
                                            doActed();
                                        }

                                        @Override
                                        public boolean acceptResp() {
                                            // Answers true only while the activity is not
                                            // destroyed.
                                            return !isDestroyedCompat();
                                        }
                                    });
                                } else {
                                    mBlockDialog.dismiss();
                                    DialogUtils.showOkAlertDialog(mActivity, getString(R.string.net_error_retry));
                                }
                            }

                            @Override
                            public void onFailure(Void queryParams, RegisterByValidationTask.ReqBodyJO bodyJO, RegisterByValidationTask.ResJO resJO) {
                                mBlockDialog.dismiss();
                                // Shows the server's own message from the failure body rather than
                                // a fixed string.
                                DialogUtils.showOkAlertDialog(mActivity, resJO.getMsg());
                                Log.e("BMA","【MobileRegisterCompleteInfoActivity】 ======onFailure！======");

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                mBlockDialog.dismiss();
                                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.net_error_retry));
                            }

                            @Override
                            public void onTimestampInvalid(String msg) {
                                // The base handling runs first; then the dialog is closed and the
                                // timestamp prompt replaces the generic error.
                                super.onTimestampInvalid(msg);
                                mBlockDialog.dismiss();
                                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.timestamp_invalid_prompt));
                            }

                            @Override
                            public boolean acceptResp() {
                                return !isDestroyedCompat();
                            }
                        });
            }
    }


    /**
     * Shared end of the flow. The dialog is dismissed before finish so it is not left attached to
     * a closing window, and finish takes this form off the back stack.
     */
    private void doActed () {
        mBlockDialog.dismiss();
        ActivityNav.user().startRegisterNavAddCarActivity(mActivity);
        finish();
    }

}
