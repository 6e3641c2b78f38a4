/*
 * Collects a device ID and serial from an embedded GetDeviceCodeFragment, validates them, and then
 * either binds the device to the car through CarWebService or passes the car on to the completion
 * screen. onCreate sets the layout, binds views and finds the fragment before reading the intent
 * extras, and initView runs last, so the car, request code and skip flag are known when the header
 * and button text are chosen. A server result, from the intent or later from the fragment
 * callback, decides whether the service-authorisation row shows and whether authorisation is
 * forced. The Boolean tag on mServerImage holds the user's opt-in. A RESULT_OK from screens
 * started here finishes this activity with RESULT_OK.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.DataVerify;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NormalURLSpan;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.DeviceBindTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeviceBindTask;
import cn.obnotra.iov.app.webapi.task.QueryBelongTask;
import cn.cstonline.peldeno3.R;

public class BindCarDeviceActivity extends BaseActivity {
    @BindView(R.id.add_car_next_step_btn)
    Button mSubmitButton;
    @BindView(R.id.server_layout)
    LinearLayout mServeAuthorLayout;
    @BindView(R.id.serveAuthor_textView)
    TextView mServeAuthorTextView;
    @BindView(R.id.serveAuthor_check)
    ImageView mServerImage;
    /**
     * Looked up by id in onCreate; every read and reset of the ID and serial goes through it.
     */
    private GetDeviceCodeFragment mGetDeviceCodeFragment;
    /**
     * Read from the intent. When true, the header shows a skip button and submit only moves on to
     * the completion screen; when false, submit performs the bind request.
     */
    private boolean mIsShowHeaderRightBtn;
    /**
     * Never null once getParameter has run, because an empty CarEntity replaces a missing one;
     * checkoutForm fills in its din, dsn and auth flag.
     */
    private CarEntity mCarEntity;
    /**
     * Set from the server result's isForce == 1. While true, authorisation is recorded as 1 and
     * the user cannot toggle the opt-in image.
     */
    private boolean mIsForce = false;
    /**
     * A non-zero value makes a successful bind return RESULT_OK with the device ID in the result
     * intent.
     */
    private int mRequestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_car_device_act);
        bindHeaderView();
        ButterKnife.bind(this);
        // Uses the platform fragment manager, so the fragment must be declared in
        // bind_car_device_act under this id.
        mGetDeviceCodeFragment = (GetDeviceCodeFragment) getFragmentManager()
                .findFragmentById(R.id.get_device_code_faragment2);
        // getParameter must come before updateView and initView, since both read mCarEntity and
        // mIsShowHeaderRightBtn. It may also already mark the opt-in tag through setNextStepState.
        getParameter();
        updateView();
        initView();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1020006"};
    }

    void getParameter() {
        Intent intent = getIntent();
        mRequestCode = IntentExtra.getRequestCode(intent);
        mIsShowHeaderRightBtn = IntentExtra.getIsShowQuoteBtn(intent);
        mCarEntity = IntentExtra.getCarinfo(intent);
        if (mCarEntity == null) {
            mCarEntity = new CarEntity();
        }
        QueryBelongTask.QueryBelongResJo.Result mResult = IntentExtra.getServerResult(intent);
        // Runs before initView, whose default for the tag only applies when this call left the tag
        // unset.
        setNextStepState(mResult);
    }

    private void initView() {
        setLeftTitle();
        String str = getString(R.string.car_bind_text) + getResources().getString
                (R.string.odb_device_name);
        setHeaderTitle(str);
        setPageInfoStatic();
        if (mIsShowHeaderRightBtn) {
            setRightTitle(getString(R.string.skip));
            mSubmitButton.setText(getString(R.string.next_step));
        } else {
            mSubmitButton.setText(getString(R.string.car_bind_confirm));
        }
        // Shown while the bind request runs and dismissed in each of onSuccess, onFailure and
        // onError.
        mBlockDialog = new BlockDialog(mActivity);

        // Each new server result from the fragment recomputes the force flag and the authorisation
        // row.
        mGetDeviceCodeFragment.setOnFragmentCallBackListener(new GetDeviceCodeFragment
                .FragmentCallBackListener() {
            @Override
            public void fragmentCallback(QueryBelongTask.QueryBelongResJo.Result mResult) {
                setNextStepState(mResult);
            }
        });

        mServerImage.setOnClickListener(mListener);
        // The click listener and checkoutForm cast this tag to boolean, so it must hold a value.
        // It defaults to false only if setNextStepState has not already set it to true.
        if (mServerImage.getTag() == null) {
            mServerImage.setTag(false);
        }
    }

    /**
     * A null result, or one with an empty organization, hides the authorisation row. Otherwise the
     * row is shown pre-checked with the agreement text. mIsForce follows any non-null result even
     * when the row is hidden. Example: isForce 1 with a non-empty organization gives a visible,
     * checked, forced row.
     */
    private void setNextStepState(QueryBelongTask.QueryBelongResJo.Result mResult) {
        if (mResult != null) {
            boolean isForce = mResult.isForce == 1 ? true : false;
            String organization = mResult.organization;
            String authUrl = mResult.authUrl;
            mIsForce = isForce;
            if (!TextUtils.isEmpty(organization)) {
                mServerImage.setTag(true);
                mServerImage.setImageResource(R.drawable.btn_service_author_checked);
                ViewUtils.visible(mServeAuthorLayout);
                setAuthText(organization, authUrl);
            } else {
                ViewUtils.gone(mServeAuthorLayout);
            }
        } else {
            ViewUtils.gone(mServeAuthorLayout);

        }
    }

    /**
     * Colours from index 3 up to the last space orange, then makes the final four characters a
     * grey, underlined link to authUrl. Example: in a 20-character text whose last space is at
     * index 15, orange covers [3,15) and the link covers [16,20). LinkMovementMethod makes the
     * link respond to taps.
     */
    private void setAuthText(String organization, String authUrl) {
        String agreementText = getString(R.string.car_bind_accept_agreement, organization);
        SpannableString spanString = new SpannableString(agreementText);
        spanString.setSpan(new ForegroundColorSpan(Color.rgb(255, 174, 0)), 3, spanString
                .toString().lastIndexOf
                        (" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // the last four characters act as the agreement link
        spanString.setSpan(new NormalURLSpan(authUrl), spanString.toString().length() - 4,
                spanString
                        .toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), spanString
                .toString().length() - 4, spanString.toString().length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new UnderlineSpan(), spanString.toString().length() - 4,
                spanString.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mServeAuthorTextView.setText(spanString);
        mServeAuthorTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Copies the car's device data into the fragment: the ID is reset to empty when the car has
     * none, while the serial is set only when present.
     */
    private void updateView() {
        if (mCarEntity != null) {
            String din = mCarEntity.getDin();
            if (MyTextUtils.isNotEmpty(din)) {
                mGetDeviceCodeFragment.setID(din);
            } else {
                mGetDeviceCodeFragment.setID("");
            }
            String dsn = mCarEntity.getDsn();
            if (MyTextUtils.isNotEmpty(dsn)) {
                mGetDeviceCodeFragment.setSN(dsn);
            }
        }
    }

    /**
     * True only when the car has both a non-empty din and a non-empty dsn.
     */
    private boolean isBindPeldenoBox() {
        boolean isbind = false;
        if (mCarEntity != null) {
            String din = mCarEntity.getDin();
            String dsn = mCarEntity.getDsn();
            if (!cn.obnotra.iov.app.httpclient.util.http.util.TextUtils.isEmpty(din)
                    && !cn.obnotra.iov.app.httpclient.util.http.util.TextUtils.isEmpty(dsn))
                isbind = true;
        }

        return isbind;
    }

    /**
     * Nothing happens unless validation passes. After that, the skip flag chooses between binding
     * now and opening the completion screen with true as its flag and request code 1009.
     */
    @OnClick(R.id.add_car_next_step_btn)
    void submitClick() {
        boolean checkoutResult = checkoutForm();
        if (checkoutResult) {
            mGetDeviceCodeFragment.hiddenKeyboard();
            if (!mIsShowHeaderRightBtn) {
                submitRequest();
            } else {
                ActivityNav.car().startCompleteCarinfoSettingForResult(mActivity, AddNewCarActivity.LOGIN_OF_VIEW, true, 1009,
                        mCarEntity, getPageInfo());
            }
        }
    }

    /**
     * Checks the ID first and then the serial, and shows one alert for the first problem found:
     * empty ID, malformed ID, empty serial, or malformed serial. The ID is stored in the car as
     * soon as it passes, even if the serial then fails. It returns true only after both are stored
     * and the auth flag is set.
     */
    private boolean checkoutForm() {
        boolean result = false;

        String din = mGetDeviceCodeFragment.getID();
        if (MyTextUtils.isEmpty(din)) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.id_unable_empty));
        } else if (MyRegExUtils.checkDeviceId(din)) {
            if (mCarEntity != null) {
                mCarEntity.setDin(din);
            }
            String dsn = mGetDeviceCodeFragment.getSN();
            if (MyTextUtils.isEmpty(dsn)) {
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.sn_unable_empty));
            } else if (MyRegExUtils.checkDeviceSn(dsn)) {
                if (mCarEntity != null) {
                    mCarEntity.setDsn(dsn);
                }
                // Forced authorisation records 1 whatever the image shows; otherwise tag true
                // gives 1 and tag false gives 0.
                mCarEntity.setIsAuth(mIsForce ? 1 : ((boolean) mServerImage.getTag()) ? 1 :
                        0);
                result = true;
            } else {
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.input_correct_sn));
            }
        } else {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.input_correct_id));
        }
        return result;
    }

    /**
     * Re-checks the stored ID and serial with DataVerify and sends nothing if either check fails.
     * On a successful bind it refreshes the car list, shows a success toast, sets the result when
     * a caller asked for one, and finishes 1000 ms later.
     */
    void submitRequest() {
        final String mDin = mCarEntity.getDin();
        String dsn = mCarEntity.getDsn();
        final int isAuth = mCarEntity.getIsAuth();
        if (DataVerify.checkPeldenoCard(mActivity, mDin) && DataVerify.checkPeldenoPwd(mActivity,
                dsn)) {
            mBlockDialog.show();
            CarWebService.getInstance().bindDevice(true, mCarEntity.getCarId(), mDin, dsn,
                    isAuth, new DeviceBindTaskCallback() {
                        @Override
                        public void onSuccess(DeviceBindTask.QueryParams queryParams, DeviceBindTask.BodyJO bodyJO, DeviceBindTask.ResJO appServerResJO) {
                            super.onSuccess(queryParams, bodyJO, appServerResJO);
                            mBlockDialog.dismiss();
                            // Requests the car list again so it includes the newly bound device.
                            CarWebService.getInstance().getMyCarList(true, new
                                    GetMyCarListTaskCallback());
                            ToastUtils.showSuccess(mActivity, getString(R.string
                                    .car_bind_success) + "！");
                            // The result intent is set only when the caller started this screen
                            // with a non-zero request code; otherwise finish returns no result.
                            if (mRequestCode != 0) {
                                Intent resultIntent = new Intent();
                                IntentExtra.setDeviceId(resultIntent, mDin);
                                setResult(RESULT_OK, resultIntent);
                            }
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        }

                        @Override
                        public void onFailure(DeviceBindTask.QueryParams queryParams, DeviceBindTask.BodyJO bodyJO, DeviceBindTask.ResJO appServerResJO) {
                            super.onFailure(queryParams, bodyJO, appServerResJO);
                            mBlockDialog.dismiss();
                            ToastUtils.showFailure(mActivity, appServerResJO);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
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

    /**
     * Skip: clears the ID, serial and auth flag first, then opens the completion screen with false
     * as its flag, where submitClick passes true.
     */
    @OnClick(R.id.header_right_title)
    void rightTextClick() {
        jumpPass();
        ActivityNav.car().startCompleteCarinfoSettingForResult(mActivity, AddNewCarActivity.LOGIN_OF_VIEW, false, 1009,
                mCarEntity, getPageInfo());
    }

    /**
     * Flips the opt-in image and tag, e.g. tag false becomes the checked image and tag true. When
     * authorisation is forced it only shows a toast and leaves the tag unchanged.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mIsForce) {
                ToastUtils.show(mActivity, getString(R.string.car_bind_need_right_to_operate));
            } else {
                boolean check = (boolean) mServerImage.getTag();
                mServerImage.setImageResource(check ? R.drawable.btn_service_author_normal :
                        R.drawable.btn_service_author_checked);
                mServerImage.setTag(!check);
            }
        }
    };


    /**
     * Clears both the fragment's inputs and the car's device fields, so the car passed on by
     * rightTextClick carries no device and no authorisation.
     */
    public void jumpPass() {
        mGetDeviceCodeFragment.setID("");
        mGetDeviceCodeFragment.setSN("");
        if (mCarEntity != null) {
            mCarEntity.setDin("");
            mCarEntity.setDsn("");
            mCarEntity.setIsAuth(0);
        }
        mGetDeviceCodeFragment.hiddenKeyboard();
    }

    /**
     * 1009 is the request code used to open the completion screen. RESULT_OK from it, or from
     * request 2074, finishes this activity with RESULT_OK and no data, passing success back to its
     * caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1009: {
                if (Activity.RESULT_OK == resultCode) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            }
            case 2074: {
                if (Activity.RESULT_OK == resultCode) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            }
        }
    }

}
