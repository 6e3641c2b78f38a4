/*
 * Runs the add-car screen: it collects a plate (a province prefix plus the rest, a special plate,
 * or none when the car is unregistered), a fuel grade, an outline image and, in
 * REGIST_OF_HBOX_VIEW mode, a device ID and SN, all into one shared mCarEntity. onCreate binds
 * views, reads the intent and builds the page; onResume then refills the fields from mCarEntity.
 * The next-step button runs checkoutForm, which validates the input and writes it into the entity.
 * It then looks up the car model by plate, or opens model selection, and nextStep routes by
 * mViewStatus. Child screens report back through onActivityResult, which may finish this screen.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.NumberKeyListener;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NormalURLSpan;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarModelByPlateTask;
import cn.obnotra.iov.app.webapi.task.QueryBelongTask;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 新增汽车
 */
public class AddNewCarActivity extends BaseActivity {

    /**
     * Values of mViewStatus, read from the intent; setViewStatus, checkoutForm and nextStep all
     * branch on them.
     */
    public static final int REGIST_OF_HBOX_VIEW = 1;
    public static final int REGIST_OF_NBOX_VIEW = 2;
    public static final int LOGIN_OF_VIEW = 3;
    /**
     * The image's tag holds a Boolean that records whether the service authorization is accepted;
     * mListener toggles it and checkoutForm reads it.
     */
    @BindView(R.id.serveAuthor_check) ImageView mServerImage;
    @BindView(R.id.serveAuthor_textView) TextView mServeAuthorTextView;
    @BindView(R.id.get_device_code_area) View mDeviceCodeArea;
    @BindView(R.id.add_car_base_info_title) TextView mBaseInfoTitle;

    @BindView(R.id.plate_tv) TextView plateProvinceTv;
    @BindView(R.id.edit_car_plate_text) EditText mEditCarPlateText;
    @BindView(R.id.server_layout) LinearLayout mServerLayout;
    /**
     * Checked while the province panel is open, and cleared when that panel is dismissed by a tap
     * on its background.
     */
    @BindView(R.id.plate_icon) CheckBox mPlateIcon;
    /**
     * Marks the car as having no plate yet; isUnregistPlate reads it and checkPlate hides the
     * plate row to match.
     */
    @BindView(R.id.no_plate_check) CheckBox mCheckBox;
    @BindView(R.id.edit_car_plate_layout) LinearLayout plateLayout;
    @BindView(R.id.add_car_shape_image) ImageView mAddCarShapeImage;
    @BindView(R.id.add_car_edit_car_oil_layout) FullHorizontalButton mEditCarGasnoTv;
    @BindView(R.id.add_car_extra_info_area) View mCarExtraInfoArea;
    @BindView(R.id.new_energy_car_plate_prompt_iv) ImageView mNewEnergyCarPlatePromptIv;

    private CommonActionDialog mGasnoChooseDialog;
    private GetDeviceCodeFragment mGetDeviceCodeFragment;
    /**
     * Fixed by initData and setViewStatus; nextStep and checkoutForm read it later.
     */
    private int mViewStatus;
    private String[] mNums;
    private Map<String, String> mGasnoMap;
    private String[] mStrings;
    /**
     * Set from the server result's isForce flag; while true, the authorization cannot be unchecked
     * and is always saved as accepted.
     */
    private boolean mIsForce = false;
    /**
     * The car being built; child screens receive it and change it, and it is never null after
     * initData.
     */
    private CarEntity mCarEntity;
    /**
     * Stays false until the first onResume finishes, so plate text restored during that first
     * updateView shows no toast.
     */
    private boolean isResume;

