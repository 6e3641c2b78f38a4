/*
 * Lets the user set a new login or payment password and sends it with the mobile number and
 * verification code from the launching intent; the intent's request message picks which of the
 * two. Each password field carries two text watchers. The one added in addEditTextListener strips
 * input that is not printable ASCII. The ButterKnife one rescores the text from 1 to 3 and shows
 * the matching strength drawable. onSubmitClick checks emptiness, match, length, characters and
 * character classes in that order, then encrypts the password and calls the reset service, whose
 * callbacks dismiss the blocking dialog and report the result.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ResetLoginPwdTask;
import cn.obnotra.iov.app.webapi.task.ResetPayPwdTask;
import cn.cstonline.peldeno3.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdatePasswordActivity extends BaseActivity {
    @BindView(R.id.update_password_new_pwd)
    EditText mNewPwd;
    @BindView(R.id.update_password_confirm_new_pwd)
    EditText mConfirmPwd;
    @BindView(R.id.update_password_new_security_level)
    ImageView mNewSecurityLevel;
    @BindView(R.id.update_password_confirm_security_level)
    ImageView mConfirmSecurityLevel;

    /**
     * Compared with UPDATE_LOGIN_PAW and UPDATE_PAY_PAW on submit; any other value makes submit do
     * nothing once validation passes.
     */
    private String mOperationType;
    /**
     * The verification code and mobile number are passed unchanged to whichever reset call runs.
     */
    private String mVerifyCode;
    private String mMobileNo;

    /**
     * Expected values of the intent's request message; they select the reset service in
     * onSubmitClick.
     */
    public static final String UPDATE_LOGIN_PAW = "update_login_paw";
    public static final String UPDATE_PAY_PAW = "update_pay_paw";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_password_activity);
        bindHeaderView();
        // Binding has to follow setContentView so the annotated views can be found. It also
        // registers the strength watchers before initView adds the character filter.
        ButterKnife.bind(mActivity);
        // The three intent extras are read once here and kept for the submit request.
        mOperationType = IntentExtra.getRequestMsg(getIntent());
        mVerifyCode = IntentExtra.getVerify(getIntent());
        mMobileNo = IntentExtra.getMobileNo(getIntent());
        initView();
    }

    private void initView(){
        setLeftTitle();
        setHeaderTitle(getString(R.string.password_modify));
        // Created before any submit can happen, since both reset methods show it and every
        // callback dismisses it.
        mBlockDialog = new BlockDialog(mActivity,
                getString(R.string.please_wait));
        addEditTextListener (mNewPwd);
        addEditTextListener (mConfirmPwd);

    }

    /* 添加输入格式 */
    private void addEditTextListener(final EditText editText) {
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                        int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                        int before, int count) {
                    // Only insertions are examined: count is the number of new characters starting
                    // at start, so a deletion (count 0) or an emptied field passes untouched.
                    int len = s.length();
                    if (count > 0 && len > 0) {
                        boolean isOk = true;
                        for (int i = start; i < start + count; i++) {
                            char c1 = s.charAt(i);
                            // Any single character outside printable ASCII 0x20 to 0x7E marks the
                            // whole inserted run as bad, even if the other characters in it are
                            // fine.
                            if (c1 < 0x20 || c1 > 0x7E) {
                                isOk = false;
                            }
                        }
                        if (!isOk) {
                            // Drops the count inserted characters. setText fires this watcher again
                            // with the whole text as count, and the strength watcher reruns too.
                            editText.setText(s.subSequence(0, start).toString()
                                    + s.subSequence(start + count, len));
                            // Put the cursor at the end of the rebuilt text.
                            editText.setSelection(editText.length());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    @OnTextChanged(R.id.update_password_new_pwd)
    void newPwdTextChanged(CharSequence s, int start, int before, int count) {
        // Each change rescores the full text; for example, typing the eighth character of
        // "abcd1234" moves the icon from low to middle.
        mNewSecurityLevel.setImageResource(getSecurityLevelDrawable(passwordSecurityLevels(s.toString())));
    }

    @OnTextChanged(R.id.update_password_confirm_new_pwd)
    void confirmPwdTextChanged(CharSequence s, int start, int before, int count) {
        mConfirmSecurityLevel.setImageResource(getSecurityLevelDrawable(passwordSecurityLevels(s.toString())));
    }

    /**
     * Maps 2 to the middle drawable and 3 to the high one; level 1 and any other value fall back
     * to the low drawable.
     */
    protected int getSecurityLevelDrawable(final int level) {
        int drawable;
        switch (level) {
            case 2:
                drawable = R.drawable.password_grade_middle;
                break;
            case 3:
                drawable = R.drawable.password_grade_high;
                break;
            default:
                drawable = R.drawable.password_grade_low;
                break;
        }
        return drawable;
    }

    @OnCheckedChanged(R.id.update_password_new_visible)
    void newVisibleClick(CompoundButton buttonView, boolean isChecked) {
        changeEditTextPasswordVisible(mNewPwd, isChecked);
    }

    @OnCheckedChanged(R.id.update_password_confirm_visible)
    void confirmVisibleClick(CompoundButton buttonView, boolean isChecked) {
        changeEditTextPasswordVisible(mConfirmPwd, isChecked);
    }

    /**
     * Both input types keep TYPE_CLASS_TEXT and differ only in the variation, so only the masking
     * changes.
     */
    private void changeEditTextPasswordVisible(EditText editText,
            boolean isShow) {
        if (editText != null) {
            if (isShow) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                editText.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Changing the input type can move the cursor, so it is put back after the last
            // character when the text is a Spannable.
            CharSequence charSequence = editText.getText();
            if (charSequence instanceof Spannable) {
                Spannable spanText = (Spannable) charSequence;
                Selection.setSelection(spanText, charSequence.length());
            }
        }
    }

    @OnClick(R.id.update_password_submit)
    void onSubmitClick(){
        String newPwd = mNewPwd.getText().toString();
        String confirmNewPwd = mConfirmPwd.getText().toString();
        if (MyTextUtils.isEmpty(newPwd)) {
            ToastUtils.showFailure(mActivity,
                    getString(R.string.input_new_passw));
            return;
        }else if (!confirmNewPwd.equals(newPwd)) {
            ToastUtils.showFailure(mActivity,
                    getString(R.string.twince_passw_no_match));
            return;
        }

        // The same login_password bounds from resources apply whether a login or a payment
        // password is being changed.
        int minLength = getResources().getInteger(
                R.integer.login_password_min_length);
        int maxLength = getResources().getInteger(
                R.integer.login_password_max_length);
        // Both checks run on the confirmation, which equals newPwd at this point. "Abc 1234" gets
        // through the input filter but fails checkPassword because of its space. "abcd1234" fails
        // checkPasswordReg because it has no uppercase letter. Every failure here shows the same
        // prompt dialog.
        if (newPwd.length() < minLength || newPwd.length() > maxLength
                || !checkPassword(confirmNewPwd)
                || !checkPasswordReg(confirmNewPwd)) {
            DialogUtils.showOkAlertDialog(mActivity,
                    getString(R.string.update_password_prompt));
            return;
        }

        if (UPDATE_LOGIN_PAW.equals(mOperationType)) {
            // Only the encrypted form is handed to the reset request.
            modificationLoginPaw(AppUtils.encryptPassword(confirmNewPwd));
        } else if (UPDATE_PAY_PAW.equals(mOperationType)) {
            modificationPayPaw(AppUtils.encryptPassword(confirmNewPwd));
        }
    }

    /** 判断密码格式 */
    private boolean checkPassword(String text) {
        // Accepts a non-empty string made only of characters 0x21 to 0x7E, which is printable
        // ASCII without the space; null or empty input returns false.
        boolean ok = false;
        if (text == null || text.length() < 1) {
            return ok;
        }
        for (char c : text.toCharArray()) {
            if (c < 0x21 || c > 0x7e) { // not check '0x20'
                return ok;
            }
        }
        ok = true;
        return ok;
    }

    /** 判断密码格式 */
    private boolean checkPasswordReg(String text) {
        boolean ok = false;
        // Requires at least one lowercase letter, one uppercase letter and one digit anywhere in
        // the text, in any order.
        Pattern pl = Pattern.compile("[a-z]+");
        Pattern pu = Pattern.compile("[A-Z]+");
        Pattern pd = Pattern.compile("[0-9]+");

        Matcher matcher = pl.matcher(text);

        if (matcher.find()) {
            // reset() rewinds the matcher to the start before each new pattern, so every search
            // scans the whole string instead of continuing after the previous match.
            matcher = matcher.reset().usePattern(pu);
            if (matcher.find()) {
                matcher = matcher.reset().usePattern(pd);
                if (matcher.find()) {
                    ok = true;
                }
            }
        }
        return ok;
    }

    /**
     * 修改登录密码
     */
    private void modificationLoginPaw(String password) {
        // Shown before the request; the success, failure and error callbacks each dismiss it.
        mBlockDialog.show();
        UserWebService.getInstance()
                .resetLoginPassword(true, mMobileNo, mVerifyCode, password,
                        new MyAppServerTaskCallback<ResetLoginPwdTask.QueryParams, ResetLoginPwdTask.BodyJO, cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO>() {
                            @Override
                            public void onSuccess(ResetLoginPwdTask.QueryParams queryParams, ResetLoginPwdTask.BodyJO bodyJO, cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO appServerResJO) {
                                mBlockDialog.dismiss();
                                ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
                                // 登录密码修改成功，成功后跳转到我的账户界面
                                ActivityNav.user().startMyAccountClearTop(mActivity,mPageInfo);
                            }

                            @Override
                            public void onFailure(ResetLoginPwdTask.QueryParams queryParams, ResetLoginPwdTask.BodyJO bodyJO, cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO appServerResJO) {
                                mBlockDialog.dismiss();
                                // Failure hands the server response to the toast; onError covers a
                                // thrown exception and shows a generic error instead.
                                ToastUtils.showFailure(mActivity, appServerResJO);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                mBlockDialog.dismiss();
                                ToastUtils.showError(mActivity);
                            }

                            @Override
                            public boolean acceptResp() {
                                // Returns false once isDestroyedCompat reports the activity
                                // destroyed.
                                return !isDestroyedCompat();
                            }
                        });
    }

    /**
     * 修改支付密码
     */
    private void modificationPayPaw(String password) {
        // Same flow as modificationLoginPaw, but it goes through resetPayPassword.
        mBlockDialog.show();
        UserWebService.getInstance()
                .resetPayPassword(true, mMobileNo, mVerifyCode, password,
                        new MyAppServerTaskCallback<ResetPayPwdTask.QueryParams, ResetPayPwdTask.BodyJO, cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO>() {
                            @Override
                            public void onSuccess(ResetPayPwdTask.QueryParams queryParams, ResetPayPwdTask.BodyJO bodyJO, cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO appServerResJO) {
                                mBlockDialog.dismiss();
                                ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
                                // 支付密码修改成功，成功后跳转到我的账户界面
                                ActivityNav.user().startMyAccountClearTop(mActivity,mPageInfo);
                            }

                            @Override
                            public void onFailure(ResetPayPwdTask.QueryParams queryParams, ResetPayPwdTask.BodyJO bodyJO, cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO appServerResJO) {
                                mBlockDialog.dismiss();
                                ToastUtils.showFailure(mActivity, appServerResJO);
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

    /** 判断密码强度 */
    private int passwordSecurityLevels(final String pwd) {
        // Anything shorter than 8 characters stays at level 1, whatever its mix of characters.
        int level = 1;
        char[] values = pwd.toCharArray();
        if (values.length >= 8) {
            int digitCount = 0, letterCount = 0, otherCount = 0;
            for (char c : values) {
                // The bounds are exclusive: '/' < c < ':' is '0' to '9', '@' < c < '[' is 'A' to
                // 'Z' and '`' < c < '{' is 'a' to 'z'. Everything else, including space, counts as
                // other.
                if (c > '/' && c < ':') {
                    digitCount++;// 0--9
                } else if (c > '@' && c < '[' || c > '`' && c < '{') {
                    letterCount++;// a--z, A--Z
                } else {
                    otherCount++;
                }
            }
            // A product is positive only when every factor is. "Abc123!@" has 3 letters, 3 digits
            // and 2 others, so 3*3*2 > 0 gives level 3. "abcd1234" has no others and reaches level
            // 2 only through digitCount*letterCount.
            if (digitCount * letterCount * otherCount > 0) {
                level = 3;
            } else if ((letterCount * otherCount > 0 || digitCount * otherCount > 0 || digitCount * letterCount > 0)) {
                // Any two of the three classes give level 2; a single class such as "abcdefgh"
                // stays at 1.
                level = 2;
            }
        }
        return level;
    }
}
