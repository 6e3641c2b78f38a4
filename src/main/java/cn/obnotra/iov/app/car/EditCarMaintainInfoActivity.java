/*
 * Loads one car's maintenance details from the server and lets the user view and edit four values:
 * total mileage, mileage at last maintenance, maintenance interval and last maintenance date.
 * onCreate reads the intent extras and calls requestData. When the load succeeds, mCarEntity is
 * stored and init marks each field as editable or locked by the entity's flags, builds the two
 * pickers and fills the views. doSave validates the view texts, writes them into the same
 * mCarEntity and updateData uploads it; on success the activity returns RESULT_OK and finishes.
 * The click handlers check mCarEntity for null because it is set only after a successful load.
 */
package cn.obnotra.iov.app.car;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.MileageActionSheetDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.Calendar;

public class EditCarMaintainInfoActivity extends BaseActivity {

    /**
     * Car id from the intent; used to request the details and stamped onto the entity before each
     * upload.
     */
    private String carId;
    private int requestCode;

    private DateActionSheetDialog mActionSheet;

    /**
     * When true, a successful save also fires a stats event and refreshes the car list.
     */
    private boolean mIsScoreTask;
    /**
     * Copied from the entity on load; when true the total mileage box is not focusable, its checks
     * in doSave are skipped and the total is not overwritten on save.
     */
    private boolean isNotModifyMile;
    private String tipForModifyMile;

    /**
     * Values as loaded from the server; doSave uses mTotalMiles and mLastMiles so a blank field is
     * rejected only if the server had a value, and mMiles seeds the interval picker.
     */
    private String mTotalMiles;
    private String mLastMiles;
    private String mLastMilesTime;
    private String mMiles;

    @BindView(R.id.edit_car_maintain_main_layout)
    RelativeLayout mEditCarMainLayout;
    @BindView(R.id.edit_car_maintain_data_layout)
    LinearLayout mEditCarDataLayout;
    @BindView(R.id.last_maintain_time_arrow)
    View mLastMaintainTimeArrow;
    @BindView(R.id.maintain_interval_arrow)
    View mMaintainIntervalArrow;
    @BindView(R.id.events_maintain_info_total_mileage_layout)
    View mTotalMileageLayout;
    @BindView(R.id.events_maintain_info_total_mileage_tv)
    EditText mTotalMileageText;
    @BindView(R.id.events_maintain_info_last_maintain_tv)
    EditText mLastMileageText;
    @BindView(R.id.events_maintain_info_maintain_interval_tv)
    TextView mMaintainIntervalText;
    @BindView(R.id.car_info_last_time_tv)
    TextView mLastTimeTv;

