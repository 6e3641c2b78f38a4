/*
 * Lets the user edit a car's registration date, annual inspection expiry month and last inspection
 * date. onCreate reads the car id, builds one shared date dialog, and loads the current values and
 * the per-field edit permissions from CarWebService. Each row click sets timeType and opens the
 * dialog, whose done listener checks the pick and stores it in the matching field and text view.
 * The commit button turns the shown values into second timestamps and sends only the fields the
 * server marked editable, then closes the screen on success. All stored times are in Unix seconds
 * and are multiplied by 1000 whenever TimeUtils needs milliseconds.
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
import cn.obnotra.iov.app.car.CarInfoTipsActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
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

/**
 * 编辑年检信息
 *
 */
public class ModifyAnnualInfoActivity extends BaseActivity {

    @BindView(R.id.events_examination_register_time_tv)
    TextView mRegisterTv;

    @BindView(R.id.examination_expire_time_tv)
    TextView mExpireTimeTv;

    @BindView(R.id.examination_expire_last_time_tv)
    TextView mExpireLastTimeTv;

    @BindView(R.id.examination_expire_time_arrow)
    View expireArrow;

    @BindView(R.id.last_time_arrow)
    View lastArrow;

    @BindView(R.id.register_time_right_arrow)
    View registArrow;

    /**
     * The last date picked in the dialog, in seconds since the epoch.
     */
    private long mChooseTime;
    private int timeType;// 选择日期含义 ：1登记时间，2过期时间，3上次年检日期

    private DateActionSheetWithoutDayPickerDialog mDateActionSheet;
    private Calendar mCurrentCalendar;
    private Calendar mMinCalendar;
    /**
     * The three date fields hold seconds. They default to now in init and are overwritten by
     * server values and by accepted picks.
     */
    private long mExpireTime;
    private long mRegisterTime;
    private long mLastExpireTime;

    /**
     * Taken from the intent and passed to updateAndRequestTip when saving.
     */
    private boolean isRefreshReport = false;
    /**
     * The edit flags default to true and are replaced by the server flags once requestData
     * succeeds. mIsVerifyCarLicense locks the registration date even when the server allows
     * editing it.
     */
    private boolean isModifyRegist = true;
    private boolean mIsVerifyCarLicense = false;
    private boolean isModifyExTime = true;
    private boolean isModifyLastTime = true;
    private String unModifyRegistMsg, unModifyExTimeMsg, unModifyLastTimeMsg;

