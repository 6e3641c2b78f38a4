/*
 * Collects optional car settings and submits them through CarWebService.addCar: the
 * traffic-violation query city with the ID numbers that city needs, insurance expiry, company and
 * city, the registration date for the yearly review, and maintenance mileage. A CarEntity from the
 * launching intent, or a new one, is the shared working copy. Date and mileage pickers write into
 * it directly, and screens started for result write into it in onActivityResult under request
 * codes 1006, 2002, 2004, 2005, 2011 and 2057. Each section is switched by a checkbox. On confirm
 * the four checkout methods validate in turn, then a clone is stripped of unticked sections and
 * sent.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.customized.CustomizedUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.MileageActionSheetDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCarTask;
import cn.obnotra.iov.app.widget.DateActionSheetWithoutDayPickerDialog;
import cn.cstonline.peldeno3.R;

import java.util.Calendar;

/**
 * 完善车辆信息页面,将设置车辆违章规则、车辆保养、年审提醒、保险提醒一块展示
 */
public class CompleteCarInfoSettingActivity extends BaseActivity {
    /**
     * Values stored in mTimeType to record which date row opened a picker; only
     * SELECT_CAR_REGISTER_TIME is read back, by the registration picker's listener.
     */
    public static final int SELECT_CAR_REGISTER_TIME = 1; //车辆注册时间
    public static final int SELECT_INSURE_END_TIME = 3; //保险到期日期
    /**
     * Read from the intent; onSubmit compares it with AddNewCarActivity's status constants to
     * choose between opening home and finishing with RESULT_OK.
     */
    private int mViewStatus;
    /**
     * From the intent; when false the whole maintenance block stays hidden, and checkoutMaintain
     * and cleanMaintain then treat maintenance as switched off.
     */
    private boolean isShowAllView;

    /**
     * ButterKnife assigns these views in ButterKnife.bind during onCreate, so they are null until
     * then and each id must exist in the layout set just before that call.
     */
    @BindView(R.id.car_attribution_label)
    TextView mCarAttributionLabel;
    @BindView(R.id.car_attribution_text)
    TextView mCarAttributionTv;
    @BindView(R.id.car_frame_no_layout)
    RelativeLayout mCarFrameNoLayout;
    @BindView(R.id.car_frame_no_text)
    TextView mCarFrameNoTv;
    @BindView(R.id.car_engines_layout)
    RelativeLayout mCarEnginesLayout;
    @BindView(R.id.car_engines_text)
    TextView mCarEnginesTv;
    @BindView(R.id.car_driving_no_layout)
    RelativeLayout mCarDrivingNoLayout;
    @BindView(R.id.car_driving_no_text)
    TextView mCarDrivingNoTv;

    @BindView(R.id.car_plate_text)
    TextView mCarPlateTv;
    @BindView(R.id.car_registered_time_text)
    TextView mCarRegisteredTimeTv;
    @BindView(R.id.car_total_mileage_text)
    EditText mCarTotalMileageTv;
    @BindView(R.id.car_maintain_interval_text)
    TextView mCarMaintainIntervalTv;
    @BindView(R.id.car_last_maintain_text)
    EditText mCarLastMaintainTv;
    @BindView(R.id.car_insure_city_text)
    TextView mInsuranceCityTv;
    @BindView(R.id.car_insurance_company_text)
    TextView mCarInsuranceCompanyTv;

    /**
     * Each checkbox switches one section: its layout is shown only while ticked, its checkout
     * method validates only then, and its clean method strips that section's fields from the
     * submitted copy when unticked.
     */
    @BindView(R.id.check_btn_breakRule)
    CheckBox mBreakRuleCheckBtn;
    @BindView(R.id.check_btn_insurance)
    CheckBox mInsuranceCheckBtn;
    @BindView(R.id.check_btn_review)
    CheckBox mReviewCheckBtn;
    @BindView(R.id.break_rule_notice_layout)
    LinearLayout mBreakRuleLayout;
    @BindView(R.id.insurance_notice_layout)
    LinearLayout mInsuranceLayout;
    @BindView(R.id.review_notice_layout)
    LinearLayout mReviewLayout;

