/*
 * Lets the user type a new mobile number and requests a verification code for it before moving to
 * the verification screen. The text watcher set up in initView enables the next button only while
 * the trimmed input is exactly 11 characters. next then validates the number fully, asks the user
 * to confirm it in a dialog that shows it grouped, and calls verityMobile only on the confirm
 * button. verityMobile checks connectivity and shows the blocking dialog, and each request
 * callback dismisses that dialog before it navigates, shows the server message or shows an error
 * toast.
 */
package cn.obnotra.iov.app.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetInvalidationTask;
import cn.cstonline.peldeno3.R;

import java.util.HashSet;
import java.util.Set;

public class UpdateMobileNoInputActivity extends BaseActivity {


    @BindView(R.id.input_mobile_no_et)
    EditText inputMobileNoEt;
    @BindView(R.id.input_mobile_no_next)
    Button inputMobileNoBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_mobile_input_no_activity);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.modify_bind_phone));
        // Must follow setContentView so the ids exist, and must come before initView, which uses
        // the bound views.
        ButterKnife.bind(mActivity);
        mBlockDialog = new BlockDialog(mActivity);
        initView();
    }


    private void initView() {
        // Starts disabled so that an empty field cannot be submitted, because the watcher only
        // reacts to later changes.
        inputMobileNoBt.setEnabled(false);
        inputMobileNoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This is a length check only, and format is checked later in next. For example, "
                // 12345678901 " trims to 11 characters and enables the button, while 10 or 12
                // characters disable it.
                if (s.toString().trim().length() == 11) {
                    inputMobileNoBt.setEnabled(true);
                } else {
                    inputMobileNoBt.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    @OnClick(R.id.input_mobile_no_next)
    void next() {
        String mobileNum = inputMobileNoEt.getText().toString().trim();
        // Validated again on click because the button only guarantees a trimmed length of 11, not
        // a well-formed number.
        if(MyTextUtils.isEmpty(mobileNum)||!MyRegExUtils.checkMobile(mobileNum)){
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.input_correct_mobile_num));
        }else{
            DialogUtils.showAlertDialogChoose(mActivity,
                    getString(R.string.confirm_mobile_num),
                    getString(R.string.send_verity_code_to_mobile,formatMobileNo(mobileNum)),
                    getString(R.string.confirm),
                    getString(R.string.cancel_tv) ,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is dismissed for either button, and only the positive one
                            // goes on to request a code.
                            dialog.dismiss();
                            if(which == DialogInterface.BUTTON_POSITIVE){
                                verityMobile();
                            }
                        }
                    });
        }
    }

    private boolean isAllDuplication(String string){
        char[] numList=string.toCharArray();
        Set<Character> set = new HashSet<Character>();
        for(char num : numList) {
            set.add(num);
        }
        return set.size() == 1;
    }

    /**
     * 格式化 手机号码
     * @param mobileNum
     * @return 120 0000 0000
     */
    private String formatMobileNo(String mobileNum){
        StringBuilder formatedMobileNum=new StringBuilder();
        // Any length other than 11 yields an error string instead of a grouping. Eleven characters
        // split 3-4-4, so 12345678901 becomes "123 4567 8901".
        if(mobileNum.length()!=11){
            return getString(R.string.number_phone_error);
        }else{
            return formatedMobileNum.append(mobileNum.substring(0,3)).append(" ")
                    .append(mobileNum.substring(3,7)).append(" ")
                    .append(mobileNum.substring(7,11)).toString();
        }
    }
    private void verityMobile() {
        // Read again from the field at confirm time. This value is sent to the server and passed
        // on to the next screen.
        final String mobileNum = inputMobileNoEt.getText().toString().trim();

        // With no connection nothing is sent, and the blocking dialog is never shown.
        if (!AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.check_network_connection));
        } else {
            // Shown before the request goes out, so the user cannot act until one of the callbacks
            // below dismisses it.
            mBlockDialog.show();
            UserWebService.getInstance().getValidationCode(true, mobileNum, 2,
                    new MyAppServerGetTaskCallback<GetInvalidationTask.QueryParams, GetInvalidationTask.ResJO>() {
                        @Override
                        public void onSuccess(GetInvalidationTask.QueryParams queryParams, Void aVoid, GetInvalidationTask.ResJO resJO) {
                            mBlockDialog.dismiss();
                            // The same trimmed number and mPageInfo are handed to the verification
                            // screen.
                            ActivityNav.user().startUpdateMobileGetVerity(mActivity, mobileNum,mPageInfo);
                        }

                        @Override
                        public void onFailure(GetInvalidationTask.QueryParams queryParams, Void aVoid, GetInvalidationTask.ResJO resJO) {
                            mBlockDialog.dismiss();
                            // The server rejected the request, so the message carried in its
                            // response is shown as is.
                            DialogUtils.showOkAlertDialog(mActivity, resJO.getMsg());
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                        }

                        @Override
                        public boolean acceptResp() {
                            // Reports whether this response should still be accepted; it turns
                            // false once the activity is destroyed.
                            return !isDestroyedCompat();
                        }
                    });


        }
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1910004"};
    }
}