    String carId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_annual_examination);
        bindHeaderView();
        ButterKnife.bind(this);
        // The order matters: carId must be read before requestData uses it, and init creates the
        // mBlockDialog that requestData shows.
        getIntentData();
        init();
        requestData();
    }

    private void getIntentData() {
        final Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
        isRefreshReport = IntentExtra.getIsBackMainRefresh(intent);
    }

    void init() {
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.commit));
        mBlockDialog = new BlockDialog(mActivity);
        // With these defaults, tapping a row before the server data arrives opens the picker on
        // today.
        mRegisterTime = System.currentTimeMillis() / 1000;
        mExpireTime = System.currentTimeMillis() / 1000;
        mLastExpireTime = System.currentTimeMillis() / 1000;
        initDatePicker();
    }

    private void initDatePicker() {
        mMinCalendar = Calendar.getInstance();
        // Calendar months are zero-based, so this makes January 1, 1970 the earliest selectable
        // date.
        mMinCalendar.set(1970, 1 - 1, 1, 0, 0, 0);
        mCurrentCalendar = Calendar.getInstance();
        mCurrentCalendar.setTime(new Date());
        mDateActionSheet = new DateActionSheetWithoutDayPickerDialog(mActivity, mMinCalendar.get(Calendar.YEAR),
                mMinCalendar.get(Calendar.MONTH), mMinCalendar.get(Calendar.DAY_OF_MONTH), 2038, 1, 1);
        // The dialog takes a one-based month here, hence the +1 on Calendar.MONTH.
        mDateActionSheet.setNowDate(mCurrentCalendar.get(Calendar.YEAR), mCurrentCalendar.get(Calendar.MONTH) + 1, mCurrentCalendar.get(Calendar.DATE));
        mDateActionSheet.setSelectBtn(8);
        mDateActionSheet.setOnDoneListener(new DateActionSheetWithoutDayPickerDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int day) {
                // The picked parts are formatted and parsed back as yyyy-MM-dd, which gives local
                // midnight of that day in seconds.
                String date = MyDateUtils.carDateFormat(year, month, day);
                mChooseTime = TimeUtils.StringToDate(date, "yyyy-MM-dd").getTime() / 1000;
                // Only the branch for the row that opened the dialog runs. The registration and
                // last inspection dates use a day check and show the after-today message when it
                // fails. A rejected pick leaves the stored field and the text unchanged.
                if (timeType == 1) {
                    if (TimeUtils.getBeforeOrAfterDays(mChooseTime * 1000) >= 0) {
                        mRegisterTime = mChooseTime;
                        mRegisterTv.setText(TimeUtils.getDate(mChooseTime * 1000, "yyyy-MM-dd"));
                    } else {
                        ToastUtils.show(mActivity, getString(R.string.choose_time_unable_after_today));
                    }
                }
                // The expiry works by month: the check compares months and the row shows only
                // yyyy-MM, while mExpireTime keeps the full timestamp.
                if (timeType == 2) {
                    if (TimeUtils.getBeforeorAfterMonth(mChooseTime * 1000) >= 0) {
                        mExpireTime = mChooseTime;
                        mExpireTimeTv.setText(TimeUtils.getDate(mChooseTime * 1000, "yyyy-MM"));
                    } else {
                        ToastUtils.show(mActivity, getString(R.string.choose_time_unable_before_current_month));
                    }
                }
                if (timeType == 3) {
                    if (TimeUtils.getBeforeOrAfterDays(mChooseTime * 1000) >= 0) {
                        mLastExpireTime = mChooseTime;
                        mExpireLastTimeTv.setText(TimeUtils.getDate(mChooseTime * 1000, "yyyy-MM-dd"));
                    } else {
                        ToastUtils.show(mActivity, getString(R.string.choose_time_unable_after_today));
                    }

                }
            }
        });
    }


    @OnClick(R.id.rl_register_time)
    void setRegisterTime() {

        // The registration date can be edited only when the server allows it and the license is
        // not verified. Otherwise the text view is disabled and the server's message is shown.
        // With no message, the fixed text appears only for a verified license, so a server lock
        // that has no message shows nothing.
        if (isModifyRegist && !mIsVerifyCarLicense) {

            mRegisterTv.setClickable(true);
            mRegisterTv.setEnabled(true);
            mRegisterTv.setFocusable(true);

            mDateActionSheet.setDayPickerVisible(View.VISIBLE);
            timeType = 1;
            String time = String.valueOf(mRegisterTime);
            showDataActionSheet(time);
        } else {
            mRegisterTv.setClickable(false);
            mRegisterTv.setEnabled(false);
            mRegisterTv.setFocusable(false);
            if (MyTextUtils.isNotEmpty(unModifyRegistMsg)) {
                ToastUtils.show(mActivity, unModifyRegistMsg);
            } else {
                if (mIsVerifyCarLicense) {
                    ToastUtils.show(mActivity, getResources().getString(R.string.can_not_edit_register_time));
                }
            }

        }
    }

    @OnClick(R.id.rl_expire_time)
    void setExpireTime() {
        if (!isModifyExTime) {
            if (MyTextUtils.isNotEmpty(unModifyExTimeMsg)) {
                ToastUtils.show(mActivity, unModifyExTimeMsg);
            }
        } else {
            // The day column is hidden because the expiry is chosen to the month.
            mDateActionSheet.setDayPickerVisible(View.GONE);
            timeType = 2;
            String time = String.valueOf(mExpireTime);
            showDataActionSheet(time);
        }
    }

    @OnClick(R.id.rl_last_time)
    void setLastExpireTime() {
        if (!isModifyLastTime) {
            if (MyTextUtils.isNotEmpty(unModifyLastTimeMsg)) {
                ToastUtils.show(mActivity, unModifyLastTimeMsg);
            }
        } else {
            mDateActionSheet.setDayPickerVisible(View.VISIBLE);
            timeType = 3;
            String time = String.valueOf(mLastExpireTime);
            showDataActionSheet(time);
        }
    }

    private void showDataActionSheet(String time) {
        // An empty or zero time leaves the dialog on the date it last showed. The converted string
        // is split on '-' and its first three parts are parsed as year, month and day, so it must
        // have at least three numeric parts.
        if (MyTextUtils.isNotEmpty(time) && !"0".equals(time)) {
            String times = MyDateUtils.timestampToCarDateString(Long.valueOf(time));
            String[] timeSpit = times.split("-");
            mDateActionSheet.setNowDate(Integer.parseInt(timeSpit[0]),
                    Integer.parseInt(timeSpit[1]), Integer.parseInt(timeSpit[2]));
        }
        mDateActionSheet.show();
    }

    @OnClick(R.id.header_title_right)
    void doSave() {
        // The values are read from the text views, so a field that neither the server nor the user
        // has set is sent as an empty string.
        String registerTime = mRegisterTv.getText().toString().trim();
        String expireTime = mExpireTimeTv.getText().toString().trim();
        String lastExpireTime = mExpireLastTimeTv.getText().toString().trim();

        if (MyTextUtils.isNotBlank(registerTime)) {
            // The registration and last inspection dates are parsed back from their yyyy-MM-dd
            // text.
            registerTime = String.valueOf(MyDateUtils.getCarTime(registerTime));
        }
        if (MyTextUtils.isNotBlank(expireTime)) {
            // The expiry uses the stored seconds rather than its text, because the row shows only
            // the year and month.
            expireTime = String.valueOf(mExpireTime);
        }
        if (MyTextUtils.isNotBlank(lastExpireTime)) {
            lastExpireTime = String.valueOf(MyDateUtils.getCarTime(lastExpireTime));
        }
        requestUpdateData(registerTime, expireTime, lastExpireTime);
    }

    @OnClick(R.id.event_info_wrong)
    void doCheckInfo() {
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.SET_CAR_EVENT, mPageInfo);
    }

    void requestData() {
        mBlockDialog.show();
        CarWebService.getInstance().getUserInsuranceAndAnnualExamination(true, carId,
                new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {

                    @Override
                    public void onSuccess(GetUserCarDetailTask.QueryParams callbackParams,
                                          Void httpInfo,
                                          GetUserCarDetailTask.ResJO resJo) {
                        mBlockDialog.dismiss();
                        // Blank server values keep the defaults set in init.
                        if (MyTextUtils.isNotBlank(resJo.result.getNsExpireTime())) {
                            mExpireTime = TimeUtils.StringToDate(resJo.result.getNsExpireTime(), "yyyy-MM-dd").getTime() / 1000;
                            mExpireTimeTv.setText(TimeUtils.getDate(mExpireTime * 1000, "yyyy-MM"));
                        }
                        if (MyTextUtils.isNotBlank(resJo.result.getRegister())) {
                            mRegisterTime = TimeUtils.StringToDate(resJo.result.getRegister(), "yyyy-MM-dd").getTime() / 1000;
                            mRegisterTv.setText(TimeUtils.getDate(mRegisterTime * 1000, "yyyy-MM-dd"));
                        }

                        if (MyTextUtils.isNotBlank(resJo.result.getNsLastTime())) {
                            // Unlike the other two dates, the last inspection time arrives as a
                            // numeric seconds string; text that is not a number throws
                            // NumberFormatException.
                            mLastExpireTime = Long.parseLong(resJo.result.getNsLastTime());
                            mExpireLastTimeTv.setText(TimeUtils.getDate(mLastExpireTime * 1000, "yyyy-MM-dd"));
                        }

                        resJo.result.getLimitItem();

                        isModifyRegist = resJo.result.getisModifyregister();
                        isModifyExTime = resJo.result.getisModifyAnnualExTime();
                        isModifyLastTime = resJo.result.getisModifyLastAnnualTime();

                        unModifyRegistMsg = resJo.result.getUnModifyregisterMsg();
                        unModifyExTimeMsg = resJo.result.getUnModifyAnnualExTimeMsg();
                        unModifyLastTimeMsg = resJo.result.getUnModifyAnnualLastTimeMsg();
                        // A verify state equal to 2 locks the registration row, even if its server
                        // flag allows edits.
                        mIsVerifyCarLicense = resJo.result.getVerifyState() == 2;

                        // An editable row shows its arrow; a locked row hides it with INVISIBLE,
                        // which keeps its space in the layout.
                        if (isModifyRegist && !mIsVerifyCarLicense){
                            registArrow.setVisibility(View.VISIBLE);
                        }else {
                            registArrow.setVisibility(View.INVISIBLE);
                        }
                        setViewColor(mRegisterTv, isModifyRegist&&!mIsVerifyCarLicense);


                        if (!isModifyExTime) {
                            expireArrow.setVisibility(View.INVISIBLE);
                        } else {
                            expireArrow.setVisibility(View.VISIBLE);
                        }
                        setViewColor(mExpireTimeTv, isModifyExTime);

                        if (!isModifyLastTime) {
                            lastArrow.setVisibility(View.INVISIBLE);
                        } else {
                            lastArrow.setVisibility(View.VISIBLE);
                        }

                        setViewColor(mExpireLastTimeTv, isModifyLastTime);
                    }

                    @Override
                    public void onFailure(GetUserCarDetailTask.QueryParams callbackParams,
                                          Void httpInfo,
                                          GetUserCarDetailTask.ResJO resJo) {
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public boolean acceptResp() {
                        // Reports false once the activity is destroyed, so a response that comes
                        // back after that is not wanted.
                        return !isDestroyedCompat();
                    }
                });
    }

    void requestUpdateData(String regTime, String expireTime, String lastTime) {

        // Only the fields the server allowed are filled, and the others stay unset on the body.
        // The last inspection date is sent in nsthistime.
        final UpdateDayReportNotifyTask.BodyJO updateBodyParams = new UpdateDayReportNotifyTask.BodyJO();
        updateBodyParams.cid = carId;
        updateBodyParams.opt = CarConstants.OPT_MODIFY;
       if (isModifyRegist){
           updateBodyParams.register = regTime;
       }

        if (isModifyExTime){
            updateBodyParams.nsexpiretime = expireTime;
        }

        if (isModifyLastTime){
            updateBodyParams.nsthistime = lastTime;
        }


        // Creates the dialog if it is missing, although init normally creates it.
        if (mBlockDialog == null) {
            mBlockDialog = new BlockDialog(mActivity);
        }
        mBlockDialog.show();
        CarWebService.getInstance().updateAndRequestTip(true, isRefreshReport, updateBodyParams, new UpdateCarInfoCallBack() {
            @Override
            public void editSuccessButTipFailure(AppServerResJO resJO) {
                mBlockDialog.dismiss();
                finish();
            }

            @Override
            public void onSuccess(ReportTipData tipData) {
                mBlockDialog.dismiss();
                // Tip data is posted on the global event bus only when it is present; the screen
                // closes either way.
                if (tipData != null) {
                    // 收到该通知要表示刷新日报数据
                    tipData.isRefreshDayData = true;
                    EventBusManager.global().post(tipData);
                }

                finish();
            }

            @Override
            public void onFailure(AppServerResJO resJO) {
                // Failures keep the screen open so the user can try the commit again.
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
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Ignores a null text view. Editable fields get gray_99 and locked ones get gray_cc.
     */
    private void setViewColor(TextView textView, boolean isModify){
        if (textView != null){
            if (isModify){
                textView.setTextColor(mActivity.getResources().getColor(R.color.gray_99));
            }else {
                textView.setTextColor(mActivity.getResources().getColor(R.color.gray_cc));
            }
        }
    }
}
