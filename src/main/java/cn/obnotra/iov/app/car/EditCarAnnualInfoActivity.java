/*
 * Shows and edits a car's registration date, next annual-inspection expiry and last inspection
 * date. onCreate reads the car id, builds one shared date picker and the loading dialog, then
 * fetches the current values. The fetch fills the three labels, the second-based timestamps behind
 * them, and per-field edit permissions. Tapping a row records in timeType which field is being
 * picked and opens the picker; its done listener writes back only to that field. Saving is refused
 * until a fetch has succeeded, then sends only the permitted fields and closes the screen with
 * RESULT_OK on success.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.obnotra.iov.app.widget.DateActionSheetWithoutDayPickerDialog;
import cn.cstonline.peldeno3.R;

import java.util.Calendar;
import java.util.Date;

public class EditCarAnnualInfoActivity extends BaseActivity {
    /**
     * Car id from the launching intent; both the fetch and the update send it, so it must be set
     * before requestData runs.
     */
    String carId;

    /**
     * All three times are Unix seconds, not milliseconds; they are multiplied by 1000 before
     * formatting and hold the current time until the fetch replaces them.
     */
    private long mRegisterTime;
    private long mExpireTime;
    private long mLastExpireTime;

    /**
     * Seconds value of the latest picker choice, stored even when the choice is then rejected.
     */
    private long mChooseTime;
    private int timeType;  //1.注册时间2.年检过期时间3上次年检过期时间

    @BindView(R.id.events_examination_register_time_tv)
    TextView mRegisterTv;
    @BindView(R.id.examination_expire_time_tv)
    TextView mExpireTimeTv;
    @BindView(R.id.examination_expire_last_time_tv)
    TextView mExpireLastTimeTv;

    @BindView(R.id.register_time_right_arrow)
    View registArrow;
    @BindView(R.id.examination_expire_time_arrow)
    View expireArrow;
    @BindView(R.id.last_time_arrow)
    View lastArrow;

    private boolean isRefreshReport = false;

    /**
     * One picker instance serves all three rows, and timeType tells its done listener which field
     * to update.
     */
    private DateActionSheetWithoutDayPickerDialog mDateActionSheet;

    private Calendar mMinCalendar;
    private Calendar mCurrentCalendar;

    /**
     * Edit permissions start as allowed and are overwritten by the fetch; mIsVerifyCarLicense
     * additionally locks the register date.
     */
    private boolean isModifyRegist = true;
    private boolean mIsVerifyCarLicense = false;
    private boolean isModifyExTime = true;
    private boolean isModifyLastTime = true;
    /**
     * Set only by a successful fetch, and doSave checks it before sending anything.
     */
    private boolean mDataLoaded = false;

    /**
     * Server-provided explanations shown when a locked row is tapped; any of them may be empty.
     */
    private String unModifyRegistMsg;
    private String unModifyExTimeMsg;
    private String unModifyLastTimeMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be inflated before ButterKnife binds views, carId
        // must be read before the fetch, and init must create mBlockDialog before requestData
        // shows it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_annual_examination);
        bindHeaderView();
        ButterKnife.bind(this);
        getIntentData();
        init();
        requestData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
        isRefreshReport = IntentExtra.getIsBackMainRefresh(intent);
    }

    void init() {
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.commit));
        mBlockDialog = new BlockDialog(mActivity);
        // Milliseconds become seconds; for example 1700000000123 ms becomes 1700000000.
        mRegisterTime = System.currentTimeMillis() / 1000;
        mExpireTime = System.currentTimeMillis() / 1000;
        mLastExpireTime = System.currentTimeMillis() / 1000;
        initDatePicker();
    }

    private void initDatePicker() {
        mMinCalendar = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January; the milliseconds of this calendar are
        // left as they were.
        mMinCalendar.set(1970, 0, 1, 0, 0, 0);

        mCurrentCalendar = Calendar.getInstance();
        mCurrentCalendar.setTime(new Date());
        mDateActionSheet = new DateActionSheetWithoutDayPickerDialog(mActivity,
                mMinCalendar.get(Calendar.YEAR),
                mMinCalendar.get(Calendar.MONTH),
                mMinCalendar.get(Calendar.DAY_OF_MONTH),
                2038, 1, 1);

        //设置初始时间
        mDateActionSheet.setNowDate(mCurrentCalendar.get(Calendar.YEAR),
                mCurrentCalendar.get(Calendar.MONTH) + 1, mCurrentCalendar.get(Calendar.DAY_OF_MONTH));
        mDateActionSheet.setSelectBtn(8);
        mDateActionSheet.setOnDoneListener(new DateActionSheetWithoutDayPickerDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int day) {
                // carDateFormat's output is parsed with the yyyy-MM-dd pattern, so the two must
                // agree; the parsed milliseconds are stored as seconds.
                String dateString = MyDateUtils.carDateFormat(year, month, day);
                mChooseTime = TimeUtils.StringToDate(dateString, "yyyy-MM-dd").getTime() / 1000;
                // The register and last dates accept a choice only when getBeforeOrAfterDays
                // returns zero or more; a rejected choice leaves the field and its label unchanged
                // and only shows a toast.
                if (timeType == 1) {
                    if (TimeUtils.getBeforeOrAfterDays(mChooseTime * 1000) >= 0) {
                        mRegisterTime = mChooseTime;
                        mRegisterTv.setText(TimeUtils.getDate(mChooseTime * 1000, "yyyy-MM-dd"));
                    } else {
                        ToastUtils.show(mActivity, getString(R.string.choose_time_unable_after_today));
                    }
                }
                // The expiry is checked with the month helper and shown as yyyy-MM, which matches
                // the picker having its day column hidden for this row.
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

    @OnClick(R.id.events_examination_register_time_layout)
    void setRegisterTime() {
        // The row is editable only when the server allows it and the licence is not verified;
        // otherwise the label is disabled and the server's message is shown if there is one.
        if (isModifyRegist && !mIsVerifyCarLicense) {
            mRegisterTv.setClickable(true);
            mRegisterTv.setEnabled(true);
            mRegisterTv.setFocusable(true);

            // The expiry row hides the day column, so every row sets the column's visibility again
            // each time it opens the picker.
            mDateActionSheet.setDayPickerVisible(View.VISIBLE);
            timeType = 1;
            // The stored seconds, passed as a string, set the picker's starting date.
            String dateInt = String.valueOf(mRegisterTime);
            showDataActionSheet(dateInt);
        } else {
            mRegisterTv.setClickable(false);
            mRegisterTv.setEnabled(false);
            mRegisterTv.setFocusable(false);
            // With no server message and an unverified licence, the tap gives no feedback at all.
            if (MyTextUtils.isNotEmpty(unModifyRegistMsg)) {
                ToastUtils.show(mActivity, unModifyRegistMsg);
            } else if (mIsVerifyCarLicense) {
                ToastUtils.show(mActivity, getResources().getString(R.string.can_not_edit_register_time));
            }
        }
    }

    @OnClick(R.id.examination_expire_time_layout)
    void setExpireTime() {
        if (!isModifyExTime) {
            if (MyTextUtils.isNotEmpty(unModifyExTimeMsg)) {
                ToastUtils.show(mActivity, unModifyExTimeMsg);
            }
        } else {
            // Only year and month are picked for the expiry.
            mDateActionSheet.setDayPickerVisible(View.GONE);
            timeType = 2;
            String dateInt = String.valueOf(mExpireTime);
            showDataActionSheet(dateInt);
        }
    }

    @OnClick(R.id.examination_expire_last_time_layout)
    void setLastExpireTime() {
        if (!isModifyLastTime) {
            if (MyTextUtils.isNotEmpty(unModifyLastTimeMsg)) {
                ToastUtils.show(mActivity, unModifyLastTimeMsg);
            }
        } else {
            mDateActionSheet.setDayPickerVisible(View.VISIBLE);
            timeType = 3;
            String dateInt = String.valueOf(mLastExpireTime);
            showDataActionSheet(dateInt);
        }
    }

    // 展示date弹窗
    private void showDataActionSheet(String time) {
        // An empty or "0" time leaves the picker on the date it last showed. Otherwise the
        // formatted date is split on "-" and its first three parts are read as year, month and
        // day, so the format must yield at least three parts.
        if (MyTextUtils.isNotEmpty(time) && !"0".equals(time)) {
            String[] dateArr = MyDateUtils.timestampToCarDateString(Long.valueOf(time)).split("-");
            mDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]),
                    Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }
        mDateActionSheet.show();
    }

    @OnClick(R.id.header_right_title)
    void doSave() {
        // A blank label is sent as it is; a filled label is replaced by a seconds value below.
        String registerTime = mRegisterTv.getText().toString().trim();
        String expireTime = mExpireTimeTv.getText().toString().trim();
        String lastExpireTime = mExpireLastTimeTv.getText().toString().trim();
        // Nothing is sent until the current annual data has loaded; reload it instead.
        if (!mDataLoaded) {
            requestData();
            return;
        }
        if (MyTextUtils.isNotBlank(registerTime)) {
            // Register and last dates are converted back from their yyyy-MM-dd label text.
            registerTime = String.valueOf(MyDateUtils.getCarTime(registerTime));
        }
        if (MyTextUtils.isNotBlank(expireTime)) {
            // The expiry label holds only yyyy-MM, so the stored seconds are sent instead of
            // parsing the text.
            expireTime = String.valueOf(mExpireTime);
        }
        if (MyTextUtils.isNotBlank(lastExpireTime)) {
            lastExpireTime = String.valueOf(MyDateUtils.getCarTime(lastExpireTime));
        }
        requestUpdateData(registerTime, expireTime, lastExpireTime);
    }

    @OnClick(R.id.tip)
    void doCheckInfo() {
        // Opens the tips screen in its set-car-event mode, passing this page's info.
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.SET_CAR_EVENT, mPageInfo);
    }

    void requestData() {
        // The blocking dialog stays up until one of the three callbacks dismisses it.
        mBlockDialog.show();
        CarWebService.getInstance().getUserInsuranceAndAnnualExamination(true, carId, new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
            @Override
            public void onSuccess(GetUserCarDetailTask.QueryParams queryParams, Void aVoid, GetUserCarDetailTask.ResJO resJO) {
                mBlockDialog.dismiss();
                // The screen counts as loaded even if every date below is blank, which lets saving
                // proceed.
                mDataLoaded = true;
                if (MyTextUtils.isNotBlank(resJO.result.getNsExpireTime())) {
                    // Expiry and register arrive as yyyy-MM-dd strings, and the parsed
                    // milliseconds are divided by 1000 into seconds.
                    mExpireTime = TimeUtils.StringToDate(resJO.result.getNsExpireTime(), "yyyy-MM-dd").getTime() / 1000;
                    mExpireTimeTv.setText(TimeUtils.getDate(mExpireTime * 1000, "yyyy-MM"));
                }
                if (MyTextUtils.isNotBlank(resJO.result.getRegister())) {
                    mRegisterTime = TimeUtils.StringToDate(resJO.result.getRegister(), "yyyy-MM-dd").getTime() / 1000;
                    mRegisterTv.setText(TimeUtils.getDate(mRegisterTime * 1000, "yyyy-MM-dd"));
                }
                if (MyTextUtils.isNotBlank(resJO.result.getNsLastTime())) {
                    // The last inspection time arrives as a numeric seconds string rather than a
                    // date, and is parsed directly; non-numeric text would throw
                    // NumberFormatException.
                    mLastExpireTime = Long.parseLong(resJO.result.getNsLastTime());
                    mExpireLastTimeTv.setText(TimeUtils.getDate(mLastExpireTime * 1000, "yyyy-MM-dd"));
                }
                resJO.result.getLimitItem();

                // These permissions and messages replace the defaults and control both the tap
                // handlers and the arrows and text colours set below.
                isModifyRegist = resJO.result.getisModifyregister();
                isModifyExTime = resJO.result.getisModifyAnnualExTime();
                isModifyLastTime = resJO.result.getisModifyLastAnnualTime();

                unModifyRegistMsg = resJO.result.getUnModifyregisterMsg();
                unModifyExTimeMsg = resJO.result.getUnModifyAnnualExTimeMsg();
                unModifyLastTimeMsg = resJO.result.getUnModifyAnnualLastTimeMsg();

                // A verify state of 2 locks the register date whatever isModifyRegist says.
                mIsVerifyCarLicense = resJO.result.getVerifyState() == 2;

                if (!isModifyRegist || mIsVerifyCarLicense) {
                    // INVISIBLE hides the arrow but keeps its layout space, so the row does not
                    // shift.
                    registArrow.setVisibility(View.INVISIBLE);
                } else {
                    registArrow.setVisibility(View.VISIBLE);
                }
                setViewColor(mRegisterTv, !isModifyRegist || mIsVerifyCarLicense ? false : true);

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
            public void onFailure(GetUserCarDetailTask.QueryParams queryParams, Void aVoid, GetUserCarDetailTask.ResJO resJO) {
                // A failure leaves mDataLoaded false, so the next save tap fetches again instead
                // of sending.
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // Reports whether the activity is still alive to receive this response.
                return !isDestroyedCompat();
            }
        });
    }

    void requestUpdateData(String regTime, String expireTime, String lastTime) {
        final UpdateCarNewTask.ReqBodyJO bodyJO = new UpdateCarNewTask.ReqBodyJO();
        bodyJO.cid = carId;
        bodyJO.opt = CarConstants.OPT_MODIFY;

        // Locked fields are left unset in the request body, even if their labels show a value.
        if (isModifyRegist) {
            bodyJO.register = regTime;
        }
        if (isModifyExTime) {
            bodyJO.nsexpiretime = expireTime;
        }
        if (isModifyLastTime) {
            bodyJO.nsthistime = lastTime;
        }
        // Creates the dialog only if it is absent; normally init has already built it.
        if (mBlockDialog == null) {
            mBlockDialog = new BlockDialog(mActivity);
        }
        mBlockDialog.show();
        CarWebService.getInstance().UpdateAnnual(true, bodyJO, new MyAppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO reqBodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                // RESULT_OK tells the caller the data changed before this screen closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO reqBodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                // The server's message is shown and the screen stays open so the user can try
                // again.
                ToastUtils.showFailure(mActivity, appServerResJO.getMsg());
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    /**
     * Editable fields use gray_99 and locked ones gray_cc; a null view is ignored.
     */
    private void setViewColor(TextView view, boolean isableModify) {
        if (view != null) {
            if (isableModify) {
                view.setTextColor(mActivity.getResources().getColor(R.color.gray_99));
            } else {
                view.setTextColor(mActivity.getResources().getColor(R.color.gray_cc));
            }
        }
    }
}