    /**
     * Toggles the authorization check, or only explains with a toast when the server forces it;
     * the Boolean cast assumes the tag was set in setNextStepState or initView.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mIsForce) {
                ToastUtils.show(mActivity, mActivity.getString(R.string.car_bind_need_right_to_operate));
            } else {
                boolean isChecked = (Boolean) mServerImage.getTag();
                mServerImage.setImageResource(isChecked ? R.drawable.btn_service_author_normal : R.drawable.btn_service_author_checked);
                mServerImage.setTag(!isChecked);
            }
        }
    };

    /**
     * ButterKnife.bind must run before initData, because setNextStepState there already uses
     * mServerImage and mServerLayout; initData must run before initView, which needs mStrings,
     * mCarEntity and mViewStatus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_add_new_car_act);
        bindHeaderView();
        ButterKnife.bind(this);
        initData();
        initView();
        // Created last; only nextStepClick and its callbacks use it.
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.loading));
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1020001"};
    }

    /**
     * Refills the fields from mCarEntity on every resume, so changes made by child screens (such
     * as the outline from request 1005) show up here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateView();
        isResume = true;
    }

    /**
     * A missing car entity in the intent is replaced by an empty one; a missing server result
     * hides the authorization row.
     */
    private void initData() {
        Intent intent = getIntent();
        mViewStatus = IntentExtra.getViewStatus(intent);
        mCarEntity = IntentExtra.getCarinfo(intent);
        if (mCarEntity == null) {
            mCarEntity = new CarEntity();
        }
        QueryBelongTask.QueryBelongResJo.Result mResult = IntentExtra.getServerResult(intent);
        setNextStepState(mResult);
        initGasoline();
    }

    /**
     * The fragment must be found before setViewStatus, because REGIST_OF_HBOX_VIEW writes the
     * entity's DIN and DSN into it. The fragment callback sends later server results through
     * setNextStepState.
     */
    private void initView() {
        setPageInfoStatic();
        setLeftTitle();
        mGetDeviceCodeFragment = (GetDeviceCodeFragment) getFragmentManager().findFragmentById(R.id.get_device_code_faragment);
        setViewStatus(mViewStatus, mCarEntity);
        mGetDeviceCodeFragment.setOnFragmentCallBackListener(new GetDeviceCodeFragment.FragmentCallBackListener() {
            @Override
            public void fragmentCallback(QueryBelongTask.QueryBelongResJo.Result mResult) {
                setNextStepState(mResult);
            }
        });
        mServerImage.setOnClickListener(mListener);
        // Defaults the authorization to unchecked only when setNextStepState did not set it
        // already.
        if (mServerImage.getTag() == null) {
            mServerImage.setTag(false);
        }

        // Every province change first removes the plate watcher, so that setPlateLengthLimit can
        // add it back exactly once for normal plates and leave it off for special plates.
        plateProvinceTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEditCarPlateText.removeTextChangedListener(mCarPlateWatcher);
                setPlateLengthLimit();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEditCarPlateText.addTextChangedListener(mCarPlateWatcher);

        // Setting the province text fires the watcher above, which applies the length limit and
        // hint for the first time.
        getLocalProvince();
        initGasnoChooseDialog();
    }

    /**
     * Uses the province of the stored location if one exists, else the literal default; either way
     * it shows the short form from CityData.
     */
    private void getLocalProvince() {
        String plateProvince = "重庆";
        GeoCodingAddressDO locationData = SharedPreferencesUtils.getLocationData(mActivity);
        if (locationData != null) {
            CityData.Address address = CityData.getInstance(getApplicationContext()).getAddress(locationData);
            if (MyTextUtils.isNotBlank(address.province)) {
                plateProvince = address.province;
            }
        }
        plateProvinceTv.setText(CityData.getInstance(mActivity).getProvinceShort(plateProvince));
    }

    /**
     * Pairs the two resource arrays by index, as mNums[i] (the stored fuel code) to mStrings[i]
     * (its label). Empty codes and codes whose index has no label are skipped. For example, with 4
     * codes and 3 labels, the fourth code gets no entry.
     */
    private void initGasoline() {
        mStrings = getResources().getStringArray(R.array.car_gas_num_list);
        mNums = getResources().getStringArray(R.array.num_list);
        mGasnoMap = new HashMap<String, String>();
        for (int i = 0; i < mNums.length; i++) {
            String num = mNums[i];
            if (MyTextUtils.isNotEmpty(num) && i < mStrings.length) {
                mGasnoMap.put(num, mStrings[i]);
            }
        }
    }

    /**
     * True only when both DIN and DSN are non-empty; nextStep passes it on to the completion
     * screen.
     */
    private boolean isBindPeldenoBox() {
        boolean isBindPeldenoBox = false;
        if (mCarEntity != null) {
            String din = mCarEntity.getDin();
            String dsn = mCarEntity.getDsn();
            isBindPeldenoBox = (!TextUtils.isEmpty(din) && !TextUtils.isEmpty(dsn));
        }
        return isBindPeldenoBox;
    }

