/*
 * Confirms a new mobile number with a verification code and saves it. The number arrives in the
 * launching Intent and is shown as given; on entry the resend button is hidden behind a 60-second
 * countdown. Resend asks the server for a fresh code with request type 2 and restarts the
 * countdown on success. Next sends the number and the typed code to updateMobileNum. On success it
 * shows a result tip, stores the number in the temporary user info and sets flag, which changes
 * what both back paths do.
 */
package cn.obnotra.iov.app.user;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateMobileNumTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetInvalidationTask;
import cn.obnotra.iov.app.webapi.task.UpdateMobileNumTask;
import cn.cstonline.peldeno3.R;

public class GetVerityCodeUpdateMobileActivity extends BaseActivity {

    @BindView(R.id.new_mobile_no)
    TextView mMobileTv;
    @BindView(R.id.verify_code_edit)
    EditText mVerifyCode;
    @BindView(R.id.get_verify_code_btn)
    Button mGetVerifyCodeBtn;
    @BindView(R.id.time_tv)
    TextView mTimeTv;

    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.varity_layout)
    LinearLayout varityLayout;

    private String mMobileNum;
    private ViewTipModule mViewTipModule;
    /**
     * 0 until the update succeeds, then 1; backOperation uses it to choose between moving on and
     * asking before leaving.
     */
    private int flag;

    CountDownTimer vcCountTimer;

    private BlockDialog mBlockDialog;

    /**
     * 获取验证码.
     **/
    public String getCode() {
        return mVerifyCode.getText().toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_mobile_verity_activity);
        // Binding comes before every view access below; here the activity itself is passed to
        // ButterKnife.
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.modify_bind_phone));
        mBlockDialog = new BlockDialog(mActivity);

        mMobileNum = IntentExtra.getMobileNo(getIntent());
        mMobileTv.setText(mMobileNum);
        // Created with the main and verification layouts; success later uses it to show the result
        // tip.
        mViewTipModule = new ViewTipModule(mActivity, mainLayout, varityLayout, null);
        mViewTipModule.showSuccessState();
        // The countdown starts at once, so the resend button stays hidden for the first 60 seconds
        // on this screen.
        verifyCodeGetCountdown();
    }

    /**
     * 获取验证码.
     **/
    @OnClick(R.id.get_verify_code_btn)
    public void setGetVerifyCodeBtn() {
        if (!AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.common_text_net_error_check));
        } else {
            mBlockDialog.show();
            // The request type is fixed at 2 here, the same value GetVerifyCodeFragment treats as
            // a number the user typed.
            UserWebService.getInstance().getValidationCode(true, mMobileNum, 2, new MyAppServerGetTaskCallback<GetInvalidationTask.QueryParams, GetInvalidationTask.ResJO>() {
                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }

                @Override
                public void onSuccess(GetInvalidationTask.QueryParams queryParams, Void aVoid, GetInvalidationTask.ResJO resJO) {
                    mBlockDialog.dismiss();

                    // A successful resend starts a new 60-second countdown.
                    verifyCodeGetCountdown();
                }

                @Override
                public void onFailure(GetInvalidationTask.QueryParams queryParams, Void aVoid, GetInvalidationTask.ResJO resJO) {
                    mBlockDialog.dismiss();
                    DialogUtils.showOkAlertDialog(mActivity, resJO.getMsg());
                }

                @Override
                public void onError(Throwable throwable) {
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);
                }
            });
        }
    }


    void verifyCodeGetCountdown() {
        ViewUtils.gone(mGetVerifyCodeBtn);
        ViewUtils.visible(mTimeTv);

        // The views are used without null checks, and the timer is cancelled in onDestroy. For
        // example, a tick with 12,300 ms left shows 12 followed by the seconds suffix string.
        vcCountTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                int second = (int) (l / 1000);
                mTimeTv.setText(String.valueOf(second) + getString(R.string.common_text_data_second));
            }

            @Override
            public void onFinish() {
                ViewUtils.visible(mGetVerifyCodeBtn);
                ViewUtils.gone(mTimeTv);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (vcCountTimer != null) {
            vcCountTimer.cancel();
        }
    }

    /**
     * 更新手机号.
     **/
    @OnClick(R.id.indentify_mobile_next)
    void next() {
        // A blank or whitespace-only code stops with an alert and nothing is sent; otherwise the
        // untrimmed text from getCode is sent.
        if (MyTextUtils.isEmpty(mVerifyCode.getText().toString().trim())) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.user_verify_code_input));
        } else {
            mBlockDialog.show();
            verity(mMobileNum, getCode());
        }
    }

    private void verity(String mobileNo, String code) {
        UserWebService.getInstance().updateMobileNum(true, mobileNo, code, new UpdateMobileNumTaskCallback() {
            @Override
            public void onSuccess(UpdateMobileNumTask.QueryParams queryParams, UpdateMobileNumTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                // Each callback calls super first, so any handling in UpdateMobileNumTaskCallback
                // runs before this screen's dialog and UI updates.
                super.onSuccess(queryParams, bodyJO, appServerResJO);
                mBlockDialog.dismiss();

                success();
            }

            @Override
            public void onFailure(UpdateMobileNumTask.QueryParams queryParams, UpdateMobileNumTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                super.onFailure(queryParams, bodyJO, appServerResJO);
                mBlockDialog.dismiss();
                // On failure, the server's message is shown as a toast and the screen stays open
                // for another try.
                ToastUtils.show(mActivity, appServerResJO.getMsg());
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // Responses that arrive after destruction are ignored, so no dialog or view of a
                // destroyed activity is touched.
                return !isDestroyedCompat();
            }
        });
    }

    private void success() {
        hideKeybord();
        // Arguments are an empty first text, then the message, the button label, the image and the
        // button callback.
        mViewTipModule.showSuccessNoDataStatusWithMain(
                "",
                getString(R.string.update_mobile_success),
                getString(R.string.confirm),
                R.drawable.tip_no_data_happy,
                new ViewTipModule.BtnClickCallback() {
                    @Override
                    public void btnClick() {
                        // Goes to the bind-number screen, clearing the activities above it; back
                        // does the same once flag is 1.
                        ActivityNavUser.getInstance().startBindMobileNoUpdateCleanTop(mActivity, mPageInfo);
                    }
                });

        setLeftTitleHideIcon(getString(R.string.close));
        // The temporary user info is read, updated with the new number and written back, so later
        // reads of it see the change.
        UserInfo mTempInfo = UserInfoData.getInstance(mActivity).getTempUserInfo();
        mTempInfo.setMobileNum(mMobileNum);
        UserInfoData.getInstance(mActivity).updateTempUserInfo(mTempInfo);

        // Set last, after the tip and the stored data are updated.
        flag = 1;
    }

    /**
     * The header back button and the system back key share backOperation, so the confirm dialog
     * and the post-success navigation apply to both.
     */
    @Override
    protected void onBackBtnClick() {
        backOperation();
    }

    @Override
    public void onBackPressed() {
        backOperation();
    }

    private void backOperation() {

        // After a successful update, back navigates just like the tip button instead of asking.
        if (flag == 1) {
            ActivityNavUser.getInstance().startBindMobileNoUpdateCleanTop(mActivity, mPageInfo);
        } else {
            DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip), getString(R.string.leave_activity),
                    getString(R.string.cancel_tv), getString(R.string.confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The button reported as BUTTON_NEGATIVE leaves the screen; any other
                            // button only closes the dialog.
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                finish();
                                // The keyboard is hidden and the slide animation is set right
                                // after finish, so they apply to this exit.
                                ViewUtils.hideSoftInput(mActivity);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            } else {
                                dialog.dismiss();
                            }

                        }
                    });
        }
    }

    private void hideKeybord(){
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (focus != null) {
            inputmanger.hideSoftInputFromWindow(focus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
