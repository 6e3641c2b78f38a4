/*
 * Lets the user pick a car type, plus a displacement when that type lists any, and writes the
 * resulting model data into a CarEntity taken from the launching intent. Choosing a type opens
 * another screen for a result, and onActivityResult then fills the displacement lists that
 * toChooseCarDisplacement shows in a dialog. In edit mode the header confirm returns the entity to
 * the caller. In add mode the next-step button launches a further screen chosen by mViewStatus,
 * and this activity finishes only when that screen reports success. checkForm guards both exits.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.typechoose.CarModelBean;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.util.http.util.TextUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增车辆型号
 */
public class AddCarModelActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult; 1009 and 4900 are the request codes for the two
     * follow-up screens.
     */
    public static final int REQUEST_CODE_CAR_TYPE_CHOOSE = 101;
    /**
     * Compared with the page-from extra to decide whether the next-step button or the header
     * confirm is shown.
     */
    public static final int PAGE_FROM_EDIT_CAR = 1;
    public static final int PAGE_FROM_ADD_CAR = 2;

    @BindView(R.id.add_car_edit_car_type_layout)
    FullHorizontalButton mAddCarCarTypeTv;
    @BindView(R.id.add_car_edit_car_displacement_layout)
    FullHorizontalButton mAddCarCarDpmTv;
    @BindView(R.id.add_car_next_step_btn)
    Button mNextStepBtn;

    private CarEntity mCarEntity;
    private int mPageFrom;
    private int mViewStatus;
    /**
     * mDpmItems and mDpmTextList are filled in the same loop, so index i of the dialog text always
     * matches index i of the items.
     */
    private List<CarModelBean.DpmItem> mDpmItems = new ArrayList<>();
    private List<ActionDialogAdapter.FontColor> mDpmTextList = new ArrayList<>();
    private CommonActionDialog mActionDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car_model);

        bindHeaderView();
        ButterKnife.bind(this);

        // initData must run first because the branches below read mPageFrom; for any other value
        // neither branch changes the controls.
        initData();
        setLeftTitle();
        if (PAGE_FROM_ADD_CAR == mPageFrom) {
            ViewUtils.visible(mNextStepBtn);
        } else if (PAGE_FROM_EDIT_CAR == mPageFrom) {
            setRightTitle(getString(R.string.confirm));
            ViewUtils.gone(mNextStepBtn);
        }
        // Displacement starts disabled until a chosen type provides displacements.
        setDpmViewClickable(false);
    }

    private void initData() {
        Intent intent = getIntent();
        mViewStatus = IntentExtra.getViewStatus(intent);
        mCarEntity = IntentExtra.getCarinfo(intent);
        mPageFrom = IntentExtra.getPageFrom(intent);
        // A missing entity is replaced with an empty one, so later setters never run on null.
        if (mCarEntity == null) {
            mCarEntity = new CarEntity();
        }
    }

    /** 检查是否绑定了车机*/
    private boolean isBindPeldenoBox(){
        boolean bResult = false;
        if(mCarEntity != null) {
            String dinStr = mCarEntity.getDin();
            String dsnStr = mCarEntity.getDsn();
            // Counts as bound only when both din and dsn are non-empty.
            if (!TextUtils.isEmpty(dinStr) && !TextUtils.isEmpty(dsnStr)) {
                bResult = true;
            }
        }
        return bResult;
    }

    @OnClick(R.id.header_right_title)
    void saveData() {
        // On success, returns the entity and the displayed type name, read from the type button's
        // hint text, with RESULT_OK.
        if (checkForm()) {
            Intent intent = new Intent();
            IntentExtra.setCarinfo(intent, mCarEntity);
            IntentExtra.setTypeName(intent,mAddCarCarTypeTv.getHintText());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private boolean checkForm() {
        boolean result = false;
        // If the placeholder text is still showing, no type has been chosen yet.
        if (getString(R.string.select_please).equals(mAddCarCarTypeTv.getHintText())) {
            ToastUtils.show(mActivity, getString(R.string.car_type_null_prompt));
        } else if (mAddCarCarDpmTv.isClickable() && getString(R.string.select_please).equals(mAddCarCarDpmTv.getHintText())) {
            ToastUtils.show(mActivity, getString(R.string.car_dpm_null_prompt));
        } else {
            result = true;
        }
        return result;
    }

    @OnClick(R.id.add_car_edit_car_type_layout)
    void toChooseCarType() {
        ActivityNav.car().startTypeChoose(mActivity, REQUEST_CODE_CAR_TYPE_CHOOSE, getPageInfo());
    }

    @OnClick(R.id.add_car_edit_car_displacement_layout)
    void toChooseCarDisplacement() {
        // The dialog and its listener are created once and then reused.
        if (mActionDialog == null) {
            mActionDialog = new CommonActionDialog(mActivity);
            mActionDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    mActionDialog.dismiss();
                    // The clicked position indexes mDpmItems, which relies on it lining up with
                    // the text list shown.
                    CarModelBean.DpmItem item = mDpmItems.get(position);
                    mCarEntity.setModelId(item.kid);
                    mCarEntity.setGasno(item.fuelType);
                    mCarEntity.setMmile(item.interval);
                    mAddCarCarDpmTv.setHintText(item.dpm);
                }
            });
        }
        // Content is added again on every open so that it reflects the latest type choice.
        mActionDialog.addDialogContent(mDpmTextList);
        mActionDialog.show();
    }

    @OnClick(R.id.add_car_next_step_btn)
    void nextStepClick() {
        if (checkForm()) {
            // Status 1 or 2 opens the completion screen with request 1009, and status 3 opens the
            // device-binding guide with request 4900; other statuses do nothing.
            switch (this.mViewStatus) {
                case 1:
                case 2:
                    ActivityNav.car().startCompleteCarinfoSettingForResult(mActivity, mViewStatus, isBindPeldenoBox(), 1009,
                            mCarEntity, getPageInfo());
                    break;
                case 3:
                    ActivityNav.car().startBindCarDeviceGuideForResult(mActivity, mViewStatus, 4900, mCarEntity, mPageInfo);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Clickability also drives checkForm, so enabling the button makes a displacement choice
     * mandatory.
     */
    private void setDpmViewClickable(boolean clickable) {
        mAddCarCarDpmTv.setClickable(clickable);
        if (clickable) {
            mAddCarCarDpmTv.setTitleTextColor(getResources().getColor(R.color.black));
            mAddCarCarDpmTv.setHintTextColor(getResources().getColor(R.color.gray));
            mAddCarCarDpmTv.setBackgroundResource(R.drawable.common_list_item_bg);
        } else {
            mAddCarCarDpmTv.setTitleTextColor(getResources().getColor(R.color.gray_b5));
            mAddCarCarDpmTv.setHintTextColor(getResources().getColor(R.color.gray_d0));
            mAddCarCarDpmTv.setBackgroundColor(getResources().getColor(R.color.kplay_download_progress_bg));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CAR_TYPE_CHOOSE:
                if (resultCode == RESULT_OK) {
                    CarModelBean carModelBean = IntentExtra.getCarModelBean(data);
                    mCarEntity.setModel(carModelBean.yearName);
                    String typeName = IntentExtra.getTypeName(data);
                    // A missing type name extra falls back to the year name just stored as the
                    // model.
                    if(typeName == null){
                        typeName = mCarEntity.getModel();
                    }
                    mAddCarCarTypeTv.setHintText(typeName);
                    // A new type makes any earlier displacement choice invalid, so the hint and
                    // both lists are reset.
                    mAddCarCarDpmTv.setHintText(getString(R.string.select_please));
                    mCarEntity.setCarTypePath(IntentExtra.getImagePath(data));
                    mDpmItems.clear();
                    mDpmTextList.clear();
                    // With displacements, the ids are set later by the dialog pick; without them,
                    // the type's own id, fuel type and interval are copied at once.
                    if (carModelBean.isHasDpm() && carModelBean.allDpm != null && !carModelBean.allDpm.isEmpty()) {
                        setDpmViewClickable(true);
                        for (CarModelBean.DpmItem item : carModelBean.allDpm) {
                            if (item != null) {
                                this.mDpmItems.add(item);
                                mDpmTextList.add(new ActionDialogAdapter.FontColor(item.dpm));
                            }
                        }
                    } else {
                        setDpmViewClickable(false);
                        mCarEntity.setModelId(carModelBean.kid);
                        mCarEntity.setGasno(carModelBean.fuelType);
                        mCarEntity.setMmile(carModelBean.interval);
                    }
                }
                break;
            case 1009:// 车辆信息完善
                if (resultCode == RESULT_OK) {
                    // Success of the completion screen is passed on without data.
                    setResult(resultCode);
                    finish();
                }
                break;
            case 4900:// 车辆绑定车机指导界面
                // Result code 3 is forwarded with its data as well as RESULT_OK.
                if (resultCode == RESULT_OK || resultCode == 3) {
                    setResult(resultCode, data);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
