/*
 * Lets the user edit one car permission template. The template comes in the launching intent, and
 * its name and nine permission flags are shown in a text field and checkboxes. Tapping the
 * header's right title writes the edited values back into the template and saves it. onCreate sets
 * the layout and binds the widgets before reading the intent, and reads the intent before filling
 * the widgets, because initView uses the template that getIntentData loads. After a successful
 * save the activity finishes; otherwise it stays open and shows a toast.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

/**
 * 修改车辆权限模板
 */
public class UpdateCarPermissionActivity extends BaseActivity {

    /**
     * Each checkbox mirrors one permission field of the template, in the same order initView reads
     * them and onUpdatePermission writes them.
     */
    @BindView(R.id.car_permission_status_check)
    CheckBox mStatusBtn;
    @BindView(R.id.car_permission_gps_check)
    CheckBox mGPSBtn;
    @BindView(R.id.car_permission_fuel_check)
    CheckBox mFuelBtn;
    @BindView(R.id.car_permission_mile_check)
    CheckBox mMileBtn;
    @BindView(R.id.car_permission_fire_check)
    CheckBox mFireBtn;
    @BindView(R.id.car_permission_hit_check)
    CheckBox mHitBtn;
    @BindView(R.id.car_permission_violation_check)
    CheckBox mViolationBtn;
    @BindView(R.id.car_permission_maintain_check)
    CheckBox mMaintainBtn;
    @BindView(R.id.car_permission_review_check)
    CheckBox mReviewBtn;
    @BindView(R.id.car_permission_model_name)
    EditText carModelName;

    /**
     * Loaded from the intent and edited in place; the save call receives this same object.
     */
    private CircleCarPermissionTemplate mCarPermissonBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_car_permission_activity);
        bindHeaderView();
        // setContentView has to run first so the views exist when ButterKnife looks them up; this
        // bind also attaches the handler for R.id.header_right_title.
        ButterKnife.bind(mActivity);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarPermissonBean = IntentExtra.getCarPermissionModel(intent);
    }

    /**
     * Sets up the header (left title, static page info, and a right title showing the update
     * string), then copies the template into the widgets. Each checkbox is checked when
     * isPermissionOn accepts the stored string for its permission.
     */
    private void initView() {
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.update));

        carModelName.setText(mCarPermissonBean.templateName);
        mStatusBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionCarStatus));
        mGPSBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionCarPosition));
        mFuelBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionFuel));
        mMileBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionMile));
        mFireBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionFire));
        mHitBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionHit));
        mViolationBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionViolation));
        mMaintainBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionMaintain));
        mReviewBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionReview));
    }

    /**
     * Runs when the header's right title is tapped. A name that trims to empty, for example "   ",
     * only shows the input_scene_name toast and leaves the template untouched.
     */
    @OnClick(R.id.header_right_title)
    void onUpdatePermission() {
        String modelName = carModelName.getText().toString().trim();
        if (MyTextUtils.isEmpty(modelName)) {
            ToastUtils.show(mActivity, getString(R.string.input_scene_name));
        } else {
            String onTag = "1";//权限表示打开
            String offTag = "0";
            // Every flag is rewritten from its checkbox, "1" when checked and "0" otherwise;
            // unchecking GPS, for example, stores permissionCarPosition as "0" whatever it held
            // before.
            mCarPermissonBean.templateName = modelName;
            mCarPermissonBean.permissionCarStatus = mStatusBtn.isChecked() ? onTag : offTag;
            mCarPermissonBean.permissionCarPosition = mGPSBtn.isChecked() ? onTag : offTag;
            mCarPermissonBean.permissionFuel = mFuelBtn.isChecked() ? onTag : offTag;
            mCarPermissonBean.permissionMile = mMileBtn.isChecked() ? onTag : offTag;
            mCarPermissonBean.permissionFire = mFireBtn.isChecked() ? onTag : offTag;
            mCarPermissonBean.permissionHit = mHitBtn.isChecked() ? onTag : offTag;
            mCarPermissonBean.permissionViolation = mViolationBtn.isChecked() ? onTag : offTag;
            mCarPermissonBean.permissionMaintain = mMaintainBtn.isChecked() ? onTag : offTag;
            mCarPermissonBean.permissionReview = mReviewBtn.isChecked() ? onTag : offTag;
            // The template is changed before the save. If the save returns false, the screen stays
            // open with update_fail, and the object keeps the edited values for another tap.
            if (getAppHelper().getGroupData().saveCircleCarPermissionTemplate(getUserIdOrEmpty(), mCarPermissonBean)) {
                finish();
            } else {
                ToastUtils.showFailure(mActivity, getString(R.string.update_fail));
            }
        }
    }
}
