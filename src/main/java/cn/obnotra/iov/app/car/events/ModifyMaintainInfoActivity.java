/*
 * Lets the user view and edit a car's maintenance figures (total mileage, mileage at last
 * maintenance, maintenance interval and last maintenance date) and send them to the server.
 * onCreate binds the views, reads the car id and a refresh flag from the Intent, sets up the
 * interval and date pickers, then fetches the current values. That response sets permission flags
 * and refusal messages, which the setters use to lock and grey fields and which the click handlers
 * use to show toasts instead of editors. doSave checks the field text, turns the date into a
 * timestamp and hands everything to requestUpdateData. On success, requestUpdateData posts the
 * returned tip data on the global event bus and closes the screen.
 */
package cn.obnotra.iov.app.car.events;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import cn.obnotra.iov.app.ui.MileageActionSheetDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateCarInfoCallBack;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateDayReportNotifyTask;
import cn.cstonline.peldeno3.R;

import java.util.Calendar;

public class ModifyMaintainInfoActivity extends BaseActivity {
    @BindView(R.id.events_maintain_info_total_mileage_tv)
    EditText mTotalMileageText;
    String carId;
    @BindView(R.id.events_maintain_info_last_maintain_tv)
    EditText mLastMileageText;
    @BindView(R.id.events_maintain_info_maintain_interval_tv)
    TextView mMaintainIntervalText;
    @BindView(R.id.car_info_last_time_tv)
    TextView mLastTimeTv;
    @BindView(R.id.events_maintain_info_total_mileage_layout)
    View mTotalMileageLayout;
    @BindView(R.id.last_maintain_time_arrow)
    View mLastMaintainTimeArrow;
    @BindView(R.id.maintain_interval_arrow)
    View mMaintainIntervalArrow;

    /**
     * Passed to updateAndRequestTip when saving; read once from the Intent in getParameter.
     */
    private boolean isRefreshReport;

    /**
     * True locks total mileage: the field loses focus, turns grey and is left out of the save
     * body. It stays false until the server says otherwise.
     */
    private boolean isNotModifyMile;
    private String tipForModifyMile;
    /**
     * These three flags default to true, so if the fetch fails or returns no result, every field
     * stays editable.
     */
    private boolean isModifyRecentMile = true;
    private boolean isModifyIntervalMile = true;
    private boolean isModifyRecentMileTime = true;
    private String unModifyIntervalMileMsg;
    private String unModifyRecentMileMsg;
    private String unModifyRecentMilTimeMsg;

    MileageActionSheetDialog mileageSelectActionSheet;