    private CarEntity mCarEntity;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_maintain_info);
        bindHeaderView();
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        getParameter();
        setLeftTitle();
        setHeaderTitle(getString(R.string.upkeep_info));

        setPageInfoStatic(); // 页面统计

        // Not cancelable, so the user cannot dismiss the blocking dialog while an upload is in
        // flight.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);
        requestData();
        // The retry callback simply runs the same detail request again.
        mViewTipModule = new ViewTipModule(mActivity, mEditCarMainLayout, mEditCarDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
    }

    void getParameter() {
        final Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
        requestCode = IntentExtra.getRequestCode(intent);
        mIsScoreTask = IntentExtra.getIsScoreTask(intent);
    }

    /**
     * Caches the server values in fields, then fills each view; setLastMileageText reads
     * mCarEntity, so that must already be assigned.
     */
    private void setMaintainInfoData(CarEntity data) {
        isNotModifyMile = data.IsNotModifyMile();
        tipForModifyMile = data.getTipModifyMile();
        mTotalMiles = data.getTotalMile();
        mLastMiles = data.getMaintainMile();
        mMiles = data.getMmile();
        mLastMilesTime = data.getLastMileTime();
        setTotalMileageText(mTotalMiles);
        setLastMileageText(mLastMiles);
        setMaintainIntervalText(mMiles);
        setLastTime(mLastMilesTime);
    }

    /**
     * Runs after every successful load, so the pickers are rebuilt each time; locked fields get
     * gray_cc text and editable ones gray_99.
     */
    void init() {
        setRightTitle(getString(R.string.save));
        setViewColor(mTotalMileageText, !mCarEntity.IsNotModifyMile());
        setViewColor(mLastMileageText, mCarEntity.getisModifyRecentMile());
        if (!mCarEntity.getisModifyIntervalMile()) {
            mMaintainIntervalArrow.setVisibility(View.INVISIBLE);
        } else {
            mMaintainIntervalArrow.setVisibility(View.VISIBLE);
        }
        setViewColor(mMaintainIntervalText, mCarEntity.getisModifyIntervalMile());
        if (!mCarEntity.getisModifyRecentMileTime()) {
            mLastMaintainTimeArrow.setVisibility(View.INVISIBLE);
        } else {
            mLastMaintainTimeArrow.setVisibility(View.VISIBLE);
        }
        setViewColor(mLastTimeTv, mCarEntity.getisModifyRecentMileTime());
        // A chosen interval only changes the text view; doSave copies it into the entity.
        mileageSelectActionSheet = new MileageActionSheetDialog(mActivity);
        mileageSelectActionSheet.setOnDoneListener(new MileageActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(String carMileage) {
                setMaintainIntervalText(carMileage);
            }
        });
        mActionSheet = new DateActionSheetDialog(mActivity);
        mActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                String nowDate = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                // The day check below multiplies this by 1000, so the timestamp is held in
                // seconds.
                long nowDateTimestamp = MyDateUtils.getCarTime(nowDate).intValue();
                // only dates up to today are accepted
                if (TimeUtils.getBeforeOrAfterDays(nowDateTimestamp * 1000) >= 0) {
                    // The entity is updated right away; doSave rewrites it from the shown text
                    // anyway.
                    mCarEntity.setLastMileTime(String.valueOf(nowDateTimestamp));
                    mLastTimeTv.setText(nowDate);
                } else {
                    ToastUtils.show(mActivity, getString(R.string.choose_time_unable_after_today));
                }
            }
        });
        // The date picker opens on today unless showDataActionSheet sets the shown date first.
        mActionSheet.setNowDate(Calendar.getInstance());
        setMaintainInfoData(mCarEntity);
    }

    @OnClick(R.id.header_right_title)
    void doSave() {
        String totalMiles = mTotalMileageText.getText().toString().trim();
        String lastMiles = mLastMileageText.getText().toString().trim();
        String miles = mMaintainIntervalText.getText().toString().trim();
        String lastTime = mLastTimeTv.getText().toString().trim();
        if (!isNotModifyMile
                && MyTextUtils.isBlank(totalMiles)
                && MyTextUtils.isNotBlank(mTotalMiles)) {
            showAlertDialog(getString(R.string.total_mil_unable_empty));
        } else if (!isNotModifyMile && MyTextUtils.isNotBlank(totalMiles) && !MyRegExUtils.checkMileage(totalMiles)) {
            showAlertDialog(getString(R.string.input_right_total_mil));
        } else if (mCarEntity.getisModifyRecentMile() && MyTextUtils.isBlank(lastMiles) && MyTextUtils.isNotBlank(mLastMiles)) {
            showAlertDialog(getString(R.string.last_upkeep_mil_unable_empty));
        } else if (mCarEntity.getisModifyRecentMile() && MyTextUtils.isNotBlank(lastMiles) && !MyRegExUtils.checkMileage(lastMiles)) {
            showAlertDialog(getString(R.string.input_right_last_mile));
        } else if(MyTextUtils.isNotBlank(totalMiles)
                && MyTextUtils.isNotBlank(lastMiles)
                && Integer.valueOf(totalMiles) < Integer.valueOf(lastMiles)){
            showAlertDialog(getString(R.string.last_unable_grater_total_mil));
        } else {
            // Interval and last mileage are always copied from the views, even when blank; the
            // total is copied only when editable.
            if (!isNotModifyMile) mCarEntity.setTotalMile(totalMiles);
            mCarEntity.setMmile(miles);
            mCarEntity.setMaintainMile(lastMiles);
            // Converts the shown yyyy-MM-dd text back to a timestamp for the upload.
            if (MyTextUtils.isNotBlank(lastTime))
                mCarEntity.setLastMileTime(String.valueOf(MyDateUtils.getCarTime(lastTime)));

            updateData(mCarEntity);
        }
    }

    /**
     * Informational alert whose single button just closes it.
     */
    private void showAlertDialog(String tip){
        DialogUtils.showAlertDialog(this,
                getString(R.string.tip),
                tip,
                getString(R.string.text_know_the),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
    }

    @OnClick(R.id.events_maintain_info_total_mileage_tv)
    void clickTotalMileLayout() {
        // The total box only shows a tip when it is locked and the server sent a message.
        if (isNotModifyMile && MyTextUtils.isNotBlank(tipForModifyMile))
            ToastUtils.show(mActivity, tipForModifyMile);
    }

    @OnClick(R.id.events_maintain_info_last_maintain_tv)
    void clickLastMile() {
        // Tapping a locked last-mileage box shows the server's reason, if any.
        if (mCarEntity != null
                && !mCarEntity.getisModifyRecentMile()
                && MyTextUtils.isNotEmpty(mCarEntity.getUnModifyRecentMileMsg())) {
            ToastUtils.show(mActivity, mCarEntity.getUnModifyRecentMileMsg());
        }
    }

    MileageActionSheetDialog mileageSelectActionSheet;

    /**
     * Locked: show the server's reason; editable: open the picker seeded with the loaded interval
     * mMiles.
     */
    @OnClick(R.id.events_maintain_info_maintain_interval_layout)
    void setIntervalMileage() {
        if (mCarEntity != null) {
            if (!mCarEntity.getisModifyIntervalMile()) {
                if (MyTextUtils.isNotEmpty(mCarEntity.getUnModifyIntervalMileMsg())) {
                    ToastUtils.show(mActivity, mCarEntity.getUnModifyIntervalMileMsg());
                }
            } else {
                mileageSelectActionSheet.setCarMileage(mMiles);
                mileageSelectActionSheet.show();
            }
        }
    }

    @OnClick(R.id.maintain_last_time_layout)
    void setTime() {
        if (mCarEntity != null) {
            if (!mCarEntity.getisModifyRecentMileTime()) {
                if (MyTextUtils.isNotEmpty(mCarEntity.getUnModifyRecentMilTimeMsg())) {
                    ToastUtils.show(mActivity, mCarEntity.getUnModifyRecentMilTimeMsg());
                }
            } else {
                showDataActionSheet(mLastTimeTv.getText().toString().trim());
            }
        }
    }

    /**
     * Parses as double and truncates to int, so "12345.8" shows as "12345"; a blank value clears
     * the box. The cursor is then placed at the end of the text.
     */
    private void setTotalMileageText(String data) {
        String mdata = "";
        if (MyTextUtils.isNotBlank(data)) {
            mdata = "" +(int) Double.parseDouble(data);
        }
        mTotalMileageText.setText(mdata);
        if (isNotModifyMile) {
            mTotalMileageText.setFocusable(false);
        } else {
            mTotalMileageText.setFocusable(true);
        }
        mTotalMileageText.setSelection(mTotalMileageText.getText().toString().length());
    }

    /**
     * Unlike the total, a blank value leaves the text and focusability as they were.
     */
    private void setLastMileageText(String data) {
        if (MyTextUtils.isNotBlank(data)) {
            String mdata = "" +(int) Double.parseDouble(data);
            mLastMileageText.setText(mdata);

            if (!mCarEntity.getisModifyRecentMile()) {
                mLastMileageText.setFocusable(false);
            } else {
                mLastMileageText.setFocusable(true);
            }
            mLastMileageText.setSelection(mLastMileageText.getText().toString().length());
        }
    }

    private void setMaintainIntervalText(String data) {
        if (MyTextUtils.isNotBlank(data)) {
            mMaintainIntervalText.setText(data);
        }
    }

    /**
     * The value goes through the yyyy-MM-dd pattern both ways, so only the date part is shown.
     */
    private void setLastTime(String data) {
        if (MyTextUtils.isNotBlank(data)) {
            long mTime = TimeUtils.StringToDate(data, "yyyy-MM-dd").getTime();
            mLastTimeTv.setText(TimeUtils.getDate(mTime, "yyyy-MM-dd"));
        }
    }

    /**
     * Splits the text on "-" into year, month and day; empty text keeps the picker at today.
     */
    private void showDataActionSheet(String time) {

        if (MyTextUtils.isNotEmpty(time)) {
            String[] dateArr = time.split("-");
            mActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }
        mActionSheet.show();
    }

    /**
     * Null input does nothing. Every callback dismisses the blocking dialog first; failure shows
     * the server message and error shows a generic toast.
     */
    private void updateData(CarEntity car) {
        if (car != null) {
            mBlockDialog.show();
            car.setCarId(carId);
            CarWebService.getInstance().UpdateCarMaintainInfo(true, car, new MyAppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO>() {

                @Override
                public void onSuccess(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO reqBody, AppServerResJO result) {
                    mBlockDialog.dismiss();
                    if (mIsScoreTask) {
                        PeldenoStatsCommonAgent.onEvent(mActivity, "24150301");
                        // Refreshes the car list after a score-task save.
                        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
                    }
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO reqBody, AppServerResJO result) {
                    mBlockDialog.dismiss();
                    ToastUtils.showFailure(mActivity, result.getMsg());
                }

                @Override
                public void onError(Throwable e) {
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);
                }

                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });
        }
    }

    /**
     * A success with a null result, or a failure, shows fail state "error_1"; an exception shows
     * "error_2".
     */
    private void requestData() {
        CarWebService.getInstance().getUserCarDetail(true, carId, new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
            @Override
            public void onSuccess(GetUserCarDetailTask.QueryParams queryParams, Void aVoid, GetUserCarDetailTask.ResJO result) {
                if (result.result != null) {
                    mViewTipModule.showSuccessState();
                    mCarEntity = result.result;
                    mCarEntity.getLimitItem();
                    init();
                } else {
                    mViewTipModule.showFailState("error_1");
                }
            }

            @Override
            public void onFailure(GetUserCarDetailTask.QueryParams queryParams, Void aVoid, GetUserCarDetailTask.ResJO result) {
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable e) {
                mViewTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Same coloring as the EditText overload: gray_cc when locked, gray_99 when editable; null
     * views are skipped.
     */
    private void setViewColor(TextView view, boolean isableModify) {
        if (view != null) {
            if (!isableModify) {
                view.setTextColor(mActivity.getResources().getColor(R.color.gray_cc));
            } else {
                view.setTextColor(mActivity.getResources().getColor(R.color.gray_99));
            }
        }

    }

    private void setViewColor(EditText view, boolean isableModify) {
        if (view != null) {
            if (!isableModify) {
                view.setTextColor(mActivity.getResources().getColor(R.color.gray_cc));
            } else {
                view.setTextColor(mActivity.getResources().getColor(R.color.gray_99));
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        PeldenoStatsCommonAgent.onStartTimeEvent("24140601");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "24140601");

    }
    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1930009"};
    }
}
