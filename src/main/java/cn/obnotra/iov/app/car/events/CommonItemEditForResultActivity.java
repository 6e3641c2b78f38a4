/*
 * Lets the user edit one text value, chosen by the launching request code, and returns it to the
 * caller. onCreate reads the content, title and request code from the launching intent. init then
 * sets the header, hint, keyboard type and length limit for that code, decides whether a blank
 * value is allowed, and prefills the field. A text listener shows the clear button only while the
 * trimmed text is non-empty. doSave trims the input, runs the format check for that code, writes
 * the value into the launching intent under that code's extra and finishes with RESULT_OK; a
 * failed check shows a toast and leaves the screen open.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

/**
 * 单项内容编辑界面，按 requestCode 区分编辑项，结果通过 setResult 返回
 */
public class CommonItemEditForResultActivity extends BaseActivity {
    /**
     * Read once, when the class is first loaded, so AppHelper must already hold a context by then.
     * Codes 2015, 2016, 2018 and 2020 append the passed title to it to form their hint.
     */
    final static String HINT_START = AppHelper.getInstance().getContext().getString(R.string.common_text_please_input);
    @BindView(R.id.common_item_input)
    EditText mCommonItemInput;
    @BindView(R.id.edit_clean_btn)
    ImageButton mCleanBtn;

    private String mParameContent;//传过来的参数
    private String mShowTitle;//默认显示标题
    /**
     * Drives both the setup switch in init and the result switch in doSave, so a code handled in
     * one needs a matching case in the other. Unlisted codes get no header title and no hint, and
     * they return the input without setting any extra.
     */
    private int requestCode;//标识

