/*
 * Shows and saves a car's mileage details: total mileage, mileage at last maintenance, and the
 * maintenance interval. On creation it reads the car id from the launching intent and loads the
 * current values from CarWebService into the three fields. ViewTipModule switches between the data
 * view and a failure view, and its retry calls requestData again. The interval is picked from a
 * MileageActionSheetDialog rather than typed. Tapping the header's right title runs doSave, which
 * validates the inputs, copies them into the shared mCarInfo entity, stores it through CarData and
 * sends it to the server, closing the page on success.
 */
package cn.obnotra.iov.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.MileageActionSheetDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.cstonline.peldeno3.R;

public class CompleteMileageInfoActivity extends BaseActivity {

    /**
     * Car id taken from the launching intent; used for the load request and copied into mCarInfo.
     */
    String carId;
    /**
     * Entity that collects the edited values and is sent in the update request; its interval is
     * set only by the action sheet's onDone and by doSave, never by the loaded data.
     */
    CarEntity mCarInfo;
    ViewTipModule mViewTipModule;
    MileageActionSheetDialog mileageSelectActionSheet;

    @BindView(R.id.mileage_main_layout)
    FrameLayout mMainLayout;
    @BindView(R.id.mileage_data_layout)
    LinearLayout mDataLayout;
    @BindView(R.id.complete_info_maintain_mileage_tv)
    TextView mMileageTv;
    @BindView(R.id.complete_info_total_mileage_edit)
    EditText mTotalMileageEdit;
    @BindView(R.id.complete_info_last_maintain_mileage)
    EditText mEnginesNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_mileage_info);
        bindHeaderView();
        ButterKnife.bind(this);
        mCarInfo = new CarEntity();
        getParameter();
        initComponent();
        requestData();
    }

    void getParameter() {
        Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
        mCarInfo.setCarId(carId);
    }

    void initComponent() {
        setHeaderTitle(getString(R.string.complete_info));
        setPageInfoStatic();
        setLeftTitle();
        setRightTitle(getString(R.string.save));

        mBlockDialog = new BlockDialog(mActivity);
        // Non-cancelable, so the blocking dialog stays up until a save callback dismisses it.
        mBlockDialog.setCancelable(false);

        mileageSelectActionSheet = new MileageActionSheetDialog(mActivity);
        mileageSelectActionSheet.setOnDoneListener(new MileageActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(String carMileage) {
                mMileageTv.setText(carMileage);
                mCarInfo.setMmile(carMileage);
            }
        });

        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {

            @Override
            public void getData() {
                requestData();
            }
        });
    }

    void requestData() {
        CarWebService.getInstance().getUserMileageInfo(true, carId,
                new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {

            @Override
            public void onSuccess(GetUserCarDetailTask.QueryParams queryParams, Void req, GetUserCarDetailTask.ResJO res) {
                mTotalMileageEdit.setText(res.result.getTotalMile());
                mEnginesNum.setText(res.result.getMaintainMile());
                mMileageTv.setText(res.result.getMmile());
                mViewTipModule.showSuccessState();
            }

            @Override
            public void onFailure(GetUserCarDetailTask.QueryParams queryParams, Void req, GetUserCarDetailTask.ResJO res) {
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

    @OnClick(R.id.complete_info_maintain_mileage_tv)
    void setMileage() {
        // Seeds the sheet with the last picked or saved interval, which can be null before any
        // pick because loading fills only the text view.
        mileageSelectActionSheet.setCarMileage(mCarInfo.getMmile());
        mileageSelectActionSheet.show();
    }

    @OnClick(R.id.header_right_title)
    void doSave() {
        // Checks run in order and stop at the first failure: an empty field raises an alert
        // dialog, while a bad format or ordering raises a toast.
        String totalMileageStr = mTotalMileageEdit.getText().toString().trim();
        String lastTimeMaintainStr = mEnginesNum.getText().toString().trim();
        String intervalMileageStr = mMileageTv.getText().toString();

        if (MyTextUtils.isEmpty(totalMileageStr)) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.total_mil_unable_empty));
            return;
        }

        // Total mileage must start with a nonzero digit followed by up to six digits, so 0 or 012
        // is refused.
        boolean isNormal = MyRegExUtils.checkBase(totalMileageStr, "[1-9][0-9]{0,6}");
        if (!isNormal) {
            ToastUtils.show(mActivity, getString(R.string.input_right_total_mil));
            return;
        }

        if (MyTextUtils.isEmpty(lastTimeMaintainStr)) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.last_mil_unable_empty));
            return;
        }

        // Last-maintenance mileage allows leading zeros, so 0 or 007 passes.
        isNormal = MyRegExUtils.checkBase(lastTimeMaintainStr, "[0-9]{0,7}");
        if (!isNormal) {
            ToastUtils.show(mActivity, getString(R.string.input_right_total_mil));
            return;
        }

        // Compared as numbers, not strings: a total of 9000 with a last maintenance of 12000 is
        // refused, while 12000 and 12000 passes.
        if (Integer.valueOf(totalMileageStr) < Integer.valueOf(lastTimeMaintainStr)) {
            ToastUtils.show(mActivity, getString(R.string.last_unable_grater_total_mil));
            return;
        }

        if (MyTextUtils.isEmpty(intervalMileageStr)) {
            // With no interval picked, the hint shown in the text view is saved as the interval.
            intervalMileageStr = mMileageTv.getHint().toString();
        }

        mCarInfo.setMaintainMile(lastTimeMaintainStr);
        mCarInfo.setTotalMile(totalMileageStr);
        mCarInfo.setMmile(intervalMileageStr);
        // The local copy is updated before the request is sent, so it holds the new values
        // whatever the server answers.
        CarData.getInstance(mActivity).updateTempCarData(mCarInfo);

        requestUpdateData(mCarInfo);
    }

    void requestUpdateData(CarEntity car) {
        // Shown before the request and dismissed in each of the three result callbacks.
        mBlockDialog.show();
        CarWebService.getInstance().UpdateCarMileage(true, car,
                new MyAppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(UpdateCarNewTask.QueryParams reqQuery, UpdateCarNewTask.ReqBodyJO reqBody, AppServerResJO res) {
                finish();
                mBlockDialog.dismiss();
                ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
            }

            @Override
            public void onFailure(UpdateCarNewTask.QueryParams reqQuery, UpdateCarNewTask.ReqBodyJO reqBody, AppServerResJO res) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.save_failure));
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
