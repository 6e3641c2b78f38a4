/*
 * Lets the user look up traffic-rule violations for a plate in a chosen city and shows the results
 * in another screen. The user first picks a city: onChooseCity starts a picker, onActivityResult
 * receives the chosen BreakRulesCityBean, and onCityChosen stores it in mCityBean. onCityChosen
 * also pre-fills the plate field and uses updateNoView to show only the identifier rows that city
 * requires. A query runs only if verifyInfo copies the form into a BreakRulesQueryBean and passes
 * every check. CommonDataWebService then sends it under a blocking dialog, and the returned items
 * are converted to BreakRuleEntity objects for the results list. The launch type in the intent
 * decides whether the header offers a save action or the screen shows the query button.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.httpclient.json.JsonGetTaskCallback;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.task.GetJuheBreakRulesTask;
import cn.obnotra.iov.app.webapi.url.AppCrawlerUrl;
import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements the keyboard-state listener so the root layout, registered in onCreate, can report
 * keyboard changes to stateChange.
 */
public class BreakRulesCustomQueryActivity extends BaseActivity
        implements KeyBoardResizeLayout.KeyBoardStateListener {

    /**
     * Intent extra keys read by initData: the launch type and an optional CarInfo.
     */
    public static final String INTENT_TYPE = "INTENT_TYPE";
    public static final String INTENT_CAR = "INTENT_CAR";

    /**
     * INTENT_MINE is also the default when the type extra is absent; it shows the save action and
     * hides the query button. Any other value, not only INTENT_BREAK, takes the query-button path.
     */
    public static final int INTENT_MINE = -2;
    public static final int INTENT_BREAK = -1;
    @BindView(R.id.root_layout)
    KeyBoardResizeLayout mKeyBoardResizeLayout;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    /* Choose city */
    @BindView(R.id.car_attribution_label)
    TextView mCarAttributionLabel;
    @BindView(R.id.choose_city)
    TextView mChooseCityView;
    /* Manual input */
    @BindView(R.id.etxt_plate)
    EditText mPlateTextView;
    @BindView(R.id.etxt_classno)
    EditText mClassNoTextView;
    @BindView(R.id.query_start)
    Button mQueryButton;
    @BindView(R.id.layout_classno)
    View mClassNoLayoutView;
    @BindView(R.id.etxt_engineno)
    EditText mEngineNoTextView;
    @BindView(R.id.layout_engineno)
    View mEngineNoLayoutView;
    @BindView(R.id.etxt_registno)
    EditText mRegistNoTextView;
    @BindView(R.id.layout_registno)
    View mRegistNoLayoutView;
    @BindView(R.id.layout_verify)
    View mVerifyLayoutView;
    @BindView(R.id.etxt_verify)
    EditText mVerifyTextView;
    @BindView(R.id.img_verify)
    ImageView mVerifyImageView;
    @BindView(R.id.relative_tips)
    View relative_tips;
    @BindView(R.id.image_tips)
    ImageView image_tips;
    @BindView(R.id.new_energy_car_plate_prompt_iv)
    ImageView mNewEnergyCarPlatePromptIv;
    /**
     * Attached to the plate field in initData and detached in onDestroy.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An 8-character plate is a new energy vehicle plate
            if (s.length() == 8) {
                ViewUtils.visible(mNewEnergyCarPlatePromptIv);
                newEnergyCarPlatePrompt();
            } else {
                ViewUtils.gone(mNewEnergyCarPlatePromptIv);
            }
        }
    };
    /**
     * Null until a city comes back from the picker; verifyInfo and refreshVerifyImage both check
     * for this before using it.
     */
    private BreakRulesCityBean mCityBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind looks up views in it, and initData
        // runs after the bind because it touches the bound views.
        setContentView(R.layout.activity_break_rules_custom_query);
        bindHeaderView();
        ButterKnife.bind(this);
        initData(getIntent());
        mKeyBoardResizeLayout.setKeyBoardStateListener(this);
        // Created after initData; only the query callbacks show and dismiss it.
        mBlockDialog = new BlockDialog(this);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{
                "1260002",
        };
    }

    private void initData(final Intent data) {
        setLeftTitle();
        // If the intent carries no type, this falls back to INTENT_MINE.
        int type = data.getExtras().getInt(INTENT_TYPE, INTENT_MINE);
        if (type == INTENT_MINE) {
            final CarInfo car = (CarInfo) data.getExtras().get(INTENT_CAR);
            // The title is left as it is when no car is passed or its plate is empty.
            if (car != null && !MyTextUtils.isEmpty(car.plateNum)) {
                setHeaderTitle(car.plateNum);
            }
            setRightTitle(getString(R.string.save));
            ViewUtils.gone(mQueryButton);
        } else {
            setHeaderTitle(getString(R.string.break_rule_query));
            setPageInfoStatic();
            ViewUtils.visible(mQueryButton);
        }
        mPlateTextView.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void stateChange(int state) {
        // Only state 1 (keyboard shown) is handled; all other states are ignored.
        switch (state) {
            // Keyboard shown: scroll the focused input's row into view
            case 1:
                View view = getCurrentFocus();
                int id = view.getId();
                switch (id) {
                    case R.id.etxt_plate:
                    case R.id.etxt_classno:
                    case R.id.etxt_engineno:
                    case R.id.etxt_registno:
                    case R.id.etxt_verify:
                        // Scrolls to the parent row so the whole row is visible, not just the
                        // field. getTop is measured within the row's own parent, so this lands
                        // correctly only when the row sits directly inside the scroll content.
                        ViewGroup viewGroup = (ViewGroup) view.getParent();
                        mScrollView.scrollTo(0, viewGroup.getTop());
                        break;
                }
                break;
        }
    }

    @OnClick(R.id.relative_tips)
    public void goToTips() {
        ActivityNav.car().starCarInfoTipsActivity(
                mActivity,
                CarInfoTipsActivity.DrivingLicenseType.EDIT_CAR_INFO,
                mPageInfo);
    }

    @OnClick(R.id.img_verify)
    public void loadVerifyImage() {
        refreshVerifyImage();
    }

    @OnClick(R.id.header_right_title)
    void saveCarInfo() {
        final GetJuheBreakRulesTask.BreakRulesQueryBean data = new GetJuheBreakRulesTask
                .BreakRulesQueryBean();
        if (!verifyInfo(data)) {
        }
    }

    @OnClick(R.id.query_start)
    void onQueryStart() {
        final GetJuheBreakRulesTask.BreakRulesQueryBean data = new GetJuheBreakRulesTask
                .BreakRulesQueryBean();
        // verifyInfo fills data as it checks, so the request is sent only with a fully filled and
        // checked bean.
        if (verifyInfo(data)) {
            mBlockDialog.show();
            data.userId = getUserIdOrEmpty();
            // mCityBean is non-null here because verifyInfo returns true only after a city has
            // been chosen.
            CommonDataWebService.getInstance().getJuheBreakRules(true, mCityBean.searchtype,
                    data, new JsonGetTaskCallback<GetJuheBreakRulesTask
                            .BreakRulesQueryBean, Void, GetJuheBreakRulesTask.ResJO>() {
                        @Override
                        public void onSuccess(final GetJuheBreakRulesTask.BreakRulesQueryBean
                                                      formData,
                                              final Void addData,
                                              final GetJuheBreakRulesTask.ResJO json) {
                            mBlockDialog.dismiss();
                            // The verification image is reloaded after both success and failure
                            // responses; onError and onCancelled leave it as it is.
                            refreshVerifyImage();
                            // The result code arrives as a string; any code other than "200" shows
                            // a failure toast, with the server's reason appended when one is
                            // given.
                            if ("200".equals(json.resultcode)) {
                                final GetJuheBreakRulesTask.BreakRulesItemData[] lists =
                                        json.result.lists;
                                final ArrayList<BreakRuleEntity> breakRuleBeanArrayList =
                                        new ArrayList<BreakRuleEntity>();
                                // A null or empty list still opens the results screen, with an
                                // empty list.
                                if (lists != null && lists.length > 0) {
                                    for (final GetJuheBreakRulesTask.BreakRulesItemData list :
                                            lists) {
                                        BreakRuleEntity entity = new BreakRuleEntity();
                                        // The record time is parsed with the shown pattern and
                                        // stored as the decimal string of its epoch milliseconds.
                                        entity.setDate(
                                                "" + TimeUtils.StringToDate(list.date,
                                                        "yyyy-MM-dd HH:mm:ss").getTime()
                                        );
                                        entity.setScore(list.fen);
                                        entity.setMoney(list.money);
                                        entity.setAddress(list.area);
                                        entity.setContent(list.act);
                                        entity.setType(Integer.valueOf(list.handled));
                                        breakRuleBeanArrayList.add(entity);
                                    }
                                }
                                // Passes the trimmed, upper-cased plate that verifyInfo put into
                                // data.hphm.
                                ActivityNav.car().startBreakRuleOthersList(mActivity,
                                        breakRuleBeanArrayList, data.hphm, null, null, mPageInfo);
                            } else {
                                if (!TextUtils.isEmpty(json.reason)) {
                                    ToastUtils.showFailure(mActivity, getString(R.string
                                            .query_failure) + ":" + json.reason);
                                } else {
                                    ToastUtils.showFailure(mActivity, getString(R.string
                                            .query_failure) + "!");
                                }
                            }
                        }

                        @Override
                        public void onFailure(final GetJuheBreakRulesTask.BreakRulesQueryBean
                                                      formData,
                                              final Void addData,
                                              final GetJuheBreakRulesTask.ResJO json) {
                            mBlockDialog.dismiss();
                            refreshVerifyImage();
                            ToastUtils.showFailure(mActivity, getString(R.string
                                    .query_failure));
                        }

                        @Override
                        public void onError(final Throwable t) {
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                        }

                        @Override
                        public void onCancelled() {
                            mBlockDialog.dismiss();
                        }

                        @Override
                        public boolean acceptResp() {
                            // Returns false once the activity is destroyed, which tells the web
                            // service the screen can no longer take this response.
                            return !isDestroyedCompat();
                        }
                    });
        }
    }

    private void onQueryFailed() {
        ToastUtils.showFailure(mActivity, getString(R.string
                .query_failure) + "!");
    }

    /**
     * Copies the form into data, then checks in this order: city code, plate present, plate
     * format, class number, engine number, registration number, verification code. Only the first
     * failure shows a message, and the result is false. Identifiers the city does not require are
     * never read, so they keep the bean's defaults.
     */
    private boolean verifyInfo(GetJuheBreakRulesTask.BreakRulesQueryBean data) {
        boolean result = false;
        if (mCityBean == null) {
            ToastUtils.show(mActivity, getString(R.string
                    .car_break_select_place));
            result = false;
        } else {
            data.city = mCityBean.city_code;
            /* Compose info */
            data.hphm = mPlateTextView.getText().toString().trim().toUpperCase(Locale.ENGLISH);
            data.isNeedClassNo = mCityBean.isNeedClassNo();
            if (data.isNeedClassNo) {
                data.classno =
                        mClassNoTextView.getText().toString().trim().toUpperCase(Locale.ENGLISH);
            }
            data.isNeedEngineNo = mCityBean.isNeedEngineNo();
            if (data.isNeedEngineNo) {
                data.engineno = mEngineNoTextView.getText().toString().trim().toUpperCase(Locale
                        .ENGLISH);
            }
            data.isNeedRegistNo = mCityBean.isNeedRegistNo();
            if (data.isNeedRegistNo) {
                data.registno = mRegistNoTextView.getText().toString().trim().toUpperCase(Locale
                        .ENGLISH);
            }
            data.isNeedVerifyNo = mCityBean.isNeedVerifyNo();
            if (data.isNeedVerifyNo) {
                // Unlike the other identifiers, the verification code is only trimmed and keeps
                // its case.
                data.verify = mVerifyTextView.getText().toString().trim();
            }
            /* Verify */
            if (MyTextUtils.isBlank(data.city)) {
                result = false;
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.chose_city));
            } else if (MyTextUtils.isEmpty(data.hphm)) {
                result = false;
                ToastUtils.show(mActivity, getString(R.string.input_hphm_num));
            } else if (!MyRegExUtils.checkCarPlate(data.hphm)) {
                result = false;
                ToastUtils.show(mActivity, getString(R.string.input_correct_hphm_num));
            } else if (data.isNeedClassNo && MyTextUtils.isBlank(data.classno)) {
                result = false;
                ToastUtils.show(mActivity, getResources().getString(R.string.mycar_info_vin_hint));
            } else if (data.isNeedEngineNo && MyTextUtils.isBlank(data.engineno)) {
                result = false;
                ToastUtils.show(mActivity, getString(R.string
                        .input_engine_num));
            } else if (data.isNeedRegistNo && MyTextUtils.isBlank(data.registno)) {
                result = false;
                ToastUtils.show(mActivity, getString(R.string
                        .input_registno));
            } else if (data.isNeedVerifyNo && MyTextUtils.isBlank(data.verify)) {
                result = false;
                ToastUtils.show(mActivity, getString(R.string
                        .verify_input_mistake));
            } else {
                result = true;
            }
        }
        return result;
    }

    @OnClick(R.id.choose_city_layout)
    void onChooseCity() {
        // Request code 1006 must match the case in onActivityResult. The current attribution label
        // text is also passed to the picker.
        ActivityNav.car().startBreakRulesCustomQueryChooseCity(mActivity,
                1006,
                mPageInfo,
                mCarAttributionLabel.getText().toString());
    }

    private void onCityChosen(final BreakRulesCityBean cityBean) {
        mCityBean = cityBean;
        mChooseCityView.setText(cityBean.city_name);
        // Pre-fills the plate with the city abbreviation and puts the cursor at the end, so typing
        // appends to the prefix.
        mPlateTextView.setText(cityBean.abbr);
        mPlateTextView.setSelected(true);
        mPlateTextView.setSelection(mPlateTextView.getText().length());
        mPlateTextView.requestFocus();
        /* Update needed views */
        updateNoView(mClassNoTextView, mClassNoLayoutView,
                cityBean.isNeedClassNo(),
                cityBean.isNeedWholeClassNo(), "", cityBean.classno);
        updateNoView(mEngineNoTextView, mEngineNoLayoutView,
                cityBean.isNeedEngineNo(),
                cityBean.isNeedWholeEngineNo(), getString(R.string.engine_num), cityBean.engineno);
        updateNoView(mRegistNoTextView, mRegistNoLayoutView,
                cityBean.isNeedRegistNo(),
                cityBean.isNeedWholeRegistNo(), getString(R.string.regist_no), cityBean.registno);
        // The verification field is cleared and a fresh image is loaded only for cities that
        // require a code.
        if (cityBean.isNeedVerifyNo()) {
            mVerifyTextView.setText(null);
            ViewUtils.visible(mVerifyLayoutView);
            refreshVerifyImage();
        } else {
            ViewUtils.gone(mVerifyLayoutView);
        }
    }

    private void refreshVerifyImage() {
        // Returns early because the image URL needs the chosen city's code.
        if (mCityBean == null) {
            return;
        }
        //Image
        ViewUtils.invisible(mVerifyImageView);
        // With memory and disk caching off, every call fetches a new image instead of showing the
        // previous one.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build();
        final String url = AppCrawlerUrl
                .CUSTOM_QUERY_BREAK_RULE_VERIFY_IMAGE + "?uid=" + getUserIdOrEmpty() + "&city=" +
                mCityBean.city_code;
        ImageLoaderHelper.displayImage(url, mVerifyImageView, options,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(final String imageUri, final View view) {
                    }

                    @Override
                    public void onLoadingFailed(final String imageUri, final View view,
                                                final FailReason failReason) {
                        // On a failed load, a fallback drawable is shown in place of the image.
                        mVerifyImageView.setImageResource(R.drawable.breakrules_verify_failure);
                        ViewUtils.visible(mVerifyImageView);
                    }

                    @Override
                    public void onLoadingComplete(
                            final String imageUri,
                            final View view,
                            final Bitmap loadedImage) {
                        ViewUtils.visible(mVerifyImageView);
                    }

                    @Override
                    public void onLoadingCancelled(final String imageUri, final View view) {
                    }
                }, null
        );
    }

    /**
     * Resets one identifier row for a newly chosen city. The text is always cleared so values from
     * the previous city do not carry over. A required row is shown with a hint: when isNeedWhole
     * is false, the hint includes len (for example "6", giving the car_break_input_name_number
     * text with the label and 6). A row that is not required is hidden and its hint cleared.
     */
    private void updateNoView(final EditText editText, final View layoutView,
                              final boolean isNeed, final boolean isNeedWhole,
                              final String infoHint, final String len) {
        editText.setText("");
        if (isNeed) {
            if (isNeedWhole) {
                editText.setHint(getString(R.string.car_break_input_name, infoHint));
            } else {
                editText.setHint(getString(R.string.car_break_input_name_number,
                        infoHint, len));
            }
            ViewUtils.visible(layoutView);
        } else {
            ViewUtils.gone(layoutView);
            editText.setHint("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1006 is handled, and only with RESULT_OK, so cancelling the picker
        // keeps the previously chosen city.
        switch (requestCode) {
            case 1006:
                if (resultCode == RESULT_OK) {
                    final BreakRulesCityBean cityBean =
                            (BreakRulesCityBean) data.getSerializableExtra
                                    (
                                            "RESULT_KEY_CITY_BEAN"
                                    );
                    onCityChosen(cityBean);
                }
                break;
        }
    }

    @OnClick(R.id.new_energy_car_plate_prompt_iv)
    void newEnergyCarPlatePrompt() {
        // Uses the application context, so the toast does not depend on this activity's window.
        ToastUtils.show(getApplicationContext(), getString(R.string.tips_new_energy_car_plate));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher added in initData.
        mPlateTextView.removeTextChangedListener(mTextWatcher);
    }
}
