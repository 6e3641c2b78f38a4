/*
 * Loads one car's insurance details from the server by car id, shows them in four rows (company,
 * expiry date, city, last insured date) and lets the user change any field the server marks as
 * modifiable before saving. onCreate reads the car id, closing the screen if it is absent, then
 * requestData fetches the record; only a successful load runs init, which sets arrows and colours
 * and builds both date pickers, and then fills the rows. Company and city come back through
 * onActivityResult, and the two dates come back through the pickers' done callbacks. Both paths
 * write into the shared mCarEntity, and the shared field type tells each picker callback whether
 * its own row opened it. save turns the shown dates into timestamps and sends the whole entity;
 * success returns RESULT_OK and closes the screen.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.obnotra.iov.app.widget.DateActionSheetWithoutDayPickerDialog;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.Calendar;

/**
 * 编辑保险信息
 */
public class EditCarInsuranceInfoActivity extends BaseActivity {

    /**
     * Car id taken from the launching intent. getParameter closes the screen when it is null, and
     * every server call is keyed by it.
     */
    private String mCarId;

    /**
     * Request codes passed when starting the company and city pickers. onActivityResult switches
     * on them to tell the two results apart, so they must differ from each other.
     */
    private final int CITY_REQUEST_CODE = 2057;
    private final int COMPANY_REQUEST_CODE = 2011;

    @BindView(R.id.edit_car_insurance_company_text)
    TextView mEditCarInsuranceCompanyText;
    @BindView(R.id.edit_car_end_insure_time_text)
    TextView mEditCarEndInsureTimeText;
    @BindView(R.id.edit_car_insure_city)
    TextView mEditCarInsureCity;
    @BindView(R.id.edit_car_insure_last_time)
    TextView mEditCarInsureLastTime;

    @BindView(R.id.edit_car_insurance_main_layout)
    RelativeLayout mEditCarMainLayout;
    @BindView(R.id.edit_car_insurance_data_layout)
    LinearLayout mEditCarDataLayout;

    @BindView(R.id.expire_insurance_arrow)
    View expireArrow;
    @BindView(R.id.insurance_company_right_arrow)
    View companyArrow;
    @BindView(R.id.insure_city_right_arrow)
    View cityArrow;
    @BindView(R.id.insure_last_time_right_arrow)
    View lastTimeArrow;

    /**
     * Car record from the server, edited in place and sent back whole by save. It stays null until
     * the first successful requestData, which is why the click handlers check it first.
     */
    private CarEntity mCarEntity;

    /**
     * Picker for the last insured date. It is created in init, so it exists only after data has
     * loaded.
     */
    DateActionSheetDialog mDateActionSheet;
    /**
     * Picker with no day column, used for the expiry date. It is also created in init and is
     * rebuilt on every successful load.
     */
    private DateActionSheetWithoutDayPickerDialog insureDateActionSheet;

