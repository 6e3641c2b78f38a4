/*
 * Lets the user record an insurance purchase for one car: insurance company, city, purchase date
 * and expiry date. onCreate reads the car id from the Intent, then builds the two date pickers and
 * the blocking dialog, then loads the car's current insurance details from the server to fill the
 * screen. Pickers and the company and city screens write into shared fields: mThisTime and
 * mExpireTime in epoch seconds, and myBxCity and myBxCityCode. doSave sends all of these in one
 * update request and closes the screen when the request succeeds.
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
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.http.util.TextUtils;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateCarInfoCallBack;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateDayReportNotifyTask;
import cn.obnotra.iov.app.widget.DateActionSheetWithoutDayPickerDialog;
import cn.cstonline.peldeno3.R;

import java.util.Calendar;
import java.util.Date;

@Deprecated
public class AlreadyInsureActivity extends BaseActivity {
    /**
     * These four views are filled by ButterKnife.bind in onCreate, so they are null before that
     * call.
     */
    @BindView(R.id.events_insure_this_time_tv)
    TextView mInsureThisTime;
    @BindView(R.id.events_bxcity_tv)
    TextView cityTextView;
    @BindView(R.id.events_insure_insurance_tv)
    TextView mInsuranceTv;
    @BindView(R.id.events_insure_expire_time_tv)
    TextView mExpireTimeTv;

    /**
     * Read in getIntentData and sent both with the detail query and with the update body.
     */
    private String carId;
    private String myBxCity;
    private String myBxCityCode;

    /**
     * Picker opened by setThisInsureTime; its listener branches on timeType.
     */
    private DateActionSheetDialog mDateActionSheet;
    private DateActionSheetWithoutDayPickerDialog endTimeSheet;
    private Calendar mCurrentCalendar;
    private Calendar mMinCalendar;
    /**
     * Last picked day, in epoch seconds. Its listener copies it into mThisTime or mExpireTime only
     * when that day passes the check.
     */
    private long mChooseTime;
    /**
     * Both times are kept in seconds; each use multiplies by 1000 to get milliseconds. For
     * example, 1000000000 s becomes 1000000000000 ms.
     */
    private long mThisTime;
    private long mExpireTime;
    private boolean isRefreshReport;
    /**
     * Set to 1 by setThisInsureTime and to 2 by setEInsureTime before a picker is shown. It tells
     * the shared listener which field the picked day belongs to.
     */
    private int timeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_insure);
        bindHeaderView();
        ButterKnife.bind(this);
        // Must come before getData, which sends carId in its query.
        getIntentData();
        // Must come before getData, because getData calls mBlockDialog.show() without a null
        // check.
        init();
        getData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
        isRefreshReport = IntentExtra.getIsBackMainRefresh(intent);
    }

    void init() {
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.confirm));
        initDatePickerHiddenDay();
        initDatePicker();
        mBlockDialog = new BlockDialog(mActivity);
        // Both times default to now. So the pickers are always preset to a real day, never skipped
        // by the "0" guard, and doSave never sends 0.
        mThisTime = System.currentTimeMillis() / 1000;
        mExpireTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Builds the picker used for the expiry date.
     */
    private void initDatePickerHiddenDay() {
        // Both picker builders reassign mMinCalendar and mCurrentCalendar; these are only used
        // while the dialogs are being built.
        mMinCalendar = Calendar.getInstance();
        mMinCalendar.set(1970, Calendar.JANUARY, 1, 0, 0, 0);
        mCurrentCalendar = Calendar.getInstance();
        mCurrentCalendar.setTime(new Date());

        endTimeSheet = new DateActionSheetWithoutDayPickerDialog(mActivity, mMinCalendar.get(Calendar.YEAR), mMinCalendar
                .get(Calendar.MONTH), mMinCalendar.get(Calendar.DATE), 2038, 1, 1);
        // setNowDate takes a 1-based month, so the 0-based Calendar.MONTH is shifted by one here.
        endTimeSheet.setNowDate(mCurrentCalendar.get(Calendar.YEAR), mCurrentCalendar.get(Calendar.MONTH) + 1, mCurrentCalendar.get(Calendar.DATE));
        endTimeSheet.setOnDoneListener(new DateActionSheetWithoutDayPickerDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                String date = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                // The picked day is formatted to a "yyyy-MM-dd" string, parsed to midnight in
                // milliseconds, then divided by 1000 to get seconds.
                mChooseTime = TimeUtils.StringToDate(date, "yyyy-MM-dd").getTime() / 1000;

                // An expiry day is accepted only when getBeforeOrAfterDays is negative. Otherwise
                // a toast appears and mExpireTime and its label keep their earlier value.
                if (TimeUtils.getBeforeOrAfterDays(mChooseTime * 1000) < 0) {
                    mExpireTime = mChooseTime;
                    mExpireTimeTv.setText(TimeUtils.getDate(mChooseTime * 1000, "yyyy年MM月dd日"));
                } else {
                    ToastUtils.show(mActivity, getString(R.string.choose_time_unable_before_today));
                }
            }
        });
    }

    @OnClick(R.id.events_bxcity_layout)
    void clickChooseCity() {
        // The request code 2057 is matched in onActivityResult to pick up the chosen city.
        ActivityNav
                .common()
                .startSelectCityActivity(
                    mActivity,
                    2057,
                    getString(R.string.insurance_city_select),
                    mPageInfo);
    }

    private void initDatePicker() {
        mMinCalendar = Calendar.getInstance();
        mMinCalendar.set(1970, Calendar.JANUARY, 1, 0, 0, 0);
        mCurrentCalendar = Calendar.getInstance();
        mCurrentCalendar.setTime(new Date());

        mDateActionSheet = new DateActionSheetDialog(mActivity, mMinCalendar.get(Calendar.YEAR), mMinCalendar
                .get(Calendar.MONTH), mMinCalendar.get(Calendar.DATE), 2038, 1, 1);
        mDateActionSheet.setNowDate(mCurrentCalendar.get(Calendar.YEAR), mCurrentCalendar.get(Calendar.MONTH) + 1, mCurrentCalendar.get(Calendar.DATE));
        mDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                String date = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                // The purchase-date branch below accepts exactly the days the expiry check
                // rejects: getBeforeOrAfterDays must be zero or more.
                mChooseTime = TimeUtils.StringToDate(date, "yyyy-MM-dd").getTime() / 1000;
                //本次投保时间
                if (timeType == 1) {
                    if (TimeUtils.getBeforeOrAfterDays(mChooseTime * 1000) >= 0) {
                        mThisTime = mChooseTime;
                        mInsureThisTime.setText(TimeUtils.getDate(mChooseTime * 1000, "yyyy年MM月dd日"));
                    } else {
                        ToastUtils.show(mActivity, getString(R.string.choose_time_unable_after_today));
                    }
                }
                //保险到期时间
                if (timeType == 2) {
                    if (TimeUtils.getBeforeOrAfterDays(mChooseTime * 1000) < 0) {
                        mExpireTime = mChooseTime;
                        mExpireTimeTv.setText(TimeUtils.getDate(mChooseTime * 1000, "yyyy年MM月dd日"));
                    } else {
                        ToastUtils.show(mActivity, getString(R.string.choose_time_unable_before_today));
                    }
                }
            }
        });
    }

    @OnClick(R.id.events_insure_insurance_layout)
    void toInsuranceCompany() {
        // The request code 2011 is matched in onActivityResult to pick up the chosen company name.
        ActivityNav
                .car()
                .starInsuranceCompanyActivityForResult(
                        mActivity,
                        carId,
                        2011,
                        mPageInfo);
    }

    @OnClick(R.id.events_insure_this_time_layout)
    void setThisInsureTime() {
        timeType = 1;
        // The current seconds value is passed as a string so the picker opens on that day.
        String dateInt = String.valueOf(mThisTime);
        showDataActionSheet(dateInt);
    }

    @OnClick(R.id.events_insure_expire_time_layout)
    void setEInsureTime() {
        timeType = 2;
        String dateInt = String.valueOf(mExpireTime);
        showDateActionSheetCanHiddenDay(dateInt);
    }

    private void showDateActionSheetCanHiddenDay(String time) {
        // Skips presetting for an empty or "0" value, so the picker keeps the day it showed last.
        if (MyTextUtils.isNotEmpty(time) && !"0".equals(time)) {
            // Converts the seconds value to a date string and splits it on '-' into year, month
            // and day, which setNowDate then receives.
            String[] dateArr = MyDateUtils.timestampToCarDateString(Long.valueOf(time)).split("-");
            endTimeSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }
        endTimeSheet.show();
    }

    private void showDataActionSheet(String time) {
        if (MyTextUtils.isNotEmpty(time) && !"0".equals(time)) {
            String[] dateArr = MyDateUtils.timestampToCarDateString(Long.valueOf(time)).split("-");
            mDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }
        mDateActionSheet.show();
    }

    @OnClick(R.id.header_right_title)
    void doSave() {
        String mInsurance = mInsuranceTv.getText().toString();

        // The check is done on the labels, not on the time fields. The time fields always hold a
        // value, but the date labels stay empty until a date is picked or loaded.
        if (MyTextUtils.isEmpty(mInsurance) || MyTextUtils.isEmpty(mInsureThisTime.getText().toString())
                || MyTextUtils.isEmpty(mExpireTimeTv.getText().toString())) {
            ToastUtils.show(mActivity, getString(R.string.car_info_complete_tip));
            return;
        }

        // City name and code are null unless a city was picked in onActivityResult; getData shows
        // the server's city but does not store it here.
        requestUpdateData("" + mThisTime, mInsurance, "" + mExpireTime, myBxCity, myBxCityCode);
    }

    void requestUpdateData(String thisTime, String insure, String expireTime, String cityName, String cityCode) {
        UpdateDayReportNotifyTask.BodyJO bodyJO = new UpdateDayReportNotifyTask.BodyJO();
        bodyJO.cid = carId;
        bodyJO.opt = CarConstants.OPT_ALREADY;
        bodyJO.bxthistime = thisTime;
        bodyJO.insurance = insure;
        bodyJO.bxexpiretime = expireTime;
        // A null city name or code is not copied into the body, so it keeps its default there.
        if (cityName != null) {
            bodyJO.bxcity = cityName;
        }
        if (cityCode != null) {
            bodyJO.bxcitycode = cityCode;
        }

        // Lazily recreated in case the dialog is missing, because every callback below dismisses
        // it.
        if (mBlockDialog == null) {
            mBlockDialog = new BlockDialog(mActivity);
        }
        mBlockDialog.show();
        CarWebService.getInstance()
                .updateAndRequestTip(true,
                        isRefreshReport,
                        bodyJO,
                        new UpdateCarInfoCallBack() {
                            @Override
                            public void editSuccessButTipFailure(AppServerResJO resJO) {
                                mBlockDialog.dismiss();
                                finish();
                            }

                            @Override
                            public void onSuccess(ReportTipData result) {
                                mBlockDialog.dismiss();
                                // A tip result is marked for refresh of the day data and posted on
                                // the global event bus before the screen closes.
                                if(result != null) {
                                    result.isRefreshDayData = true;
                                    EventBusManager.global().post(result);
                                }
                                finish();
                            }

                            @Override
                            public void onFailure(AppServerResJO resJO) {
                                mBlockDialog.dismiss();
                                ToastUtils.showFailure(mActivity, resJO);
                            }

                            @Override
                            public void onError() {
                                mBlockDialog.dismiss();
                                ToastUtils.showError(mActivity);
                            }

                            @Override
                            public boolean acceptResp() {
                                // Responses that arrive after the activity is destroyed are
                                // dropped, so the dialog and views are not touched after the
                                // screen is gone.
                                return !isDestroyedCompat();
                            }
                        });
    }

    private boolean isChanged(UpdateDayReportNotifyTask.ResJO result) {
        return result != null;
    }

    private void getData() {
        mBlockDialog.show();
        CarWebService.getInstance()
                .getUserInsuranceAndAnnualExamination(true,
                        carId,
                        new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams,
                                GetUserCarDetailTask.ResJO>() {
                            @Override
                            public void onSuccess(GetUserCarDetailTask.QueryParams
                                                          queryParams, Void v, GetUserCarDetailTask.ResJO result) {
                                mBlockDialog.dismiss();
                                // Each server value is applied only when it is not empty;
                                // otherwise the defaults from init stay on screen.
                                if (!TextUtils.isEmpty(result.result.getBxExpireTime())) {
                                    // The server's "yyyy-MM-dd" expiry is turned into seconds the
                                    // same way the picker's day is, so it also presets the expiry
                                    // picker.
                                    mExpireTime = TimeUtils.StringToDate(result.result.getBxExpireTime(), "yyyy-MM-dd").getTime() / 1000;
                                    mExpireTimeTv.setText(TimeUtils.getDate(mExpireTime * 1000, "yyyy年MM月dd日"));
                                }

                                if (!TextUtils.isEmpty(result.result.getBxCity())) {
                                    cityTextView.setText(result.result.getBxCity());
                                }

                                if (!TextUtils.isEmpty(result.result.getInsurance())) {
                                    mInsuranceTv.setText(result.result.getInsurance());
                                }
                            }

                            @Override
                            public void onFailure(GetUserCarDetailTask.QueryParams
                                                          queryParams, Void v, GetUserCarDetailTask.ResJO result) {
                                mBlockDialog.dismiss();
                            }

                            @Override
                            public void onError(Throwable error) {
                                mBlockDialog.dismiss();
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
        // Results are told apart by the request codes used when the screens were started; a
        // cancelled screen, which does not return RESULT_OK, changes nothing.
        if (requestCode == 2011 && resultCode == RESULT_OK) {
            String insurance = IntentExtra.getCarInsuranceCompany(data);
            mInsuranceTv.setText(insurance);
        }

        if (requestCode == 2057 && resultCode == RESULT_OK) {
            String cityName = IntentExtra.getCityName(data);
            String cityCode = IntentExtra.getCityCode(data);
            // The city is stored only when both name and code came back, so the name and code sent
            // by doSave always stay paired.
            if (MyObjectUtils.isAllNotNull(cityName, cityCode)) {
                myBxCity = cityName;
                myBxCityCode = cityCode;
                cityTextView.setText(cityName);
            }
        }
    }

}