    /**
     * Maintenance is gated twice: mMaintainLayout holds the whole block and follows isShowAllView,
     * while mMaintainNoticeLayout inside it follows the checkbox.
     */
    @BindView(R.id.check_btn_maintain)
    CheckBox mMaintainCheckBtn;
    @BindView(R.id.maintain_layout)
    LinearLayout mMaintainLayout;
    @BindView(R.id.maintain_notice_layout)
    LinearLayout mMaintainNoticeLayout;

    /**
     * Month-and-year picker for the insurance expiry date; its listener writes bxExpireTime in
     * seconds.
     */
    private DateActionSheetWithoutDayPickerDialog mCustomDateActionSheet;
    /**
     * Full date picker, used for the registration date.
     */
    private DateActionSheetDialog mDateActionSheet;
    private MileageActionSheetDialog mileageSelectActionSheet;
    /**
     * Set by the date click handlers just before a picker is shown.
     */
    private int mTimeType;
    /**
     * Working copy edited by every picker and result screen; initData makes sure it is not null,
     * and submission sends a clone of it.
     */
    private CarEntity mCarEntity;
    /**
     * Last picked date in whole seconds since the epoch, shared by both pickers' listeners.
     */
    private long mChooseTime;

    /*---------------------------------生命周期&代码块区---------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before ButterKnife.bind, and initData must fill
        // mCarEntity before initView and the picker setup read it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.perfect_car_info_setting_activity);
        bindHeaderView();
        ButterKnife.bind(this);

        initData();
        initView();
        /** 初始化用车险到期的自定义DatePicker */
        initCustomDatePicker();
        /** 初始化登记日期datePicker */
        initDatePicker();
        // The block dialog is shown by onSubmit for the duration of the request and dismissed in
        // each of its callbacks.
        mBlockDialog = new BlockDialog(mActivity);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1020009"};
    }

    /**
     * Initialization data
     */
    private void initData() {
        Intent intent = getIntent();
        mViewStatus = IntentExtra.getViewStatus(intent);
        isShowAllView = IntentExtra.getIsShowAllView(intent);
        mCarEntity = IntentExtra.getCarinfo(intent);
        // Missing car info in the intent yields an empty CarEntity, so later code calls its
        // getters without null checks.
        if (mCarEntity == null) {
            mCarEntity = new CarEntity();
        }
    }

    /**
     * Initialization view
     */
    private void initView() {
        // Section visibility first follows the checkbox states as inflated; the setChecked(false)
        // calls further down then fire the checked-change handlers for any box whose state
        // actually changes.
        setLeftTitle();
        //设置初始值时，折叠该折叠的，展示该展示的
        mBreakRuleLayout.setVisibility(mBreakRuleCheckBtn.isChecked() ? View.VISIBLE : View.GONE);
        mInsuranceLayout.setVisibility(mInsuranceCheckBtn.isChecked() ? View.VISIBLE : View.GONE);
        mMaintainLayout.setVisibility(isShowAllView ? View.VISIBLE : View.GONE);
        mMaintainNoticeLayout.setVisibility(mMaintainCheckBtn.isChecked() ? View.VISIBLE : View.GONE);

        /**
         * 违章规则填入车牌
         */
        mCarPlateTv.setText(mCarEntity.getPlate());
        // The violation row shows the car's city name, and each of the three ID rows is shown only
        // when that city requires the number.
        setCarCity(mCarEntity.getWzname());
        updateNoView(mCarFrameNoLayout, mCarEntity.isNeedVin());
        updateNoView(mCarEnginesLayout, mCarEntity.isNeedEngineNo());
        updateNoView(mCarDrivingNoLayout, mCarEntity.isNeedVfn());

        /**
         * 车辆注册时间
         */
        String register = mCarEntity.getRegister();
        // register holds seconds since the epoch as text, so it is multiplied by 1000 for
        // milliseconds, for example "86400" becomes 86400000 ms; an empty value leaves the row as
        // inflated.
        if (MyTextUtils.isNotEmpty(register)) {
            mCarRegisteredTimeTv.setText(TimeUtils.getDate(Long.parseLong(register) * 1000,
                    "yyyy年MM月dd日"));
        }
        /**
         * 总里程
         */
        setCarTotalMileage(mCarEntity.getTotalMile());

        String mmile = mCarEntity.getMmile();
        // An empty or "0" service interval is replaced by 5000 in both view and entity, so mmile
        // always has a value before any picker is used.
        if (MyTextUtils.isNotEmpty(mmile) && !"0".equals(mmile)) {
            mCarMaintainIntervalTv.setText(mmile);
            mCarEntity.setMmile(mmile);
        } else {
            String defaultMileage = "5000";
            mCarMaintainIntervalTv.setText(defaultMileage);
            mCarEntity.setMmile(defaultMileage);
        }

        /**
         * 上一次保养里程
         */
        setCarLastMaintain(mCarEntity.getMaintainMile());

        // Every section starts switched off regardless of loaded data, so nothing is validated or
        // stripped as ticked until the user ticks it.
        mBreakRuleCheckBtn.setChecked(false);
        mInsuranceCheckBtn.setChecked(false);
        mReviewCheckBtn.setChecked(false);
        mMaintainCheckBtn.setChecked(false);

        // The mileage sheet's result goes straight into both the interval text and mmile.
        mileageSelectActionSheet = new MileageActionSheetDialog(mActivity);
        mileageSelectActionSheet.setOnDoneListener(new MileageActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(String carMileage) {
                mCarMaintainIntervalTv.setText(carMileage);
                mCarEntity.setMmile(carMileage);
            }
        });

    }

    private void initCustomDatePicker() {
        Calendar calendar = Calendar.getInstance();  //实例化日历对象
        int nowYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to give the picker a month from 1 to 12.
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        int nowDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        mCustomDateActionSheet = new DateActionSheetWithoutDayPickerDialog(mActivity);
        mCustomDateActionSheet.setNowDate(nowYear, nowMonth, nowDayOfMonth);
        mCustomDateActionSheet.setOnDoneListener(new DateActionSheetWithoutDayPickerDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                // The picked date goes through a yyyy-MM-dd string and back to a Date, then
                // integer division by 1000 yields seconds, the unit the entity stores.
                String dateStr = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                mChooseTime = TimeUtils.StringToDate(dateStr, "yyyy-MM-dd").getTime() / 1000;

                // The expiry text view has no bound field, so it is looked up here; the seconds
                // are multiplied back to milliseconds for display.
                TextView textView = (TextView) findViewById(R.id.car_insurance_end_time_text);
                textView.setText(TimeUtils.getDate(mChooseTime * 1000, "yyyy年MM月dd日"));
                mCarEntity.setBxExpireTime(mChooseTime + "");
            }
        });
    }

    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();  //实例化日历对象
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        int nowDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        mDateActionSheet = new DateActionSheetDialog(mActivity);
        mDateActionSheet.setNowDate(nowYear, nowMonth, nowDayOfMonth);
        mDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                String dateStr = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                mChooseTime = TimeUtils.StringToDate(dateStr, "yyyy-MM-dd").getTime() / 1000;
                // The date is applied only when the registration row opened the picker;
                // toRegisterTime sets mTimeType just before show.
                if (mTimeType == SELECT_CAR_REGISTER_TIME) {
                    mCarRegisteredTimeTv.setText(TimeUtils.getDate(mChooseTime * 1000, "yyyy年MM月dd日"));
                    mCarEntity.setRegister(mChooseTime + "");
                }
            }
        });
    }

    /*-------------------------------------功能方法区-----------------------------------------*/
    private void setReviewLayout() {
        mReviewLayout.setVisibility(mReviewCheckBtn.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the row when the current violation city needs that number and hides it otherwise.
     */
    private void updateNoView(View layout, boolean isNeed) {
        if (isNeed) {
            ViewUtils.visible(layout);
        } else {
            ViewUtils.gone(layout);
        }
    }

    /**
     * 设置违章查询城市
     */
    private void setCarCity(String cityStr) {
        mCarAttributionTv.setText(cityStr);
    }


    /**
     * 设置保险页面，保险公司
     */
    private void setCarInsuranceCompany(String insuranceCompany) {
        mCarInsuranceCompanyTv.setText(insuranceCompany);
    }

    /**
     * 设置总里程
     */
    private void setCarTotalMileage(String totalMileage) {
        // An empty value leaves whatever the EditText already holds; setCarLastMaintain below
        // works the same way.
        if (!MyTextUtils.isEmpty(totalMileage)) {
            mCarTotalMileageTv.setText(totalMileage);
        }
    }

    /**
     * 设置保养页面的上次保养情况
     */
    private void setCarLastMaintain(String lastMileage) {
        if (!MyTextUtils.isEmpty(lastMileage)) {
            mCarLastMaintainTv.setText(lastMileage);
        }
    }
    /*---------------------------------视图控件与事件处理区---------------------------------*/

    @OnClick(R.id.car_insure_company__layout)
    void toInsuranceCompany() {
        // The result comes back under 2011, where onActivityResult stores the chosen company in
        // the entity and on screen.
        ActivityNav.car().starInsuranceCompanyActivityForResult(mActivity, mCarEntity.getCarId(),
                2011, getPageInfo());
    }

    @OnClick(R.id.car_insure_city_layout)
    void chooseCity() {
        // The result comes back under 2057, where both city name and code are stored.
        ActivityNav.common().startSelectCityActivity(mActivity, 2057,
                getString(R.string.insurance_city_select), mPageInfo);
    }

    void setInsureCity(String city) {
        mInsuranceCityTv.setText(city);
    }

    @OnClick(R.id.car_insurance_end_time__layout)
    void chooseInsureEndTime() {
        // mTimeType is recorded, but the insurance picker's listener does not read it.
        mTimeType = SELECT_INSURE_END_TIME;
        String insureInt = mCarEntity.getBxExpireTime();
        // A stored expiry other than empty or "0" presets the picker to that date: the string from
        // timestampToCarDateString is split on '-' and read as year, month, day. Otherwise
        // setNowDate is not called again here.
        if (MyTextUtils.isNotEmpty(insureInt) && !"0".equals(insureInt)) {
            String[] dateArr = MyDateUtils.timestampToCarDateString(Long.valueOf(insureInt)).split("-");
            mCustomDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]),
                    Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }
        mCustomDateActionSheet.show();
    }

    @OnClick(R.id.car_registered_time_layout)
    void toRegisterTime() {
        //车辆注册时间
        mTimeType = SELECT_CAR_REGISTER_TIME;
        String registerInt = mCarEntity.getRegister();
        // Same presetting as for the insurance date, applied to the full date picker from the
        // stored registration time.
        if (MyTextUtils.isNotEmpty(registerInt) && !"0".equals(registerInt)) {
            String[] dateArr = MyDateUtils.timestampToCarDateString(Long.valueOf(registerInt)).split("-");
            mDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]),
                    Integer.parseInt(dateArr[2]));
        }
        mDateActionSheet.show();
    }


    @OnClick(R.id.car_maintain_intervial_layout)
    void setIntervalMileage() {
        // The sheet opens on the current interval, which initView has already filled.
        if (MyTextUtils.isNotEmpty(mCarEntity.getMmile())) {
            mileageSelectActionSheet.setCarMileage(mCarEntity.getMmile());
        }
        mileageSelectActionSheet.show();
    }

    @OnCheckedChanged(R.id.check_btn_breakRule)
    void onBreakRuleCheckBtn(CompoundButton compoundButton, boolean isChecked) {
        mBreakRuleLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @OnCheckedChanged(R.id.check_btn_insurance)
    void onInsuranceCheckBtn(CompoundButton compoundButton, boolean isChecked) {
        mInsuranceLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        // Each time the box is ticked, the current location city overwrites any insurance city
        // chosen earlier, with a trailing 市 removed, so 杭州市 becomes 杭州; the city code is looked up
        // from the stripped name.
        if (isChecked) {
            //默认使用当前定位城市作为投保城市
            String city = getAppHelper().getLocationInfo().cityName;
            if (city != null && city.endsWith("市")) {
                city = city.substring(0, city.lastIndexOf("市"));
            }
            setInsureCity(city);
            mCarEntity.setBxCity(city);
            mCarEntity.setBxcode(getAppHelper().getCityData().getCityCode(city));
        }
    }


    @OnCheckedChanged(R.id.check_btn_review)
    void onReviewCheckBtn(CompoundButton compoundButton, boolean isChecked) {
        // This handler re-reads the checkbox instead of using isChecked; both give the same value
        // here.
        setReviewLayout();
    }

    @OnCheckedChanged(R.id.check_btn_maintain)
    void onMaintainCheckBtn(CompoundButton compoundButton, boolean isChecked) {
        //保养
        mMaintainNoticeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /** 违章规则选择城市 */
    @OnClick(R.id.choose_city_layout)
    void onChooseCity() {
        // Passes the label's text to the city chooser; the chosen city comes back under 1006.
        ActivityNav.car().startBreakRulesChooseCity(mActivity,
                1006, getPageInfo(),
                mCarAttributionLabel.getText().toString());
    }

    /** 车架号 */
    @OnClick(R.id.car_frame_no_layout)
    void onCarFramNoClick() {
        // Opens the shared item editor prefilled with the current frame number under 2002; the
        // engine and licence editors below use 2004 and 2005.
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity,
                2002, mCarEntity.getCarFrameNo(), getPageInfo());
    }

    /** 发动机号 */
    @OnClick(R.id.car_engines_layout)
    void onCarEnginesClick() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity,
                2004,
                mCarEntity.getEngine(), getPageInfo());
    }

    /** 行驶证编号 */
    @OnClick(R.id.car_driving_no_layout)
    void onCarDrivingNoClick() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity,
                2005,
                mCarEntity.getDrivingFileNum(), getPageInfo());
    }

    @OnClick(R.id.car_check_reminding_tips_layout)
    public void goToTips1() {
        // Both tips buttons open the same tips activity, told apart by the DrivingLicenseType
        // value.
        ActivityNav.car().starCarInfoTipsActivity(mActivity,
                CarInfoTipsActivity.DrivingLicenseType.ADD_CAR_SETTING, getPageInfo());
    }

    @OnClick(R.id.car_service_reminding_tips_layout)
    public void goToTips2() {
        ActivityNav.car().starCarInfoTipsActivity(mActivity,
                CarInfoTipsActivity.DrivingLicenseType.SET_CAR_EVENT, getPageInfo());
    }

    //==========================================提交相关方法===================================================//

    /** 确定提交 */
    @OnClick(R.id.comfirm_btn_complete)
    void onConfirmBtnClick() {
        // The && chain stops at the first failing section, so one tap shows at most one alert.
        // Checkout runs before the clone because checkoutBreakRule and checkoutMaintain write into
        // mCarEntity.
        if (checkoutBreakRule()
                && checkoutInsurance()
                && checkoutReview()
                && checkoutMaintain()) {
            // Stripping unticked sections on a clone leaves mCarEntity and the screen untouched,
            // so a failed request can be retried with the same entries.
            CarEntity carEntity = (CarEntity) mCarEntity.clone();
            cleanBreakRule(carEntity);
            cleanInsurance(carEntity);
            cleanMaintain(carEntity);
            cleanReview(carEntity);
            onSubmit(carEntity);
        }
    }

    public void onSubmit(CarEntity carEntity) {
        if (carEntity != null) {
            // The block dialog stays up until onSuccess, onFailure or onError dismisses it.
            mBlockDialog.show();
            CarWebService.getInstance().addCar(true,
                    carEntity, new MyAppServerTaskCallback<AddCarTask.QueryParams, AddCarTask.BodyJO, AppServerResJO>() {
                        @Override
                        public void onSuccess(AddCarTask.QueryParams queryParams, AddCarTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                            mBlockDialog.dismiss();
                            // Registration flows show a success toast, post the customized data
                            // and open home; the login flow refreshes the car list, sets RESULT_OK
                            // and finishes 500 ms later. Any other status only dismisses the
                            // dialog.
                            if (mViewStatus == AddNewCarActivity.REGIST_OF_HBOX_VIEW || mViewStatus == AddNewCarActivity.REGIST_OF_NBOX_VIEW) {
                                ToastUtils.showSuccess(mActivity, getString(R.string.common_text_register_success));
                                CommonDataWebService.getInstance().postCustomizedData(true, CustomizedUtil.getInstance().getRequestBody(), null);
                                ActivityNav.home().startHomeActivity(mActivity);
                            } else if (mViewStatus == AddNewCarActivity.LOGIN_OF_VIEW) {
                                ToastUtils.showSuccess(mActivity, getString(R.string.common_text_add_success));
                                CarWebService.getInstance().getMyCarList(true, null);
                                setResult(RESULT_OK);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 500);
                            }
                        }

                        @Override
                        public void onFailure(AddCarTask.QueryParams queryParams, AddCarTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                            mBlockDialog.dismiss();
                            // A rejected request shows the server's message, while onError below
                            // shows a generic alert for a thrown exception.
                            DialogUtils.showOkAlertDialog(mActivity, appServerResJO.getMsg());
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            mBlockDialog.dismiss();
                            DialogUtils.showExceptionAlertDialog(mActivity);
                        }

                        @Override
                        public boolean acceptResp() {
                            // Answers false once the activity has been destroyed.
                            return !isDestroyedCompat();
                        }
                    });
        }
    }

    //============================检测违章规则设置=================================
    private boolean checkoutBreakRule() {
        // An unticked section passes at once. When ticked, a city is required; then each needed
        // number among frame, engine and driving licence must be non-blank, while each unneeded
        // one is cleared in mCarEntity and on screen. For a city needing only the engine number, a
        // blank engine fails; otherwise frame and licence numbers become empty and the check
        // passes.
        boolean valid = false;
        if (mCarEntity != null) {
            if (mBreakRuleCheckBtn.isChecked()) {
                //检测请求违章规则所需的东西
                if (MyTextUtils.isEmpty(mCarEntity.getWzname())) {
                    DialogUtils.showOkAlertDialog(mActivity, getString(R.string.activity_info_city_not_null));
                } else {
                    if (mCarEntity.isNeedVin()) {
                        String carFrameNo = mCarEntity.getCarFrameNo();
                        if (MyTextUtils.isBlank(carFrameNo)) {
                            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.activity_info_vin_not_null));
                            return valid;
                        }
                    } else {
                        mCarEntity.setCarFrameNo("");
                        mCarFrameNoTv.setText("");
                    }

                    if (mCarEntity.isNeedEngineNo()) {
                        String engineNo = mCarEntity.getEngine();
                        if (MyTextUtils.isBlank(engineNo)) {
                            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.activity_info_e_number_not_null));
                            return valid;
                        }
                    } else {
                        mCarEntity.setEngine("");
                        mCarEnginesTv.setText("");
                    }

                    if (mCarEntity.isNeedVfn()) {
                        String carDrivingNo = mCarEntity.getDrivingFileNum();

                        if (MyTextUtils.isBlank(carDrivingNo)) {
                            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.activity_info_license_not_null));
                            return valid;
                        }
                    } else {
                        mCarEntity.setDrivingFileNum("");
                        mCarDrivingNoTv.setText("");
                    }
                    valid = true;
                }
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Runs on the submitted copy: with the violation section off, city code, city name and all
     * three numbers are nulled, so the copy carries none of them.
     */
    private void cleanBreakRule(CarEntity carEntity) {
        if (carEntity != null) {
            if (!mBreakRuleCheckBtn.isChecked()) {
                carEntity.setWzcode(null);
                carEntity.setWzname(null);
                carEntity.setCarFrameNo(null);
                carEntity.setEngine(null);
                carEntity.setDrivingFileNum(null);
            }

        }
    }

    //============================检测保险设置=================================

    private boolean checkoutInsurance() {
        // Checked in the order expiry, company, city; the first blank one shows its alert and the
        // section fails.
        boolean valid = false;
        if (mCarEntity != null) {
            if (mInsuranceCheckBtn.isChecked()) {
                if (MyTextUtils.isBlank(mCarEntity.getBxExpireTime())) {
                    DialogUtils.showOkAlertDialog(mActivity, getString(R.string.activity_info_insurance_Expire_time_not_null));
                } else if (MyTextUtils.isBlank(mCarEntity.getInsurance())) {
                    DialogUtils.showOkAlertDialog(mActivity, getString(R.string.activity_info_insurance_company_not_null));
                } else if (MyTextUtils.isBlank(mCarEntity.getBxCity())) {
                    DialogUtils.showOkAlertDialog(mActivity, getString(R.string.activity_info_insurance_city_not_null));
                } else {
                    valid = true;
                }
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * With insurance off, company, insure, city name and city code are nulled on the copy.
     */
    private void cleanInsurance(CarEntity carEntity) {
        if (carEntity != null) {
            if (!mInsuranceCheckBtn.isChecked()) {
                carEntity.setInsurance(null);
                carEntity.setInsure(null);
                carEntity.setBxCity(null);
                carEntity.setBxcode(null);
            }
        }
    }

    //============================检测年审设置=================================
    private boolean checkoutReview() {
        // Only a ticked review section needs a registration date; otherwise it passes.
        boolean valid = false;
        if (mCarEntity != null) {
            //检测请求年审所需的东西
            if (mReviewCheckBtn.isChecked() && MyTextUtils.isBlank(mCarEntity.getRegister())) {
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.activity_info_register_time_not_null));
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * With review off, register is nulled on the copy even when one was loaded from the intent.
     */
    private void cleanReview(CarEntity carEntity) {
        if (carEntity != null) {
            if (!mReviewCheckBtn.isChecked()) {
                carEntity.setRegister(null);
            }
        }
    }

    //============================检测保养设置=================================

    private boolean checkoutMaintain() {
        // Validates only when the block is visible and ticked, after copying both EditTexts,
        // trimmed, into mCarEntity. Total, interval and last mileage must be non-blank and last
        // may not exceed total: total 12000 with last 15000 fails, with last 10000 passes, and
        // equal values pass.
        boolean valid = false;
        if (mCarEntity != null) {
            //检测请求保养所需的东西
            if (ViewUtils.isVisible(mMaintainLayout) && mMaintainCheckBtn.isChecked()) {
                mCarEntity.setTotalMile(mCarTotalMileageTv.getText().toString().trim());
                mCarEntity.setMaintainMile(mCarLastMaintainTv.getText().toString().trim());
                if (MyTextUtils.isBlank(mCarEntity.getTotalMile())) {
                    DialogUtils.showOkAlertDialog(mActivity, getString(R.string.total_mil_unable_empty));
                } else if (MyTextUtils.isBlank(mCarEntity.getMmile())) {
                    DialogUtils.showOkAlertDialog(mActivity, getString(R.string.activity_info_maintain_interval_not_null));
                } else if (MyTextUtils.isBlank(mCarEntity.getMaintainMile())) {
                    DialogUtils.showOkAlertDialog(mActivity, getString(R.string.last_upkeep_mil_unable_empty));
                } else if (Integer.valueOf(mCarEntity.getTotalMile()) < Integer.valueOf(mCarEntity.getMaintainMile())) {
                    DialogUtils.showOkAlertDialog(mActivity, getString(R.string.last_unable_grater_total_mil));
                } else {
                    valid = true;
                }
            } else {
                valid = true;
            }
        }
        return valid;
    }

    private void cleanMaintain(CarEntity carEntity) {
        if (carEntity != null) {
            // Mirrors checkoutMaintain's condition: when the block is hidden or unticked, total
            // and last mileage are nulled on the copy.
            if (!ViewUtils.isVisible(mMaintainLayout) || !mMaintainCheckBtn.isChecked()) {
                carEntity.setTotalMile(null);
                carEntity.setMaintainMile(null);
            }
        }
    }

    @Override
    protected void onBackBtnClick() {
        // The result is set before the base class handles the exit.
        setResult(Activity.RESULT_CANCELED);
        super.onBackBtnClick();
    }

    @Override
    public void onBackPressed() {
        // Hardware back goes through the same path, so both exits report RESULT_CANCELED.
        onBackBtnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case ignores anything but RESULT_OK, so backing out of a sub-screen leaves the
        // entity unchanged.
        switch (requestCode) {
            case 1006:
                if (resultCode == Activity.RESULT_OK) {
                    // The bean's engine, Class and regist fields become the three need flags, and
                    // the ID rows are re-shown to match the new city. Numbers typed for rows now
                    // hidden stay in mCarEntity until checkoutBreakRule clears them.
                    BreakRulesCityBean bean = (BreakRulesCityBean) data.getSerializableExtra("RESULT_KEY_CITY_BEAN");
                    if (bean != null) {
                        mCarEntity.setWzcode(bean.city_code);
                        mCarEntity.setWzname(bean.city_name);
                        mCarEntity.setNeedengine(bean.engine);
                        mCarEntity.setNeedvin(bean.Class);
                        mCarEntity.setNeedvfn(bean.regist);

                        setCarCity(mCarEntity.getWzname());
                        updateNoView(mCarFrameNoLayout, mCarEntity.isNeedVin());
                        updateNoView(mCarEnginesLayout, mCarEntity.isNeedEngineNo());
                        updateNoView(mCarDrivingNoLayout, mCarEntity.isNeedVfn());
                    }
                }
                break;

            // The edited value from each editor is stored in the entity and shown in its row
            // together, so the two stay in step.
            case 2002:
                if (resultCode == Activity.RESULT_OK) {
                    mCarEntity.setCarFrameNo(IntentExtra.getCarFrameNo(data));
                    mCarFrameNoTv.setText(mCarEntity.getCarFrameNo());
                }
                break;

            case 2004:
                if (resultCode == Activity.RESULT_OK) {
                    mCarEntity.setEngine(IntentExtra.getCarEnginesNo(data));
                    mCarEnginesTv.setText(mCarEntity.getEngine());
                }
                break;

            case 2005:
                if (resultCode == Activity.RESULT_OK) {
                    mCarEntity.setDrivingFileNum(IntentExtra.getCarDrivingNo(data));
                    mCarDrivingNoTv.setText(mCarEntity.getDrivingFileNum());
                }
                break;

            case 2011:
                if (resultCode == Activity.RESULT_OK) {
                    // The company shown is read back from the entity just set, so the row always
                    // matches what will be submitted.
                    mCarEntity.setInsurance(IntentExtra.getCarInsuranceCompany(data));
                    setCarInsuranceCompany(mCarEntity.getInsurance());
                }
                break;

            case 2057:
                if (resultCode == Activity.RESULT_OK) {
                    String cityName = IntentExtra.getCityName(data);
                    String cityCode = IntentExtra.getCityCode(data);
                    // Name and code are stored only when both are present; otherwise the previous
                    // insurance city is kept.
                    if (MyObjectUtils.isAllNotNull(cityName, cityCode)) {
                        mCarEntity.setBxCity(cityName);
                        mCarEntity.setBxcode(cityCode);
                        setInsureCity(cityName);
                    }
                }
                break;
        }
    }
}
