/*
 * Shows and edits the signed-in user's driver's license details (type, driver ID, license number,
 * issue date, expiry date and a long-term-valid flag), then sends them to the server. onCreate
 * loads the cached UserInfo record, and initView and setViews copy it into the screen. Each edit
 * writes the new value to both its TextView and the matching mUserInfo field, and saveInfo reads
 * from mUserInfo rather than from the views. Both date pickers report to the single onDone
 * callback, so mTimeType must be set before a picker is shown. After a successful save, the
 * request code passed in the intent decides whether the screen returns a result, fetches a car
 * report tip first, or simply closes.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarInfoTipsActivity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarNewReportTipTask;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

/**
 * Implements DateActionSheetDialog.OnDoneListener so that both date pickers deliver their picked
 * date to onDone.
 */
public class UpdateDriverLicenseActivity extends BaseActivity implements DateActionSheetDialog.OnDoneListener {
    @BindView(R.id.update_driver_license_type_tv)
    TextView driverLicenseTypeTv;
    @BindView(R.id.update_driver_ID_tv)
    TextView driverID;
    @BindView(R.id.update_driver_license_num_tv)
    TextView driverLicenseNoTv;
    @BindView(R.id.update_driver_license_time_tv)
    TextView driverLicenseTimeTv;
    @BindView(R.id.update_driver_license_valid_period_tv)
    TextView driverLicenseExpireTimeTv;
    @BindView(R.id.update_driver_license_valid_period)
    LinearLayout mLicenseValidView;
    @BindView(R.id.check_licence_switch)
    CheckBox mCheckBox;

    /**
     * Working copy of the user's record; edits change it in place and saveInfo builds the request
     * body from it.
     */
    private UserInfo mUserInfo;
    private CommonActionDialog chooseDialog;

    /**
     * Expiry-date picker, which starts at tomorrow; dateActionSheet is the issue-date picker,
     * which starts at 1970-01-01.
     */
    DateActionSheetDialog validDateActionSheet;
    DateActionSheetDialog dateActionSheet;
    /**
     * Year, month and day strings for tomorrow, computed once in initView and reused as the expiry
     * picker's default.
     */
    private String[] dateNow;
    /**
     * 1 selects the issue date and 2 selects the expiry date; onDone ignores any other value,
     * including the initial 0.
     */
    private int mTimeType;
    private String carId; //用于获取弹出提示

