/*
 * Shows and edits a car's mileage and date settings: total mileage, maintenance interval, last
 * maintenance mileage, registration date and first insurance date. requestData fills the views and
 * a CarEntity from the server's car detail. Each edit updates both the view and that entity, and
 * doSave sends the whole entity back. The interval is chosen in an action sheet, and both dates
 * are chosen in one shared date picker whose target is set by mTimeType. The two mileages are
 * edited on a separate screen started for result with request codes 2012 and 2013.
 */
package cn.obnotra.iov.app.car.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;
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
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.MileageActionSheetDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.cstonline.peldeno3.R;

import java.util.Calendar;

@Deprecated
public class SetCarEventsActivity extends BaseActivity {

    @BindView(R.id.events_set_main_layout)
    FrameLayout mMainLayout;
    @BindView(R.id.events_set_maintain_interval_tv)
    TextView mMaintainMileageText;
    @BindView(R.id.events_set_data_layout)
    ScrollView mDataLayout;
    @BindView(R.id.events_set_last_maintain_tv)
    TextView mLastMaintainMileageText;
    @BindView(R.id.events_set_total_mileage_tv)
    TextView mTotalMileageText;
    @BindView(R.id.events_set_register_time_tv)
    TextView mRegisterTimeTv;
    @BindView(R.id.events_set_first_insure_tv)
    TextView mFirstTimeInsureTimeTv;
    private DateActionSheetDialog mDateActionSheet;
    private MileageActionSheetDialog mileageSelectActionSheet;
    private ViewTipModule mViewTipModule;
    /**
     * Tells the shared date picker which field to fill: 1 is the registration date and 2 is the
     * insurance date. It is set by toRegisterTime or toInsureTime just before the picker is shown.
     */
    private int mTimeType;
    /**
     * Last date chosen in the picker, in seconds since the epoch.
     */
    private long mChooseTime;
    /**
     * Collects every value loaded or edited on this screen and is sent whole by requestUpdateData.
     * At first it holds only the car id.
     */
    private CarEntity mCarInfo;
    private String carId;
    /**
     * Unit text appended to every mileage shown.
     */
    private String km = AppHelper.getInstance().getString(R.string.common_text_data_km);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_car_events);

        bindHeaderView();
        ButterKnife.bind(this);
        // initComponent must run before requestData, because the response handlers use
        // mViewTipModule and mCarInfo, which it creates.
        initComponent();
        requestData();
    }

    void initComponent() {
        setPageInfoStatic();
        setLeftTitle();
        setRightTitle(getString(R.string.save));
        mCarInfo = new CarEntity();
        final Intent intent = this.getIntent();
        carId = IntentExtra.getCarId(intent);
        mCarInfo.setCarId(carId);

        // Not cancelable, so the dialog stays up until a request callback dismisses it.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);
        initDatePicker();
        mileageSelectActionSheet = new MileageActionSheetDialog(mActivity);
        mileageSelectActionSheet.setOnDoneListener(new MileageActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(String carMileage) {
                // The chosen interval goes both to the view and to the entity, so it is included
                // in the next save.
                mMaintainMileageText.setText(carMileage + km);
                mCarInfo.setMmile(carMileage);

            }
        });
        // The module's getData callback runs requestData again, which gives the failure state a
        // way to reload.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        requestData();
                    }
                });
    }

    void requestData() {
        CarWebService.getInstance().getUserCarDetail(true, carId, new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
            @Override
            public void onSuccess(GetUserCarDetailTask.QueryParams queryParams, Void aVoid, GetUserCarDetailTask.ResJO resJO) {
                // A successful response with no result is shown with the same "error_1" state as a
                // failed request.
                if (resJO.result == null) {
                    mViewTipModule.showFailState("error_1");
                } else {
                    mViewTipModule.showSuccessState();
                    String totalMile = resJO.result.getTotalMile();
                    // Each field is applied only when the server sent a non-empty value; otherwise
                    // the view and the entity keep what they had.
                    if (MyTextUtils.isNotEmpty(totalMile)) {
                        mTotalMileageText.setText(totalMile + km);
                        mCarInfo.setTotalMile(totalMile);
                    }
                    String mmileString = resJO.result.getMmile();
                    if (MyTextUtils.isNotEmpty(mmileString)) {
                        mMaintainMileageText.setText(mmileString + km);
                        mCarInfo.setMmile(mmileString);
                    }
                    String maintainMileProString = resJO.result.getMaintainMile();
                    if (!MyTextUtils.isEmpty(maintainMileProString)) {
                        mLastMaintainMileageText.setText(maintainMileProString + km);
                        mCarInfo.setMaintainMile(maintainMileProString);
                    }
                    String insureString = resJO.result.getInsure();
                    if (MyTextUtils.isNotEmpty(insureString)) {
                        // Parses the yyyy-MM-dd text and divides by 1000 to get seconds, which the
                        // entity stores as text; for display it is multiplied back. For example,
                        // 1600000000000 ms is stored as "1600000000".
                        long insureLong = TimeUtils.StringToDate(insureString, "yyyy-MM-dd").getTime() / 1000;
                        mCarInfo.setInsure("" + insureLong);
                        mFirstTimeInsureTimeTv.setText(TimeUtils.getDate(insureLong * 1000, "yyyy年MM月dd日"));
                    }
                    String registerString = resJO.result.getRegister();
                    if (MyTextUtils.isNotEmpty(registerString)) {
                        long registerLong = TimeUtils.StringToDate(registerString, "yyyy-MM-dd").getTime() / 1000;
                        mCarInfo.setRegister("" + registerLong);
                        mRegisterTimeTv.setText(TimeUtils.getDate(registerLong * 1000, "yyyy年MM月dd日"));
                    }
                }

            }

            @Override
            public void onFailure(GetUserCarDetailTask.QueryParams queryParams, Void aVoid, GetUserCarDetailTask.ResJO resJO) {
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable throwable) {
                mViewTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }


    private void initDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        final int nowYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so 1 is added to get the usual month number used
        // elsewhere in this screen.
        final int nowMonth = calendar.get(Calendar.MONTH) + 1;
        final int nowDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        mDateActionSheet = new DateActionSheetDialog(mActivity);
        mDateActionSheet.setNowDate(nowYear, nowMonth, nowDayOfMonth);
        mDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(final int year, final int month, final int day) {
                final String date1 = MyDateUtils.carDateFormat(year, month, day);
                // The picked date is formatted and parsed back as yyyy-MM-dd to get seconds since
                // the epoch.
                mChooseTime = TimeUtils.StringToDate(date1, "yyyy-MM-dd").getTime() / 1000;
                // The two checks are independent; when mTimeType is neither 1 nor 2, only
                // mChooseTime changes and no field is updated.
                if (mTimeType == 1) {
                    mRegisterTimeTv.setText(TimeUtils.getDate(mChooseTime * 1000, "yyyy年MM月dd日"));
                    mCarInfo.setRegister("" + mChooseTime);
                }
                if (mTimeType == 2) {
                    mFirstTimeInsureTimeTv.setText(TimeUtils.getDate(mChooseTime * 1000, "yyyy年MM月dd日"));
                    mCarInfo.setInsure("" + mChooseTime);
                }
            }
        });
    }

    @OnClick(R.id.events_set_maintain_interval_tv)
    void setIntervalMileage() {
        // The current interval is preselected only when one is known; otherwise the sheet keeps
        // whatever it showed last.
        if (MyTextUtils.isNotEmpty(mCarInfo.getMmile())) {
            mileageSelectActionSheet.setCarMileage(mCarInfo.getMmile());
        }

        mileageSelectActionSheet.show();
    }

    @OnClick(R.id.events_set_total_mileage_tv)
    void setTotalMileage() {
        // Request code 2012 is handled in onActivityResult as the total mileage result.
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity, 2012, mCarInfo.getTotalMile(), mPageInfo);
    }

    @OnClick(R.id.events_set_last_maintain_tv)
    void setLastMileage() {
        // Request code 2013 is handled in onActivityResult as the last maintenance mileage result.
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity, 2013, mCarInfo.getMaintainMile(), mPageInfo);
    }

    @OnClick(R.id.events_set_register_time_tv)
    void toRegisterTime() {
        mTimeType = 1;
        final String registerInt = mCarInfo.getRegister();
        // Skipped when the stored time is empty or "0"; the shared picker then keeps the date it
        // last showed, which is today until a date is set.
        if (MyTextUtils.isNotEmpty(registerInt) && !("0").equals(registerInt)) {
            final String s = MyDateUtils.timestampToCarDateString(Long.valueOf(registerInt));
            // The stored seconds are turned into a date string and split on "-" into year, month
            // and day to preset the picker.
            final String[] date = s.split("-");
            mDateActionSheet.setNowDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
        }
        mDateActionSheet.show();
    }


    @OnClick(R.id.events_set_first_insure_tv)
    void toInsureTime() {
        mTimeType = 2;
        final String insureInt = mCarInfo.getInsure();
        // Same steps as toRegisterTime, applied to the insurance date.
        if (MyTextUtils.isNotEmpty(insureInt) && !("0").equals(insureInt)) {
            final String s = MyDateUtils.timestampToCarDateString(Long.valueOf(insureInt));
            final String[] date = s.split("-");
            mDateActionSheet.setNowDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
        }
        mDateActionSheet.show();
    }

    @OnClick(R.id.first_tip_tv)
    public void goToTips() {
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.SET_CAR_EVENT, mPageInfo);
    }

    @OnClick(R.id.header_right_title)
    void doSave() {
        // Save is blocked only when both mileages are present and total is below last maintenance.
        // For example, total 5000 and last 8000 is rejected. Text that is not a number, such as
        // "abc", makes Double.valueOf throw.
        if (MyTextUtils.isNotBlank(mCarInfo.getTotalMile())
                && MyTextUtils.isNotBlank(mCarInfo.getMaintainMile())
                && Double.valueOf(mCarInfo.getTotalMile()) < Double.valueOf(mCarInfo.getMaintainMile())) {
            ToastUtils.show(mActivity, getString(R.string.last_unable_grater_total_mil));
        } else {
            // Reached also when either mileage is blank, so a save can go through without them.
            requestUpdateData();
        }

    }

    void requestUpdateData() {
        // Shown before the request; each callback dismisses it.
        mBlockDialog.show();
        CarWebService.getInstance().updateCar(true, mCarInfo, new MyAppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO reqBodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                // Sets the event refresh flag in shared preferences before showing success and
                // closing this screen.
                SharedPreferencesUtils.setEventRefresh(mActivity, true);
                ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
                finish();

            }

            @Override
            public void onFailure(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO reqBodyJO, AppServerResJO appServerResJO) {
                // Failure and error dismiss the dialog and show a toast but keep the screen open,
                // so the user can save again.
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, appServerResJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // Answers false once the activity has been destroyed.
                return !isDestroyedCompat();
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK and a non-empty value are used; a cancelled edit or an empty
        // value leaves the view and the entity unchanged.
        switch (requestCode) {
            case 2012:
                if (resultCode == Activity.RESULT_OK) {
                    String totalMile = IntentExtra.getTotalMile(data);
                    if (MyTextUtils.isNotEmpty(totalMile)) {
                        mTotalMileageText.setText(totalMile + km);
                        mCarInfo.setTotalMile(totalMile);
                    }
                }
                break;
            case 2013:
                if (resultCode == Activity.RESULT_OK) {
                    // The 2013 result carries its value as the last mileage extra, not as the
                    // total mileage extra.
                    String lastMile = IntentExtra.getLastMile(data);
                    if (MyTextUtils.isNotEmpty(lastMile)) {
                        mLastMaintainMileageText.setText(lastMile + km);
                        mCarInfo.setMaintainMile(lastMile);
                    }
                }
                break;
            default:
                break;
        }
    }
}