    /**
     * REGIST_OF_NBOX_VIEW falls through into default. So it, LOGIN_OF_VIEW and any other status
     * all hide the device code area, title and extra info; only REGIST_OF_HBOX_VIEW shows the
     * device fields.
     */
    private void setViewStatus(int status, CarEntity result) {
        mViewStatus = status;
        switch (status) {
            case REGIST_OF_HBOX_VIEW:
                ViewUtils.gone(mCarExtraInfoArea);
                ViewUtils.visible(mDeviceCodeArea, mBaseInfoTitle);
                if (result != null) {
                    mGetDeviceCodeFragment.setID(result.getDin());
                    mGetDeviceCodeFragment.setSN(result.getDsn());
                }
                break;
            case REGIST_OF_NBOX_VIEW:
                ViewUtils.gone(mDeviceCodeArea, mBaseInfoTitle, mCarExtraInfoArea);
            default:
                ViewUtils.gone(mDeviceCodeArea, mBaseInfoTitle);
                ViewUtils.gone(mCarExtraInfoArea);
                break;
        }
    }

    /**
     * Splits a saved plate by its first character. If that character is a known province, it goes
     * into the province view and the rest into the edit box; otherwise the special label is shown
     * with the whole plate. Setting the province fires its watcher, which applies the matching
     * length limit.
     */
    private void updateView() {
        if (mCarEntity != null) {
            String plate = mCarEntity.getPlate();
            if (MyTextUtils.isNotBlank(plate)) {
                if (isNormalPlate(plate.substring(0, 1))) {
                    plateProvinceTv.setText(plate.substring(0, 1));
                    String plateNo = plate.substring(1);
                    mEditCarPlateText.setText(plateNo);
                    // The cursor is put at the end only when the text fits under the limit; longer
                    // text may have been cut by the length filter.
                    if (plateNo.length() < 8) {
                        mEditCarPlateText.setSelection(plateNo.length());
                    }
                } else {
                    plateProvinceTv.setText(getString(R.string.special));
                    mEditCarPlateText.setText(plate);
                    if (plate.length() < 11) {
                        mEditCarPlateText.setSelection(plate.length());
                    }
                }
            }

            // A known code shows its label, and a null code shows "not chosen". Any other code,
            // for example one missing from mGasnoMap, is replaced by "93", and the label for that
            // key is shown.
            String gasno = mGasnoMap.get(mCarEntity.getGasno());
            if (MyTextUtils.isNotEmpty(gasno)) {
                mEditCarGasnoTv.setHintText(gasno);
            } else if (mCarEntity.getGasno() == null) {
                mEditCarGasnoTv.setHintText(getString(R.string.common_text_no_choose));
            } else {
                mCarEntity.setGasno("93");
                mEditCarGasnoTv.setHintText(mGasnoMap.get(mCarEntity.getGasno()));
            }

            String outline = mCarEntity.getOutline();
            if (MyTextUtils.isNotBlank(outline)) {
                ImageLoaderHelper.displayCarAppearanceImage(outline, mAddCarShapeImage);
            }
            // Passes the stored DIN back into the device fragment so the ID field survives a
            // resume.
            String card = mCarEntity.getDin();
            if (MyTextUtils.isNotEmpty(card)) {
                mGetDeviceCodeFragment.setID(card);
            }
        }
    }

