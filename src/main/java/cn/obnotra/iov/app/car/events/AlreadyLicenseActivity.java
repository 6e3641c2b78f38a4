/*
 * Records when a driver's license was obtained and when it expires, or that it never expires, for
 * the car named in the intent, and saves these to the server. One date picker serves both dates,
 * and timeType, set by whichever row was tapped, routes the picked date into driverLicenseTime or
 * driverLicenseExpireTime; both are kept in epoch seconds. The header's confirm action checks the
 * shown labels and sends the update through UserWebService. Only after that succeeds does it ask
 * CarWebService for fresh report tip data, which it posts on the global event bus before the page
 * finishes. The block dialog stays up across both requests.
 */
package cn.obnotra.iov.app.car.events;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarNewReportTipTask;
import cn.obnotra.iov.app.webapi.task.UpdateAlreadyLicenseTask;
import cn.cstonline.peldeno3.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 驾照信息登记
 */
@Deprecated
public class AlreadyLicenseActivity extends BaseActivity{

    @BindView(R.id.this_driver_license_time_tv)
    TextView driverLicenseTimeTv;

    @BindView(R.id.update_driver_license_valid_period_tv)
    TextView driverLicenseExpireTimeTv;

    @BindView(R.id.update_driver_license_valid_period)
    LinearLayout driverLicenseExpireTimeLayout;

    @BindView(R.id.update_driver_license_long_term_effective_check)
    CheckBox licenseLongTimeCheck;

    /**
     * Lower bound of the picker, set to 1970-01-01 00:00:00 on the device calendar.
     */
    private Calendar mMinCalendar;
    private Calendar mCurrentCalendar;
    /**
     * Single picker shared by the obtained-date row and the expiry row; its done listener reads
     * timeType to decide which field it fills.
     */
    DateActionSheetDialog mDateActionSheet;
    /**
     * Last picked date in epoch seconds; it is copied into a license field only when it passes
     * that field's date check.
     */
    private long mChooseTime;
    /**
     * Epoch seconds sent to the server. Both license times start at the current time in onCreate,
     * so a value is sent even if the user never picks one, and the picker opens on today.
     */
    private long driverLicenseTime;
    private long driverLicenseExpireTime;

