/*
 * Signs the user in with an account name and a password. It prefills the last name used on this
 * screen and shows a clear button only while the name field has text. On submit, a blocking dialog
 * covers the screen during the login request. Success stores the session, refreshes the car list
 * and posts customized data. doActed runs on every outcome of that post; it dismisses the dialog
 * and navigates after a delay. A login failure or error dismisses the dialog and shows a toast.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.customized.CustomizedUtil;
import cn.obnotra.iov.app.service.SynchronizeContactService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ThreadHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.AppServerAccountService;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.LoginTask;
import cn.obnotra.iov.app.webapi.task.PostCustomizedTask;
import cn.cstonline.peldeno3.R;

public class LoginByPasswordActivity extends BaseActivity {

    @BindView(R.id.user_name_edit)
    EditText mUserNameEidt;
    @BindView(R.id.cancle_btn)
    View mCancleView;
    @BindView(R.id.password_edit)
    EditText mPasswordEidt;
    /**
     * The watcher only reacts after each edit, re-reading the whole field to toggle the clear
     * button.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            String content = mUserNameEidt.getText().toString();
            isShowCancelView(content);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_by_password_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.password_login));
        setPageInfoStatic();

        // One dialog instance is created per activity; commit shows it, and each end path of the
        // request dismisses it.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setText(getString(R.string.please_wait));
        // Only a non-null, non-empty stored name replaces the field's text.
        String lastLoginUsername = SharedPreferencesUtils.getLastLoginUsernameLoginByPassWord(this);
        if (lastLoginUsername != null && lastLoginUsername.length() > 0){
            mUserNameEidt.setText(lastLoginUsername);
        }
        // The watcher is added after the prefill, so the button's first state is set here by hand;
        // without this, a prefilled name would leave the clear button in its layout state.
        String content = mUserNameEidt.getText().toString();
        isShowCancelView(content);
        mUserNameEidt.addTextChangedListener(mTextWatcher);
        mUserNameEidt.requestFocus();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1010002"};
    }

    @OnClick(R.id.cancle_btn)
    void setCancleViewBtn() {
        // Setting empty text fires the watcher, which hides the clear button.
        mUserNameEidt.setText("");
    }

    @OnClick(R.id.done_btn)
    void commit(){
        final String userName = mUserNameEidt.getText().toString();
        String password = mPasswordEidt.getText().toString();
        // Both fields must pass MyTextUtils.isEmpty as non-empty; otherwise no request is sent and
        // a toast explains.
        if (!MyTextUtils.isEmpty(userName) && !MyTextUtils.isEmpty(password)) {
            // The dialog is not dismissed in onSuccess below; for a successful login, doActed
            // dismisses it once the customized-data request ends.
            mBlockDialog.show();
            AppServerAccountService.getInstance().login(true, userName, password,
                    new MyAppServerTaskCallback<Void, LoginTask.BodyJO, LoginTask.ResJO>() {

                        @Override
                        public void onTimestampInvalid(String msg) {
                            mBlockDialog.dismiss();
                            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.timestamp_invalid_prompt));
                        }

                        @Override
                        public void onSuccess(Void aVoid, LoginTask.BodyJO bodyJO, LoginTask.ResJO resJO) {
                            // A success response without a result body throws instead of
                            // proceeding with missing uid and sid.
                            if (resJO.result == null) {
                                throw new RuntimeException(":无法获取登陆信息");
                            }
                            LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(mActivity, resJO.result.uid, resJO.result.sid, resJO.result.peldeno, resJO.result.mobile);
                            // Stores the name for the next visit; onCreate reads this same
                            // preference to prefill the field.
                            SharedPreferencesUtils.setLastLoginUsernameLoginByPassWord(mActivity,userName);
                            CarWebService.getInstance().getMyCarList(true, null);

                            //获取登陆后的定制化信息
                            Log.e("BMA", "【LoginByPasswordActivity】密码登录成功，获取定制数据！");
                            // Success, failure, error and cancel all call doActed, so the dialog
                            // closes and navigation happens whichever way this request ends.
                            CommonDataWebService.getInstance().postCustomizedData(
                                    true,
                                    CustomizedUtil.getInstance().getRequestBody(),
                                    new MyAppServerTaskCallback<PostCustomizedTask.QueryParams,
                                        String,
                                        PostCustomizedTask.ResJO>() {
                                        @Override
                                        public boolean acceptResp() {
                                            // Returns false once isDestroyedCompat reports the
                                            // activity destroyed.
                                            return !isDestroyedCompat();
                                        }

                                        @Override
                                        public void onSuccess(PostCustomizedTask.QueryParams queryParams,
                                                String bodyJO,
                                                PostCustomizedTask.ResJO resJO) {
                                            doActed();
                                        }

                                        @Override
                                        public void onFailure(PostCustomizedTask.QueryParams queryParams,
                                                String bodyJO,
                                                PostCustomizedTask.ResJO resJO) {
                                            Log.d("BMA", "【onFailure】postCustomizedData返回失败！！！");
                                            doActed();
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            Log.d("BMA", "【onError】postCustomizedData返回失败！！！");
                                            doActed();
                                        }

                                        @Override
                                        public void onCancelled() {
                                            doActed();
                                        }
                                    });


                            // Contact sync runs right away, without waiting for the customized
                            // request, and needs both the stored authorization flag and a
                            // non-empty user id.
                            boolean isAuthority = SharedPreferencesUtils.isAuthoritySyncContact(mActivity);
                            if (isAuthority && MyTextUtils.isNotEmpty(getUserIdOrEmpty())){
                                SynchronizeContactService.syncContact(getAppHelper().getContext(), true, false);
                            }
                        }

                        @Override
                        public void onFailure(Void aVoid, LoginTask.BodyJO bodyJO, LoginTask.ResJO resJO) {
                            // Dismisses the dialog and passes the response to the toast helper,
                            // which builds the failure message from it.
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
                            // Same rule as the inner callback: false once the activity is
                            // destroyed.
                            return !isDestroyedCompat();
                        }
                    });
        } else {
            ToastUtils.show(mActivity, getString(R.string.account_password_unable_empty));
        }
    }

    /**
     * Dismisses the dialog and opens home (or, for an account without a mobile, the binding) 1500
     * ms after the customized-data request ends, posted to the main handler so views are touched on
     * the UI thread.
     */
    private void doActed(){
        ThreadHelper.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBlockDialog.dismiss();
                // Home opens only when startMobileBindWhenLoginSuc returns false; otherwise that
                // call handles the next screen.
                if (!LoginActivity.startMobileBindWhenLoginSuc(mActivity, UpdateMobileNoActivity.TYPE_LOGIN_BIND, mPageInfo)) {
                    ActivityNav.home().startHomeActivity(mActivity);
                }
            }
        }, 1500);
    }

    private void isShowCancelView(String content) {
        // TextUtils.isEmpty treats both null and zero-length text as empty, and either case hides
        // the button.
        if (!TextUtils.isEmpty(content)) {
            ViewUtils.visible(mCancleView);
        } else {
            ViewUtils.gone(mCancleView);
        }
    }
}
