/*
 * Shows how complete four kinds of information are for one car (car license verification,
 * insurance, maintenance and driver license) and lets the user open an editor for each. The car id
 * comes from the launching intent. onCreate reads it, then requestData fills the driver-license
 * row from locally stored user info and fetches the car detail from the server, which setView uses
 * for the other three rows. Every editor is started with RESULT_TAG. When one returns RESULT_OK,
 * requestData reloads the rows and refreshTip fetches a report tip and posts it on the global
 * event bus.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.CarLicenseIntroActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarNewReportTipTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class EventsCompleteInfoActivity extends BaseActivity {

    /**
     * One request code is shared by all four editors, so onActivityResult cannot tell which one
     * returned and reloads everything.
     */
    private static final int RESULT_TAG = 2058;

    @BindView(R.id.car_license_info_complete)
    TextView mCarLicenseComplete;
    @BindView(R.id.car_insurance_info_complete)
    TextView mCarInsuranceComplete;
    @BindView(R.id.car_maintain_info_complete)
    TextView mCarMaintainComplete;
    @BindView(R.id.driver_license_complete)
    TextView mDriverLicenseComplete;

    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.data_layout)
    LinearLayout dataLayout;

    private CarEntity mCarEntity;
    private UserInfo mUserInfo;
    private String mCarId;

    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_complete_info);
        bindHeaderView();
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // mCarId keys both server requests and is passed to three of the four editors.
        mCarId = IntentExtra.getCarId(intent);
        initComponent();
        requestData();

        // The tip module switches between mainLayout and dataLayout through showSuccessState and
        // showFailState, and its getData callback runs requestData again to reload the page.
        mViewTipModule = new ViewTipModule(mActivity, mainLayout, dataLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        EventsCompleteInfoActivity.this.requestData();
                    }
                });
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1250003"};
    }

    void initComponent() {
        setLeftTitle();
    }

    /**
     * While mCarEntity is still null, nothing changes. The driver-license row is not set here;
     * requestData sets it from user info.
     */
    private void setView() {
        if (mCarEntity != null) {

            // Both ratio rows use CarEntity.getFullRatio and differ only in the second argument;
            // each setter compares the returned string with "100%".
            setCarInsuranceComplete(CarEntity.getFullRatio(mCarEntity, 3, 4));
            setCarLicenseComplete(mCarEntity.getVerifyState());
            setCarMaintainComplete(CarEntity.getFullRatio(mCarEntity, 4, 4));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code is ignored, and so is a result other than RESULT_OK, such as a
        // cancelled editor.
        switch (requestCode) {
            case RESULT_TAG:
                if (resultCode == RESULT_OK) {
                    requestData();
                    // refreshTip runs next to the detail request, not after it, so the two
                    // responses can arrive in either order.
                    refreshTip();
                }
                break;
        }

    }

    /**
     * Only the exact string "100%" shows the completed text in green. Any other value, for example
     * "60%", shows the integrity label followed by "60%" in yellow. Unlike the maintenance and
     * driver-license setters, this one has no blank check.
     */
    private void setCarInsuranceComplete(String complete) {
        if ("100%".equals(complete)) {
            mCarInsuranceComplete.setText(getString(R.string.car_info_have_complete));
            mCarInsuranceComplete.setTextColor(getResources().getColor(R.color.green_8CCE56));
        } else {
            mCarInsuranceComplete.setText(getString(R.string.car_info_integrity) + complete);
            mCarInsuranceComplete.setTextColor(getResources().getColor(R.color.list_right_yellow_text));
        }
    }

    /**
     * A verify state of 1 shows the in-progress text and 2 shows verified. Every other value, such
     * as 0 or -1, falls to the not-verified text.
     */
    private void setCarLicenseComplete(int complete) {
        switch (complete) {
            case 1:
                mCarLicenseComplete.setText(getResources().getString(R.string.car_license_certify_ing));
                mCarLicenseComplete.setTextColor(getResources().getColor(R.color.search_keywords_match_result));
                break;
            case 2:
                mCarLicenseComplete.setText(getResources().getString(R.string.car_license_already_certify));
                mCarLicenseComplete.setTextColor(getResources().getColor(R.color.green_8CCE56));
                break;
            default:
                mCarLicenseComplete.setText(getResources().getString(R.string.car_license_no_certify));
                mCarLicenseComplete.setTextColor(getResources().getColor(R.color.destination_btn_pressed));
                break;
        }
    }

    private void setCarMaintainComplete(String complete) {

        // For a blank ratio the row keeps whatever text it already had.
        if (MyTextUtils.isNotBlank(complete)) {
            if ("100%".equals(complete)) {
                mCarMaintainComplete.setText(getString(R.string.car_info_have_complete));
                mCarMaintainComplete.setTextColor(getResources().getColor(R.color.green_8CCE56));
            } else {
                mCarMaintainComplete.setText(getString(R.string.car_info_integrity) + complete);
                mCarMaintainComplete.setTextColor(getResources().getColor(R.color.list_right_yellow_text));
            }
        }
    }

    private void setDriverLicenseComplete(String complete) {

        if (MyTextUtils.isNotBlank(complete)) {
            if ("100%".equals(complete)) {
                mDriverLicenseComplete.setText(getString(R.string.car_info_have_complete));
                mDriverLicenseComplete.setTextColor(getResources().getColor(R.color.green_8CCE56));
            } else {
                mDriverLicenseComplete.setText(getString(R.string.car_info_integrity) + complete);
                mDriverLicenseComplete.setTextColor(getResources().getColor(R.color.list_right_yellow_text));
            }
        }
    }

    /**
     * The driver-license row is filled straight away from local user info looked up by the current
     * user id. The three car rows wait for the server reply, which reaches setView through
     * mCarEntity.
     */
    void requestData() {

        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getUserIdOrEmpty());

        // If no user info is stored, the driver-license row stays unchanged.
        if (mUserInfo != null) {
            setDriverLicenseComplete(UserInfoUtils.getCarLicencesFullRatio(mUserInfo, 5));
        }

        CarWebService.getInstance().getUserCarDetail(true, mCarId, new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {

            @Override
            public void onSuccess(GetUserCarDetailTask.QueryParams queryParams,
                                  Void checkData, GetUserCarDetailTask.ResJO result) {
                // A successful call whose payload is null shows the same fail state, "error_1", as
                // onFailure. Only a thrown exception shows "error_2".
                if (result.result != null) {
                    mViewTipModule.showSuccessState();
                    // mCarEntity is replaced on every successful reload. The click handlers read
                    // it, so it stays null until the first success.
                    mCarEntity = result.result;
                    setView();
                } else {
                    mViewTipModule.showFailState("error_1");
                }
            }

            @Override
            public void onFailure(GetUserCarDetailTask.QueryParams queryParams,
                                  Void checkData, GetUserCarDetailTask.ResJO result) {
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable exception) {
                mViewTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the activity reports itself destroyed; the result callbacks
                // update views.
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Fetches the report tip for mCarId and posts its non-null payload on the global event bus.
     * Failures and errors are dropped without any visible state.
     */
    private void refreshTip() {
        CarWebService.getInstance().getCarReportTipData(true, mCarId, new MyAppServerGetTaskCallback<CarNewReportTipTask.QueryParams, CarNewReportTipTask.ResJO>() {
            @Override
            public void onSuccess(CarNewReportTipTask.QueryParams queryParams, Void checkData, CarNewReportTipTask.ResJO result) {
                if (result != null && result.result != null) {
                    EventBusManager.global().post(result.result);
                }
            }

            @Override
            public void onFailure(CarNewReportTipTask.QueryParams queryParams, Void checkData, CarNewReportTipTask.ResJO result) {

            }

            @Override
            public void onError(Throwable exception) {

            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @OnClick(R.id.car_license_info_layout)
    void startCarLicense() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "120501");
        // The current verify state is read from mCarEntity, so this needs a successful detail load
        // first. RESULT_TAG makes a RESULT_OK return trigger a reload.
        ActivityNavCar.getInstance()
                .startCarLicenseIntroFromEditCar(mActivity, mCarId, mCarEntity.getVerifyState(), CarLicenseIntroActivity.TYPE_UPLOAD, RESULT_TAG, mPageInfo);
    }

    @OnClick(R.id.car_insurance_info_layout)
    void startCarInsurance() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "120502");
        ActivityNavCar.getInstance().startCarInsuranceActivity(mActivity, mCarId, RESULT_TAG, mPageInfo);
    }

    @OnClick(R.id.car_maintain_info_layout)
    void startMaintain() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "120503");
        ActivityNavCar.getInstance().startCarMaintainActivity(mActivity, mCarId, RESULT_TAG, mPageInfo);
    }

    @OnClick(R.id.driver_license_layout)
    void startDriverLicense() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "120504");
        // This editor is not given mCarId, because the driver-license row comes from user info
        // rather than from the car.
        ActivityNav.user().startDayReportUpdateDriverLicense(mActivity, RESULT_TAG, mPageInfo);
    }
}