    DateActionSheetDialog driverLicensedateActionSheet;
    DateActionSheetDialog expireDateActionSheet;
    /**
     *  1 : 驾照时间
     *  2 : 有效期
     */
    private int timeType;
    private String carId;
    private int requestCode;
    /**
     * 1 when the long-term box is checked, else 0. It is sent as the string "1" or "0" and decides
     * whether commit demands an expiry date.
     */
    private int licenseLongTime;
    private UserInfo mUserInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.already_change_driver_license);
        bindHeaderView();
        ButterKnife.bind(mActivity);

        // Seconds, not milliseconds: every later use multiplies by 1000 before formatting.
        driverLicenseTime = System.currentTimeMillis()/1000;
        driverLicenseExpireTime = System.currentTimeMillis()/1000;

        initView();
    }

    private void initView() {
        // carId identifies the car for both the update request and the tip request.
        carId = IntentExtra.getCarId(getIntent());
        requestCode = IntentExtra.getRequestCode(getIntent());

        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.confirm));
        initDatePicker();

        // Created here so requestUpdateData normally reuses it; that method also rebuilds it if it
        // is null.
        mBlockDialog  = new BlockDialog(mActivity);
    }

    private void initDatePicker() {
        mMinCalendar = Calendar.getInstance();
        mMinCalendar.set(1970, 0, 1, 0, 0, 0);

        mCurrentCalendar = Calendar.getInstance();
        mCurrentCalendar.setTime(new Date());

        // The range runs from the 1970 lower bound to the fixed date 2038, 1, 1. The initial
        // selection is today, with Calendar's zero-based month shifted up by one for setNowDate.
        mDateActionSheet = new DateActionSheetDialog(mActivity, mMinCalendar.get(Calendar.YEAR),
                mMinCalendar.get(Calendar.MONTH), mMinCalendar.get(Calendar.DAY_OF_MONTH), 2038, 1, 1);
        mDateActionSheet.setNowDate(mCurrentCalendar.get(Calendar.YEAR),
                mCurrentCalendar.get(Calendar.MONTH) + 1, mCurrentCalendar.get(Calendar.DAY_OF_MONTH));
        mDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int day) {
                // The picked date is parsed with the yyyy-MM-dd pattern and divided by 1000,
                // turning milliseconds into seconds. For example, a pick of 2021, 3, 15 becomes
                // the seconds StringToDate gives for that day.
                String date = MyDateUtils.carDateFormat(year, month, day);
                mChooseTime = TimeUtils.StringToDate(date, "yyyy-MM-dd").getTime() / 1000;

                // The obtained date is accepted only when getBeforeOrAfterDays returns zero or
                // more; otherwise a toast refuses it and the previous value and label stay.
                if(timeType == 1){//驾照获取时间
                    if (TimeUtils.getBeforeOrAfterDays(mChooseTime*1000) >= 0) {
                        driverLicenseTime = mChooseTime;
                        driverLicenseTimeTv.setText(TimeUtils.getDate(mChooseTime*1000,"yyyy年MM月dd日"));

                    } else {
                        ToastUtils.show(mActivity, getString(R.string.choose_time_unable_after_today));
                    }
                }

                // The expiry check is the reverse: the date is kept only when getBeforeOrAfterDays
                // returns a negative number.
                if(timeType == 2){//驾照有效期
                    if (TimeUtils.getBeforeOrAfterDays(mChooseTime*1000) < 0){
                        driverLicenseExpireTime = mChooseTime;
                        driverLicenseExpireTimeTv.setText(TimeUtils.getDate(mChooseTime*1000,"yyyy年MM月dd日"));
                    }else {
                        ToastUtils.show(mActivity, getString(R.string.choose_time_unable_before_today));
                    }
                }
            }
        });
    }

    @OnClick(R.id.update_driver_license_time)
    void updateDLTime(){
        timeType = 1;
        // Passes the stored seconds as text so the picker reopens on the current obtained date.
        showDataActionSheet(driverLicenseTime + "");
    }

    private void showDataActionSheet(String timeString){
        // Empty text or "0" means no stored date, so the picker is shown without resetting its
        // selection. Otherwise the formatted date is split on "-" and its three parts are used as
        // year, month and day.
        if(MyTextUtils.isNotEmpty(timeString) && !"0".equals(timeString)){
            String timeArr[] = MyDateUtils.timestampToCarDateString(Long.valueOf(timeString)).split("-");
            mDateActionSheet.setNowDate(Integer.parseInt(timeArr[0]), Integer.parseInt(timeArr[1]), Integer.parseInt(timeArr[2]));
        }
        mDateActionSheet.show();
    }

    @OnClick(R.id.update_driver_license_valid_period)
    void updateDLExpireTime(){
        timeType = 2;
        String timeString = driverLicenseExpireTime + "";
        showDataActionSheet(timeString);
    }

    @OnClick(R.id.update_driver_license_long_term_effective_check)
    void toLicenseLongTime(){
        // The checkbox has already toggled when its click handler runs, so isChecked gives the new
        // state. Checking it hides the expiry row.
        if (licenseLongTimeCheck.isChecked()){
            licenseLongTime = 1;
            driverLicenseExpireTimeLayout.setVisibility(View.GONE);
        }else {
            licenseLongTime= 0;
            driverLicenseExpireTimeLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.header_right_title)
    void commit(){
        // Validation reads the labels rather than the fields, because the fields are non-zero from
        // onCreate on.
        if (MyTextUtils.isBlank(driverLicenseTimeTv.getText().toString())){
            ToastUtils.show(mActivity, getString(R.string.car_info_complete_tip));
            return;
        }
        // An expiry label is required only while the long-term flag is 0; otherwise the stored
        // expiry is still sent as it stands.
        if (licenseLongTime == 0 && MyTextUtils.isBlank(driverLicenseExpireTimeTv.getText().toString())){
            ToastUtils.show(mActivity, getString(R.string.car_info_complete_tip));
            return;
        }
        // All three values go to the server as decimal strings.
        requestUpdateData(""+driverLicenseTime, ""+driverLicenseExpireTime, ""+licenseLongTime);
    }

    void requestUpdateData(String driverLicenseTime, String driverLicenseExpireTime, String licenseLongTime){
        if (mBlockDialog == null) {
            mBlockDialog = new BlockDialog(mActivity);
        }
        // The dialog is dismissed only on update failure or error, or at the end of requestTip, so
        // it covers both calls.
        mBlockDialog.show();
        UserWebService.getInstance().updateAlreadyLicense(true, carId, licenseLongTime, driverLicenseExpireTime, driverLicenseTime, new MyAppServerTaskCallback<UpdateAlreadyLicenseTask.QueryParams, UpdateAlreadyLicenseTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(UpdateAlreadyLicenseTask.QueryParams queryParams, UpdateAlreadyLicenseTask.BodyJO bodyJO, AppServerResJO responseObj) {
                ToastUtils.show(mActivity, mActivity.getString(R.string.save_success));
                // A successful save does not finish the page yet; requestTip dismisses the dialog
                // and finishes once the tip request completes.
                requestTip();

            }

            @Override
            public void onFailure(UpdateAlreadyLicenseTask.QueryParams queryParams, UpdateAlreadyLicenseTask.BodyJO bodyJO, AppServerResJO responseObj) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, responseObj);
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed.
                return !isDestroyedCompat();
            }
        });

    }

    /**
     * Runs only after a successful save. Whatever the tip request's outcome, it dismisses the
     * block dialog and finishes the page.
     */
    private void requestTip(){
        CarWebService.getInstance().getCarReportTipData(true, carId, new MyAppServerGetTaskCallback<CarNewReportTipTask.QueryParams,CarNewReportTipTask.ResJO>() {
            @Override
            public void onSuccess(CarNewReportTipTask.QueryParams queryParams, Void aVoid, CarNewReportTipTask.ResJO responseObj) {
                mBlockDialog.dismiss();
                // A null result is skipped; a non-null one is flagged isRefreshDayData before it
                // is posted globally.
                if (responseObj.result != null) {
                    responseObj.result.isRefreshDayData = true;
                    EventBusManager.global().post(responseObj.result);
                }
                finish();
            }

            @Override
            public void onFailure(CarNewReportTipTask.QueryParams queryParams, Void aVoid, CarNewReportTipTask.ResJO responseObj) {
                mBlockDialog.dismiss();
                finish();
                ToastUtils.showFailure(mActivity, responseObj);
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                finish();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }
}