    /**
     * Switches between the data layout and a fail state. Its retry callback calls requestData
     * again.
     */
    private ViewTipModule mViewTipModule;
    /**
     * Read from the intent only when a car id is present. When true, a successful save also
     * records a stats event and refreshes the car list.
     */
    private boolean mIsScoreTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_edit_insurance_info);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.insurance_detail));
        getParameter();
        getLocation();
        mBlockDialog = new BlockDialog(mActivity);
        requestData();
        mViewTipModule = new ViewTipModule(mActivity, mEditCarMainLayout, mEditCarDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
    }

    private void getLocation() {
    }

    private void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        if (mCarId == null) {
            ToastUtils.showFailure(this, getString(R.string.param_error));
            finish();
        } else {
            mIsScoreTask = IntentExtra.getIsScoreTask(intent);
        }
    }

    /**
     * Runs after each successful load. For each field, a visible arrow and gray_99 text mark it as
     * editable, while a hidden arrow and gray_cc text mark it as locked. The method then adds the
     * Save title and rebuilds both date pickers.
     */
    private void init() {
        setRightTitle(getString(R.string.save));
        if (!mCarEntity.getisModifyInsureExTime()) {
            expireArrow.setVisibility(View.INVISIBLE);
        } else {
            expireArrow.setVisibility(View.VISIBLE);
        }
        setViewColor(mEditCarEndInsureTimeText, mCarEntity.getisModifyInsureExTime());
        if (!mCarEntity.getisModifyInsureCompany()) {
            companyArrow.setVisibility(View.INVISIBLE);
        } else {
            companyArrow.setVisibility(View.VISIBLE);
        }
        setViewColor(mEditCarInsuranceCompanyText, mCarEntity.getisModifyInsureCompany());
        if (!mCarEntity.getisModifyInsureCity()) {
            cityArrow.setVisibility(View.INVISIBLE);
        } else {
            cityArrow.setVisibility(View.VISIBLE);
        }
        setViewColor(mEditCarInsureCity, mCarEntity.getisModifyInsureCity());
        if (!mCarEntity.getisModifyInsureTime()) {
            lastTimeArrow.setVisibility(View.INVISIBLE);
        } else {
            lastTimeArrow.setVisibility(View.VISIBLE);
        }
        setViewColor(mEditCarInsureLastTime, mCarEntity.getisModifyInsureTime());

        initDatePicker();
        insureDateActionSheet = new DateActionSheetWithoutDayPickerDialog(mActivity);
        insureDateActionSheet.setOnDoneListener(new DateActionSheetWithoutDayPickerDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                // Converts the picked date to the shown string and to a numeric timestamp. The
                // entity stores that timestamp as a decimal string.
                String nowDate = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                //转换成时间戳
                long nowDateTimestamp = MyDateUtils.getCarTime(nowDate).intValue();
                // Applied only when the expiry row opened this picker (type 1). This keeps a stale
                // callback from writing the wrong field.
                if (type == 1) {
                    setEditCarEndInsureTimeText(nowDate);
                    if (mCarEntity != null) mCarEntity.setBxExpireTime(nowDateTimestamp + "");
                }
            }
        });
        // The picker starts at today, and setBeginTime is also given today's year, month and day.
        Calendar cal = Calendar.getInstance();
        insureDateActionSheet.setNowDate(cal);
        insureDateActionSheet.setBeginTime(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    private void requestData() {
        CarWebService.getInstance().getUserCarDetail(true, mCarId, new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
            @Override
            public void onSuccess(GetUserCarDetailTask.QueryParams queryParams, Void reqBodyJO, GetUserCarDetailTask.ResJO resJO) {
                // A response with no result is handled like onFailure ("error_1"). A thrown error
                // shows "error_2" instead.
                if (resJO.result != null) {
                    mViewTipModule.showSuccessState();
                    mCarEntity = resJO.result;
                    mCarEntity.getLimitItem();
                    // init runs before the rows are filled, so arrow and colour state match the
                    // freshly loaded permissions.
                    init();
                    setCarInsuranceInfoData();
                } else {
                    mViewTipModule.showFailState("error_1");
                }
            }

            @Override
            public void onFailure(GetUserCarDetailTask.QueryParams queryParams, Void reqBodyJO, GetUserCarDetailTask.ResJO resJO) {
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable error) {
                mViewTipModule.showFailState("error_2");
            }

            // Returns false once the activity is destroyed, which marks the response as not
            // wanted.
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Each setter below skips blank values, so a blank field leaves that row's current text
     * unchanged.
     */
    private void setCarInsuranceInfoData() {
        setInsuranceCompany(mCarEntity.getInsurance());
        setEditCarEndInsureTimeText(mCarEntity.getBxExpireTime());
        setEditCarInsureCity(mCarEntity.getBxCity());
        setEditCarLastInsureTime(mCarEntity.getBxLastTime());
    }

    private void initDatePicker() {
        mDateActionSheet = new DateActionSheetDialog(mActivity);
        mDateActionSheet.setNowDate(Calendar.getInstance());
        mDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                String nowDate = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                //转换成时间戳
                long nowDateTimestamp = MyDateUtils.getCarTime(nowDate).intValue();
                // Applied only when the last-insured row opened this picker (type 2).
                if (type == 2) {
                    setEditCarLastInsureTime(nowDate);
                    if (mCarEntity != null) mCarEntity.setBxLastTime(nowDateTimestamp + "");
                }
            }
        });
    }

    //保险公司
    private void setInsuranceCompany(String str) {
        if (MyTextUtils.isNotBlank(str)) {
            mEditCarInsuranceCompanyText.setText(str);
        }
    }

    //设置保险截止时间
    private void setEditCarEndInsureTimeText(String time) {
        // The value is parsed with the yyyy-MM-dd pattern and written back with the same pattern,
        // so the row always shows that form. toInsureEndTime and save rely on this when they split
        // or parse the text.
        if (MyTextUtils.isNotBlank(time)) {
            long mTime = TimeUtils.StringToDate(time, "yyyy-MM-dd").getTime();
            mEditCarEndInsureTimeText.setText(TimeUtils.getDate(mTime, "yyyy-MM-dd"));
        }
    }

    //设置保单所在城市
    private void setEditCarInsureCity(String str) {
        if (MyTextUtils.isNotBlank(str)) {
            mEditCarInsureCity.setText(str);
        }
    }

    //设置最后投保时间
    private void setEditCarLastInsureTime(String time) {
        if (MyTextUtils.isNotBlank(time)) {
            long mTime = TimeUtils.StringToDate(time, "yyyy-MM-dd").getTime();
            mEditCarInsureLastTime.setText(TimeUtils.getDate(mTime, "yyyy-MM-dd"));
        }
    }

    @OnClick(R.id.edit_car_insurance_company_layout)
    void toInsuranceCompany() {
        // A locked field shows the server's reason as a toast, or nothing if the reason is empty.
        // An editable field opens the company picker, and its answer arrives in onActivityResult.
        if (mCarEntity != null) {
            if (!mCarEntity.getisModifyInsureCompany()) {
                if (MyTextUtils.isNotEmpty(mCarEntity.getUnModifyInsureCompanyMsg())) {
                    ToastUtils.show(mActivity, mCarEntity.getUnModifyInsureCompanyMsg());
                }
            } else {
                ActivityNav.car().starInsuranceCompanyActivityForResult(mActivity, mCarId, COMPANY_REQUEST_CODE, mPageInfo);
            }
        }
    }

    @OnClick(R.id.edit_car_insurance_city_layout)
    void toSelectCity() {
        // Same rule as the company row. An editable city opens the city selector under
        // CITY_REQUEST_CODE.
        if (mCarEntity != null) {
            if (!mCarEntity.getisModifyInsureCity()) {
                if (MyTextUtils.isNotEmpty(mCarEntity.getUnModifyInsureCityMsg())) {
                    ToastUtils.show(mActivity, mCarEntity.getUnModifyInsureCityMsg());
                }
            } else {
                ActivityNav.common().startSelectCityActivity(mActivity, CITY_REQUEST_CODE, getString(R.string.insurance_city_select), mPageInfo);
            }
        }
    }

    @OnClick(R.id.edit_car_end_insure_layout)
    void toInsureEndTime() {
        // Presets the picker from the shown text by splitting it on "-" into year, month and day
        // parts, in that order. Empty text leaves the picker at its last date.
        String bth = mEditCarEndInsureTimeText.getText().toString();
        if (MyTextUtils.isNotEmpty(bth) && bth.contains("-")) {
            String[] dateArr = bth.split("-");
            insureDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }
        if (mCarEntity != null) {
            if (mCarEntity.getisModifyInsureExTime()) {
                insureDateActionSheet.show();
                // type is set right after show. The done callback reads it only when the user
                // confirms, so it is already 1 by then.
                type = 1;
            } else {
                if (MyTextUtils.isNotEmpty(mCarEntity.getUnModifyInsureExpireTimeMsg())) {
                    ToastUtils.show(mActivity, mCarEntity.getUnModifyInsureExpireTimeMsg());
                }
            }

        }

    }

    @OnClick(R.id.edit_car_insurance_last_layout)
    void toInsureLastTime() {
        String bth = mEditCarInsureLastTime.getText().toString();
        if (MyTextUtils.isNotEmpty(bth) && bth.contains("-")) {
            String[] dateArr = bth.split("-");
            mDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }
        if (mCarEntity != null) {
            if (!mCarEntity.getisModifyInsureTime()) {
                if (MyTextUtils.isNotEmpty(mCarEntity.getUnModifyInsureTimeMsg())) {
                    ToastUtils.show(mActivity, mCarEntity.getUnModifyInsureTimeMsg());
                }
            } else {
                mDateActionSheet.show();
                type = 2;
            }
        }
    }

    /**
     * Records which date picker was opened last: 1 means expiry, 2 means last insured, and -1
     * means none yet. Each picker's done listener checks this value.
     */
    private int type = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are applied only on RESULT_OK, and anything else is ignored. The city update
        // needs both a name and a code; if either is null, the entity and the row stay unchanged.
        switch (requestCode) {
            case COMPANY_REQUEST_CODE:  //选择保险公司返回值
                if (resultCode == RESULT_OK) {
                    String insurance = IntentExtra.getCarInsuranceCompany(data);
                    mCarEntity.setInsurance(insurance);
                    setInsuranceCompany(insurance);
                }
                break;
            case CITY_REQUEST_CODE:  //选择投保市返回值
                if (resultCode == RESULT_OK) {
                    String cityName = IntentExtra.getCityName(data);
                    String cityCode = IntentExtra.getCityCode(data);
                    if (MyObjectUtils.isAllNotNull(cityName, cityCode)) {
                        mCarEntity.setBxCity(cityName);
                        // The city code is stored next to the name, so the saved entity carries
                        // both.
                        mCarEntity.setBxcode(cityCode);
                        setCarCityName(cityName);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setCarCityName(String cityName) {
        mEditCarInsureCity.setText(cityName);
    }

    /**
     * Does nothing for a null car. The blocking dialog covers the request and is dismissed in all
     * three outcomes. The car id is copied onto the entity before sending.
     */
    private void updateData(CarEntity car) {
        if (car != null) {
            mBlockDialog.show();
            car.setCarId(mCarId);
            CarWebService.getInstance().UpdateInsurance(true, car, new MyAppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO>() {
                @Override
                public void onSuccess(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO reqBodyJO, AppServerResJO appServerResJO) {
                    mBlockDialog.dismiss();
                    // Only when the screen was opened for a score task does it record the stats
                    // event and refresh the car list.
                    if (mIsScoreTask) {
                        PeldenoStatsCommonAgent.onEvent(mActivity, "24150201");
                        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
                    }
                    // RESULT_OK tells the caller that the insurance data changed.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO reqBodyJO, AppServerResJO appServerResJO) {
                    mBlockDialog.dismiss();
                    // On failure the server's message is shown and the screen stays open, so the
                    // user can retry.
                    ToastUtils.showFailure(mActivity, appServerResJO.getMsg());
                }

                @Override
                public void onError(Throwable error) {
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

    @OnClick(R.id.header_right_title)
    void save() {
        // Converts the two shown dates back to timestamp strings, which replaces any value a
        // picker stored earlier. A blank row keeps the entity's current value. Company and city
        // are already in the entity from onActivityResult.
        if (MyTextUtils.isNotBlank(mEditCarEndInsureTimeText.getText().toString().trim())) {
            String time = mEditCarEndInsureTimeText.getText().toString().trim();
            //转换成时间戳
            long nowDateTimestamp = MyDateUtils.getCarTime(time).intValue();
            mCarEntity.setBxExpireTime(nowDateTimestamp + "");
        }
        if (MyTextUtils.isNotBlank(mEditCarInsureLastTime.getText().toString().trim())) {
            String time = mEditCarInsureLastTime.getText().toString().trim();
            //转换成时间戳
            long nowDateTimestamp = MyDateUtils.getCarTime(time).intValue();
            mCarEntity.setBxLastTime(nowDateTimestamp + "");
        }
        updateData(mCarEntity);
    }

    /**
     * gray_cc marks a locked field and gray_99 an editable one. A null view is skipped.
     */
    private void setViewColor(TextView view, boolean isableModify) {
        if (view != null) {
            if (!isableModify) {
                view.setTextColor(mActivity.getResources().getColor(R.color.gray_cc));
            } else {
                view.setTextColor(mActivity.getResources().getColor(R.color.gray_99));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a timed stats event that onPause ends, so each visible period is measured once.
        PeldenoStatsCommonAgent.onStartTimeEvent("24140501");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "24140501");
    }

    @Override
    public String[] getStatsPageInfo() {
        // Page identifier this screen reports for stats.
        return new String[]{"1930006"};
    }
}
