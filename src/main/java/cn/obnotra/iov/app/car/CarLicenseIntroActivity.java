/*
 * Shows a vehicle license certification screen whose layout depends on a license state (0 not
 * certified, 1 in progress, 2 certified, per the switch comments) and on a launch type, both read
 * from the Intent. initView picks the title, wires the privilege list, the header action and a tip
 * module, then calls requestData. requestData loads the car detail when the state is 2 and the
 * privilege list otherwise. Each successful load calls setView, which hides all three content
 * sections and re-shows the ones that match the state. onActivityResult handles the certification
 * (2074) and car-settings (1009) screens; it either finishes with RESULT_OK or moves the state to
 * 1 and re-renders.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.rxkartor.RxView;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarLicensePicVerifyStateTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.QueryUserAwardTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.Date;

/**
 * 车牌认证界面
 */
public class CarLicenseIntroActivity extends BaseActivity {
    public static final String TYPE_UPLOAD = "0";
    //违章查询
    public static final String TYPE_ILLEGAL_QUERY = "1";
    /**
     * Add-car type: the header action opens car info settings with request 1009, and an OK
     * certification result finishes this screen instead of re-rendering it.
     */
    public static final String TYPE_ADD_CAR = "2";

    @BindView(R.id.certify_tip_bg)
    LinearLayout mCertifyTipBg;
    @BindView(R.id.certify_tip_icon)
    ImageView mCertifyIv;
    @BindView(R.id.certify_tip_text)
    TextView mCertifyTv;
    @BindView(R.id.certify_btn)
    Button mCertifyBtn;

    @BindView(R.id.unauthorized_or_checking_layout)
    LinearLayout mPrivilegeLayout;
    @BindView(R.id.authentication_privilege_recyclerView)
    RecyclerView mPrivilegeRecycler;

    @BindView(R.id.already_certify_layout)
    LinearLayout mAlreadyCertifyLayout;
    @BindView(R.id.license_plate_number)
    TextView mPlateNumberTv;
    @BindView(R.id.car_owner_text)
    TextView mCarOwnerTv;
    @BindView(R.id.mycar_info_vin_text)
    TextView mCarInfoVinTv;
    @BindView(R.id.car_engines_text)
    TextView mCarEnginesTv;
    @BindView(R.id.vehicle_registration_time_text)
    TextView mCarrRegisTimeTv;

