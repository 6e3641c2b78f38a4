/*
 * Clears the user's pattern (trace) password after the server confirms the login password.
 * onSaveBtn rejects an empty entry; otherwise it shows the blocking dialog and calls
 * VerifyPassword. On success it deletes the stored trace password for the current user id, sets
 * that user's status string to "2" and finishes with RESULT_OK. Leaving through the header back
 * button or the system back button finishes with RESULT_CANCELED, so the caller can tell a cancel
 * from a completed clear.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.VerifyPasswordTask;
import cn.cstonline.peldeno3.R;

public class ClearPatternActivity extends BaseActivity {

    @BindView(R.id.clear_pattern_login_password_input)
    EditText mClearPatternLoginPasswordInput;//登陆密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear_pattern_activity);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        initView();

    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.clean_pattern));
        setPageInfoStatic();
        // Must exist before onSaveBtn, which shows it and relies on a callback to dismiss it.
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
    }

    @Override
    protected void onBackBtnClick() {
        // Gives the caller an explicit cancel result rather than relying on the default.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.clear_pattern_save_btn)
    void onSaveBtn() {//清除图形密码
        // Read without trimming, so spaces stay part of the password that is sent.
        String loginPwd = mClearPatternLoginPasswordInput.getText().toString();
        if (MyTextUtils.isEmpty(loginPwd)) {
            ToastUtils.show(mActivity, getString(R.string.password_unable_empty));
        } else {
            mBlockDialog.show();
            UserWebService.getInstance().VerifyPassword(true, loginPwd, new MyAppServerGetTaskCallback<VerifyPasswordTask.QueryParams, AppServerResJO>() {
                @Override
                public void onSuccess(VerifyPasswordTask.QueryParams queryParams, Void aVoid, AppServerResJO appServerResJO) {
                    mBlockDialog.dismiss();
                    ToastUtils.showSuccess(mActivity, getString(R.string.cleaning_success));
                    // Local data is changed only after the server accepts the password; the delete
                    // and the status update both use the same user id.
                    getAppHelper().getUserInfoData().deleteTracePassword(getUserIdOrEmpty());
                    getAppHelper().getUserInfoData().setTracePasswordStatus(getUserIdOrEmpty(), "2");
                    // Set before finish so the result reaches the caller.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(VerifyPasswordTask.QueryParams queryParams, Void aVoid, AppServerResJO appServerResJO) {
                    mBlockDialog.dismiss();
                    // Shows a fixed message rather than the server response object.
                    ToastUtils.showFailure(mActivity, getString(R.string.cleaning_failure));
                }

                @Override
                public void onError(Throwable throwable) {
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);
                }

                @Override
                public boolean acceptResp() {
                    // Returns false once the activity is destroyed, so late responses do not touch
                    // the dialog or the stored data.
                    return !isDestroyedCompat();
                }
            });
        }
    }
}
