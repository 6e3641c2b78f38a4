/*
 * Verifies the user by phone number and SMS code before a sensitive change. A request string from
 * the intent picks both the numeric request type sent with the code and the page opened after
 * success. The stored temporary user info supplies the mobile number to the embedded
 * GetVerifyCodeFragment. Without that info the activity finishes at once. Confirming reads the
 * phone and code from the fragment, calls VerifyVerifyV420 behind a wait dialog, and on success
 * routes through success().
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.VerifyVerifyV420Task;
import cn.cstonline.peldeno3.R;

public class VerifyIdentityActivity extends BaseActivity {
    /**
     * These values are the ones recognised in the request-message extra; each maps to a request
     * type in initView and to a next page in success.
     */
    public static final String BIND_MOBILE = "BIND_MOBILE";
    public static final String UPDATE_LOGIN_PAW = "UPDATE_LOGIN_PAW";                                                             //修改登录密码
    public static final String UPDATE_PAY_PAW = "UPDATE_PAY_PAW";
    public static final String UPDATE_GESTURE_PAW_FOR_TRACK = "UPDATE_GESTURE_PAW_FOR_TRACK";
    public static final String UPDATE_GESTURE_PAW_FOR_SETTING = "UPDATE_GESTURE_PAW_FOR_SETTING";         //设置手势密码

    private String mMobileNo;
    private String mVerifyCode;
    private String mReqConStr;
    private UserInfo mTempInfo;
    /**
     * Stays 0 when the request string is empty or matches no case. Both gesture cases map to 7.
     */
    private int mReqtype;

    private GetVerifyCodeFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_mobile_no_activity);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        getIntentParam();
        initView();

        // Keeps the keyboard hidden when the page opens and resizes the window when the keyboard
        // appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void getIntentParam() {
        Intent intent = getIntent();
        mReqConStr = IntentExtra.getRequestMsg(intent);
    }

    private void initView() {
        setHeaderTitle(getString(R.string.identity_verification));
        setPageInfoStatic();
        setLeftTitle();
        mTempInfo = UserInfoData.getInstance(mActivity).getTempUserInfo();
        // With no temporary user info the page closes, and neither the dialog nor the fragment is
        // set up.
        if (mTempInfo == null) {
            finish();
        } else {
            mBlockDialog = new BlockDialog(mActivity);
            // The fragment comes from the layout and is given the stored mobile number and the
            // request type before the user can request a code.
            mFragment = (GetVerifyCodeFragment) getFragmentManager().findFragmentById(R.id.verify_code_fragment);
            mFragment.setMobileNumber(mTempInfo.getMobileNum());
            if (MyTextUtils.isNotEmpty(mReqConStr)) {
                // For example, UPDATE_PAY_PAW sets request type 5, and BIND_MOBILE sets 6.
                switch (mReqConStr) {
                    case BIND_MOBILE:
                        mReqtype = 6;
                        break;
                    case UPDATE_LOGIN_PAW:
                        mReqtype = 4;
                        break;
                    case UPDATE_PAY_PAW:
                        mReqtype = 5;
                        break;
                    case UPDATE_GESTURE_PAW_FOR_TRACK:
                        mReqtype = 7;
                        break;
                    case UPDATE_GESTURE_PAW_FOR_SETTING:
                        mReqtype = 7;
                        break;

                }
            }
            mFragment.setReqType(mReqtype);
        }
    }

    @OnClick({R.id.update_mobileNo_bind_btn})
    void onConfirmBtn() {
        // Phone and code are kept in fields because success() forwards both to the password pages.
        mMobileNo = mFragment.getPhone();
        mVerifyCode = mFragment.getCode();
        if (MyTextUtils.isEmpty(mMobileNo)) {
            ToastUtils.show(mActivity, getString(R.string.input_phone_num));
        } else if (MyTextUtils.isEmpty(mVerifyCode)) {
            ToastUtils.show(mActivity, getString(R.string.input_confirm_num));
        } else {
            mBlockDialog.show();
            UserWebService.getInstance().VerifyVerifyV420(true, mMobileNo, mVerifyCode, mReqtype, new MyAppServerGetTaskCallback<VerifyVerifyV420Task.QueryParams, AppServerResJO>() {
                @Override
                public void onSuccess(VerifyVerifyV420Task.QueryParams queryParams, Void aVoid, AppServerResJO appServerResJO) {
                    // The dialog is dismissed before routing, so it is not left over the next
                    // page.
                    mBlockDialog.dismiss();
                    success();
                }

                @Override
                public void onFailure(VerifyVerifyV420Task.QueryParams queryParams, Void aVoid, AppServerResJO appServerResJO) {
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
    }

    private void success() {
        // This page is not finished here, so it stays in the back stack under the opened page. An
        // empty or unknown request string opens nothing.
        if (MyTextUtils.isNotEmpty(mReqConStr)) {
            switch (mReqConStr) {
                case BIND_MOBILE:
                    // The bind-mobile route opens the update-mobile page with a label string, 0
                    // and page info; the verified code is not passed along.
                    ActivityNav.user().startUpdateMobileNo(mActivity, getString(R.string.update_mobileNo_bind_update_tv),0,mPageInfo);
                    break;
                case UPDATE_LOGIN_PAW:
                    ActivityNav.user().startUpdateLoginPassword(mActivity,mMobileNo,mVerifyCode,mPageInfo);
                    break;
                case UPDATE_PAY_PAW:
                    ActivityNav.user().startUpdatePayPassword(mActivity,mMobileNo,mVerifyCode,mPageInfo);
                    break;
                case UPDATE_GESTURE_PAW_FOR_TRACK:
                    String mCid = IntentExtra.getCarId(getIntent());
                    String mGroupId = IntentExtra.getGroupId(getIntent());
                    String mGroupType = IntentExtra.getGroupType(getIntent());
                    TrackListActivity.StartType mStartType = IntentExtra.getTrackListStartType(getIntent());
                    long time = IntentExtra.getTraceStartTime(getIntent());
                    // If either group id or group type is missing, pattern creation gets the car
                    // id and the trace start time. Otherwise it gets the car id with the group id
                    // and type. Both paths pass the start type and the incoming page info.
                    if(TextUtils.isEmpty(mGroupId)||TextUtils.isEmpty(mGroupType)){
                        ActivityNav.common().startCreatePattern(mActivity,mCid,time,mStartType,IntentExtra.getPageInfo(getIntent()));
                    }else {
                        ActivityNav.common().startCreatePattern(mActivity,mCid,mGroupId,mGroupType,mStartType,IntentExtra.getPageInfo(getIntent()));
                    }
                    break;
                case UPDATE_GESTURE_PAW_FOR_SETTING:
                    // The settings route passes only this page's page info.
                    ActivityNav.common().startCreatePattern(mActivity,mPageInfo);
                    break;
            }
        }
    }
}
