/*
 * Lets the user edit a car's total mileage and save it to the server. onCreate reads the car id
 * and a refresh flag from the launching intent, then init sets up the numeric input and
 * requestData loads the current mileage and the time it was last changed. The loaded value is kept
 * in mile so that doSave can refuse an unchanged entry. A valid new value goes to
 * requestUpdateData, which shows a blocking dialog and sends the change; on success it posts the
 * returned tip data on the global event bus and closes the screen.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarConstants;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateCarInfoCallBack;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateDayReportNotifyTask;
import cn.cstonline.peldeno3.R;

public class ModifyTotalMilesActivity extends BaseActivity {


    @BindView(R.id.events_maintain_info_total_mileage_tv)
    EditText mCommonItemInput;
    @BindView(R.id.total_mile_last_modify_time)
    TextView lastModifyTime;
    /**
     * Hint text for the input, reused as the toast shown when the user saves an empty field.
     */
    private String mItemInputHintStr;
    private String mCarId;
    private boolean isCheckEmpty = true;
    /**
     * Holds the result of the most recent mileage format check in doSave.
     */
    private boolean isNormal = true;
    /**
     * Mileage as loaded from the server and shown in the field, which doSave compares against to
     * detect no change. It stays null until a load succeeds, so before then any non-empty entry
     * counts as changed.
     */
    private String mile;
    /**
     * Passed to updateAndRequestTip as its refresh flag.
     */
    private boolean isRefreshReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_total_miles);

        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setRightTitle(getString(R.string.save));

        // The car id must be read before init, because init starts requestData, which sends
        // mCarId.
        Intent intent = getIntent();
        isRefreshReport = IntentExtra.getIsBackMainRefresh(intent);
        mCarId = IntentExtra.getCarId(intent);
        init();
    }

    private void init() {
        mItemInputHintStr = this.getString(R.string.input_total_mil);
        mCommonItemInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mCommonItemInput.setHint(mItemInputHintStr);
        // Limits the field to seven characters, so the largest value that can be typed is 9999999;
        // the number input type keeps the entry to digits.
        int maxLength = 7;
        if (maxLength > 0) {
            mCommonItemInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        requestData();
    }

    @OnClick(R.id.header_right_title)
    void doSave() {
        // Trimmed, so an entry of spaces alone counts as empty.
        String itemContent = mCommonItemInput.getText().toString().trim();

        if (MyTextUtils.isEmpty(itemContent)) {
            ToastUtils.show(mActivity, mItemInputHintStr);
        } else if (itemContent.equals(mile)) {
            ToastUtils.show(mActivity, getString(R.string.car_info_mile_not_change));
        } else {
            final Intent intent = ModifyTotalMilesActivity.this.getIntent();
            isNormal = MyRegExUtils.checkMileage(itemContent);
            if (!isNormal) {
                ToastUtils.show(ModifyTotalMilesActivity.this.mActivity,
                        ModifyTotalMilesActivity.this.getString(R.string.input_right_total_mil));
            } else {
                // Stores the accepted value in this activity's own launch intent before the
                // request is sent.
                IntentExtra.setTotalMile(intent, itemContent);
                requestUpdateData(itemContent);
            }
        }
    }

    void requestData() {
        CarWebService.getInstance().getUserMileageInfo(true, mCarId, new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
            @Override
            public void onSuccess(GetUserCarDetailTask.QueryParams queryParams, Void aVoid, GetUserCarDetailTask.ResJO resJO) {
                String updateMileTime = resJO.result.getLastUpdateMileTime();
                if (!MyTextUtils.isEmpty(updateMileTime)) {
                    lastModifyTime.setText(getString(R.string.last_modify_time) + updateMileTime);
                }

                if (!MyTextUtils.isEmpty(resJO.result.getTotalMile())) {
                    // The server value may carry a fraction, so it is parsed as a double and cast
                    // to int, which drops the fraction: "12345.8" is shown as "12345".
                    String mdata = "" + (int) Double.parseDouble(resJO.result.getTotalMile());
                    mCommonItemInput.setText(mdata);
                    // Read back from the field rather than taken from mdata, so mile matches what
                    // the field holds after its input filters have run.
                    mile = mCommonItemInput.getText().toString();
                }
            }

            @Override
            public void onFailure(GetUserCarDetailTask.QueryParams queryParams, Void aVoid, GetUserCarDetailTask.ResJO resJO) {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public boolean acceptResp() {
                // Answers false once the activity has been destroyed.
                return !isDestroyedCompat();
            }
        });
    }

    void requestUpdateData(String totalMiles) {
        final UpdateDayReportNotifyTask.BodyJO bodyJO = new UpdateDayReportNotifyTask.BodyJO();
        bodyJO.cid = mCarId;
        bodyJO.opt = CarConstants.OPT_MODIFY;
        bodyJO.mile = totalMiles;
        // Created on the first save and reused on later ones.
        if (mBlockDialog == null) {
            mBlockDialog = new BlockDialog(mActivity);
        }
        mBlockDialog.show();

        CarWebService.getInstance().updateAndRequestTip(true, isRefreshReport, bodyJO, new UpdateCarInfoCallBack() {
            @Override
            public void editSuccessButTipFailure( AppServerResJO resJO) {
                mBlockDialog.dismiss();
                ModifyTotalMilesActivity.this.finish();
            }

            @Override
            public void onSuccess(ReportTipData reportTipData) {
                mBlockDialog.dismiss();
                if (reportTipData != null) {
                    // Marks the tip so that receivers also refresh day data, then posts it.
                    reportTipData.isRefreshDayData = true;
                    EventBusManager.global().post(reportTipData);
                }
                ModifyTotalMilesActivity.this.finish();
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
                return !isDestroyedCompat();
            }
        });
    }

    private boolean isChanged(UpdateDayReportNotifyTask.ResJO result) {
        return result != null;
    }
}
