/*
 * Lets the user view and edit a car's insurance company, first insurance date and registration
 * date, then save them to the app server. onCreate reads the car id from the launching intent and
 * calls init, which fetches the car detail. The success callback rewrites the register and insure
 * values of mCarEntity as timestamp strings, and viewAssign fills the text views and builds the
 * two date pickers. Picking a date writes a timestamp back into mCarEntity. The company name comes
 * back through onActivityResult under request code 2011, and doSave checks that the three shown
 * values are non-empty before requestUpdateData sends mCarEntity.
 */
package cn.obnotra.iov.app.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.CarInfoTipsActivity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.cstonline.peldeno3.R;

import java.util.Calendar;

public class CompleteInsuranceInfoActivity extends BaseActivity {
    /**
     * Shows the first insurance date as text; doSave checks it is non-empty and toInsureTime
     * splits it on '-' to set the picker.
     */
    @BindView(R.id.complete_info_insure_first_time)
    TextView mEditCarFirstInsureTimeText;
    /**
     * Shows the registration date; doSave and toRegisterTime read it back the same way as the
     * insurance date.
     */
    @BindView(R.id.complete_info_car_register_time)
    TextView mEditCarCarRegisteredTimeText;
    /**
     * Insurance company name, filled by viewAssign or by the company picker result; it is copied
     * into mCarEntity only in doSave.
     */
    @BindView(R.id.complete_info_insurance)
    TextView mInsuranceInfo;

    /**
     * Both layouts are handed to ViewTipModule, whose success and fail states are set after each
     * fetch.
     */
    @BindView(R.id.insurance_main_layout)
    FrameLayout mMainLayout;
    @BindView(R.id.insurance_data_layout)
    LinearLayout mDataLayout;


