/*
 * Shows one car's details and lets the user change or delete that car. The car id and a return
 * hint come from the launching intent, and the details are fetched from the server into
 * mCarEntity. assinView then fills the labels, the images and the default-car box from that
 * entity. Tapping a row opens a sub-screen with a request code, and onActivityResult either
 * patches mCarEntity locally or fetches it again. The header menu leads through two dialogs to a
 * delete request; after it succeeds, local records are removed and the hint picks the next screen.
 * mCarEntity stays null until the first successful fetch, and several handlers do nothing while it
 * is null.
 */
package cn.obnotra.iov.app.car;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeleteCarTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Views are bound by ButterKnife from activity_car_edit, so every id below must exist in that
 * layout or binding fails when onCreate runs.
 */
public class EditCarActivity extends BaseActivity {
    @BindView(R.id.car_attribution_label)
    TextView mCarAttributionLabel;
    @BindView(R.id.edit_car_car_device_text)
    TextView mEditCarCarDeviceText;
    @BindView(R.id.edit_car_car_type_text)
    TextView mEditCarCarTypeText;
    @BindView(R.id.edit_car_car_nick_name_text)
    TextView mEditCarCarNickNameText;
    @BindView(R.id.edit_car_plate_text)
    TextView mEditCarPlateText;
    @BindView(R.id.edit_car_query_city_text)
    TextView mEditCarQueryCityText;
    @BindView(R.id.edit_car_msg_notification_text)
    TextView mMsgNotification;
    @BindView(R.id.edit_car_default_box)
    CheckBox mCarDefault;
    @BindView(R.id.edit_car_data_layout)
    ScrollView mEditCarDataLayout;
    @BindView(R.id.edit_car_main_layout)
    RelativeLayout mEditCarMainLayout;
    @BindView(R.id.menu_left_user_avatar)
    CircularImage mMenuLeftUserAvatar;
    @BindView(R.id.edit_car_shape_image)
    ImageView mCarShapeImage;
    @BindView(R.id.car_annual_info_complete)
    TextView mCarAnnualComplete;
    @BindView(R.id.car_insurance_info_complete)
    TextView mCarInsuranceComplete;
    @BindView(R.id.car_maintain_info_complete)
    TextView mCarMaintainComplete;
    @BindView(R.id.car_license_info_complete)
    TextView mCarLicenseComplete;

    /**
     * Shared image loader instance, used for the brand logo; the car outline goes through
     * ImageLoaderHelper instead.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Latest car details from the server. A fetch replaces the whole object, while result handlers
     * patch single fields in place.
     */
    private CarEntity mCarEntity;
    private String mTitle;
    private ViewTipModule mViewTipModule;
    /**
     * Values the caller may pass as the request message. After a delete, requestDeleteCar compares
     * them with mBack to decide where to go.
     */
    public static final String DELCAR_FINISH = "delcar_finish";
    public static final String DELCAR_CLEAR_TOP_MAIN = "delcar_clear_top_main";
    public static final String DELCAR_CLEAR_TOP_CONTACTS = "delcar_clear_top_contacts";
    public static final String DELCAR_CLEAR_TOP_GROUPCARS = "delcar_clear_top_groupcars";

    /**
     * Car whose details are fetched, updated and deleted; it is also what the default-car box
     * stores.
     */
    private String mCarId;
    private CommonActionDialog mDeleteCarDialog;
    /**
     * Return hint read from the intent. It is only compared with the DELCAR_ constants, so null or
     * an unknown value just closes the screen after a delete.
     */
    private String mBack;
    /**
     * Built once in init and reused for every logo load.
     */
    private DisplayImageOptions options;