    /**
     * Request code read from the launching intent; it selects what saveInfo does after a
     * successful save.
     */
    private int reqCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_driver_license_activity);
        bindHeaderView();
        // Must run after setContentView so the annotated fields resolve against the inflated
        // layout before initView and setViews use them.
        ButterKnife.bind(mActivity);
        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getUserIdOrEmpty());
        initView();
        setViews();
    }

    private void initView() {
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
        setLeftTitle();
        setHeaderTitle(getString(R.string.drive_license));
        setRightTitle(getString(R.string.confirm));
        setPageInfoStatic();
        reqCode = IntentExtra.getRequestCode(getIntent());
        carId = IntentExtra.getCarId(getIntent());
        // Adding 86400000 ms (one day) gives tomorrow, formatted as yyyy-MM-dd and split into its
        // three parts: year, month and day.
        dateNow = TimeUtils.getDate(System.currentTimeMillis() + 86400000, "yyyy-MM-dd").split("-");
        validDateActionSheet = new DateActionSheetDialog(mActivity, Integer.parseInt(dateNow[0]), Integer.parseInt(dateNow[1]),
                Integer.parseInt(dateNow[2]), "precise");

        dateActionSheet = new DateActionSheetDialog(mActivity, 1970, 1, 1, "precise");
        dateActionSheet.setOnDoneListener(this);
        validDateActionSheet.setOnDoneListener(this);

        // A flag of "1" marks the license as valid long-term, so the box is ticked and the expiry
        // row is hidden.
        if (mUserInfo.isLicenseValid.equals("1")) {
            mCheckBox.setChecked(true);
            ViewUtils.gone(mLicenseValidView);
        } else {
            mCheckBox.setChecked(false);
        }

        driverID.setText(mUserInfo.driverID);
    }

    /**
     * Skips empty record fields so the layout's default text stays. Stored date strings are parsed
     * as longs, converted for display, and also skipped when the conversion gives "0".
     */
    void setViews() {

        if (mUserInfo != null) {
            if (!MyTextUtils.isEmpty(mUserInfo.carLicenseType)) {
                driverLicenseTypeTv.setText(mUserInfo.carLicenseType);
            }

            driverLicenseNoTv.setText(mUserInfo.carLicenseSn);

            if (!MyTextUtils.isEmpty(mUserInfo.carLicenseTime)) {
                String ltiDateStr = MyDateUtils.timestampToUserDateString(Long.valueOf(mUserInfo.carLicenseTime));
                if (!MyTextUtils.isEmpty(ltiDateStr) && !"0".equals(ltiDateStr)) {
                    driverLicenseTimeTv.setText(ltiDateStr);
                }
            }

            if (!MyTextUtils.isEmpty(mUserInfo.carLicenseExpireTime)) {
                String carLicenseTime = MyDateUtils.timestampToUserDateString(Long.valueOf(mUserInfo.carLicenseExpireTime));
                if (!MyTextUtils.isEmpty(carLicenseTime) && !"0".equals(carLicenseTime)) {
                    driverLicenseExpireTimeTv.setText(carLicenseTime);
                }
            }
        }
    }

    /**
     * Builds the type dialog lazily on first click from the car_license_type array and reuses it
     * on later clicks.
     */
    @OnClick(R.id.update_driver_license_type)
    void updateDLType() {
        if (chooseDialog == null) {
            chooseDialog = new CommonActionDialog(mActivity);
            final List<ActionDialogAdapter.FontColor> fontColors = new ArrayList<>();
            String[] carLicenseType = mActivity.getResources().getStringArray(R.array.car_license_type);
            for (int i = 0; i < carLicenseType.length; i++) {
                fontColors.add(new ActionDialogAdapter.FontColor(carLicenseType[i]));
            }
            chooseDialog.addDialogContent(fontColors);
            chooseDialog.setTopPrompt(getString(R.string.update_driver_license_type_tip));
            chooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    chooseDialog.dismiss();

                    // The position indexes fontColors, which was filled in the same order as the
                    // string array.
                    String dlTypeStr = fontColors.get(position).content;
                    driverLicenseTypeTv.setText(dlTypeStr);
                    mUserInfo.carLicenseType = dlTypeStr;
                }
            });
        }
        chooseDialog.show();
    }

    /**
     * Opens the shared edit screen with the current driver ID under request code 2054; the result
     * arrives in onActivityResult.
     */
    @OnClick(R.id.update_driver_ID)
    void updateDLID() {
        ActivityNav.user().starCommonUserItemEditActivity(mActivity, 2054, driverID.getText()
                .toString(), true, mPageInfo);
    }

    @OnClick(R.id.update_driver_license_num)
    void updateDLNum() {
        // Same edit screen under request code 2024, for the license number.
        ActivityNav.user().starCommonUserItemEditActivity(mActivity, 2024, driverLicenseNoTv
                .getText().toString(), true, mPageInfo);
    }

    /**
     * Seeds the picker with the shown date when it splits on "-" into at least three numeric
     * parts. If parsing fails, the error is logged and the picker keeps its previous date.
     */
    @OnClick(R.id.update_driver_license_time)
    void updateDLTime() {
        mTimeType = 1;
        String shownDate = driverLicenseTimeTv.getText().toString();
        if (!MyTextUtils.isEmpty(shownDate) && !"0".equals(shownDate)) {
            try {
                String[] dateArr = shownDate.split("-");
                if (dateArr.length >= 3) {
                    dateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
                }
            } catch (NumberFormatException e) {
                Log.e("", e.getMessage());
            } catch (PatternSyntaxException e) {
                Log.e("", e.getMessage());
            }
        } else {
            // Falls back to today; this local variable shadows the field dateNow, which holds
            // tomorrow.
            String[] dateNow = TimeUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd").split("-");
            dateActionSheet.setNowDate(Integer.parseInt(dateNow[0]), Integer.parseInt(dateNow[1]), Integer.parseInt(dateNow[2]));
        }
        dateActionSheet.show();
    }

    /**
     * Mirrors updateDLTime for the expiry picker, but the fallback is tomorrow from dateNow, which
     * was computed when the screen was created.
     */
    @OnClick(R.id.update_driver_license_valid_period)
    void updateDLExpireTime() {
        mTimeType = 2;
        String shownDate = driverLicenseExpireTimeTv.getText().toString();
        if (!MyTextUtils.isEmpty(shownDate) && !"0".equals(shownDate)) {
            try {
                String[] dateArr = shownDate.split("-");
                if (dateArr.length >= 3) {
                    validDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer
                            .parseInt(dateArr[2]));
                }
            } catch (NumberFormatException e) {
                Log.e("", e.getMessage());
            } catch (PatternSyntaxException e) {
                Log.e("", e.getMessage());
            }
        } else {
            validDateActionSheet.setNowDate(Integer.parseInt(dateNow[0]), Integer.parseInt(dateNow[1]), Integer.parseInt(dateNow[2]));
        }
        validDateActionSheet.show();
    }

    /**
     * Only toggles the expiry row's visibility; any expiry value already in mUserInfo stays there
     * and is still sent on save.
     */
    @OnClick(R.id.check_licence_switch)
    void setIsLicenseValid() {
        if (mCheckBox.isChecked()) {
            ViewUtils.gone(mLicenseValidView);
        } else {
            ViewUtils.visible(mLicenseValidView);
        }
    }

    @OnClick(R.id.go_driver_msg)
    void startDriverMsg() {
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.DRIVER_LICENCE_HINT, mPageInfo);
    }

    @OnClick(R.id.header_right_title)
    void saveInfo() {
        // Stays visible until the save callbacks run; for request code 2059 it stays up until
        // requestTip also finishes.
        mBlockDialog.show();

        // The validity flag comes from the checkbox ("1" if ticked, else "0"); every other value
        // comes from mUserInfo, with driverID sent as licenseNumber and carLicenseSn sent as
        // licenseSn.
        final UpdateMyInfoDynamicFieldTask.BodyJOBuilder bodyJOBuilder = UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create()
                .isLicenseValid(String.valueOf(mCheckBox.isChecked() ? 1 : 0)).licenseType(mUserInfo.carLicenseType)
                .licenseExpireTime(mUserInfo.carLicenseExpireTime).licenseTime(mUserInfo.carLicenseTime)
                .licenseNumber(mUserInfo.driverID).licenseSn(mUserInfo.carLicenseSn);

        UserWebService.getInstance().updateMyInfo(true, bodyJOBuilder, new UpdateMyInfoDynamicFieldTaskCallback() {

            @Override
            public void onSuccess(UpdateMyInfoDynamicFieldTask.QueryParams queryParams, Map<String, Object> queryBodyJO, AppServerResJO resJO) {
                super.onSuccess(queryParams, queryBodyJO, resJO);
                // Code 2058 returns RESULT_OK to the caller, code 2059 fetches the report tip
                // before closing, and any other code just closes. The success toast is shown in
                // all three cases.
                if (reqCode == 2058) {
                    mBlockDialog.dismiss();
                    setResult(RESULT_OK);
                    finish();
                } else if (reqCode == 2059) {
                    requestTip();
                } else {
                    mBlockDialog.dismiss();
                    finish();
                }
                ToastUtils.showSuccess(mActivity, mActivity.getString(R.string.save_success));
            }

            @Override
            public void onFailure(UpdateMyInfoDynamicFieldTask.QueryParams queryParams, Map<String, Object> queryBodyJO, AppServerResJO resJO) {
                super.onFailure(queryParams, queryBodyJO, resJO);
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, mActivity.getString(R.string.save_failure));
            }

            @Override
            public void onError(Throwable tr) {
                super.onError(tr);
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            // Responses are handled only while the activity has not been destroyed.
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Applies the text edited by updateDLNum (code 2024) or updateDLID (code 2054) to both the
     * record and its view; results other than RESULT_OK leave everything unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2024) {
            if (resultCode == RESULT_OK) {
                String carDrivingNo = IntentExtra.getCarDrivingNo(data);
                mUserInfo.carLicenseSn = carDrivingNo;
                driverLicenseNoTv.setText(carDrivingNo);
            }
        } else if (requestCode == 2054) {
            if (resultCode == RESULT_OK) {
                String carDrivingID = IntentExtra.getContent(data);
                mUserInfo.driverID = carDrivingID;
                driverID.setText(carDrivingID);
            }
        }
    }


    @Override
    public void onDone(int year, int month, int dayOfMonth) {
        // The formatted date is shown as is and also converted with getUserTime, and that value is
        // stored as a string; this is the form setViews parses back with Long.valueOf.
        String nowDate = MyDateUtils.userBirthdayFormat(year, month, dayOfMonth);
        if (mTimeType == 1) {
            driverLicenseTimeTv.setText(nowDate);
            mUserInfo.carLicenseTime = String.valueOf(MyDateUtils.getUserTime(nowDate));

        } else if (mTimeType == 2) {
            driverLicenseExpireTimeTv.setText(nowDate);
            mUserInfo.carLicenseExpireTime = String.valueOf(MyDateUtils.getUserTime(nowDate));
        }
    }

    /**
     * Fetches the report tip for the carId taken from the intent. Success posts a non-null result
     * on the global event bus, and all three outcomes dismiss the wait dialog and close the
     * screen.
     */
    private void requestTip() {
        CarWebService.getInstance().getCarReportTipData(true, carId, new MyAppServerGetTaskCallback<CarNewReportTipTask.QueryParams, CarNewReportTipTask.ResJO>() {

            @Override
            public void onSuccess(CarNewReportTipTask.QueryParams queryParams, Void queryBodyJO, CarNewReportTipTask.ResJO resJO) {
                mBlockDialog.dismiss();
                if (resJO.result != null) {
                    EventBusManager.global().post(resJO.result);
                }
                finish();
            }

            @Override
            public void onFailure(CarNewReportTipTask.QueryParams queryParams, Void queryBodyJO, CarNewReportTipTask.ResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO);
                finish();
            }

            @Override
            public void onError(Throwable tr) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
                finish();
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Returns a one-element array holding this page's statistics identifier.
     */
    @Override
    public String[] getStatsPageInfo() {
        final String[] pageInfo = {
                "1910006"
        };
        return pageInfo;
    }

}
