/*
 * Records a completed maintenance visit for the car named in the intent: its date, mileage and
 * free-text description. The date comes from a picker limited to 1970 through today and is stored
 * in epoch seconds. The header's confirm action checks the date and mileage, packs everything into
 * a day-report update body with the OPT_ALREADY operation, and hands it to
 * CarWebService.updateAndRequestTip. The block dialog covers that call. A full success, or a save
 * whose tip fetch failed, finishes the page, while failure or error leaves it open for another
 * try.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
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
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateCarInfoCallBack;
import cn.obnotra.iov.app.webapi.task.UpdateDayReportNotifyTask;
import cn.cstonline.peldeno3.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 维修保养
 */
@Deprecated
public class AlreadyMaintainActivity extends BaseActivity{
    public static final int EVENT_CONFIRM_YES = 3;

    @BindView(R.id.events_maintain_time_tv)
    TextView mMaintainTimeTv;

    @BindView(R.id.events_maintain_mileage_tv)
    EditText mMaintainMileageTv;

    @BindView(R.id.events_maintain_content)
    EditText mMaintainEdt;

    private Calendar mMinCalendar;
    private Calendar mCurrentCalendar;
    private DateActionSheetDialog maintainDateActionSheet;
    private String mCarId;
    /**
     * Epoch seconds of the chosen date. It stays 0 until the picker's done listener first runs,
     * and doSave treats 0 as no date.
     */
    private long mMaintainTime;
    private int mMileage;
    /**
     * Read from the intent and passed unchanged to updateAndRequestTip.
     */
    private boolean isRefreshReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_maintain);
        bindHeaderView();
        ButterKnife.bind(this);
        getIntentData();
        init();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        isRefreshReport = IntentExtra.getIsBackMainRefresh(intent);
    }

    void init(){
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.confirm));
        initDatePicker();
    }

    private void initDatePicker() {
        mMinCalendar = Calendar.getInstance();
        mMinCalendar.set(1970, 0, 1, 0, 0, 0);

        mCurrentCalendar = Calendar.getInstance();
        mCurrentCalendar.setTime(new Date());

        // Unlike the license page, the upper bound here is today, with Calendar's zero-based month
        // shifted up by one; the picker also starts on today.
        maintainDateActionSheet = new DateActionSheetDialog(mActivity, mMinCalendar.get(Calendar.YEAR),
                mMinCalendar.get(Calendar.MONTH), mMinCalendar.get(Calendar.DAY_OF_MONTH), mCurrentCalendar.get(Calendar.YEAR),
                mCurrentCalendar.get(Calendar.MONTH)+1, mCurrentCalendar.get(Calendar.DAY_OF_MONTH));
        maintainDateActionSheet.setNowDate(mCurrentCalendar.get(Calendar.YEAR),
                mCurrentCalendar.get(Calendar.MONTH) + 1, mCurrentCalendar.get(Calendar.DAY_OF_MONTH));
        maintainDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int day) {
                String date = MyDateUtils.carDateFormat(year, month, day);
                // Divided by 1000 to turn milliseconds into seconds; later uses multiply back by
                // 1000 before formatting.
                mMaintainTime = TimeUtils.StringToDate(date, "yyyy-MM-dd").getTime() / 1000;
                // The label is set only when getBeforeOrAfterDays returns zero or more; otherwise
                // a toast refuses the date. The field above has already been assigned, whichever
                // branch runs.
                if (TimeUtils.getBeforeOrAfterDays(mMaintainTime*1000) >= 0){
                    mMaintainTimeTv.setText(TimeUtils.getDate(mMaintainTime*1000,"yyyy年MM月dd日"));
                } else {
                    ToastUtils.show(mActivity, getString(R.string.choose_time_unable_after_today));
                }
            }
        });
    }

    @OnClick(R.id.events_maintain_time_layout)
    void toInsureTime(){
        maintainDateActionSheet.show();
    }

    @OnClick(R.id.header_right_title)
    void doSave(){
        String maintainContent = mMaintainEdt.getText().toString();
        // This local string holds the raw mileage text and is separate from the int field of the
        // same name.
        String mMileage = mMaintainMileageTv.getText().toString();

        // Checks run in order: date, blank mileage, then mileage format. The first failure shows
        // its toast and stops the save.
        if(mMaintainTime == 0){
            ToastUtils.show(mActivity, getString(R.string.upkeep_time_unable_empty));
            return;
        }

        if (MyTextUtils.isBlank(mMileage)){
            ToastUtils.show(mActivity, getString(R.string.upkeep_mil_unable_empty));
            return;
        }

        // checkMileage decides the accepted format; once the text passes, it is sent unchanged as
        // a string.
        if(!MyRegExUtils.checkMileage(mMileage)){
            ToastUtils.show(mActivity, getString(R.string.input_right_total_mil));
            return;
        }
        requestUpdateData(String.valueOf(mMaintainTime), mMileage, maintainContent);
    }

    void requestUpdateData(String maintainTime, String maintainMileage, String mainttainContent){
        // The body carries the car id, the OPT_ALREADY operation, and the date (seconds as text),
        // mileage and description as repairtime, repairmile and repairdec.
        UpdateDayReportNotifyTask.BodyJO bodyJO = new UpdateDayReportNotifyTask.BodyJO();
        bodyJO.cid = mCarId;
        bodyJO.opt = CarConstants.OPT_ALREADY;
        bodyJO.repairtime = maintainTime;
        bodyJO.repairmile = maintainMileage;
        bodyJO.repairdec = mainttainContent;

        if(mBlockDialog == null) {
            mBlockDialog = new BlockDialog(mActivity);
        }
        mBlockDialog.show();

        CarWebService.getInstance().updateAndRequestTip(true, isRefreshReport, bodyJO, new UpdateCarInfoCallBack() {
            @Override
            public void editSuccessButTipFailure(AppServerResJO responseObj) {
                mBlockDialog.dismiss();
                finish();
            }

            @Override
            public void onSuccess(ReportTipData tipData) {
                mBlockDialog.dismiss();
                // Null tip data is not posted; otherwise it is flagged isRefreshDayData and sent
                // on the global bus before the page finishes.
                if(tipData != null) {
                    tipData.isRefreshDayData = true;
                    EventBusManager.global().post(tipData);
                }
                finish();
            }

            @Override
            public void onFailure(AppServerResJO responseObj) {
                // Failure and error keep the page open with its inputs so the user can retry.
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, responseObj);
            }

            @Override
            public void onError() {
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

}
