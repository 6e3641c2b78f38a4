/*
 * Shows and edits the eleven data-sharing switches that one car grants inside a circle, then
 * either hands the chosen set back to the caller or saves it on the server. onCreate reads the car
 * id, circle id and caller tag from the intent, and initView then picks a mode. Opened from the
 * friend-add or add-group-car screens, it preloads fixed defaults and hides the quit button.
 * Otherwise it loads the current rights through getCarPermission, and ViewTipModule can rerun that
 * load. The header confirm click packs the switches into a CarPermission of "1"/"0" strings, and
 * quitCircle takes the car out of the circle.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarCircleManageActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.discovery.group.AddGroupCarActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeleteCarsGroupTask;
import cn.obnotra.iov.app.webapi.task.GetCircleCarPermissionTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarPermissionTask;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class CircleCarPermissionActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate fills these views. The five TextView/CheckBox pairs (status,
     * GPS, fuel, mile, at-violation) are the switches greyed out for enterprise cars; the other
     * six check boxes have no label field.
     */
    @BindView(R.id.lin_add_car_success)        RelativeLayout mAddCarSuccess;
    @BindView(R.id.car_permission_status_tv)   TextView mStatusTv;
    @BindView(R.id.car_permission_status_check)CheckBox mStatusBtn;
    @BindView(R.id.car_permission_gps_tv)      TextView mGPSTv;
    @BindView(R.id.car_permission_gps_check)   CheckBox mGPSBtn;
    @BindView(R.id.car_permission_fuel_tv)     TextView mFuelTv;
    @BindView(R.id.car_permission_fuel_check)  CheckBox mFuelBtn;
    @BindView(R.id.car_permission_mile_tv)     TextView mMileTv;
    @BindView(R.id.car_permission_mile_check)  CheckBox mMileBtn;
    @BindView(R.id.car_permission_at_violation_tv)  TextView mAtViolationTv;
    @BindView(R.id.car_permission_at_violation_check)  CheckBox mAtViolationBtn;
    @BindView(R.id.car_permission_fire_check)  CheckBox mFireBtn;
    @BindView(R.id.car_permission_state_check) CheckBox mStateBtn;
    @BindView(R.id.car_permission_hit_check)   CheckBox mHitBtn;
    @BindView(R.id.car_permission_violation_check) CheckBox mViolationBtn;
    @BindView(R.id.car_permission_maintain_check)  CheckBox mMaintainBtn;
    @BindView(R.id.car_permission_review_check)    CheckBox mReviewBtn;
    @BindView(R.id.circle_car_quit_layout) WithImageButton mQuitBtn;
    @BindView(R.id.car_permission_main_layout) LinearLayout mMainLayout;
    @BindView(R.id.car_permission_data_layout) ScrollView mDataLayout;

    /**
     * Replaced with the current user's circle permission template list on every onResume.
     */
    private ArrayList<CircleCarPermissionTemplate> circleCarPermission = new ArrayList<>();
    /**
     * Created in initView only in the server-load mode; its retry callback runs getCarPermission
     * again.
     */
    ViewTipModule mViewTipModule;

    private String mCarId;
    /**
     * Starts as the group id from the intent and is replaced by the gid the server returns in
     * getCarPermission; quitCircle does nothing while it is null.
     */
    private String mCircleId;
    /**
     * Set in getIntentData by comparing the caller's activity description with a different
     * activity TAG for each flag.
     */
    private boolean isFromFrendAdd = false;
    private boolean isFromCarCircleManage = false;
    private boolean isAddGroupCar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before bindHeaderView and ButterKnife.bind so the views exist.
        // getIntentData must run before initView, which needs mCarId and the three flags.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_permission_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        getIntentData();
        initView();
    }

    @Override
    public String[] getStatsPageInfo() {
        // Both add flows report the base class page info; every other way of opening reports the
        // fixed code.
        if (isFromFrendAdd||isAddGroupCar) {
            return super.getStatsPageInfo();
        }else{
            return new String[]{"1120009"};
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mCircleId = IntentExtra.getGroupId(intent);
        String intentFlag = IntentExtra.getActivityDescription(intent);
        // equals is called on the constant, so a missing description yields false instead of
        // throwing.
        isFromFrendAdd = CircleAddFriendActivity.TAG.equals(intentFlag);
        isFromCarCircleManage = CarCircleManageActivity.TAG.equals(intentFlag);
        isAddGroupCar = AddGroupCarActivity.TAG.equals(intentFlag);
    }

    private void initView() {
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.confirm));
        // Looked up by the current user (or an empty id) and mCarId; it supplies the title and the
        // enterprise check below.
        CarInfo carInfo = getAppHelper().getCarData().getCarInfo(getUserIdOrEmpty(), mCarId);
        if (isAddGroupCar) {
            ViewUtils.visible(mAddCarSuccess);
            setHeaderTitle(getString(R.string.car_msg_setting));
        }else{
            ViewUtils.gone(mAddCarSuccess);
            setHeaderTitle(carInfo.getDisplayName());
        }
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
        // For enterprise-device cars the first five switches are disabled and get a grey label and
        // an unable-style background. Other cars get them enabled with normal styling. The
        // remaining six switches are never disabled here.
        if (carInfo.isCarDeviceTypeEnterprise()) {
            mStatusBtn.setEnabled(false);
            mGPSBtn.setEnabled(false);
            mFuelBtn.setEnabled(false);
            mMileBtn.setEnabled(false);
            mAtViolationBtn.setEnabled(false);
            mStatusTv.setTextColor(getResources().getColor(R.color.unable_text_color));
            mGPSTv.setTextColor(getResources().getColor(R.color.unable_text_color));
            mFuelTv.setTextColor(getResources().getColor(R.color.unable_text_color));
            mMileTv.setTextColor(getResources().getColor(R.color.unable_text_color));
            mAtViolationTv.setTextColor(getResources().getColor(R.color.unable_text_color));
            mStatusBtn.setBackgroundResource(R.drawable.common_switch_btn_selector_unable);
            mGPSBtn.setBackgroundResource(R.drawable.common_switch_btn_selector_unable);
            mFuelBtn.setBackgroundResource(R.drawable.common_switch_btn_selector_unable);
            mMileBtn.setBackgroundResource(R.drawable.common_switch_btn_selector_unable);
            mAtViolationBtn.setBackgroundResource(R.drawable.common_switch_btn_selector_unable);
        } else {
            mStatusBtn.setEnabled(true);
            mGPSBtn.setEnabled(true);
            mFuelBtn.setEnabled(true);
            mMileBtn.setEnabled(true);
            mAtViolationBtn.setEnabled(true);
            mStatusTv.setTextColor(getResources().getColor(R.color.btn_text));
            mGPSTv.setTextColor(getResources().getColor(R.color.btn_text));
            mFuelTv.setTextColor(getResources().getColor(R.color.btn_text));
            mMileTv.setTextColor(getResources().getColor(R.color.btn_text));
            mAtViolationTv.setTextColor(getResources().getColor(R.color.btn_text));
            mStatusBtn.setBackgroundResource(R.drawable.common_switch_btn_selector);
            mGPSBtn.setBackgroundResource(R.drawable.common_switch_btn_selector);
            mFuelBtn.setBackgroundResource(R.drawable.common_switch_btn_selector);
            mMileBtn.setBackgroundResource(R.drawable.common_switch_btn_selector);
            mAtViolationBtn.setBackgroundResource(R.drawable.common_switch_btn_selector);
        }
        // Add flows skip the server: the first five switches start on and the other six start off,
        // so confirming untouched gives "1" for status, gps, fuel, mile and violation_at and "0"
        // for the rest.
        if (isFromFrendAdd||isAddGroupCar) {
            mStatusBtn.setChecked(true);
            mGPSBtn.setChecked(true);
            mFuelBtn.setChecked(true);
            mMileBtn.setChecked(true);
            mAtViolationBtn.setChecked(true);
            mFireBtn.setChecked(false);
            mStateBtn.setChecked(false);
            mHitBtn.setChecked(false);
            mViolationBtn.setChecked(false);
            mMaintainBtn.setChecked(false);
            mReviewBtn.setChecked(false);
            ViewUtils.gone(mQuitBtn);
        }else {
            ViewUtils.visible(mQuitBtn);
            // Only this mode queries the server for the car's current rights in the circle.
            getCarPermission();
            mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
                @Override
                public void getData() {
                    getCarPermission();
                }
            });
        }
    }

    private void getCarPermission() {
        // On success the content state is shown, the returned gid becomes mCircleId so later
        // update and quit calls use it, and the switches take the returned rights. Failure and
        // error each show a fail state with its own code and a toast.
        GroupWebService.getInstance().getCircleCarPermission(true, mCarId, mCircleId, new MyAppServerGetTaskCallback<GetCircleCarPermissionTask.QueryParams, GetCircleCarPermissionTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed.
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetCircleCarPermissionTask.QueryParams params, Void paramsExt, GetCircleCarPermissionTask.ResJO responseData) {
                mViewTipModule.showSuccessState();
                mCircleId = responseData.result.gid;
                setView(responseData.result.rights);
            }

            @Override
            public void onFailure(GetCircleCarPermissionTask.QueryParams params, Void paramsExt, GetCircleCarPermissionTask.ResJO responseData) {
                mViewTipModule.showFailState("error_1");
                ToastUtils.showFailure(mActivity, responseData);
            }

            @Override
            public void onError(Throwable exception) {
                mViewTipModule.showFailState("error_2");
                ToastUtils.showError(mActivity);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps repeated resumes from piling up copies of the same templates.
        circleCarPermission.clear();
        circleCarPermission.addAll(getAppHelper().getGroupData().getCircleCarPermissionTemplateList(getUserIdOrEmpty()));
    }

    /**
     * Each switch mirrors one field through isPermissionOn. This pairing must stay in step with
     * setConfirmBtn, or a saved value would come back on a different switch.
     */
    private void setView(CarPermission permission) {
        mStatusBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(permission.status));
        mGPSBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(permission.gps));
        mFuelBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(permission.fuel));
        mMileBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(permission.mile));
        mAtViolationBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(permission.violation_at));
        mFireBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(permission.fire));
        mStateBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(permission.state));
        mHitBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(permission.hit));
        mViolationBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(permission.violation));
        mMaintainBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(permission.maintain));
        mReviewBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(permission.review));
    }

    /**
     * Builds a full CarPermission from the switch states: with only GPS and fire checked, gps and
     * fire are "1" and the other nine fields are "0".
     */
    @OnClick(R.id.header_right_title) void setConfirmBtn () {
        final String ON = "1";
        final String OFF = "0";
        CarPermission carPermission = new CarPermission();
        carPermission.status = mStatusBtn.isChecked() ? ON : OFF;
        carPermission.gps = mGPSBtn.isChecked() ? ON : OFF;
        carPermission.fuel = mFuelBtn.isChecked() ? ON : OFF;
        carPermission.mile = mMileBtn.isChecked() ? ON : OFF;
        carPermission.violation_at = mAtViolationBtn.isChecked() ? ON : OFF;
        carPermission.fire = mFireBtn.isChecked() ? ON : OFF;
        carPermission.state = mStateBtn.isChecked() ? ON : OFF;
        carPermission.hit = mHitBtn.isChecked() ? ON : OFF;
        carPermission.violation = mViolationBtn.isChecked() ? ON : OFF;
        carPermission.maintain = mMaintainBtn.isChecked() ? ON : OFF;
        carPermission.review = mReviewBtn.isChecked() ? ON : OFF;
        // The friend-add flow makes no network call; it returns the set to the caller and closes
        // at once. All other flows save on the server first.
        if (isFromFrendAdd) {
            onSetResult(carPermission);
            this.finish();
        }else{
            updateCarPermission(carPermission);
        }
    }

    /**
     * Only sets the result; the caller decides when to finish.
     */
    void onSetResult(CarPermission carPermission) {
        Intent intent = new Intent();
        IntentExtra.setCarPermission(intent, carPermission);
        setResult(RESULT_OK, intent);
    }

    void updateCarPermission(final CarPermission carPermission) {
        // The blocking dialog stays up until one of the three callbacks dismisses it.
        mBlockDialog.show();
        GroupWebService.getInstance().updateCarPermission(true, mCarId, mCircleId, carPermission, new MyAppServerTaskCallback<UpdateCarPermissionTask.QueryParams, UpdateCarPermissionTask.BodyJO, AppServerResJO>() {
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(UpdateCarPermissionTask.QueryParams params, UpdateCarPermissionTask.BodyJO paramsExt, AppServerResJO responseData) {
                // After a save, group info and members for mCircleId are requested again, with no
                // callback.
                GroupWebService.getInstance().getGroupInfoAndMember(true, mCircleId, null);
                mBlockDialog.dismiss();
                ToastUtils.showSuccess(mActivity, getString(R.string.edit_success));
                // Only the circle-manage caller receives the saved set as a result; the
                // add-group-car flow just closes.
                if (isFromCarCircleManage) {
                    onSetResult(carPermission);
                }
                finish();
            }

            @Override
            public void onFailure(UpdateCarPermissionTask.QueryParams params, UpdateCarPermissionTask.BodyJO paramsExt, AppServerResJO responseData) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, responseData);
            }

            @Override
            public void onError(Throwable exception) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    @OnClick(R.id.circle_car_quit_layout)
    void quitCircle() {
        // With no circle id the tap is ignored, and no dialog or toast is shown.
        if (mCircleId != null) {
            mBlockDialog.show();
            GroupWebService.getInstance().exitCarGroup(true, mCarId, mCircleId, new MyAppServerTaskCallback<DeleteCarsGroupTask.QueryParams, DeleteCarsGroupTask.Body, AppServerResJO>() {
                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }

                @Override
                public void onSuccess(DeleteCarsGroupTask.QueryParams params, DeleteCarsGroupTask.Body paramsExt, AppServerResJO responseData) {
                    mBlockDialog.dismiss();
                    ToastUtils.showSuccess(mActivity, getString(R.string.exit_success));
                    // Group info is refreshed after leaving, and then the screen closes.
                    GroupWebService.getInstance().getGroupInfoAndMember(true, mCircleId, null);
                    CircleCarPermissionActivity.this.finish();
                }

                @Override
                public void onFailure(DeleteCarsGroupTask.QueryParams params, DeleteCarsGroupTask.Body paramsExt, AppServerResJO responseData) {
                    mBlockDialog.dismiss();
                    ToastUtils.showFailure(mActivity, getString(R.string.exit_fail));
                }

                @Override
                public void onError(Throwable exception) {
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);
                }
            });
        }
    }

}