    /**
     * Also used as the toast text when a required field is left blank. It stays null for 2024 and
     * for unlisted codes.
     */
    private String mItemInputHintStr;//输入框的提示
    /**
     * When true, doSave refuses input that is blank after trimming. It is cleared for nickname
     * 2003, owner 2050 and licence 2024, so those may be saved empty.
     */
    private boolean isCheckEmpty = true;
    private boolean isNormal = true;//是否符合正则规范

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_item_edit);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setRightTitle(getString(R.string.save));
        Intent intent = getIntent();
        mParameContent = IntentExtra.getContent(intent);
        mShowTitle = IntentExtra.getTitle(intent);
        // All three extras must be read before init, which branches on requestCode and uses
        // mShowTitle and mParameContent.
        requestCode = IntentExtra.getRequestCode(intent);
        init();
    }

    private void init() {
        // Default cap of 20 characters. The VIN case replaces it with an integer resource, and the
        // three mileage cases lower it to 7, so a mileage has at most seven digits and stays well
        // inside int range for the parse in doSave.
        int maxLength = 20;
        switch (requestCode) {
            case 2002://车架号
                setHeaderTitle(getString(R.string.vin));
                mItemInputHintStr = getString(R.string.input_vin);
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                maxLength = getResources().getInteger(R.integer.vin_max_length);
                break;
            case 2003://车辆昵称
                setHeaderTitle(getString(R.string.mycar_info_head_title));
                mItemInputHintStr = getString(R.string.mycar_info_name_hint);
                isCheckEmpty = false;
                break;
            case 2004://发动机号
                setHeaderTitle(getString(R.string.engine_num));
                mItemInputHintStr = getString(R.string.input_engine_num);
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 2005://行驶证档案编号
                setHeaderTitle(getString(R.string.driving_file_num));
                mItemInputHintStr = getString(R.string.input_driving_file_num);
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 2012://当前里程
                setHeaderTitle(getString(R.string.total_mil));
                mItemInputHintStr = getString(R.string.input_total_mil);
                maxLength = 7;
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2013: //上次保养里程
                setHeaderTitle(getString(R.string.last_mil));
                mItemInputHintStr = getString(R.string.input_last_mil);
                maxLength = 7;
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2014://保养提醒
                setHeaderTitle(getString(R.string.upkeep_mil));
                mItemInputHintStr = getString(R.string.input_upkeep_mil);
                maxLength = 7;
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            // These three codes take their title from the caller and use a plain text keyboard.
            // Code 2016 below differs only in using the phone keyboard.
            case 2015:
            case 2018:
            case 2020:
                setHeaderTitle(mShowTitle);
                mItemInputHintStr = HINT_START + mShowTitle;
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 2016:
                setHeaderTitle(mShowTitle);
                mItemInputHintStr = HINT_START + mShowTitle;
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 2050://车主
                setHeaderTitle(getString(R.string.mycar_owner));
                mItemInputHintStr = getString(R.string.mycar_please_input_owner);
                isCheckEmpty = false;
                break;
            // No hint is set here, so the field shows none, and the keyboard type stays as the
            // layout defines it.
            case 2024://驾驶证号
                setHeaderTitle(getString(R.string.update_driver_license_num));
                isCheckEmpty = false;
                break;
            default:
                break;
        }
        // The field is prefilled before the watcher below is added, so a non-empty starting value
        // does not change the clear button's visibility; only later edits do.
        mCommonItemInput.setText(mParameContent);
        mCommonItemInput.setHint(mItemInputHintStr);
        // Skipped only if the VIN length resource is zero or less, because every other path leaves
        // a positive value.
        if (maxLength > 0) {
            mCommonItemInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        mCommonItemInput.requestFocus();
        mCommonItemInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so text made only of whitespace counts as empty and hides the clear
                // button.
                String content = s.toString().trim();
                if (MyTextUtils.isNotEmpty(content)) {
                    ViewUtils.visible(mCleanBtn);
                } else {
                    ViewUtils.gone(mCleanBtn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @OnClick(R.id.edit_clean_btn)
    void onCleanText() {
        // Setting empty text fires the watcher, which then hides the clear button.
        mCommonItemInput.setText("");
    }

    @OnClick(R.id.header_right_title)
    void doSave() {
        String itemContent = mCommonItemInput.getText().toString().trim();
        // Saving is blocked only when both conditions hold. Blank text on a code that allows
        // blanks falls through to the switch and is returned as an empty string.
        if (MyTextUtils.isEmpty(itemContent) && isCheckEmpty) {
            ToastUtils.show(mActivity, mItemInputHintStr);
        } else {
            // The launching intent is reused as the result, so the extras it arrived with go back
            // to the caller together with the value set below.
            Intent intent = getIntent();
            switch (requestCode) {
                case 2002:
                    isNormal = MyRegExUtils.checkCarFrameNo(itemContent);
                    if (!isNormal) {
                        ToastUtils.show(mActivity, getString(R.string.input_right_vin));
                        return;
                    }
                    IntentExtra.setCarFrameNo(intent, itemContent);
                    break;
                case 2004:
                    IntentExtra.setCarEnginesNo(intent, itemContent);
                    break;
                case 2005:
                    isNormal = MyRegExUtils.checkCarDrivingNo(itemContent);
                    if (!isNormal) {
                        ToastUtils.show(mActivity, getString(R.string.input_right_driving_file_num));
                        return;
                    }
                    IntentExtra.setCarDrivingNo(intent, itemContent);
                    break;
                case 2003:
                    IntentExtra.setDisplayName(intent, itemContent);
                    break;
                case 2012:
                    isNormal = MyRegExUtils.checkMileage(itemContent);
                    if (!isNormal) {
                        ToastUtils.show(mActivity, getString(R.string.input_right_total_mil));
                        return;
                    }
                    IntentExtra.setTotalMile(intent, itemContent);
                    break;
                case 2013:
                    isNormal = MyRegExUtils.checkMileage(itemContent);
                    if (!isNormal) {
                        ToastUtils.show(mActivity, getString(R.string.input_right_last_mil));
                        return;
                    }
                    IntentExtra.setLastMile(intent, itemContent);
                    break;
                case 2014:
                    isNormal = MyRegExUtils.checkMileage(itemContent);
                    if (!isNormal) {
                        ToastUtils.show(mActivity, getString(R.string.input_upkeep_mil));
                        return;
                    }
                    // Unlike the other codes, this value is stored as an int parsed from the
                    // checked text; for example, "5000" becomes 5000.
                    IntentExtra.setMaintainMileage(intent, Integer.parseInt(itemContent));
                    break;
                case 2050:
                    IntentExtra.setCarOwnerTxt(intent, itemContent);
                    break;
                case 2024:
                    //驾驶证格式验证
                    isNormal = MyRegExUtils.checkDriverLicenseNo(itemContent);
                    if (!isNormal) {
                        ToastUtils.show(mActivity, mResources.getString(R.string.user_driver_license_num_error_tip));
                        return;
                    }
                    IntentExtra.setCarDrivingNo(intent, itemContent);
                    break;
                case 2015:
                case 2016:
                case 2018:
                case 2020:
                    IntentExtra.setContent(intent, itemContent);
                    break;
                default:
                    break;
            }
            // Reached for every code whose check passed, including unlisted codes that set no
            // extra.
            setResult(RESULT_OK, intent);
            finish();
        }

    }
}
