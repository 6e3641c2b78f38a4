/*
 * Lets the user complete the traffic-violation query details for the car whose id arrives in the
 * intent. The screen shows the plate, attribution city, frame number, engine number and driving
 * file number. mCarEntity is the working copy of those details: requestData and updateView fill it
 * from the server, onActivityResult updates it with the city picker (1006) and the three edit
 * screens (2002, 2004, 2005), and doSave validates it before requestUpdateData submits it. Whether
 * each of the three number rows is visible is set first by the server's flags and then by the
 * chosen city's flags. doSave reads that visibility to decide which numbers are required.
 */
package cn.obnotra.iov.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.BreakRulesCityBean;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.CarInfoTipsActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.cstonline.peldeno3.R;

public class CompleteBreakRuleInfoActivity extends BaseActivity {

    /**
     * Comes from the launching intent and is the key for both the detail request and, through
     * mCarEntity, the update request.
     */
    private String carId;

    @BindView(R.id.car_plate_text)
    TextView mCarPlateTv;
    @BindView(R.id.car_attribution_label)
    TextView mCarAttributionLabel;
    @BindView(R.id.car_attribution_text)
    TextView mCarAttributionTv;
    @BindView(R.id.car_frame_no_layout)
    RelativeLayout mCarFrameNoLayout;
    @BindView(R.id.car_frame_no_text)
    TextView mCarFrameNoTv;
    @BindView(R.id.car_engines_layout)
    RelativeLayout mCarEnginesLayout;
    @BindView(R.id.car_engines_text)
    TextView mCarEnginesTv;
    @BindView(R.id.car_driving_no_layout)
    RelativeLayout mCarDrivingNoLayout;
    @BindView(R.id.car_driving_no_text)
    TextView mCarDrivingNoTv;
    @BindView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.activity_data_layout)
    LinearLayout mDataLayout;

    private ViewTipModule mViewTipModule;
    /**
     * Starts with only carId set and collects each value that is later shown or chosen; this
     * object is the one submitted, not the text views.
     */
    private CarEntity mCarEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_break_rule_info);
        bindHeaderView();
        ButterKnife.bind(this);

        getParameter();
        init();
    }

    void getParameter() {
        Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
    }

    void init() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.complete_info));
        setRightTitle(getString(R.string.commit));
        // The car id is put into mCarEntity before any request, so the update always names the car
        // even when the detail load fails.
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity);
        mCarEntity = new CarEntity();
        mCarEntity.setCarId(carId);
        requestData();

        // The retry callback reissues the same detail request, so a failed load can be repeated
        // from the tip view without leaving the screen.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
    }

    /**
     * Fetches the car's current details. Success switches the tip view to its data state and fills
     * the form, while failure and error switch it to a fail state with different codes.
     */
    void requestData() {
        CarWebService.getInstance().getUserCarBreakruleInfo(true, carId,
                new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetUserCarDetailTask.QueryParams resParams, Void reqBody, GetUserCarDetailTask.ResJO resJO) {
                        mViewTipModule.showSuccessState();
                        // A success that carries no result still shows the data state, and the
                        // form keeps whatever it held before.
                        if(resJO.result!=null){
                            updateView(resJO.result);
                        }
                    }

                    @Override
                    public void onFailure(GetUserCarDetailTask.QueryParams resParams, Void reqBody, GetUserCarDetailTask.ResJO resJO) {
                        mViewTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable error) {
                        mViewTipModule.showFailState("error_2");
                    }

                    // Returns false once the activity is destroyed, which is how this callback
                    // signals that its views should no longer be updated.
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Copies the server values into both the text views and mCarEntity, then shows only the rows
     * the server marks as needed.
     */
    private void updateView(CarEntity result) {
        // The plate and city are copied only when they are non-empty, so a blank server value
        // cannot erase them. The city code is copied together with the name but is gated on the
        // name alone.
        if(MyTextUtils.isNotEmpty(result.getPlate())){
            mCarPlateTv.setText(result.getPlate());
            mCarEntity.setPlate(result.getPlate());
        }
        if(MyTextUtils.isNotEmpty(result.getWzname())){
            mCarAttributionTv.setText(result.getWzname());
            mCarEntity.setWzcode(result.getWzcode());
            mCarEntity.setWzname(result.getWzname());
        }
        // The three numbers are copied without any check, even when they are empty, because their
        // rows may be hidden anyway.
        mCarFrameNoTv.setText(result.getCarFrameNo());
        mCarEntity.setCarFrameNo(result.getCarFrameNo());

        mCarEnginesTv.setText(result.getEngine());
        mCarEntity.setEngine(result.getEngine());

        mCarDrivingNoTv.setText(result.getDrivingFileNum());
        mCarEntity.setDrivingFileNum(result.getDrivingFileNum());
        showOrHideView(mCarFrameNoLayout, result.isNeedVin());
        showOrHideView(mCarEnginesLayout, result.isNeedEngineNo());
        showOrHideView(mCarDrivingNoLayout, result.isNeedVfn());
    }

    /**
     * Uses gone rather than invisible, so hidden rows take no space. doSave later treats any
     * non-visible row as not required.
     */
    private void showOrHideView(View view , boolean isVisble){
        if(isVisble){
            ViewUtils.visible(view);
        }else{
            ViewUtils.gone(view);
        }
    }

    @OnClick(R.id.car_attribution_layout)
    void onChooseCity() {
        // Request code 1006 must match the case in onActivityResult that reads the chosen city.
        // The label's text is passed, not the current city name.
        ActivityNav.car().startBreakRulesChooseCity(mActivity, 1006, mPageInfo, mCarAttributionLabel.getText().toString());
    }

    @OnClick(R.id.car_frame_no_layout)
    void onCarFramNoClick() {
        // Each edit screen uses its own request code (2002 frame, 2004 engine, 2005 driving file).
        // The current text is passed along, and onActivityResult routes the returned value back to
        // the same field.
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity, 2002, mCarFrameNoTv.getText().toString(), mPageInfo);
    }

    @OnClick(R.id.car_engines_layout)
    void onCarEnginesClick() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity, 2004, mCarEnginesTv.getText().toString(), mPageInfo);
    }

    @OnClick(R.id.car_driving_no_layout)
    void onCarDrivingNoClick() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity, 2005, mCarDrivingNoTv.getText().toString(), mPageInfo);
    }

    @OnClick(R.id.relative_tips1)
    public void goToTips1() {
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.ADD_CAR_SETTING, mPageInfo);
    }

    /**
     * Validates the form in a fixed order: the city must be non-empty, then each visible number
     * row must be non-blank. The first failure shows an alert and stops, so no request is sent. A
     * hidden row's value in mCarEntity is cleared to an empty string instead. For example, if only
     * the engine row is visible, the frame number is set to empty, and a blank engine text stops
     * the save. Any clearing done before a later check fails stays in mCarEntity.
     */
    @OnClick(R.id.header_right_title)
    void doSave() {
        String carCity = mCarAttributionTv.getText().toString();
        String carFrameNo = mCarFrameNoTv.getText().toString();
        String carEnginesNo = mCarEnginesTv.getText().toString();
        String carDrivingNo = mCarDrivingNoTv.getText().toString();

        if (MyTextUtils.isEmpty(carCity)) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.query_city_unable_empty));
        } else {
            if (mCarFrameNoLayout.getVisibility() == View.VISIBLE) {
                if (MyTextUtils.isBlank(carFrameNo)) {
                    DialogUtils.showOkAlertDialog(mActivity, getString(R.string.vin_unable_empty));
                    return;
                }
            } else {
                mCarEntity.setCarFrameNo("");
            }

            if (mCarEnginesLayout.getVisibility() == View.VISIBLE) {
                if (MyTextUtils.isBlank(carEnginesNo)) {
                    DialogUtils.showOkAlertDialog(mActivity, getString(R.string.engine_num_unable_empty));
                    return;
                }
            } else {
                mCarEntity.setEngine("");
            }
            if (mCarDrivingNoLayout.getVisibility() == View.VISIBLE) {
                if (MyTextUtils.isBlank(carDrivingNo)) {
                    DialogUtils.showOkAlertDialog(mActivity, getString(R.string.driving_file_num_unable_empty));
                    return;
                }
            } else {
                mCarEntity.setDrivingFileNum("");
            }
            // Only the text views were checked. The values sent are those already collected in
            // mCarEntity.
            requestUpdateData();
        }
    }

    void requestUpdateData() {
        // The blocking dialog stays up until one of the three outcomes dismisses it, which keeps
        // the user from saving again while the request is pending.
        mBlockDialog.show();
        CarWebService.getInstance().UpdateBreakRule(true, mCarEntity,
                new MyAppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(UpdateCarNewTask.QueryParams resParams, UpdateCarNewTask.ReqBodyJO reqBody, AppServerResJO appServerResJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
                        // RESULT_OK tells the launching screen the details were saved before this
                        // screen closes. On failure or error the screen stays open for another
                        // try.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(UpdateCarNewTask.QueryParams resParams, UpdateCarNewTask.ReqBodyJO reqBody, AppServerResJO appServerResJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, getString(R.string.save_failure));
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case reads data only when the result is RESULT_OK, so a cancelled child screen
        // changes nothing. Unknown request codes are ignored.
        switch (requestCode) {
            case 1006:
                if (resultCode == RESULT_OK) {
                    BreakRulesCityBean cityBean = (BreakRulesCityBean) data.getSerializableExtra("RESULT_KEY_CITY_BEAN");
                    if(cityBean != null){
                        mCarEntity.setWzcode(cityBean.city_code);
                        mCarEntity.setWzname(cityBean.city_name);
                        mCarAttributionTv.setText(cityBean.city_name);

                        // The chosen city's flags now replace the server's visibility flags. The
                        // class-number flag controls the frame-number row, and the registration
                        // flag controls the driving-file row.
                        showOrHideView(mCarFrameNoLayout, cityBean.isNeedClassNo());
                        showOrHideView(mCarEnginesLayout, cityBean.isNeedEngineNo());
                        showOrHideView(mCarDrivingNoLayout, cityBean.isNeedRegistNo());
                    }
                }
                break;
            case 2002:
                if (resultCode == RESULT_OK) {
                    String carFrameNo = IntentExtra.getCarFrameNo(data);
                    mCarEntity.setCarFrameNo(carFrameNo);
                    mCarFrameNoTv.setText(carFrameNo);
                }
                break;
            case 2004:
                if (resultCode == RESULT_OK) {
                    String carEnginesNo = IntentExtra.getCarEnginesNo(data);
                    mCarEntity.setEngine(carEnginesNo);
                    mCarEnginesTv.setText(carEnginesNo);
                }
                break;
            case 2005:
                if (resultCode == RESULT_OK) {
                    String carDrivingNo = IntentExtra.getCarDrivingNo(data);
                    mCarEntity.setDrivingFileNum(carDrivingNo);
                    mCarDrivingNoTv.setText(carDrivingNo);
                }
                break;
        }
    }
}
