/*
 * Lets the user view and edit a car's insurance record: last purchase date, expiry date, insurer
 * and insured city. onCreate binds the views, reads the car id, sets defaults (today for both
 * dates, the city from the saved location) and then loads the stored values from the server, which
 * overwrite any default they carry. Date pickers, and results from the company and city screens,
 * update both the private fields and the matching text views. Dates are held in seconds since the
 * epoch and multiplied by 1000 only for formatting. Save checks that all four text views are
 * filled and sends the private fields back in an update request.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarConstants;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateCarInfoCallBack;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateDayReportNotifyTask;
import cn.obnotra.iov.app.widget.DateActionSheetWithoutDayPickerDialog;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.util.Calendar;

public class ModifyInsureInfoActivity extends BaseActivity {

    @BindView(R.id.last_buy_insurance_tv)
    TextView mLastInsureTv;
    @BindView(R.id.insurance_city_tv)
    TextView mInsuranceCityTv;
    @BindView(R.id.insurance_company_tv)
    TextView mInsuranceCompanyTv;
    @BindView(R.id.insurance_expire_time_tv)
    TextView mExpireTimeTv;

    String carId;
    CarEntity mCarInfo;
    DateActionSheetDialog mDateActionSheet;
    DateActionSheetWithoutDayPickerDialog mDateActionSheetWithoutDay;
    private int timeType;
    private boolean isRefreshReport;
    private long mLastBuyTime;
    private long mExpireTime;
    private long mChooseTime;
    private String mCompany;
    private String mCityCode;
    private String mCityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must exist before the header and ButterKnife bind to it,
        // carId must be read before requestData uses it, and init creates mBlockDialog, which
        // requestData shows.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_insure_info);
        bindHeaderView();
        ButterKnife.bind(this);
        getIntentData();
        init();
        requestData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
        // isRefreshReport is passed to the update call in requestUpdateData and decides how that
        // request is made.
        isRefreshReport = IntentExtra.getIsBackMainRefresh(intent);
    }

    /**
     * 初始化
     */
    void init() {
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.confirm));

        // Not cancelable, so the user cannot dismiss the block dialog while a request is running;
        // every callback path dismisses it instead.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);

        // Both dates default to now, in seconds; the server response or the pickers replace them
        // later.
        mLastBuyTime = System.currentTimeMillis() / 1000;
        mExpireTime = System.currentTimeMillis() / 1000;
        initDatePicker();
        initDatePickerWithoutDay();

        GeoCodingAddressDO locationData = SharedPreferencesUtils.getLocationData
                (mActivity);
        if (locationData != null) {
            CityData instance = CityData.getInstance(getApplicationContext());
            CityData.Address address = instance
                    .getAddress(locationData);
            // A trailing 市 is cut off the city name before looking up its code, so the name shown
            // and the name sent match the form used by the city lookup.
            if (MyTextUtils.isNotBlank(address.city)) {
                mCityName = address.city.endsWith("市") ? address.city.substring(0, address.city
                        .lastIndexOf("市")) : address.city;
                mCityCode = CityData.getInstance(mActivity).getCityCode(mCityName);
                mInsuranceCityTv.setText(mCityName);
            }
        }
    }

    private void initDatePickerWithoutDay() {
        Calendar calendar = Calendar.getInstance();
        final int nowYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, hence the +1 to give the picker a 1-based month.
        final int nowMonth = calendar.get(Calendar.MONTH) + 1;
        final int nowDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        mDateActionSheetWithoutDay = new DateActionSheetWithoutDayPickerDialog(mActivity);
        mDateActionSheetWithoutDay.setNowDate(nowYear, nowMonth, nowDayOfMonth);
        mDateActionSheetWithoutDay.setOnDoneListener(new DateActionSheetWithoutDayPickerDialog
                .OnDoneListener() {
            @Override
            public void onDone(int year, int month, int day) {
                // The picked day is formatted, parsed back at midnight in yyyy-MM-dd form, and
                // divided by 1000 so mChooseTime is in seconds like the other dates.
                String chooseTimeStr = MyDateUtils.carDateFormat(year, month, day);
                mChooseTime = TimeUtils.StringToDate(chooseTimeStr, "yyyy-MM-dd").getTime() / 1000;

                //如果选择日期小于当前日期不可选择
                if(TimeUtils.getBeforeOrAfterDays(mChooseTime * 1000) < 0){
                    // This picker only ever sets the expiry date, whatever timeType holds.
                    mExpireTime = mChooseTime;
                mExpireTimeTv.setText(TimeUtils.getDate(mChooseTime * 1000, "yyyy年MM月dd日"));
                }else{
                    ToastUtils.show(mActivity, getString(R.string.choose_time_unable_before_today));
                }
            }
        });
    }

    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        final int nowYear = calendar.get(Calendar.YEAR);
        final int nowMonth = calendar.get(Calendar.MONTH) + 1;
        final int nowDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        mDateActionSheet = new DateActionSheetDialog(mActivity);
        mDateActionSheet.setNowDate(nowYear, nowMonth, nowDayOfMonth);
        mDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int day) {
                String chooseTimeStr = MyDateUtils.carDateFormat(year, month, day);
                mChooseTime = TimeUtils.StringToDate(chooseTimeStr, "yyyy-MM-dd").getTime() / 1000;

                // timeType, set by the click handler that opened the picker, chooses which date
                // the choice updates; the two branches accept opposite signs of
                // getBeforeOrAfterDays.
                if (timeType == 1) {
                    //如果选择日期大于当前日期不可选择
                    if(TimeUtils.getBeforeOrAfterDays(mChooseTime * 1000) >= 0){
                        mLastBuyTime = mChooseTime;
                        mLastInsureTv.setText(TimeUtils.getDate(mChooseTime * 1000,
                                "yyyy年MM月dd日"));
                    }else{
                        ToastUtils.show(mActivity, getString(R.string.choose_time_unable_after_today));
                    }
                }

                if (timeType == 2) {
                    //如果选择日期小于当前日期不可选择
                    if(TimeUtils.getBeforeOrAfterDays(mChooseTime * 1000) < 0){
                        mExpireTime = mChooseTime;
                        mExpireTimeTv.setText(TimeUtils.getDate(mChooseTime * 1000, "yyyy年MM月dd日"));
                    }else{
                        ToastUtils.show(mActivity, getString(R.string.choose_time_unable_before_today));
                    }

                }
            }
        });
    }

    /**
     * 获取数据
     */
    void requestData() {
        // The dialog is dismissed in onSuccess, onFailure and onError alike, so it never stays on
        // screen after the request ends.
        mBlockDialog.show();
        CarWebService.getInstance().getUserInsuranceAndAnnualExamination(true, carId, new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
            @Override
            public void onSuccess(GetUserCarDetailTask.QueryParams requestParams, Void originRequestData, GetUserCarDetailTask.ResJO respObject) {
                mBlockDialog.dismiss();
                // Each field is overwritten only when the server value is non-empty; empty values
                // keep the defaults from init, such as today's date or the located city.
                if (MyTextUtils.isNotEmpty(respObject.result.getBxLastTime())) {
                    mLastBuyTime = TimeUtils.StringToDate(respObject.result.getBxLastTime(), "yyyy-MM-dd").getTime() / 1000;
                    mLastInsureTv.setText(TimeUtils.getDate(mLastBuyTime * 1000, "yyyy年MM月dd日"));
                }
                if (MyTextUtils.isNotEmpty(respObject.result.getBxExpireTime())) {
                    mExpireTime = TimeUtils.StringToDate(respObject.result.getBxExpireTime(), "yyyy-MM-dd").getTime() / 1000;
                    mExpireTimeTv.setText(TimeUtils.getDate(mExpireTime * 1000, "yyyy年MM月dd日"));
                }
                if (MyTextUtils.isNotEmpty(respObject.result.getInsurance())) {
                    mCompany = respObject.result.getInsurance();
                    mInsuranceCompanyTv.setText(respObject.result.getInsurance());
                }
                if (MyTextUtils.isNotEmpty(respObject.result.getBxCity())) {
                    // Name and code are taken together so the city pair always comes from the same
                    // source.
                    mCityName = respObject.result.getBxCity();
                    mCityCode = respObject.result.getBxCityCode();
                    mInsuranceCityTv.setText(respObject.result.getBxCity());
                }
            }

            @Override
            public void onFailure(GetUserCarDetailTask.QueryParams requestParams, Void originRequestData, GetUserCarDetailTask.ResJO respObject) {
                mBlockDialog.dismiss();
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
            }

            @Override
            public boolean acceptResp() {
                // Responses arriving after the activity is destroyed are dropped, so the callbacks
                // never touch released views.
                return !isDestroyedCompat();
            }
        });
    }

    @OnClick(R.id.insurance_company_layout)
    void toInsurance() {
        // Request code 2011 is matched in onActivityResult to pick up the chosen company.
        ActivityNav.car().starInsuranceCompanyActivityForResult(mActivity, carId, 2011, mPageInfo);
    }

    @OnClick(R.id.last_buy_insurance_layout)
    void setThisInsureTime() {
        timeType = 1;
        // The current value in seconds is passed as a string so the picker can open on it rather
        // than on today.
        String dateInt = String.valueOf(mLastBuyTime);
        showDataActionSheet(dateInt);
    }

    @OnClick(R.id.insurance_expire_layout)
    void setEInsureTime() {
        timeType = 2;
        String dateInt = String.valueOf(mExpireTime);
        showDateActionSheetWithoutDay(dateInt);
    }

    @OnClick(R.id.insurance_city_layout)
    void setInsuranceCity() {
        // Request code 2057 is matched in onActivityResult to pick up the chosen city.
        ActivityNav.common()
                .startSelectCityActivity(mActivity, 2057,
                        getString(R.string.insurance_city_select), mPageInfo);
    }

    private void showDateActionSheetWithoutDay(String time) {
        // An empty string or "0" skips the preset and the picker keeps its previous date;
        // otherwise the formatted date must split on "-" into at least three numeric parts (year,
        // month, day).
        if (MyTextUtils.isNotEmpty(time) && !"0".equals(time)) {
            String[] dateArr = MyDateUtils.timestampToCarDateString(Long.valueOf(time)).split("-");
            mDateActionSheetWithoutDay.setNowDate(Integer.parseInt(dateArr[0]), Integer
                    .parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }
        mDateActionSheetWithoutDay.show();
    }

    private void showDataActionSheet(String time) {
        if (MyTextUtils.isNotEmpty(time) && !"0".equals(time)) {
            String[] dateArr = MyDateUtils.timestampToCarDateString(Long.valueOf(time)).split("-");
            mDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }
        mDateActionSheet.show();
    }

    /**
     * 保存信息
     */
    @OnClick(R.id.header_right_title)
    void doSave() {
        // The check looks at the text views, not the fields, because the fields always have a
        // value (the dates default to now), while the text views stay empty until a date, city or
        // company has been shown.
        if (MyTextUtils.isEmpty(mLastInsureTv.getText().toString()) || MyTextUtils.isEmpty
                (mExpireTimeTv.getText().toString()) || MyTextUtils.isEmpty
                (mInsuranceCityTv.getText().toString()) || MyTextUtils.isEmpty(mInsuranceCompanyTv
                .getText().toString())) {
            ToastUtils.show(mActivity, getString(R.string.car_info_complete_tip));
            return;
        }
        // The times are sent as seconds converted to strings by concatenation; company and city
        // come from the fields set by the server response, location or result screens.
        requestUpdateData(
                mLastBuyTime + "",
                mCompany,
                mCityName,
                mCityCode,
                mExpireTime + ""
        );
    }

    void requestUpdateData(String lastTime, String insure, String bxCity, String bxCode, String
            expireTime) {
        UpdateDayReportNotifyTask.BodyJO bodyJO = new UpdateDayReportNotifyTask.BodyJO();
        bodyJO.cid = carId;
        // OPT_MODIFY marks the request as an edit of the car's existing record.
        bodyJO.opt = CarConstants.OPT_MODIFY;
        bodyJO.bxlasttime = lastTime;
        bodyJO.insurance = insure;
        bodyJO.bxcity = bxCity;
        bodyJO.bxcitycode = bxCode;
        bodyJO.bxexpiretime = expireTime;

        // Recreated if missing so the dialog can still be shown.
        if (mBlockDialog == null) {
            mBlockDialog = new BlockDialog(mActivity);
        }
        mBlockDialog.show();
        CarWebService.getInstance()
                .updateAndRequestTip(true, isRefreshReport, bodyJO, new UpdateCarInfoCallBack() {
                    @Override
                    public void editSuccessButTipFailure(AppServerResJO result) {
                        mBlockDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onSuccess(ReportTipData tipData) {
                        mBlockDialog.dismiss();
                        if (tipData != null) {
                            // The tip is posted on the global event bus with isRefreshDayData set,
                            // then the screen closes; a null tip just closes.
                            tipData.isRefreshDayData = true;
                            EventBusManager.global().post(tipData);
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        // On failure or error the screen stays open with a toast, so the user can
                        // retry without re-entering data.
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError() {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });

    }

    private boolean isChanged(UpdateDayReportNotifyTask.ResJO result) {
        // Returns true exactly when a result object is present.
        if (result != null) {
            return true;
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2011 && resultCode == RESULT_OK) {
            String company = IntentExtra.getCarInsuranceCompany(data);
            mCompany = company;
            mInsuranceCompanyTv.setText(company);
        }
        if (requestCode == 2057 && resultCode ==
                RESULT_OK) {
            String resultCityName = IntentExtra.getCityName(data);
            String resultCityCode = IntentExtra.getCityCode(data);
            // The city changes only when both name and code came back, so a partial result never
            // splits the name from its code.
            if (MyObjectUtils.isAllNotNull(resultCityName, resultCityCode)) {
                mCityName = resultCityName;
                mCityCode = resultCityCode;
                mInsuranceCityTv.setText(resultCityName);
            }
        }
    }

}