    private DateActionSheetDialog mActionSheet;
    /**
     * Last maintenance date in seconds; it is multiplied by 1000 wherever milliseconds are needed.
     * 0 means no date is known.
     */
    private long mLastMilesTime;
    /**
     * mLastMiles and mTotalMiles hold the values last loaded from the server or from a returned
     * result; doSave only reports a blank field as an error when the matching value here is not
     * blank.
     */
    private String mLastMiles;
    private String mMiles;
    private String mTotalMiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.events_maintain_info);

        bindHeaderView();
        // Views must be bound before init and requestData, whose listeners and callbacks write
        // into them.
        ButterKnife.bind(this);
        getParameter();
        init();
        requestData();
    }

    void getParameter() {
        Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
        isRefreshReport = IntentExtra.getIsBackMainRefresh(intent);
    }

    void init() {
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.confirm));
        mBlockDialog = new BlockDialog(mActivity);
        // Cancelable so the user can dismiss the waiting dialog while a request is slow.
        mBlockDialog.setCancelable(true);
        mileageSelectActionSheet = new MileageActionSheetDialog(mActivity);
        mileageSelectActionSheet.setOnDoneListener(new MileageActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(String carMileage) {
                // Kept so the picker opens at this value next time; doSave reads the displayed
                // text, not this field.
                mMiles = carMileage;
                mMaintainIntervalText.setText(carMileage);
            }
        });
        mActionSheet = new DateActionSheetDialog(mActivity);
        mActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                String nowDate = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                // Date string to seconds, so it is compared in milliseconds and stored in the same
                // unit as mLastMilesTime.
                long nowDateTimestamp = MyDateUtils.getCarTime(nowDate).intValue();
                // Only a non-negative result is accepted; otherwise the stored date and text stay
                // unchanged and the toast says a date after today can't be chosen.
                if (TimeUtils.getBeforeOrAfterDays(nowDateTimestamp * 1000) >= 0) {
                    mLastMilesTime = nowDateTimestamp;
                    mLastTimeTv.setText(nowDate);
                } else {
                    ToastUtils.show(mActivity, getString(R.string.choose_time_unable_after_today));
                }
            }
        });
        // The picker starts at today until showDataActionSheet presets it from a stored date.
        mActionSheet.setNowDate(Calendar.getInstance());

    }

    void requestData() {
        mBlockDialog.show();
        CarWebService.getInstance().getUserMileageInfo(true, carId, new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                // Once the activity is destroyed the response is ignored, so no callback touches
                // dead views or dialogs.
                return !ModifyMaintainInfoActivity.this.isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetUserCarDetailTask.QueryParams queryParams, Void aVoid, GetUserCarDetailTask.ResJO resJO) {
                mBlockDialog.dismiss();
                // With a null result the fields keep their empty text and the default editable
                // flags.
                if (resJO.result != null) {
                    resJO.result.getLimitItem();
                    // All flags and messages are read before the setters below, because each
                    // setter decides focus, arrow visibility and colour from them.
                    isNotModifyMile = resJO.result.IsNotModifyMile();
                    tipForModifyMile = resJO.result.getTipModifyMile();
                    isModifyIntervalMile = resJO.result.getisModifyIntervalMile();
                    isModifyRecentMileTime = resJO.result.getisModifyRecentMileTime();
                    isModifyRecentMile = resJO.result.getisModifyRecentMile();
                    unModifyIntervalMileMsg = resJO.result.getUnModifyIntervalMileMsg();
                    unModifyRecentMileMsg = resJO.result.getUnModifyRecentMileMsg();
                    unModifyRecentMilTimeMsg = resJO.result.getUnModifyRecentMilTimeMsg();

                    // The assignments inside the calls keep the server values, which doSave later
                    // uses for its blank checks.
                    setTotalMileageText(mTotalMiles = resJO.result.getTotalMile());
                    setLastMileageText(mLastMiles = resJO.result.getMaintainMile());
                    setMaintainIntervalText(mMiles = resJO.result.getMmile());
                    setLastTime(resJO.result.getLastMileTime());
                }

            }

            @Override
            public void onFailure(GetUserCarDetailTask.QueryParams queryParams, Void aVoid, GetUserCarDetailTask.ResJO resJO) {
                mBlockDialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
            }
        });
    }

    /**
     * Shows the total as a whole number, for example "1234.7" becomes 1234 because the cast
     * truncates. Blank input clears the field. The cursor is moved to the end of the text.
     */
    private void setTotalMileageText(String data) {
        String mdata = "";
        if (MyTextUtils.isNotBlank(data)) {
            mdata += (int) (Double.parseDouble(data));
        }
        mTotalMileageText.setText(mdata);

        if (isNotModifyMile) {
            mTotalMileageText.setFocusable(false);
        } else {
            mTotalMileageText.setFocusable(true);
        }
        setViewColor(mTotalMileageText,!(isNotModifyMile));
        mTotalMileageText.setSelection(mTotalMileageText.getText().toString().length());
    }

    /**
     * Same display rule as total mileage, but blank data leaves the current text in place; focus
     * and colour follow isModifyRecentMile.
     */
    private void setLastMileageText(String data) {
        if(!(isModifyRecentMile)) {
            mLastMileageText.setFocusable(false);
        } else {
            mLastMileageText.setFocusable(true);
        }
        setViewColor(mLastMileageText,isModifyRecentMile);
        if (MyTextUtils.isNotBlank(data)) {
            String mdata = "";
            mdata += (int) (Double.parseDouble(data));
            mLastMileageText.setText(mdata);
            mLastMileageText.setSelection(mLastMileageText.getText().toString().length());
        }
    }

    /**
     * The interval text is shown unchanged; when editing is not allowed, the arrow is hidden
     * instead of the field being made unfocusable.
     */
    private void setMaintainIntervalText(String data) {
        if (!(isModifyIntervalMile)) {
            mMaintainIntervalArrow.setVisibility(View.INVISIBLE);
        } else {
            mMaintainIntervalArrow.setVisibility(View.VISIBLE);
        }
        setViewColor(mMaintainIntervalText,isModifyIntervalMile);
        if (MyTextUtils.isNotBlank(data)) {
            mMaintainIntervalText.setText(data);
        }
    }

    /**
     * Parses the server's date to seconds, stores it for the picker and shows it again as
     * yyyy-MM-dd. An empty value leaves both unchanged.
     */
    private void setLastTime(String lastTime) {
        if(!(isModifyRecentMileTime)) {
            mLastMaintainTimeArrow.setVisibility(View.INVISIBLE);
        } else {
            mLastMaintainTimeArrow.setVisibility(View.VISIBLE);
        }
        setViewColor(mLastTimeTv,isModifyRecentMileTime);
        if (!MyTextUtils.isEmpty(lastTime)) {
            mLastMilesTime = MyDateUtils.getCarTime(lastTime).intValue();
            mLastTimeTv.setText(TimeUtils.getDate(mLastMilesTime * 1000, "yyyy-MM-dd"));
        }
    }

    /**
     * A field made non-focusable still gets clicks, so this shows why it is locked; nothing
     * happens when no tip text was sent.
     */
    @OnClick(R.id.events_maintain_info_total_mileage_tv)
    void clickTotalMileLayout() {
        if (isNotModifyMile && MyTextUtils.isNotBlank(tipForModifyMile)) {
            ToastUtils.show(mActivity, tipForModifyMile);
            return;
        }
    }
    @OnClick(R.id.events_maintain_info_last_maintain_tv)
    void clickLastMile() {
        if (!isModifyRecentMile && MyTextUtils.isNotEmpty(unModifyRecentMileMsg)) {
            ToastUtils.show(mActivity, unModifyRecentMileMsg);
            return;
        }
    }

    @OnClick(R.id.events_maintain_info_maintain_interval_layout)
    void setIntervalMileage() {
        // Preset even when editing is refused, so the picker shows the latest value when it does
        // open.
        mileageSelectActionSheet.setCarMileage(mMiles);
        if (!isModifyIntervalMile) {
            if (MyTextUtils.isNotEmpty(unModifyIntervalMileMsg)) {
                ToastUtils.show(mActivity, unModifyIntervalMileMsg);
            }
            return;
        }
        mileageSelectActionSheet.show();
    }

    @OnClick(R.id.maintain_last_time_layout)
    void setTime() {
        if (!isModifyRecentMileTime) {
            if (MyTextUtils.isNotEmpty(unModifyRecentMilTimeMsg)) {
                ToastUtils.show(mActivity, unModifyRecentMilTimeMsg);
            }
            return;
        }
        // 0 becomes an empty string, which makes showDataActionSheet keep the picker's current
        // date.
        showDataActionSheet(mLastMilesTime == 0 ? "" : String.valueOf(mLastMilesTime));
    }

    /**
     * Checks run in order and stop at the first failure, which is shown in a one-button alert.
     * Total-mileage checks are skipped while that field is locked.
     */
    @OnClick(R.id.header_right_title)
    void doSave() {
        String totalMiles = mTotalMileageText.getText().toString().trim();
        String lastMiles = mLastMileageText.getText().toString().trim();
        String miles = mMaintainIntervalText.getText().toString().trim();
        String lastTime = mLastTimeTv.getText().toString().trim();
        // A blank total is only an error when the server had a value, so a car with no total on
        // record can still be saved with the field empty.
        if (!isNotModifyMile && MyTextUtils.isBlank(totalMiles) && MyTextUtils.isNotBlank(mTotalMiles)) {
            showAlertDialog(getString(R.string.total_mil_unable_empty));
            return;
        }
        if (!isNotModifyMile && MyTextUtils.isNotBlank(totalMiles) && !MyRegExUtils.checkMileage(totalMiles)) {
            showAlertDialog(getString(R.string.input_right_total_mil));
            return;
        }
        if (MyTextUtils.isBlank(lastMiles) && MyTextUtils.isNotBlank(mLastMiles)) {
            showAlertDialog(getString(R.string.last_upkeep_mil_unable_empty));
            return;
        }
        if (MyTextUtils.isNotBlank(lastMiles) && !MyRegExUtils.checkMileage(lastMiles)) {
            showAlertDialog(getString(R.string.input_right_last_mile));
            return;
        }
        // Compared as integers once both pass the mileage check. For example, total 5000 with last
        // 6000 is refused.
        if (MyTextUtils.isNotBlank(totalMiles) && MyTextUtils.isNotBlank(lastMiles) && Integer.valueOf(totalMiles) < Integer.valueOf(lastMiles)) {
            showAlertDialog(getString(R.string.last_unable_grater_total_mil));
            return;
        }
        if (MyTextUtils.isNotBlank(lastTime)) {
            // The displayed date text is converted back to a timestamp string for the request
            // body; a blank date is sent as an empty string.
            lastTime = String.valueOf(MyDateUtils.getCarTime(lastTime));
        }
        requestUpdateData(totalMiles, miles, lastMiles, lastTime);
    }

    private void showAlertDialog(String tip) {
        DialogUtils.showAlertDialog(this,
                getString(R.string.tip),
                tip,
                getString(R.string.text_know_the),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Builds a modify request for this car and shows the waiting dialog until one of the callbacks
     * dismisses it.
     */
    void requestUpdateData(String totalMiles, String milesGap, String lastMile, String lastTime) {
        UpdateDayReportNotifyTask.BodyJO bodyJO = new UpdateDayReportNotifyTask.BodyJO();
        bodyJO.cid = carId;
        bodyJO.opt = CarConstants.OPT_MODIFY;
        // Left unset when total mileage is locked, so a locked value is not sent back.
        if (!(isNotModifyMile)) {
            bodyJO.mile = totalMiles;
        }
        bodyJO.mmile = milesGap;
        bodyJO.mlast = lastMile;
        bodyJO.lastmiletime = lastTime;
        // The dialog is created again if missing, so the request can start even when init's dialog
        // is absent.
        if (mBlockDialog == null) {
            mBlockDialog = new BlockDialog(mActivity);
        }
        mBlockDialog.show();
        CarWebService.getInstance().updateAndRequestTip(true, isRefreshReport, bodyJO, new UpdateCarInfoCallBack() {
            @Override
            public void editSuccessButTipFailure(AppServerResJO resJO) {
                // The edit itself was saved, so the screen closes even though no tip could be
                // fetched.
                mBlockDialog.dismiss();
                finish();
            }

            @Override
            public void onSuccess(ReportTipData tipData) {
                mBlockDialog.dismiss();
                if (tipData != null) {
                    // Marked so listeners also refresh day data before the tip is posted to the
                    // global event bus.
                    tipData.isRefreshDayData = true;
                    EventBusManager.global().post(tipData);
                }
                finish();
            }

            @Override
            public void onFailure(AppServerResJO resJO) {
                // On failure or error the screen stays open with the input intact so the user can
                // retry.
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
                return !ModifyMaintainInfoActivity.this.isDestroyedCompat();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request codes 2012 and 2013, an OK result fills total or last mileage and also
        // updates the stored values that doSave's blank checks use.
        switch (requestCode) {
            case 2012:
                if (resultCode == Activity.RESULT_OK) {
                    String totalMileage = IntentExtra.getTotalMile(data);
                    mTotalMiles = totalMileage;
                    mTotalMileageText.setText(totalMileage);
                }
                break;
            case 2013:
                if (resultCode == Activity.RESULT_OK) {
                    String lastMileage = IntentExtra.getLastMile(data);
                    mLastMiles = lastMileage;
                    mLastMileageText.setText(lastMileage);
                }
                break;
            default:
                break;
        }
    }

    /**
     * time is a seconds timestamp string; its date string is split on "-" and read as year, month
     * and day, in that order, to preset the picker before showing it.
     */
    private void showDataActionSheet(String time) {
        if (MyTextUtils.isNotEmpty(time)) {
            String[] dateArr = MyDateUtils.timestampToCarDateString(Long.valueOf(time)).split("-");
            mActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer
                    .parseInt(dateArr[2]));
        }
        mActionSheet.show();
    }

    /**
     * gray_cc marks a locked field and gray_99 an editable one. A null view is ignored.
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

    /**
     * Same colouring for EditText arguments; Java picks this overload over the TextView one for
     * the two mileage fields.
     */
    private void setViewColor(EditText view, boolean isableModify) {
        if (view != null) {
            if (!isableModify) {
                view.setTextColor(mActivity.getResources().getColor(R.color.gray_cc));
            } else {
                view.setTextColor(mActivity.getResources().getColor(R.color.gray_99));
            }
        }
    }
}
