/*
 * Loads the car's detail when the screen opens, and again on retry through ViewTipModule, keeps it
 * in mCarEntity and fills the form from it. The pickers for model, look and fuel grade write their
 * choice straight into mCarEntity, while nickname and plate are read from the fields only at save
 * time. Save builds a fresh CarEntity from the typed values plus the model, logo, grade, interval
 * and look copied from mCarEntity. It sends that entity, reloads the car list and finishes.
 * toEidtShape, toEidtType, toGasno and save do nothing until the detail has loaded, and the plate
 * and model actions are refused while mLicenseCertified is set.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.typechoose.CarModelBean;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 车辆基本信息: the car's nickname, plate (or no plate), model, fuel grade and look on the map.
 * A certified vehicle licence fixes the plate and the model. Saving sends the changed car and
 * returns RESULT_OK.
 */
public class EditCarBaseInfoActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult tells apart: one for the model picker and one for the
     * look picker.
     */
    private static final int REQUEST_CODE_TYPE = 1004;
    private static final int REQUEST_CODE_SHAPE = 1005;

    CircularImage mMenuLeftUserAvatar;
    EditText mEditCarCarNickNameText;
    EditText mEditCarPlateText;
    ImageView mCarShapeImage;
    TextView mEditCarCarTypeText;
    TextView mEditCarGasnoText;
    LinearLayout noPlateLayout;
    LinearLayout plateLayout;
    View shortLine;
    TextView plateProvinceTv;
    CheckBox mCheckBox;
    CheckBox mPlateIcon;
    RelativeLayout mEditCarMainLayout;
    LinearLayout mEditCarDataLayout;
    View typeNameArrow;
    View gasNoArrow;
    View avatarArrow;
    View outLineArrow;
    ImageView mNewEnergyCarPlatePromptIv;

    private String mCarId;
    /**
     * Null until the detail request succeeds; the pickers change it in place, and save copies
     * model, grade, interval, logo and look from it.
     */
    private CarEntity mCarEntity;
    /**
     * Set in showCar from verify_state == 2. While true, the plate field, the no-plate box, the
     * province panel and the model picker are locked.
     */
    private boolean mLicenseCertified;
    private ViewTipModule mViewTipModule;
    /**
     * Parallel arrays from resources: name i is shown for code i, so both must keep the same
     * order; gasnoName stops at the shorter one.
     */
    private String[] mGasnoNames;
    private String[] mGasnoCodes;
    /**
     * mGasnoDialog is built on the first toGasno call and reused; mDpmDialog is rebuilt for every
     * model that has displacements.
     */
    private CommonActionDialog mGasnoDialog;
    private CommonActionDialog mDpmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_edit_base_info_act);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.car_base_info));
        setPageInfoStatic();
        mCarId = IntentExtra.getCarId(getIntent());
        // Blocks the screen while a save is in flight.
        mBlockDialog = new BlockDialog(mActivity);
        mGasnoNames = getResources().getStringArray(R.array.car_gas_num_list);
        mGasnoCodes = getResources().getStringArray(R.array.num_list);
        // The avatar arrow and the new-energy hint start hidden; the plate watcher shows the hint
        // later.
        ViewUtils.gone(avatarArrow, mNewEnergyCarPlatePromptIv);
        plateProvinceTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A known province prefix limits the rest of the plate to 7 characters. Any other
                // label, such as the special one, allows up to 10. The filter is replaced whenever
                // the province text changes.
                int max = isNormalPlate(s.toString()) ? 7 : 10;
                mEditCarPlateText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEditCarPlateText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Seven characters after a province mark a new-energy plate.
                ViewUtils.setVisible(mNewEnergyCarPlatePromptIv, s.length() == 7 && isNormalPlate(plateProvinceTv.getText().toString()));
            }
        });
        // Shows the loading and failure states over the main layout, and its retry callback calls
        // requestData again.
        mViewTipModule = new ViewTipModule(mActivity, mEditCarMainLayout, mEditCarDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
        requestData();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1930002"};
    }

    private void requestData() {
        // acceptResp drops replies that arrive after the activity is destroyed, so the callbacks
        // never touch dead views.
        CarWebService.getInstance().getUserCarDetail(true, mCarId, new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
            @Override
            public void onSuccess(GetUserCarDetailTask.QueryParams queryParams, Void aVoid, GetUserCarDetailTask.ResJO resJO) {
                // A success with no car shows the same "error_1" state as a server failure; only a
                // thrown error shows "error_2".
                if (resJO.result == null) {
                    mViewTipModule.showFailState("error_1");
                    return;
                }
                mViewTipModule.showSuccessState();
                mCarEntity = resJO.result;
                // The save button appears only once there is a car to save.
                setRightTitle(getString(R.string.save));
                showCar();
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

    private void showCar() {
        // Certification is read first, so the locks applied at the end of this method match it.
        mLicenseCertified = mCarEntity.getVerifyState() == 2;
        ImageLoaderHelper.displayImage(mCarEntity.getCarTypePath(), mMenuLeftUserAvatar, ImageLoaderHelper.OPTIONS_GROUP_CAR);
        mEditCarCarNickNameText.setText(mCarEntity.getNickName());
        mEditCarCarTypeText.setText(mCarEntity.getModel());
        mEditCarGasnoText.setText(gasnoName(mCarEntity.getGasno()));
        if (MyTextUtils.isNotBlank(mCarEntity.getOutline())) {
            ImageLoaderHelper.displayCarAppearanceImage(mCarEntity.getOutline(), mCarShapeImage);
        }
        // There are three plate cases. A blank plate means no plate, so the box is checked and the
        // plate row hidden. A first character found in the province table is split off into the
        // label: a 7-character plate shows that character and the other 6 in the field. Anything
        // else shows the special label with the whole plate.
        String plate = mCarEntity.getPlate();
        if (MyTextUtils.isBlank(plate)) {
            mCheckBox.setChecked(true);
        } else if (isNormalPlate(plate.substring(0, 1))) {
            plateProvinceTv.setText(plate.substring(0, 1));
            mEditCarPlateText.setText(plate.substring(1));
        } else {
            plateProvinceTv.setText(getString(R.string.special));
            mEditCarPlateText.setText(plate);
        }
        // Runs after the box may have been checked, so the plate row's visibility follows the box.
        checkPlate();
        // The licence fixes plate and model once certified.
        ViewUtils.setVisible(typeNameArrow, !mLicenseCertified);
        mEditCarPlateText.setEnabled(!mLicenseCertified);
        mCheckBox.setEnabled(!mLicenseCertified);
    }

    /**
     * Maps a fuel code to its name by position; an unknown or null code shows the "not chosen"
     * text.
     */
    private String gasnoName(String code) {
        for (int i = 0; i < mGasnoCodes.length && i < mGasnoNames.length; i++) {
            if (mGasnoCodes[i].equals(code)) {
                return mGasnoNames[i];
            }
        }
        return getString(R.string.common_text_no_choose);
    }

    private boolean isNormalPlate(String province) {
        // An empty string is never a province; otherwise the text must occur in TableProducer's
        // province string.
        return province.length() > 0 && TableProducer.getCarNumCityStr().contains(province);
    }

    void editName() {
        mEditCarCarNickNameText.requestFocus();
        mEditCarCarNickNameText.setSelection(mEditCarCarNickNameText.getText().length());
        ViewUtils.openSoftInput(mActivity, mEditCarCarNickNameText);
    }

    void editPlateNo() {
        // The lock is checked here as well, because the field is disabled only in showCar and this
        // path opens the keyboard directly.
        if (mLicenseCertified) {
            ToastUtils.show(mActivity, getString(R.string.car_base_info_license_locked));
            return;
        }
        mEditCarPlateText.requestFocus();
        ViewUtils.openSoftInput(mActivity, mEditCarPlateText);
    }

    void editNoPlate() {
        if (mLicenseCertified) {
            ToastUtils.show(mActivity, getString(R.string.car_base_info_license_locked));
            return;
        }
        // The box is toggled in code, so checkPlate must follow to hide or show the plate row.
        mCheckBox.setChecked(!mCheckBox.isChecked());
        checkPlate();
    }

    void checkPlate() {
        if (mCheckBox.isChecked()) {
            ViewUtils.gone(plateLayout, shortLine);
        } else {
            ViewUtils.visible(plateLayout, shortLine);
        }
    }

    void showPlatePanel() {
        if (mLicenseCertified) {
            ToastUtils.show(mActivity, getString(R.string.car_base_info_license_locked));
            return;
        }
        // mPlateIcon stays checked while the panel is up; a tap on the panel view dismisses the
        // dialog and unchecks the icon.
        mPlateIcon.setChecked(true);
        final EditCarSelectPlateDialog dialog = new EditCarSelectPlateDialog(mActivity);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_edit_select_plate, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        EditCarSelectPlateView selectPlateView = (EditCarSelectPlateView) view.findViewById(R.id.select_plate_view);
        selectPlateView.setTextView(plateProvinceTv);
        selectPlateView.setDialog(dialog);
        selectPlateView.setCheckBox(mPlateIcon);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mPlateIcon.setChecked(false);
            }
        });
        dialog.show();
    }

    void newEnergyCarPlatePrompt() {
        ToastUtils.show(getApplicationContext(), getString(R.string.tips_new_energy_car_plate));
    }

    void toEidtAvatar() {
        // Opens the logo viewer only when there is a logo path to show.
        if (mCarEntity != null && MyTextUtils.isNotBlank(mCarEntity.getCarTypePath())) {
            ActivityNav.user().startAvatarView(mActivity, mCarEntity.getCarTypePath(), false, mPageInfo);
        }
    }

    void toEidtShape() {
        if (mCarEntity != null) {
            // Passes the current look so the picker can start from it; the answer comes back under
            // REQUEST_CODE_SHAPE.
            ActivityNav.car().startCarShapeChoose(mActivity, mCarEntity.getOutline(), REQUEST_CODE_SHAPE, mPageInfo);
        }
    }

    void toEidtType() {
        if (mCarEntity == null) {
            return;
        }
        if (mLicenseCertified) {
            ToastUtils.show(mActivity, getString(R.string.car_base_info_license_locked));
        } else {
            ActivityNav.car().startTypeChoose(mActivity, REQUEST_CODE_TYPE, mPageInfo);
        }
    }

    void toGasno() {
        if (mCarEntity == null) {
            return;
        }
        if (mGasnoDialog == null) {
            // The items follow the order of mGasnoNames, so a clicked position indexes both the
            // name and the code arrays.
            mGasnoDialog = new CommonActionDialog(mActivity);
            mGasnoDialog.setTopPrompt(getString(R.string.car_edit_gasno_tips));
            List<ActionDialogAdapter.FontColor> items = new ArrayList<>();
            for (String name : mGasnoNames) {
                items.add(new ActionDialogAdapter.FontColor(name));
            }
            mGasnoDialog.addDialogContent(items);
            mGasnoDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    mGasnoDialog.dismiss();
                    // Only mCarEntity and the label change here; the grade reaches the server when
                    // save copies it.
                    mCarEntity.setGasno(mGasnoCodes[position]);
                    mEditCarGasnoText.setText(mGasnoNames[position]);
                }
            });
        }
        mGasnoDialog.show();
    }

    /** A model with several displacements needs one of them picked. */
    private void chooseDpm(final CarModelBean model, final String typeName) {
        // dpms and items are built together and both skip null entries, so a clicked position
        // picks the matching displacement even when allDpm has gaps.
        final List<CarModelBean.DpmItem> dpms = new ArrayList<>();
        List<ActionDialogAdapter.FontColor> items = new ArrayList<>();
        for (CarModelBean.DpmItem item : model.allDpm) {
            if (item != null) {
                dpms.add(item);
                items.add(new ActionDialogAdapter.FontColor(item.dpm));
            }
        }
        mDpmDialog = new CommonActionDialog(mActivity);
        mDpmDialog.addDialogContent(items);
        mDpmDialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                mDpmDialog.dismiss();
                CarModelBean.DpmItem item = dpms.get(position);
                // The name joins type, year and displacement with spaces: type "X", year "2016"
                // and displacement "1.6L" give "X 2016 1.6L".
                setModel(item.kid, item.fuelType, item.interval, typeName + " " + model.yearName + " " + item.dpm);
            }
        });
        mDpmDialog.show();
    }

    /**
     * Picking a model also resets the fuel grade and the maintenance interval to the model's
     * values, overwriting any grade chosen earlier.
     */
    private void setModel(String kid, String fuelType, String interval, String name) {
        mCarEntity.setModelId(kid);
        mCarEntity.setGasno(fuelType);
        mCarEntity.setMmile(interval);
        mCarEntity.setModel(name);
        mEditCarCarTypeText.setText(name);
        mEditCarGasnoText.setText(gasnoName(fuelType));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks, results without data and results that arrive before the car has
        // loaded.
        if (resultCode != RESULT_OK || data == null || mCarEntity == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_SHAPE) {
            mCarEntity.setOutline(IntentExtra.getCarShapeUrl(data));
            ImageLoaderHelper.displayCarAppearanceImage(mCarEntity.getOutline(), mCarShapeImage);
        } else if (requestCode == REQUEST_CODE_TYPE) {
            CarModelBean model = IntentExtra.getCarModelBean(data);
            // A missing type name becomes "", so the built name starts with a space rather than
            // with "null".
            String typeName = IntentExtra.getTypeName(data) == null ? "" : IntentExtra.getTypeName(data);
            // The logo changes only when the picker sent back an image path.
            if (IntentExtra.getImagePath(data) != null) {
                mCarEntity.setCarTypePath(IntentExtra.getImagePath(data));
                ImageLoaderHelper.displayImage(mCarEntity.getCarTypePath(), mMenuLeftUserAvatar, ImageLoaderHelper.OPTIONS_GROUP_CAR);
            }
            if (model == null) {
                // Fast match answers with the model itself.
                setModel(IntentExtra.getModelId(data), IntentExtra.getFuelType(data), IntentExtra.getIntervalMile(data),
                        IntentExtra.getModelName(data));
            } else if (model.isHasDpm()) {
                // A model with displacements is not applied until one is picked in chooseDpm's
                // dialog.
                chooseDpm(model, typeName);
            } else {
                setModel(model.kid, model.fuelType, model.interval, typeName + " " + model.yearName);
            }
        }
    }

    void save() {
        if (mCarEntity == null) {
            return;
        }
        // The new entity carries only what this screen edits, so the other fields of the loaded
        // car stay unset in the update.
        CarEntity car = new CarEntity();
        car.setCarId(mCarId);
        car.nickname = mEditCarCarNickNameText.getText().toString().trim();
        if (mCheckBox.isChecked()) {
            car.setPlate("");
            // With no plate, the plate is sent empty with temp 1; with a plate, temp is 0.
            car.setTemp(1);
        } else {
            // The plate text is trimmed and upper-cased with the English locale before the checks.
            String no = mEditCarPlateText.getText().toString().trim().toUpperCase(Locale.ENGLISH);
            String province = plateProvinceTv.getText().toString();
            if (MyTextUtils.isEmpty(no)) {
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.plate_unable_empty));
                return;
            }
            // A special plate is sent as typed, without a pattern check; only a province plate
            // must pass MyRegExUtils.checkCarPlate on province plus number.
            if (!isNormalPlate(province)) {
                car.setPlate(no);
            } else if (MyRegExUtils.checkCarPlate(province + no)) {
                car.setPlate(province + no);
            } else {
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.mycar_info_car_num_error_tip));
                return;
            }
            car.setTemp(0);
        }
        car.setModelId(mCarEntity.getModelId());
        car.setModel(mCarEntity.getModel());
        car.setCarTypePath(mCarEntity.getCarTypePath());
        car.setGasno(mCarEntity.getGasno());
        car.setMmile(mCarEntity.getMmile());
        car.setOutline(mCarEntity.getOutline());
        // Every one of the three outcomes below dismisses this dialog before doing anything else.
        mBlockDialog.show();
        CarWebService.getInstance().updateCar(true, car, new MyAppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO body, AppServerResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showSuccess(mActivity, getString(R.string.edit_success));
                // The car list holds plate, nickname and look, so it is read again.
                CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
                // RESULT_OK tells the caller the car changed.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO body, AppServerResJO resJO) {
                mBlockDialog.dismiss();
                // A failure shows the server's message from the response.
                ToastUtils.showFailure(mActivity, resJO.getMsg());
            }

            @Override
            public void onError(Throwable throwable) {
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
