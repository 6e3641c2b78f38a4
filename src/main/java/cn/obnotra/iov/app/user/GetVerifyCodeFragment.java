/*
 * Collects a phone number and a verification code, and requests the code from the server with a
 * 60-second lockout before the next request. The type set through setReqType decides where the
 * number comes from. With type 2 the user types it into the phone field; otherwise the host
 * supplies it through setMobileNumber, which shows a masked copy and locks the field. The get-code
 * button checks the number and the network, calls getValidationCode, and on success replaces
 * itself with a countdown. Views bound in onCreateView are released in onDestroyView, but the
 * timer is cancelled only in onDetach.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetInvalidationTask;
import cn.cstonline.peldeno3.R;

public class GetVerifyCodeFragment extends BaseFragment {

    @BindView(R.id.phone_num)
    EditText mPhoneNum;
    @BindView(R.id.edit_clear_btn )
    ImageButton mCleanBtn;
    @BindView(R.id.verify_code_edit)
    EditText mVerifyCode;
    @BindView(R.id.get_verify_code_btn)
    Button mGetVerifyCodeBtn;
    @BindView(R.id.time_layout)
    LinearLayout mTimeLayout;
    @BindView(R.id.time_tv)
    TextView mTimeTv;

    /**
     * Unmasked number used for the request; with type 2 it is overwritten from the field on every
     * get-code tap.
     */
    private String mMobileNum;
    /**
     * Passed straight to getValidationCode; only the value 2 changes behaviour inside this class,
     * and it stays 0 if setReqType is never called.
     */
    private int mReqType;

    private BlockDialog mBlockDialog;
    /**
     * Holds the countdown started most recently; onDetach cancels only this one.
     */
    CountDownTimer vcCountTimer;
    private Unbinder mUnbinder;

    /**
     * 设置.
     **/
    public void setReqType(int mReqType) {
        this.mReqType = mReqType;
    }

    /**
     * 获取验证吗.
     **/
    public String getCode() {
        // Returned without trimming, unlike the phone number.
        return mVerifyCode.getText().toString();
    }

    /**
     * 获取电话号码.
     **/
    public String getPhone() {
        // With type 2 the live field text is read; otherwise the stored raw number is returned,
        // because the field then holds only the masked form.
        return mReqType == 2 ? mPhoneNum.getText().toString().trim() : mMobileNum ;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.get_verify_code_fragment, container, false);
        // The Unbinder is kept so that onDestroyView can clear the bound view fields.
        mUnbinder = ButterKnife.bind(this, view);

        mBlockDialog = new BlockDialog(mActivity);

        mPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pwdStr = s.toString().trim();
                // The clear button shows only while the field has non-blank text; whitespace alone
                // counts as empty after the trim.
                if (MyTextUtils.isEmpty(pwdStr)) {
                    ViewUtils.gone(mCleanBtn);
                } else {
                    ViewUtils.visible(mCleanBtn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    /**
     * 根据情况手机号码.
     **/
    public void setMobileNumber(String mobileNo) {
        // Writes to bound views, so it must be called after onCreateView.
        mMobileNum = mobileNo;
        // A null number leaves the field text as it is, but the field is still locked and the
        // clear button still hidden.
        if(mobileNo != null) {
            mPhoneNum.setText(MyTextUtils.getHideMobileNo(mobileNo));
        }
        // An unfocusable field keeps the user from editing the masked number.
        mPhoneNum.setFocusable(false);
        ViewUtils.gone(mCleanBtn);
    }

    /**
     * 清空手机号.
     **/
    @OnClick(R.id.edit_clear_btn)
    void onCleanClick() {
        mPhoneNum.setText("");
    }

    /**
     * 获取验证码.
     **/
    @OnClick(R.id.get_verify_code_btn)
    public void setGetVerifyCodeBtn() {
        if(mReqType == 2){
            // With type 2 the typed number is copied into mMobileNum, so the check and the request
            // use the same value.
            mMobileNum = mPhoneNum.getText().toString().trim();
        }
        // An invalid number stops here; checkPhoneNum is given the activity, so any message to the
        // user comes from it.
        if (MyRegExUtils.checkPhoneNum(mMobileNum, mActivity)) {
            // When offline, only an alert is shown; no dialog or request starts.
            if (!AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.common_text_net_error_check));
            } else {
                mBlockDialog.show();
                UserWebService.getInstance().getValidationCode(true, mMobileNum, mReqType, new MyAppServerGetTaskCallback<GetInvalidationTask.QueryParams, GetInvalidationTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(GetInvalidationTask.QueryParams queryParams, Void aVoid, GetInvalidationTask.ResJO resJO) {
                        mBlockDialog.dismiss();

                        // The countdown starts only on success, so after a failure the button
                        // stays available for an immediate retry.
                        verifyCodeGetCountdown();
                    }

                    @Override
                    public void onFailure(GetInvalidationTask.QueryParams queryParams, Void aVoid, GetInvalidationTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // On failure, the server's message text is shown in an alert.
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
    }

    void verifyCodeGetCountdown() {
        ViewUtils.gone(mGetVerifyCodeBtn);
        ViewUtils.visible(mTimeLayout);
        // Runs 60,000 ms in ticks of 1,000 ms. For example, a tick with 41,700 ms left shows 41,
        // because integer division truncates.
        vcCountTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                int second = (int) (l / 1000);
                // The timer can outlive the views: onDestroyView unbinds and nulls them, while the
                // timer is cancelled only in onDetach, so ticks in between must skip the update.
                if (mTimeTv == null) {
                    return;
                }
                mTimeTv.setText(getString(R.string.user_verify_code_resend, String.valueOf(second)));
            }

            @Override
            public void onFinish() {
                // Same guard for the finish callback, which can fire after the views were unbound.
                if (mGetVerifyCodeBtn == null) {
                    return;
                }
                ViewUtils.visible(mGetVerifyCodeBtn);
                ViewUtils.gone(mTimeLayout);
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (vcCountTimer != null) {
            vcCountTimer.cancel();
        }
    }
}