    /**
     * Builds one row per entry of mStrings; a click at position p stores mNums[p] as the code and
     * shows mStrings[p], so both arrays must share their order.
     */
    private void initGasnoChooseDialog() {
        mGasnoChooseDialog = new CommonActionDialog(mActivity);
        mGasnoChooseDialog.setTopPrompt(getString(R.string.car_edit_gasno_tips));
        List<ActionDialogAdapter.FontColor> fontColorList = new ArrayList<ActionDialogAdapter.FontColor>();
        for (int i = 0; i < mStrings.length; i++) {
            fontColorList.add(new ActionDialogAdapter.FontColor(mStrings[i]));
        }
        mGasnoChooseDialog.addDialogContent(fontColorList);
        mGasnoChooseDialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                if (mGasnoChooseDialog.isShowing()) {
                    mGasnoChooseDialog.dismiss();
                }
                String gasnoStr = mNums[position];
                String descript = mStrings[position];
                mEditCarGasnoTv.setHintText(descript);
                if (mCarEntity != null) {
                    mCarEntity.setGasno(gasnoStr);
                }
            }
        });
    }

    /**
     * Accepts only ASCII letters and digits and reports a plain text input type.
     */
    NumberKeyListener normalPlateListener = new NumberKeyListener() {

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_TEXT;
        }

        @Override
        protected char[] getAcceptedChars() {
            return "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        }
    };

    /**
     * A special plate allows 10 characters, and the new-energy watcher and its icon are removed. A
     * normal plate allows 7 characters after the prefix, and the watcher is added back. The
     * province watcher removed it just before, so it is never registered twice.
     */
    private void setPlateLengthLimit() {
        if (!isNormalPlate(plateProvinceTv.getText().toString())) {
            mEditCarPlateText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            mEditCarPlateText.setHint(getString(R.string.mycar_info_car_num_special));
            mEditCarPlateText.removeTextChangedListener(mCarPlateWatcher);
            ViewUtils.gone(mNewEnergyCarPlatePromptIv);
        } else {
            mEditCarPlateText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            mEditCarPlateText.setHint(getString(R.string.mycar_info_car_num_default));
            mEditCarPlateText.addTextChangedListener(mCarPlateWatcher);
        }
    }

    /**
     * The guard keeps a second tap from showing the open dialog again.
     */
    @OnClick(R.id.add_car_edit_car_oil_layout)
    void toEditOilClick() {
        if (!mGasnoChooseDialog.isShowing()) {
            mGasnoChooseDialog.show();
        }
    }

    /**
     * The checkbox acts as the panel's open indicator before the dialog is shown.
     */
    @OnClick(R.id.plate_tv)
    void showPlatePanel() {
        mPlateIcon.setChecked(true);
        showPlateDialog();
    }

    /**
     * The plate row is hidden while the car is marked unregistered; checkoutForm then skips plate
     * checks.
     */
    @OnClick(R.id.no_plate_check)
    void checkPlate() {
        if (mCheckBox.isChecked()) {
            ViewUtils.gone(plateLayout);
        } else {
            ViewUtils.visible(plateLayout);
        }
    }

    /**
     * Request 1005 is handled in onActivityResult, which stores the chosen outline; onResume then
     * displays it.
     */
    @OnClick(R.id.add_car_shape_image)
    void toChooseShape() {
        ActivityNav.car().startCarShapeChoose(mActivity, mCarEntity.getOutline(), 1005, ((AddNewCarActivity) mActivity).getPageInfo());
    }

    /**
     * Unregistered cars go straight to model selection. Otherwise the plate is looked up: only
     * is_find == 1 copies model id, fuel type and interval into the entity and skips selection,
     * and every other reply, failure or error falls back to selection. acceptResp drops replies
     * that arrive after the activity is destroyed.
     */
    @OnClick(R.id.next_step)
    void nextStepClick() {
        mGetDeviceCodeFragment.hiddenKeyboard();
        if (checkoutForm()) {
            if (isUnregistPlate()) {
                startCarModelSelect();
            } else {
                mBlockDialog.show();
                CarWebService.getInstance().getCarModelByPlate(true, mCarEntity.getPlate(),
                        new MyAppServerGetTaskCallback<GetCarModelByPlateTask.QueryParams, GetCarModelByPlateTask.ResJO>() {
                            @Override
                            public void onSuccess(GetCarModelByPlateTask.QueryParams queryParams, Void aVoid,
                                    GetCarModelByPlateTask.ResJO resJO) {
                                mBlockDialog.dismiss();

                                if (resJO.result != null && resJO.result.is_find == 1) {
                                    mCarEntity.setKidFromServer(resJO.result.is_find);
                                    mCarEntity.setModelId(resJO.result.kid);
                                    mCarEntity.setGasno(resJO.result.fuelType);
                                    mCarEntity.setMmile(resJO.result.interval);
                                    nextStep();
                                } else {
                                    startCarModelSelect();
                                }
                            }

                            @Override
                            public void onFailure(GetCarModelByPlateTask.QueryParams queryParams, Void aVoid,
                                    GetCarModelByPlateTask.ResJO resJO) {
                                mBlockDialog.dismiss();
                                startCarModelSelect();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mBlockDialog.dismiss();
                                startCarModelSelect();
                            }

                            @Override
                            public boolean acceptResp() {
                                return !isDestroyedCompat();
                            }
                        });

            }
        }
    }

    /**
     * Request 1008; a result of OK or 3 finishes this screen.
     */
    private void startCarModelSelect() {
        ActivityNav.car().startCarTypeSelectForResult(mActivity, mViewStatus, AddCarModelActivity.PAGE_FROM_ADD_CAR, mCarEntity, null, 1008);
    }

    /**
     * Both registration modes go to the completion screen with request 1009; LOGIN_OF_VIEW goes to
     * the device binding guide with request 4900. Any other status does nothing.
     */
    void nextStep() {
        switch (mViewStatus) {
            case REGIST_OF_HBOX_VIEW:
            case REGIST_OF_NBOX_VIEW:
                ActivityNav.car().startCompleteCarinfoSettingForResult(mActivity, mViewStatus, isBindPeldenoBox(), 1009, mCarEntity, getPageInfo());
                break;
            case LOGIN_OF_VIEW:
                ActivityNav.car().startBindCarDeviceGuideForResult(mActivity, mViewStatus, 4900, mCarEntity, mPageInfo);
                break;
        }
    }

    /**
     * Builds a new dialog on each call. The selection view writes the chosen province into
     * plateProvinceTv (which fires its watcher) and closes the dialog itself; a tap on the root
     * view dismisses it and clears the indicator.
     */
    private void showPlateDialog() {
        final EditCarSelectPlateDialog mEditCarSelectPlateDialog = new EditCarSelectPlateDialog(mActivity);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_edit_select_plate, null);
        mEditCarSelectPlateDialog.setContentView(view);
        mEditCarSelectPlateDialog.setCanceledOnTouchOutside(true);
        EditCarSelectPlateView selectPlateView = (EditCarSelectPlateView) view.findViewById(R.id.select_plate_view);
        selectPlateView.setTextView(plateProvinceTv);
        selectPlateView.setDialog(mEditCarSelectPlateDialog);
        selectPlateView.setCheckBox(mPlateIcon);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditCarSelectPlateDialog.dismiss();
                mPlateIcon.setChecked(false);
            }
        });
        mEditCarSelectPlateDialog.show();
    }

    /**
     * Returns true only when every check passes, and writes the values into mCarEntity as it goes;
     * each failure shows an alert and returns false. REGIST_OF_HBOX_VIEW checks the ID and then
     * the SN, and then falls through to the plate checks that every mode shares.
     */
    private boolean checkoutForm() {
        boolean result = false;
        if (mCarEntity != null) {
            switch (mViewStatus) {
                case REGIST_OF_HBOX_VIEW:
                    String id = mGetDeviceCodeFragment.getID();
                    if (MyTextUtils.isEmpty(id)) {
                        DialogUtils.showOkAlertDialog(mActivity, getString(R.string.id_unable_empty));
                        return result;
                    } else if (MyRegExUtils.checkDeviceId(id)) {
                        mCarEntity.setDin(id);
                    } else {
                        DialogUtils.showOkAlertDialog(mActivity, getString(R.string.input_correct_id));
                        return result;
                    }

                    String sn = mGetDeviceCodeFragment.getSN();
                    if (MyTextUtils.isEmpty(sn)) {
                        DialogUtils.showOkAlertDialog(mActivity, getString(R.string.sn_unable_empty));
                        return result;
                    } else if (MyRegExUtils.checkDeviceSn(sn)) {
                        mCarEntity.setDsn(sn);
                    } else {
                        DialogUtils.showOkAlertDialog(mActivity, getString(R.string.input_correct_sn));
                        return result;
                    }

                default:
                    // Combines the province view and the box, upper-cased; for example, a province
                    // prefix with "ab123c" becomes that prefix plus "AB123C".
                    String licensePlateStr = plateProvinceTv.getText().toString().concat(mEditCarPlateText.getText().toString());
                    licensePlateStr = licensePlateStr.toUpperCase(Locale.ENGLISH);

                    // An unregistered car sets no plate and checks nothing; it only records the
                    // authorization below.
                    if (isUnregistPlate()) {
                    } else {
                        if (MyTextUtils.isEmpty(mEditCarPlateText.getText().toString())) {
                            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.plate_unable_empty));
                            return result;
                        }
                        // A special plate keeps only the trimmed, upper-cased box text, without
                        // the label in the province view; only normal plates pass the regex check
                        // on the combined string.
                        if (!isNormalPlate(plateProvinceTv.getText().toString())) {
                            mCarEntity.setPlate(mEditCarPlateText.getText().toString().trim().toUpperCase(Locale.ENGLISH));
                            mCarEntity.setTemp(0);
                        } else if (MyRegExUtils.checkCarPlate(licensePlateStr)) {
                            mCarEntity.setPlate(licensePlateStr);
                            mCarEntity.setTemp(0);
                        } else {
                            DialogUtils.showOkAlertDialog(mActivity,
                                    mResources.getString(R.string.mycar_info_car_num_error_tip));
                            return result;
                        }
                    }
                    // The tag is always a Boolean, set from the intent's server result or in
                    // initView before any click. A forced authorization counts as accepted
                    // whatever the tag says.
                    mCarEntity.setIsAuth((mIsForce || (Boolean) mServerImage.getTag()) ? 1 : 0);
                    result = true;
                    break;
            }
        }
        return result;
    }

    /**
     * Any other result code leaves this screen open so the user can edit and try again. Case 4900
     * falls into default, which only breaks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1009:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            case 1008:
                if (resultCode == Activity.RESULT_OK || resultCode == 3) {
                    this.finish();
                }
                break;
            case 1005:
                if (resultCode == Activity.RESULT_OK) {
                    String outlineUrl = IntentExtra.getCarShapeUrl(data);
                    mCarEntity.setOutline(outlineUrl);
                }
                break;
            case 4900:
                if (resultCode == RESULT_OK || resultCode == 3) {
                    this.finish();
                }
            default:
                break;
        }
    }

    /**
     * True when the given text occurs anywhere in the string of province abbreviations from
     * TableProducer; a label not found there selects special-plate handling.
     */
    private boolean isNormalPlate(String provinceString) {
        String carNumCityStr = TableProducer.getCarNumCityStr();
        return carNumCityStr.contains(provinceString);
    }

    private boolean isUnregistPlate() {
        return mCheckBox.isChecked();
    }

    /**
     * Hides the authorization row when there is no result or no organization; otherwise it
     * pre-checks the authorization and shows the agreement text. mIsForce is updated even when the
     * row ends up hidden.
     */
    private void setNextStepState(QueryBelongTask.QueryBelongResJo.Result mResult) {
        if (mResult != null) {
            boolean isForce = (mResult.isForce == 1);
            String organization = mResult.organization;
            String authUrl = mResult.authUrl;
            mIsForce = isForce;
            if (!TextUtils.isEmpty(organization)) {
                mServerImage.setTag(true);
                mServerImage.setImageResource(R.drawable.btn_service_author_checked);
                ViewUtils.visible(mServerLayout);
                setAuthText(organization, authUrl);
            } else {
                ViewUtils.gone(mServerLayout);
            }
        } else {
            ViewUtils.gone(mServerLayout);
        }
    }

    /**
     * The text from the agreement string gets three spans. Orange runs from index 3 to the last
     * space, and the last 4 characters become a grey, underlined link to authUrl. For a
     * 20-character text, the link covers 16 to 20. LinkMovementMethod is needed to make the link
     * clickable.
     */
    private void setAuthText(String organization, String authUrl) {
        String agreementText = getString(R.string.car_add_accept_agreement, organization);
        SpannableString spanString = new SpannableString(agreementText); // 设置为橙色
        spanString.setSpan(new ForegroundColorSpan(Color.rgb(255, 174, 0)), 3, spanString.toString().lastIndexOf(" "),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new NormalURLSpan(authUrl), spanString.toString().length() - 4, spanString.toString().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), spanString.toString().length() - 4,
                spanString.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new UnderlineSpan(), spanString.toString().length() - 4, spanString.toString().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mServeAuthorTextView.setText(spanString);
        mServeAuthorTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.new_energy_car_plate_prompt_iv)
    void newEnergyCarPlatePrompt() {
        // Skips the toast while isResume is still false, so the first restore in onResume does not
        // show it.
        if (isResume) {
            ToastUtils.show(getApplicationContext(), getString(R.string.tips_new_energy_car_plate));
        }
    }

    /**
     * Shows the new-energy prompt icon and toast when the box holds exactly 7 characters (the most
     * a normal plate allows) and hides it otherwise; it is attached only for normal plates.
     */
    private TextWatcher mCarPlateWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 7) {
                ViewUtils.visible(mNewEnergyCarPlatePromptIv);
                newEnergyCarPlatePrompt();
            } else {
                ViewUtils.gone(mNewEnergyCarPlatePromptIv);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the plate watcher so it no longer runs for this box after destroy.
        mEditCarPlateText.removeTextChangedListener(mCarPlateWatcher);
    }
}