    @BindView(R.id.header_right_title)
    TextView mHeaderRightTitle;

    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.data_layout)
    RelativeLayout mDataLayout;

    private String mCarId;
    private String mType;
    /**
     * Only 2 selects the car-detail load and the certified layout; onActivityResult is the only
     * code here that changes it afterwards, setting it to 1.
     */
    private int mCarLicenseState;
    private int mViewStatus;
    private CarPrivilegeAdapter mPrivilegeAdapter;
    private ViewTipModule mViewTipModule;
    /**
     * Starts as the Intent's car info and is replaced by the server result in loadCarInfo; it is
     * passed on to the settings and certification screens.
     */
    private CarEntity mCarEntity;

    /**
     * In add-car mode this opens settings. When certified, it first asks the server whether the
     * license picture was verified, so re-certification can be refused. In other states it opens
     * the license activity with request 2058.
     */
    private View.OnClickListener mHeaderRightTitleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TYPE_ADD_CAR.equals(mType)) {
                ActivityNav.car().startCompleteCarinfoSettingForResult(mActivity, mViewStatus, true, 1009, mCarEntity, getPageInfo());
            } else {
                if (2 == mCarLicenseState) {
                    PeldenoStatsCommonAgent.onEvent(mActivity, "24140405");
                    getCarLicensePicVerifyState();
                } else {
                    PeldenoStatsCommonAgent.onEvent(mActivity, "24140403");
                    ActivityNavCar.getInstance().startCarLicenseActivity(mActivity, mCarId, 2058, mPageInfo);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_license_intro);
        // Both header binding and ButterKnife.bind look up views, so they must follow
        // setContentView.
        bindHeaderView();
        ButterKnife.bind(this);
        // Must run before initView, which reads mType and mCarLicenseState to choose the title and
        // the first request.
        getIntentData();
        initView();
    }

    @Override
    public String[] getStatsPageInfo() {
        // Only the illegal-query type gets its own stats page id; other types keep the base page
        // info.
        if (TYPE_ILLEGAL_QUERY.equals(mType)) {
            return new String[]{"1240017"};
        } else {
            return super.getStatsPageInfo();
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mCarLicenseState = IntentExtra.getCarLicenseStatus(intent);
        mViewStatus = IntentExtra.getViewStatus(intent);
        mType = IntentExtra.getStartCarLicenseIntroActType(intent);
        mCarEntity = IntentExtra.getCarinfo(intent);
    }

    private void initView() {
        setLeftTitle();
        setPageInfoStatic();
        // Illegal-query with state 0 takes precedence over the state switch; a state outside 0–2
        // leaves the title unchanged.
        if (TYPE_ILLEGAL_QUERY.equals(mType) && mCarLicenseState == 0) {
            setHeaderTitle(getString(R.string.break_rule_search));
        } else {
            switch (mCarLicenseState) {
                case 0://未认证
                    if (TYPE_ADD_CAR.equals(mType)) {
                        setHeaderTitle(getString(R.string.certify_car_license));
                    } else {
                        setHeaderTitle(getString(R.string.authentication_intro));
                    }
                    break;
                case 1://认证中
                    setHeaderTitle(getString(R.string.authentication));
                    break;
                case 2://已认证
                    setHeaderTitle(getString(R.string.car_license_detail));
                    break;
                default:
                    break;
            }
        }
        mBlockDialog = new BlockDialog(mActivity);
        mPrivilegeAdapter = new CarPrivilegeAdapter(mActivity);
        mPrivilegeRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mPrivilegeRecycler.setAdapter(mPrivilegeAdapter);
        // The header action goes through RxView.clickRepeat with the 2000L argument rather than a
        // plain listener, so the binder leaves this view without a click handler.
        RxView.clickRepeat(mHeaderRightTitle, 2000L, mHeaderRightTitleListener);
        // The tip module's getData callback is the retry path, and it re-runs the same state-based
        // request as the first load.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout,mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
        requestData();
    }

    private void setView() {
        // Hiding everything first lets each call start clean, so a state change from 0 to 1 also
        // removes the certify button shown earlier.
        ViewUtils.gone(mAlreadyCertifyLayout, mCertifyBtn, mPrivilegeLayout);
        if (TYPE_ILLEGAL_QUERY.equals(mType) && mCarLicenseState == 0) {
            setRightTitle(getString(R.string.go_out_verify));
            // Illegal-query with state 0 uses a gray divider background with 20dip gray text; the
            // other branch resets to the tip background, 24dip white text and the certified icon.
            mCertifyTipBg.setBackgroundColor(getResources().getColor(R.color.divider_line));
            mCertifyIv.setImageResource(R.drawable.ic_car_license_not_certify);
            mCertifyTv.setText(getResources().getString(R.string.break_rule_certify_car_license));
            mCertifyTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            mCertifyTv.setTextColor(getResources().getColor(R.color.gray_66));
            ViewUtils.visible(mPrivilegeLayout, mCertifyBtn);
        } else {
            mCertifyTipBg.setBackgroundColor(getResources().getColor(R.color.certify_tip_bg));
            mCertifyTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            mCertifyTv.setTextColor(getResources().getColor(R.color.white));
            mCertifyIv.setImageResource(R.drawable.ic_car_license_already_certify);
            // Example: state 1 shows only the privilege section, swaps the icon to the in-progress
            // one and sets the right title to the detail text. A state outside 0–2 leaves all
            // three sections hidden.
            switch (mCarLicenseState) {
                case 0: // 未认证
                    setRightTitle(getString(R.string.go_out_verify));
                    mCertifyTv.setText(getString(R.string.car_license_certify));
                    ViewUtils.visible(mPrivilegeLayout, mCertifyBtn);
                    break;
                case 1:// 认证中
                    setRightTitle(getString(R.string.car_license_detail));
                    mCertifyIv.setImageResource(R.drawable.ic_car_license_certify_ing);
                    mCertifyTv.setText(getString(R.string.car_license_certify_ing_point));
                    ViewUtils.visible(mPrivilegeLayout);
                    break;
                case 2:// 认证
                    setRightTitle(getString(R.string.fresh_authentication));
                    mCertifyTv.setText(getString(R.string.car_license_already_certify));
                    ViewUtils.visible(mAlreadyCertifyLayout);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause ends these timed events under the same conditions. Each check reads the current
        // state, so a state change made in onActivityResult affects which events start and end.
        if (TYPE_ILLEGAL_QUERY.equals(mType)) {
            PeldenoStatsCommonAgent.onStartTimeEvent("1304");
        }
        if (mCarLicenseState == 0) {
            PeldenoStatsCommonAgent.onStartTimeEvent("24140404");
        }

    }

    private void requestData() {
        if (2 == mCarLicenseState) {
            loadCarInfo();
        } else {
            loadPrivilegeInfo();
        }
    }

    private void loadCarInfo() {
        CarWebService.getInstance().getUserCarDetail(true, mCarId, new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
            @Override
            public void onSuccess(GetUserCarDetailTask.QueryParams requestValues, Void nothing, GetUserCarDetailTask.ResJO responseValue) {
                // The success state is shown before the null check, so an empty result switches
                // the tip module straight to "error_1". A failure response also reports "error_1",
                // and a thrown error reports "error_2".
                mViewTipModule.showSuccessState();
                if (responseValue.result != null) {
                    mCarEntity = responseValue.result;
                    // setView must run before setAuthenticatedView so the certified section is
                    // visible when its fields are filled.
                    setView();
                    setAuthenticatedView();
                } else {
                    mViewTipModule.showFailState("error_1");
                }
            }

            @Override
            public void onFailure(GetUserCarDetailTask.QueryParams requestValues, Void nothing, GetUserCarDetailTask.ResJO responseValue) {
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable e) {
                mViewTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                // Each callback reports whether the activity is still alive, via
                // isDestroyedCompat.
                return !isDestroyedCompat();
            }
        });
    }

    private void loadPrivilegeInfo() {
        // mType is passed as the request parameter, so the privilege text returned depends on the
        // launch type.
        UserWebService.getInstance().getUserAwardDesc(true, mType, new MyAppServerGetTaskCallback<QueryUserAwardTask.QueryParams, QueryUserAwardTask.ResJo>() {
            @Override
            public void onSuccess(QueryUserAwardTask.QueryParams requestValues, Void taskResult, QueryUserAwardTask.ResJo responseValue) {
                mViewTipModule.showSuccessState();
                if (responseValue.result != null) {
                    setView();
                    // setView runs only when the result is non-null, so on an empty result the
                    // sections stay as they were and the tip module shows the failure.
                    mPrivilegeAdapter.setData(responseValue.result);
                } else {
                    mViewTipModule.showFailState("error_1");
                }
            }

            @Override
            public void onFailure(QueryUserAwardTask.QueryParams requestValues, Void taskResult, QueryUserAwardTask.ResJo responseValue) {
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable e) {
                mViewTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void setAuthenticatedView() {
        mPlateNumberTv.setText(mCarEntity.getPlate());
        mCarOwnerTv.setText(mCarEntity.getOwner());
        // The frame number is shown through getCarFrameNoToUpper instead of a raw getter.
        mCarInfoVinTv.setText(mCarEntity.getCarFrameNoToUpper());
        mCarEnginesTv.setText(mCarEntity.getEngine());
        // The registration string is parsed and reformatted with the same pattern. If parsing
        // returns null, the text view keeps its previous content.
        Date date = TimeUtils.StringToDate(mCarEntity.getRegister(), "yyyy-MM-dd");
        if (date != null) {
            long mTime = date.getTime();
            mCarrRegisTimeTv.setText(TimeUtils.getDate(mTime, "yyyy-MM-dd"));
        }
    }


    @OnClick({R.id.license_plate_number, R.id.car_owner_text, R.id.mycar_info_vin_text, R.id.car_engines_text, R.id.vehicle_registration_time_text})
    public void onClick() {
        // The five detail fields share this handler; only the certified state shows the
        // not-editable toast, and any other state ignores the tap.
        if (2 == mCarLicenseState) {
            //提示此时不可编辑
            ToastUtils.showToast(mActivity, getString(R.string.can_not_edit), false);
        }
    }

    /**
     * 验证车辆照片是否通过
     */
    private void getCarLicensePicVerifyState() {
        // The blocking dialog is shown before the request and dismissed first in each of the
        // success, failure and error callbacks.
        mBlockDialog.show();
        CarWebService.getInstance().getCarLicensePicVerifyState(true, mCarId, new MyAppServerGetTaskCallback<GetCarLicensePicVerifyStateTask.QueryParams, GetCarLicensePicVerifyStateTask.ResJO>() {
            @Override
            public void onSuccess(GetCarLicensePicVerifyStateTask.QueryParams requestValues, Void result, GetCarLicensePicVerifyStateTask.ResJO responseValue) {
                mBlockDialog.dismiss();
                if (responseValue != null && responseValue.result != null) {
                    // Verify state 1 refuses re-certification. Any other value opens certification
                    // with a null car entity and request 2074, so onActivityResult handles the
                    // outcome.
                    if (1 == responseValue.result.license_verify_state) {
                        ToastUtils.show(mActivity, getString(R.string.can_not_re_certification));
                    } else {
                        ActivityNavCar.getInstance().startCarLicenseCertifyForResult(mActivity, mCarId, mType, mViewStatus, null, 2074, mPageInfo);
                    }
                } else {
                    ToastUtils.showClientError(mActivity);
                }
            }

            @Override
            public void onFailure(GetCarLicensePicVerifyStateTask.QueryParams requestValues, Void taskResult, GetCarLicensePicVerifyStateTask.ResJO responseValue) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, responseValue);
            }

            @Override
            public void onError(Throwable e) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @OnClick(R.id.certify_btn)
    void startCertify() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24140401");    //点击认证行驶证-统计
        // Unlike the re-certification path, this passes the current car entity and a null page
        // info.
        ActivityNavCar.getInstance().startCarLicenseCertifyForResult(mActivity, mCarId, mType, mViewStatus, mCarEntity, 2074, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2074:
                // In add-car mode an OK result returns OK to the caller and closes. Other types
                // move to state 1 and re-render locally without reloading from the server.
                if (TYPE_ADD_CAR.equals(mType)) {
                    if (RESULT_OK == resultCode) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else if (RESULT_OK == resultCode) {
                    mCarLicenseState = 1;
                    setView();
                }
                break;
            // Both 1009 and 2074 ignore results other than RESULT_OK, so a cancelled child screen
            // leaves this screen unchanged.
            case 1009:
                if (RESULT_OK == resultCode) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
        }
    }

    @Override
    protected void onBackBtnClick() {
        // Non-add-car types report RESULT_OK on leaving even when nothing changed; add-car keeps
        // the result set earlier, or the default if none was set.
        if (!TYPE_ADD_CAR.equals(mType)) {
            setResult(RESULT_OK);
        }
        super.onBackBtnClick();
    }

    @Override
    public void onBackPressed() {
        // System back is routed through onBackBtnClick so it sets the same result as the header
        // back button.
        onBackBtnClick();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (TYPE_ILLEGAL_QUERY.equals(mType)) {
            PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "1304");
        }
        if (mCarLicenseState == 0) {
            PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "24140404");
        }
    }
}