    /**
     * Starts as an empty entity holding only carId, then is replaced by the fetched result; from
     * then on register and insure hold timestamp strings or empty strings, and this object is what
     * gets saved.
     */
    CarEntity mCarEntity;
    /**
     * Car id from the launching intent; used for the fetch, the company picker and the picker
     * listeners.
     */
    String carId;
    /**
     * Both pickers are built anew in each viewAssign call, so they exist only after a successful
     * fetch.
     */
    DateActionSheetDialog insureDateActionSheet;
    DateActionSheetDialog registerDateActionSheet;
    /**
     * Its retry callback calls requestData again.
     */
    ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_insurance_info);
        bindHeaderView();

        // Views are bound before init, because the fetch callbacks write into them.
        ButterKnife.bind(this);
        // Created before getIntentData, which sets carId on it.
        mCarEntity = new CarEntity();
        getIntentData();
        init();

    }

    private void getIntentData() {
        Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
        mCarEntity.setCarId(carId);
    }

    void init() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.complete_info));
        setPageInfoStatic();
        setRightTitle(getString(R.string.save));

        // Not cancelable, so it cannot be dismissed while a save is running; requestUpdateData
        // shows it and its success, failure and error callbacks each dismiss it.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);

        requestData();

        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {

                requestData();
            }
        });
    }

    /**
     * 请求网络数据
     */
    void requestData() {
        // On success the shared CarData copy is updated first, and then the result becomes the
        // edited entity.
        CarWebService.getInstance()
                .getUserInsuranceAndAnnualExamination(true, carId,
                        new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams,
                                GetUserCarDetailTask.ResJO>() {

                            @Override
                            public void onSuccess(GetUserCarDetailTask.QueryParams queryParams,
                                                  Void responseObject,
                                                  GetUserCarDetailTask.ResJO result) {
                                //更新车辆数据
                                CarData.getInstance(mActivity).updateTempCarData(result.result);
                                // Replaces the local entity, so anything set in the old one is
                                // discarded.
                                mCarEntity = result.result;
                                //注册时间转为时间戳
                                String register = mCarEntity.getRegister();
                                // getCarTime turns the server value into an int timestamp; 0 means
                                // no usable date and is stored as an empty string, which
                                // viewAssign shows as a blank field.
                                int registerDateTimestamp = MyDateUtils.getCarTime(register);
                                if(registerDateTimestamp != 0) {
                                    mCarEntity.setRegister(String.valueOf(registerDateTimestamp));
                                }else{
                                    mCarEntity.setRegister("");
                                }
                                //保险时间转为时间戳
                                String insureDate = mCarEntity.getInsure();
                                // Same conversion for the insurance date, with 0 likewise stored
                                // as an empty string.
                                int insureDateTimestamp = MyDateUtils.getCarTime(insureDate);
                                if(insureDateTimestamp != 0) {
                                    mCarEntity.setInsure(String.valueOf(insureDateTimestamp));
                                }else{
                                    mCarEntity.setInsure("");
                                }
                                viewAssign(mCarEntity);
                                mViewTipModule.showSuccessState();
                            }

                            @Override
                            public void onFailure(GetUserCarDetailTask.QueryParams queryParams,
                                                  Void responseObject,
                                                  GetUserCarDetailTask.ResJO result) {
                                // A failure reply and a thrown error both show the fail state,
                                // with different codes, and leave the form unchanged.
                                mViewTipModule.showFailState("error_1");
                            }

                            @Override
                            public void onError(Throwable error) {
                                mViewTipModule.showFailState("error_2");
                            }
                        });

    }

    @OnClick(R.id.complete_mileage_info_relative_tips)
    public void goToTips(){
        // Opens the tips screen in its EDIT_CAR_INFO mode, passing mPageInfo along.
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.EDIT_CAR_INFO, mPageInfo);
    }

    /**
     * 赋值
     */
    void viewAssign(CarEntity mCarInfo){
        // A null result leaves the fields and the pickers unset.
        if (mCarInfo == null) {
            return;
        }
        //注册时间
        registerDateActionSheet = new DateActionSheetDialog(mActivity);
        registerDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                // Formats the picked day and converts it back to a timestamp, so mCarEntity keeps
                // the same timestamp-string form the fetch produced.
                String nowDate = MyDateUtils.carDateFormat(year,month,dayOfMonth);
                int nowDateTimestamp = MyDateUtils.getCarTime(nowDate);
                mCarEntity.setRegister(String.valueOf(nowDateTimestamp));
                mEditCarCarRegisteredTimeText.setText(nowDate);

                CarEntity updateCarInfo = new CarEntity();
                updateCarInfo.setCarId(carId);
                updateCarInfo.setRegister(String.valueOf(nowDateTimestamp));
            }
        });
        // The picker defaults to today. Calendar.MONTH is zero-based, so in March it returns 2,
        // and adding 1 gives the 1-based month 3 that the picker is given.
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        int nowDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        registerDateActionSheet.setNowDate(nowYear, nowMonth, nowDayOfMonth);

        // An empty value or "0" counts as no date: the text is cleared and the picker stays on
        // today.
        String register = mCarInfo.getRegister();
        if(MyTextUtils.isNotEmpty(register) && !"0".equals(register)){

            // Turns the timestamp back into a date string and splits it on '-' into year, month
            // and day. Only a three-part result sets the picker and the text; otherwise the text
            // is left as it was.
            String registerDateStr = MyDateUtils.timestampToCarDateString(Long.valueOf(register));
            String[] dateArr = registerDateStr.split("-");
            if (dateArr.length == 3) {
                registerDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
                mEditCarCarRegisteredTimeText.setText(registerDateStr);
            }
        }else{
            mEditCarCarRegisteredTimeText.setText("");
        }
        //保险时间
        insureDateActionSheet = new DateActionSheetDialog(mActivity);
        insureDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                String nowDate = MyDateUtils.carDateFormat(year,month,dayOfMonth);
                int nowDateTimestamp = MyDateUtils.getCarTime(nowDate);
                mCarEntity.setInsure(String.valueOf(nowDateTimestamp));
                mEditCarFirstInsureTimeText.setText(nowDate);

                CarEntity updateCarInfo = new CarEntity();
                updateCarInfo.setCarId(carId);
                updateCarInfo.setInsure(String.valueOf(nowDateTimestamp));
            }
        });
        // The insurance picker gets the same default of today, reusing the values computed above.
        insureDateActionSheet.setNowDate(nowYear, nowMonth, nowDayOfMonth);

        String insureDate = mCarInfo.getInsure();
        // Same handling as the registration date: an empty value or "0" clears the text, and a
        // three-part date string sets both the picker and the text.
        if(MyTextUtils.isNotEmpty(insureDate) && !"0".equals(insureDate)){
            String btiDateStr = MyDateUtils.timestampToCarDateString(Long.valueOf(insureDate));
            String[] dateArr = btiDateStr.split("-");
            if (dateArr.length == 3) {
                insureDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
                mEditCarFirstInsureTimeText.setText(btiDateStr);
            }

        }else{
            mEditCarFirstInsureTimeText.setText("");
        }

        mInsuranceInfo.setText(mCarInfo.getInsurance());
    }

    /**
     * 保险时间
     */
    @OnClick(R.id.complete_info_insure_time_layout)
    void toInsureTime() {

        // Sets the picker from the shown text, so reopening it starts on the last chosen date;
        // that text was written by carDateFormat or timestampToCarDateString and is split the same
        // way.
        String shownDate = mEditCarFirstInsureTimeText.getText().toString();
        if (MyTextUtils.isNotEmpty(shownDate) && !"0".equals(shownDate)) {
            String[] dateArr = shownDate.split("-");
            insureDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }
        insureDateActionSheet.show();
    }
    /**
     * 注册时间
     */
    @OnClick(R.id.complete_info_register_time_layout)
    void toRegisterTime() {

        // Same reseeding as toInsureTime, for the registration picker.
        String shownDate = mEditCarCarRegisteredTimeText.getText().toString();
        if (MyTextUtils.isNotEmpty(shownDate) && !"0".equals(shownDate)) {
            String[] dateArr = shownDate.split("-");
            registerDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }
        registerDateActionSheet.show();
    }

    /**
     *保险公司
     */
    @OnClick(R.id.complete_info_insure_layout)
    void toInsuranceCompany(){
        // 2011: request code for selecting the insurance company
        ActivityNav.car().starInsuranceCompanyActivityForResult(mActivity, carId, 2011, mPageInfo);
    }
    /**
     * 保存
     * */
    @OnClick(R.id.header_right_title)
    void doSave(){
        // Checks the shown texts, not mCarEntity, in the order company, insurance date,
        // registration date, and stops with an alert at the first empty one.
        String insuranceCompanmy = mInsuranceInfo.getText().toString();
        String insureFirstTime = mEditCarFirstInsureTimeText.getText().toString();
        String register = mEditCarCarRegisteredTimeText.getText().toString();

        if(MyTextUtils.isEmpty(insuranceCompanmy)){
            //保险公司名称
            DialogUtils.showOkAlertDialog(mActivity,getString(R.string.activity_info_insurance_company_not_null));
            return;
        }

        if(MyTextUtils.isEmpty(insureFirstTime)){
           //投保时间
            DialogUtils.showOkAlertDialog(mActivity,getString(R.string.activity_info_insurance_first_time_not_null));
            return;
        }

        if(MyTextUtils.isEmpty(register)){
            //注册时间
            DialogUtils.showOkAlertDialog(mActivity,getString(R.string.activity_info_register_time_not_null));
            return;
        }
        // Only the company name is copied here; the dates are already in mCarEntity from the fetch
        // or from the pickers.
        mCarEntity.setInsurance(insuranceCompanmy);
        requestUpdateData();
    }
    /**
     * 请求保存
     * */
    void requestUpdateData(){
        mBlockDialog.show();
        // Sends the whole mCarEntity, including the timestamp-string dates.
        CarWebService.getInstance()
                .UpdateInsuranAndAnnualExamination(true, mCarEntity,
                new MyAppServerTaskCallback<UpdateCarNewTask.QueryParams,
                        UpdateCarNewTask.ReqBodyJO, AppServerResJO>() {

                    @Override
                    public void onSuccess(UpdateCarNewTask.QueryParams queryParams,
                                          UpdateCarNewTask.ReqBodyJO responseObject,
                                          AppServerResJO result) {

                        // On success the screen closes and shows a success toast; on failure or
                        // error it stays open so the user can try again.
                        finish();

                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
                    }

                    @Override
                    public void onFailure(UpdateCarNewTask.QueryParams queryParams,
                                          UpdateCarNewTask.ReqBodyJO responseObject,
                                          AppServerResJO result) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, getString(R.string.save_failure));
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
    }


    /**
     * 获取保险公司
     * **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the company picker started in toInsuranceCompany with code 2011, and only
        // RESULT_OK updates the text; cancelling keeps the previous name.
        if (requestCode == 2011) {
            if (resultCode == Activity.RESULT_OK) {
                String insurance = IntentExtra.getCarInsuranceCompany(data);
                mInsuranceInfo.setText(insurance);
            }
        }

    }
}