    /**
     * The order matters: the layout must be set before the header and ButterKnife bind views, and
     * getParameter must run before init because requestData needs mCarId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_edit);
        bindHeaderView();
        ButterKnife.bind(this);
        getParameter();
        setLeftTitle();
        setPageInfoStatic();
        mTitle = getString(R.string.car_detail);
        setHeaderTitle(mTitle);
        init();
    }

    /**
     * Reads the car id and the return hint; either may be null if the caller did not supply it.
     */
    private void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);

        mBack = IntentExtra.getRequestMsg(intent);

    }

    /**
     * Sets up the blocking progress dialog used by update and delete, then the image options, then
     * starts the first fetch.
     */
    private void init() {
        mBlockDialog = new BlockDialog(mActivity);
        // The view is cleared before loading, so a slow or failed load does not leave an earlier
        // logo visible.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .resetViewBeforeLoading(true)
                .build();
        requestData();

        // Switches between the data scroll view and a tip state inside the main layout; its retry
        // callback simply fetches the details again.
        mViewTipModule = new ViewTipModule(mActivity, mEditCarMainLayout, mEditCarDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
    }

    /**
     * A null entity leaves every view untouched.
     */
    private void assinView(CarEntity carDetail) {
        if (carDetail != null) {

            // The menu icon that opens the delete dialog appears only when the flag is exactly
            // "0"; any other value, including null, hides it.
            if ("0".equals(carDetail.getcannotdeletecar())) {
                setRightIcon(R.drawable.friend_home_more_btn);
            } else {
                hiddenRightIcon();
            }

            setCarAvatar(carDetail.getCarTypePath());
            setCarNichName(carDetail.getNickName());
            setCarShape(carDetail.getOutline());
            setCarPlate(carDetail.getPlate());
            setCarTypeName(carDetail.getModel());
            //设备绑定
            setCarDevice(carDetail.isBind());
            setCarCityName(carDetail.getWzname());

            //车辆保险完整度
            setCarInsuranceComplete(CarEntity.getFullRatio(carDetail,3,4));
            //车辆行驶证认证
            setCarLicenseComplete(carDetail.getVerifyState());
            //车辆保养记录integrity
            setCarMaintainComplete(CarEntity.getFullRatio(carDetail,4,4));
            //车辆记年审记录integrity
            setCarAnnualComplete(CarEntity.getFullRatio(carDetail,5,3));

            // Runs last so the box reflects the stored default after the rest of the view is
            // filled.
            setDefaultCar();
        }
    }

    /**
     * Checked only when a non-blank default is stored and it equals this car. For example, a
     * stored "" or another car's id leaves the box unchecked.
     */
    private void setDefaultCar() {
        String carId = SharedPreferencesUtils.getCarDefault(this);
        mCarDefault.setChecked(MyTextUtils.isNotBlank(carId) && carId.equals(mCarId));
    }

    /**
     * Checking stores this car as the default, and unchecking stores "", which clears the default
     * for every car. CompoundButton also calls this when setDefaultCar changes the state in code,
     * and it then writes back the same value.
     */
    @OnCheckedChanged(R.id.edit_car_default_box)
    void getCheckDefault() {
        SharedPreferencesUtils.setCarDefault(this, mCarDefault.isChecked() ? mCarId : "");
    }

    @OnClick(R.id.edit_car_msg_notification_layout)
    void toNewMsgNotification() {
        // The event is logged even when details are not loaded yet, although the page only opens
        // once mCarEntity is set, because the URL needs the entity's gid.
        PeldenoStatsCommonAgent.onEvent(mActivity, "241408");
        if (mCarEntity != null) {

            CommonWebViewActivity.CommonWebviewHeaderController shareController = new CommonWebViewActivity.CommonWebviewHeaderController();
            shareController.isNeedCloseBtn = false;
            shareController.shouldDisplayTitle = true;
            // The page is opened with a close button disabled and the title shown.
            ActivityNav.common().startCommonWebView(mActivity,
                    WebViewUrl.getCarMessageSettingH5(getUserIdOrEmpty(), mCarId, mCarEntity.getGid()),
                    mPageInfo, shareController);
        }
    }

    //车标
    private void setCarAvatar(String avatarPath) {
        // A blank path skips loading, so the previous logo stays in place.
        if (MyTextUtils.isNotBlank(avatarPath)) {
            imageLoader.displayImage(avatarPath, mMenuLeftUserAvatar, options);
        }
    }

    //昵称
    private void setCarNichName(String carType) {
        // A blank nickname hides the row instead of showing an empty label.
        if (MyTextUtils.isNotBlank(carType)) {
            mEditCarCarNickNameText.setVisibility(View.VISIBLE);
            mEditCarCarNickNameText.setText(carType);
        } else {
            mEditCarCarNickNameText.setVisibility(View.GONE);
        }
    }

    //车子外形
    private void setCarShape(String outline) {
        // A blank outline leaves the image view as it was.
        if (MyTextUtils.isNotBlank(outline)) {
            ImageLoaderHelper.displayCarAppearanceImage(outline, mCarShapeImage);
        }
    }

    //消息提醒
    private void setMsgNotification(int CarNoticeReminderType) {
        // Only the value 1 counts as switched on; every other number shows the not-open text.
        mMsgNotification.setText(CarNoticeReminderType == 1 ? getString(R.string.already_open)
                : getString(R.string.not_open_msg_notice));
    }

    //车型
    private void setCarTypeName(String carTypeName) {
        mEditCarCarTypeText.setText(carTypeName);
    }

    //车牌号
    private void setCarPlate(String carName) {
        mEditCarPlateText.setText(carName);
    }

    //设备绑定
    private void setCarDevice(boolean bind) {
        String device;
        // The label depends only on the boolean, so callers must update the entity's bind state
        // before calling this.
        if (bind) {
            device = getString(R.string.mycar_info_machine_binded_default);
        } else {
            device = getString(R.string.mycar_info_machine_binding_default);
        }
        mEditCarCarDeviceText.setText(device);
    }

    //所在地
    private void setCarCityName(String wzName) {
        mEditCarQueryCityText.setText(wzName);
    }

    //获取车辆详情
    private void requestData() {
        // Used for the first load, for the retry button and after sub-screens return RESULT_OK.
        // Each success overwrites mCarEntity, so in-memory patches made by onActivityResult are
        // replaced by server data.
        CarWebService.getInstance().getUserCarDetail(true, mCarId, new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
            @Override
            public void onSuccess(GetUserCarDetailTask.QueryParams qParams, Void reqBody,GetUserCarDetailTask.ResJO resJO) {
                // A response with no result body is shown as the same failure as a server-side
                // failure ("error_1"); only thrown errors use "error_2".
                if (resJO.result != null) {
                    mViewTipModule.showSuccessState();
                    mCarEntity = resJO.result;
                    assinView(resJO.result);
                } else {
                    mViewTipModule.showFailState("error_1");
                }
            }

            @Override
            public void onFailure(GetUserCarDetailTask.QueryParams query, Void reqBody,GetUserCarDetailTask.ResJO res) {
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable t) {
                mViewTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Exactly "100%" shows the complete text in green. Any other non-blank value shows the
     * integrity label followed by the value, for example "60%", in yellow. A blank value keeps the
     * old text.
     */
    private void setCarInsuranceComplete(String insuranceRate) {
        if (MyTextUtils.isNotBlank(insuranceRate)) {
            if ("100%".equals(insuranceRate)) {
                mCarInsuranceComplete.setText(getString(R.string.car_info_have_complete));
                mCarInsuranceComplete.setTextColor(getResources().getColor(R.color.green_8CCE56));
            } else {
                mCarInsuranceComplete.setText(getString(R.string.car_info_integrity) + insuranceRate);
                mCarInsuranceComplete.setTextColor(getResources().getColor(R.color.list_right_yellow_text));
            }
        }
    }

    /**
     * Only states 0, 1 and 2 have a label; any other value leaves the text and colour as they
     * were.
     */
    private void setCarLicenseComplete(int verifyState) {
        switch (verifyState) {
            case 0:
                mCarLicenseComplete.setText(getResources().getString(R.string.car_license_no_certify));
                mCarLicenseComplete.setTextColor(getResources().getColor(R.color.destination_btn_pressed));
                break;
            case 1:
                mCarLicenseComplete.setText(getResources().getString(R.string.car_license_certify_ing));
                mCarLicenseComplete.setTextColor(getResources().getColor(R.color.search_keywords_match_result));
                break;
            case 2:
                mCarLicenseComplete.setText(getResources().getString(R.string.car_license_already_certify));
                mCarLicenseComplete.setTextColor(getResources().getColor(R.color.green_8CCE56));
                break;
        }
    }

    /**
     * Same rule as the insurance label: exactly "100%" shows as complete in green, other rates
     * show the label plus the rate in yellow.
     */
    private void setCarMaintainComplete(String maintainRate) {
        if (MyTextUtils.isNotBlank(maintainRate)) {
            if ("100%".equals(maintainRate)) {
                mCarMaintainComplete.setText(getString(R.string.car_info_have_complete));
                mCarMaintainComplete.setTextColor(getResources().getColor(R.color.green_8CCE56));
            } else {
                mCarMaintainComplete.setText(getString(R.string.car_info_integrity) + maintainRate);
                mCarMaintainComplete.setTextColor(getResources().getColor(R.color.list_right_yellow_text));
            }
        }
    }

    /**
     * Same rule again for the annual record, using the rate computed in assinView.
     */
    private void setCarAnnualComplete(String annualRate) {
        if (MyTextUtils.isNotBlank(annualRate)) {
            if ("100%".equals(annualRate)) {
                mCarAnnualComplete.setText(getString(R.string.car_info_have_complete));
                mCarAnnualComplete.setTextColor(getResources().getColor(R.color.green_8CCE56));
            } else {
                mCarAnnualComplete.setText(getString(R.string.car_info_integrity) + annualRate);
                mCarAnnualComplete.setTextColor(getResources().getColor(R.color.list_right_yellow_text));
            }
        }
    }

    //车辆信息
    @OnClick(R.id.edit_car_info_layout)
    void startInfo() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "241402");
        // Request code 2058 is shared by several sub-screens; onActivityResult refetches all
        // details when any of them returns RESULT_OK.
        ActivityNavCar.getInstance().startCarBaseActivity(mActivity, mCarId, 2058, mPageInfo);
    }

    //车辆证件
    @OnClick(R.id.car_license_layout)
    void startLicense() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "241404");
        // Passes the current verification state so the next screen can open in the right mode,
        // using the upload type.
        ActivityNavCar.getInstance().startCarLicenseIntroFromEditCar(mActivity, mCarId, mCarEntity.getVerifyState(), CarLicenseIntroActivity.TYPE_UPLOAD, 2058, mPageInfo);
    }

    //车辆保险
    @OnClick(R.id.car_insurance_layout)
    void startInsurance() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "241405");
        ActivityNavCar.getInstance().startCarInsuranceActivity(mActivity, mCarId, 2058, mPageInfo);
    }

    //车辆保养
    @OnClick(R.id.car_maintain_layout)
    void startMaintain() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "241406");
        ActivityNavCar.getInstance().startCarMaintainActivity(mActivity, mCarId, 2058, mPageInfo);
    }

    //设备绑定
    @OnClick(R.id.device_bind_layout)
    void bindDevice() {
        // A bound device leads to the unbind screen with the device id (result 2009); an unbound
        // car leads to the bind guide, which gets the whole entity (result 4900). The stats event
        // gets "1" or "2" to tell the two paths apart.
        if (mCarEntity.isBind()) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "241403", "1");
            ActivityNav.car().startUnBindCarDevice(mActivity, mCarId, mCarEntity.getDin(),
                    2009,
                    mPageInfo);
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "241403", "2");
            ActivityNav.car().startBindCarDeviceGuideForResult(mActivity, 4,
                    4900, mCarEntity, mPageInfo);
        }
    }

    //更新车辆信息
    private void updateData(CarEntity carEntity) {
        // Shows the blocking dialog before the request; each callback below dismisses it.
        mBlockDialog.show();
        if (carEntity != null) {
            // The partial entity built by the caller does not carry the id, so it is set here
            // before sending.
            carEntity.setCarId(mCarId);
            CarWebService.getInstance().updateCar(true, carEntity, new MyAppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO>() {

                @Override
                public void onSuccess(UpdateCarNewTask.QueryParams qParams, UpdateCarNewTask.ReqBodyJO resJO,AppServerResJO rJO) {
                    mBlockDialog.dismiss();
                    ToastUtils.showSuccess(mActivity, getString(R.string.edit_success));
                }

                @Override
                public void onFailure(UpdateCarNewTask.QueryParams qParams, UpdateCarNewTask.ReqBodyJO resJO,AppServerResJO rJO) {
                    mBlockDialog.dismiss();
                    // Shows the server's message from the response on a reported failure.
                    ToastUtils.showFailure(mActivity, rJO.getMsg());
                }

                @Override
                public void onError(Throwable t) {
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

    //所在地
    @OnClick(R.id.edit_car_query_city_layout)
    void toQueryCity() {
        // The current attribution label text is passed along to the city picker, whose result
        // comes back under request code 1006.
        PeldenoStatsCommonAgent.onEvent(mActivity, "241407");
        ActivityNavCar.getInstance().startBreakRulesChooseCity(mActivity,
                1006,
                mPageInfo,
                mCarAttributionLabel.getText().toString());
    }


    @OnClick(R.id.annual_layout)
    void toAnnualInfo() {
        // Shares request code 2058, so returning with RESULT_OK reloads all details; unlike the
        // other rows, no stats event is logged here.
        ActivityNav.car().startAnnualInfoActivity(mActivity, mCarId, 2058, mPageInfo);
    }

    @OnClick(R.id.header_right_image)
    void showDialog() {
        // Ignored until details are loaded. The action dialog is built once on first use and then
        // reused, which also keeps its single listener from being added twice.
        if (mCarEntity != null) {
            if (mDeleteCarDialog == null) {
                mDeleteCarDialog = new CommonActionDialog(mActivity);

                mDeleteCarDialog.addOnClickListener(new RecyclerItemClickListener() {
                    @Override
                    public void onRecyclerItemClick(int position) {
                        // The listener ignores position because the dialog holds only the one
                        // delete entry added below.
                        if (mDeleteCarDialog.isShowing()) {
                            mDeleteCarDialog.dismiss();
                        }

                        // A bound car cannot be deleted directly: the prompt offers to go to the
                        // unbind screen instead, under request code 2009.
                        if (mCarEntity.isBind()) {
                            DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip),
                                    getString(R.string.delete_car_prompt_isbind), getString(R.string.cancel),
                                    getString(R.string.go_unbind), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Both prompts act only when the dialog reports
                                            // BUTTON_NEGATIVE; any other button just closes the
                                            // prompt.
                                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                                ActivityNav.car().startUnBindCarDevice(mActivity, mCarId, mCarEntity.getDin(),
                                                        2009, mPageInfo);
                                            }
                                        }
                                    });
                        } else {
                            DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip),
                                    getString(R.string.delete_car_prompt), getString(R.string.cancel),
                                    getString(R.string.delete), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                                requestDeleteCar();
                                            }
                                        }
                                    });
                        }
                    }
                });

                // One entry, the delete text with the action colour; it is added only when the
                // dialog is first built.
                List<ActionDialogAdapter.FontColor> list = new ArrayList<>();

                ActionDialogAdapter.FontColor fontRed = new ActionDialogAdapter
                        .FontColor(getString(R.string.delete_car), R.color.action_dialog_btn_tx);
                list.add(fontRed);
                mDeleteCarDialog.addDialogContent(list);
            }
            // Avoids calling show again on a dialog that is already visible.
            if (!mDeleteCarDialog.isShowing()) {
                mDeleteCarDialog.show();
            }
        }
    }

    /**
     * Deletes the car on the server and, on success, removes the matching local data keyed by the
     * id returned in the request body.
     */
    private void requestDeleteCar() {
        mBlockDialog.show();
        CarWebService.getInstance().deleteCar(true, mCarId, new MyAppServerTaskCallback<DeleteCarTask.QueryParams, DeleteCarTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(DeleteCarTask.QueryParams qParams, DeleteCarTask.BodyJO bJO,AppServerResJO res) {
                mBlockDialog.dismiss();

                //删除本地数据库数据
                getAppHelper().getMessageController().deletePersonToCarGroupChat(getUserIdOrEmpty(), bJO.cid);

                getAppHelper().getCarData();
                CarData.deleteCarInfo(getUserIdOrEmpty(), bJO.cid);
                getAppHelper().getCarData().deleteCarApps(getUserIdOrEmpty(), bJO.cid);
                ToastUtils.showSuccess(mActivity, getString(R.string.delete_success));
                // Contacts and home are restarted with their own navigation; the group-cars caller
                // instead receives RESULT_OK with the original intent. Every path then finishes
                // this screen.
                if (DELCAR_CLEAR_TOP_CONTACTS.equals(mBack)) {
                    ActivityNav.home().startContactFlagIsClearTop(mActivity);
                } else if (DELCAR_CLEAR_TOP_MAIN.equals(mBack)) {
                    ActivityNav.home().startHomeActivity(mActivity);
                } else if (DELCAR_CLEAR_TOP_GROUPCARS.equals(mBack)) {
                    Intent intent = EditCarActivity.this.getIntent();
                    EditCarActivity.this.setResult(RESULT_OK, intent);
                }
                finish();
            }

            @Override
            public void onFailure(DeleteCarTask.QueryParams qParams, DeleteCarTask.BodyJO bJO,AppServerResJO res) {
                mBlockDialog.dismiss();
                // Passes the whole response so the toast helper can pick the message.
                ToastUtils.showFailure(mActivity, res);
            }

            @Override
            public void onError(Throwable t) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });

    }

    /**
     * Each case patches the loaded entity or reloads it. The cases that patch check mCarEntity for
     * null because a result can arrive before any successful fetch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1006:
                if (resultCode == RESULT_OK && data != null) {
                    if (mCarEntity != null) {
                        // The picker returns its choice under the extra key
                        // "RESULT_KEY_CITY_BEAN"; the cast expects a BreakRulesCityBean.
                        BreakRulesCityBean myBreakRulesCityBean = (BreakRulesCityBean) data.getSerializableExtra(
                                "RESULT_KEY_CITY_BEAN");
                        if (MyObjectUtils.isAllNotNull(myBreakRulesCityBean)) {
                            // The city is updated locally and in the label first; the server is
                            // then sent a partial entity holding only the new name and code.
                            mCarEntity.setWzcode(myBreakRulesCityBean.city_code);
                            mCarEntity.setWzname(myBreakRulesCityBean.city_name);
                            setCarCityName(mCarEntity.getWzname());
                            updateData(CarEntity.getCarEntity(1006,
                                    myBreakRulesCityBean.city_name, myBreakRulesCityBean.city_code));

                        }
                        // Runs even when no city came back, so the missing frame or engine number
                        // warning can still appear.
                        checkBreakRuleFun();
                    }
                }
                break;

            case 4900:
                if (resultCode == RESULT_OK && data != null) {
                    if (mCarEntity != null) {
                        // After binding, the device id comes from the result intent and the bind
                        // state is set to 1 before the label is refreshed.
                        mCarEntity.setDin(IntentExtra.getDeviceId(data));
                        mCarEntity.setBind(1);
                        setCarDevice(mCarEntity.isBind());
                    }
                }
                break;
            case 2058:
                // The sub-screens under 2058 may change many fields, so everything is fetched
                // again instead of patched.
                if (resultCode == RESULT_OK) {
                    requestData();
                }
                break;
            case 2009:
                if (resultCode == RESULT_OK && data != null) {
                    if (mCarEntity != null) {
                        // After unbinding, the same fields are patched, but the bind state is set
                        // to 2.
                        mCarEntity.setDin(IntentExtra.getDeviceId(data));
                        mCarEntity.setBind(2);
                        setCarDevice(mCarEntity.isBind());
                    }
                }
                break;
        }
    }

    /**
     * Shows a single warning when either the frame number or the engine number is blank; it reads
     * mCarEntity, so it must only run when that is set.
     */
    private void checkBreakRuleFun() {
        if (MyTextUtils.isBlank(mCarEntity.getCarFrameNo())
                || MyTextUtils.isBlank(mCarEntity.getEngine())) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.mycar_info_break_rule_fun_tip));
        }
    }

    /**
     * Starts a timed stats event that onPause ends, so each visible period is timed separately.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PeldenoStatsCommonAgent.onStartTimeEvent("241401");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "241401");
    }

    /**
     * Page id reported to the stats agent for this screen.
     */
    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1930001"};
    }

}
