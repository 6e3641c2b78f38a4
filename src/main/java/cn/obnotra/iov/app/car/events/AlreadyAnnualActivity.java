/*
 * Lets the user pick a car's last examination date and its expiry month with one shared picker,
 * then sends both to the server as epoch seconds. onCreate binds the views, reads the car id and
 * refresh flag from the intent, and builds the picker with both times defaulting to now. Tapping
 * either row sets timeType and opens the picker; its done callback validates the choice and writes
 * it into the field and label that timeType selects. Confirm runs doSave, which needs both labels
 * filled before requestUpdateData shows a blocking dialog and finishes the screen on success.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarConstants;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateCarInfoCallBack;
import cn.obnotra.iov.app.webapi.task.UpdateDayReportNotifyTask;
import cn.obnotra.iov.app.widget.DateActionSheetWithoutDayPickerDialog;
import cn.cstonline.peldeno3.R;

import java.util.Calendar;
import java.util.Date;

@Deprecated
public class AlreadyAnnualActivity extends BaseActivity {
    @BindView(R.id.this_examination_time_tv)
    TextView mThisExaminationTv;
    @BindView(R.id.examination_expire_time_tv)
    TextView mExaminationExpireTv;

    private boolean isRequst = true;
    private Calendar mCurrentCalendar;
    private Calendar mMinCalendar;
    /**
     * Both times are seconds since the epoch, not milliseconds; every TimeUtils call multiplies
     * them back by 1000.
     */
    private long mThisExaminationTime;
    private long mExaminationExpireTime;
    private long mChooseTime;
    private DateActionSheetWithoutDayPickerDialog mDateActionSheet;
    /**
     * 1 selects the examination date and 2 the expiry month; it stays 0 until a row is tapped, and
     * then onDone updates neither field.
     */
    private int timeType;
    private String carId;
    private DateActionSheetDialog examinationExpireActionSheet;
    /**
     * Passed straight through to updateAndRequestTip.
     */
    private boolean isRefreshReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_examination_time);
        bindHeaderView();
        // Must follow setContentView, because binding looks the annotated views up in the inflated
        // layout.
        ButterKnife.bind(this);
        getIntentData();
        init();
    }


    private void getIntentData() {
        Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
        isRefreshReport= IntentExtra.getIsBackMainRefresh(intent);
    }

    void init() {
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.confirm));
        initDatePicker();
        // mBlockDialog is inherited; requestUpdateData recreates it if it is still null.
        mBlockDialog = new BlockDialog(mActivity);

        // Integer division drops the milliseconds, e.g. 5,500 ms becomes 5 s, so an untouched time
        // can still be sent.
        mThisExaminationTime = System.currentTimeMillis() / 1000;
        mExaminationExpireTime = System.currentTimeMillis() / 1000;
    }

    private void initDatePicker() {
        mMinCalendar = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 is January and the lower bound is the start
        // of the Unix epoch.
        mMinCalendar.set(1970, 0, 1, 0, 0, 0);

        mCurrentCalendar = Calendar.getInstance();
        mCurrentCalendar.setTime(new Date());

        mDateActionSheet = new DateActionSheetWithoutDayPickerDialog(mActivity,
                mMinCalendar.get(Calendar.YEAR),
                mMinCalendar.get(Calendar.MONTH),
                mMinCalendar.get(Calendar.DAY_OF_MONTH),
                2038,
                1,
                1);
        // Adds 1 to the zero-based Calendar.MONTH before passing the month to setNowDate.
        mDateActionSheet.setNowDate(mCurrentCalendar.get(Calendar.YEAR),
                mCurrentCalendar.get(Calendar.MONTH) + 1,
                mCurrentCalendar.get(Calendar.DAY_OF_MONTH));
        mDateActionSheet.setSelectBtn(8);
        mDateActionSheet.setOnDoneListener(new DateActionSheetWithoutDayPickerDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {

                String date = MyDateUtils.carDateFormat(year, month,
                        dayOfMonth);
                // The picked date is formatted, parsed back to a Date and divided by 1000, so
                // mChooseTime is midnight of that day in seconds.
                mChooseTime = TimeUtils.StringToDate(date, "yyyy-MM-dd")
                        .getTime() / 1000;
                // The choice is kept only when getBeforeOrAfterDays is non-negative; otherwise a
                // toast is shown and the stored time and label keep their previous values.
                if (timeType == 1) {
                    if (TimeUtils
                            .getBeforeOrAfterDays(mChooseTime * 1000) >= 0) {
                        mThisExaminationTime = mChooseTime;
                        mThisExaminationTv
                                .setText(TimeUtils.getDate(mChooseTime * 1000,
                                        "yyyy\u5e74MM\u6708dd\u65e5"));
                    } else {
                        ToastUtils.show(mActivity,
                                getString(R.string.choose_time_unable_after_today));
                    }
                }
                // Checked per month, not per day, and the label format has no day part.
                if (timeType == 2) {
                    if (TimeUtils.getBeforeorAfterMonth(mChooseTime * 1000) >= 0) {
                        mExaminationExpireTime = mChooseTime;
                        mExaminationExpireTv
                                .setText(TimeUtils.getDate(mChooseTime * 1000,
                                        "yyyy\u5e74MM\u6708"));
                    } else {
                        ToastUtils
                                .show(mActivity,
                                        getString(R.string.choose_time_unable_before_current_month));

                    }
                }
            }
        });
    }

    @OnClick(R.id.this_examination_time_layout)
    void setStartInsureTime() {
        timeType = 1;
        // The examination row shows the day column; the expiry row hides it because only year and
        // month are used there.
        mDateActionSheet.setDayPickerVisible(View.VISIBLE);
        String dateInt = String.valueOf(mThisExaminationTime);
        showDataActionSheet(dateInt);
    }

    @OnClick(R.id.examination_expire_time_layout)
    void setEInsureTime() {
        timeType = 2;
        mDateActionSheet.setDayPickerVisible(View.GONE);
        String dateInt = String.valueOf(mExaminationExpireTime);
        showDataActionSheet(dateInt);
    }

    private void showDataActionSheet(String time) {
        // A zero time skips the preset, so the picker opens on whatever date it last showed.
        if (MyTextUtils.isNotEmpty(time) && !"0".equals(time)) {
            // The seconds value is turned into a date string and split on "-"; parsing needs at
            // least three numeric parts, read as year, month and day.
            String[] dateArr = MyDateUtils.timestampToCarDateString(Long.valueOf(time)).split("-");
            mDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }
        mDateActionSheet.show();
    }

    @OnClick(R.id.header_right_title)
    void doSave() {
        // In this class the labels are set only in the done callback, so both rows must have been
        // chosen at least once.
        if (MyTextUtils.isEmpty(mThisExaminationTv.getText().toString()) ||
                MyTextUtils.isEmpty(mExaminationExpireTv.getText().toString())) {
            ToastUtils.show(mActivity, getString(R.string.car_info_complete_tip));
            return;
        }
        // Concatenation turns the second counts into decimal strings for the request body.
        requestUpdateData(mThisExaminationTime + "", mExaminationExpireTime + "");
    }

    void requestUpdateData(String thisTime, String expireTime) {
        if (mBlockDialog == null) {
            mBlockDialog = new BlockDialog(mActivity);
        }
        mBlockDialog.show();

        UpdateDayReportNotifyTask.BodyJO bodyJO = new UpdateDayReportNotifyTask.BodyJO();
        bodyJO.cid = carId;
        // Marks the request with the OPT_ALREADY operation, alongside both times.
        bodyJO.opt = CarConstants.OPT_ALREADY;
        bodyJO.nsthistime = thisTime;
        bodyJO.nsexpiretime = expireTime;

        CarWebService.getInstance().updateAndRequestTip(true,isRefreshReport, bodyJO, new UpdateCarInfoCallBack() {
            @Override
            public void onSuccess(ReportTipData tipData) {
                mBlockDialog.dismiss();
                if(tipData!=null){
                    // The flag is set on the tip data before it is posted to the global event bus.
                    tipData.isRefreshDayData=true;
                    EventBusManager.global().post(tipData);
                }
                // The screen closes only after success; on failure or error it stays open so the
                // user can retry.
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
                // Returns false once isDestroyedCompat() is true, marking responses as no longer
                // wanted after the activity is gone.
                return !isDestroyedCompat();
            }

            @Override
            public void editSuccessButTipFailure(AppServerResJO resJO) {
                // The edit is saved but no tip arrived, so the screen closes without posting
                // anything.
                mBlockDialog.dismiss();
                finish();
            }
        });
    }

    private boolean isChanged(UpdateDayReportNotifyTask.ResJO result) {
        return result != null;
    }
}
