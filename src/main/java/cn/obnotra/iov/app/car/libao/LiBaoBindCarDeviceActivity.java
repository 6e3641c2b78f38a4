/*
 * Screen that binds a device to one car. It reads the car id, device id, request code and an
 * optional service-authorization result from the intent. It then loads the car's details from the
 * server to fill the model and fuel-grade fields, while an embedded fragment collects the device
 * ID and SN. The user may change model and fuel grade, and may toggle authorization unless it is
 * forced. Submitting validates the form, pushes model, fuel grade and authorization to the server,
 * then sends the bind request, refreshes the car list and closes. mCarEntity carries the edited
 * values between these steps.
 */
package cn.obnotra.iov.app.car.libao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.GetDeviceCodeFragment;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NormalURLSpan;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.DeviceBindTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeviceBindTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.QueryBelongTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tag of mServerImage holds the authorization checkbox state as a Boolean; both the click
 * listener and checkoutForm cast it, so it has to be set before either runs.
 */
public class LiBaoBindCarDeviceActivity extends BaseActivity {
    @BindView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.unbind_layout)
    LinearLayout mUnbindLayout;
    @BindView(R.id.bind_car_device_descript)
    TextView mDescriptText;
    @BindView(R.id.edit_car_car_type_text)
    TextView mCarTypeTv;
    @BindView(R.id.edit_car_gasno_text)
    TextView mCarGasnoTv;
    @BindView(R.id.serveAuthor_check)
    ImageView mServerImage;
    @BindView(R.id.serveAuthor_textView)
    TextView mServeAuthorTextView;//服务授权控件
    @BindView(R.id.server_layout)
    LinearLayout mServeAuthorLayout;//服务授权布局

    /**
     * Starts as an empty entity so edits have a target before the detail request returns. A
     * successful load replaces it with the server's entity, so a fuel grade chosen before that
     * point is dropped.
     */
    private CarEntity mCarEntity = new CarEntity();
    private String mCarId;
    private String mDeviceId;
    /**
     * mStrings holds display labels and mNums the matching fuel-grade codes, paired by index.
     */
    private String[] mStrings;
    private String[] mNums;
    private Map<String, String> mGasnoMap;
    private CommonActionDialog mGasnoChooseDialog;
    private ViewTipModule mViewTipModule;
    private GetDeviceCodeFragment mGetDeviceCodeFragment;
    /**
     * Zero means the caller expects no result; any other value makes a successful bind return the
     * device ID.
     */
    private int mRequestCode; //请求码

    /**
     * Set from the authorization result; when true the checkbox cannot be toggled and isAuth is
     * always submitted as 1.
     */
    private boolean mIsForce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_libao_edit_car_device);
        bindHeaderView();
        // Binding must come before getParameter, because setNextStepState may change the
        // authorization views.
        ButterKnife.bind(this);
        getParameter();
        initView();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1020007"};
    }

    private void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mDeviceId = IntentExtra.getDeviceId(intent);
        mRequestCode = IntentExtra.getRequestCode(intent);
        // May be null, in which case setNextStepState hides the authorization row.
        QueryBelongTask.QueryBelongResJo.Result result = IntentExtra.getServerResult(intent);
        setNextStepState(result);
    }

    private void initView() {
        setLeftTitle();
        String deviceName = getResources().getString(R.string.odb_device_name);
        String title = getString(R.string.car_bind_text) + deviceName;
        setHeaderTitle(title);
        setPageInfoStatic();

        mStrings = getResources().getStringArray(R.array.car_gas_num_list);
        mNums = getResources().getStringArray(R.array.num_list);

        // Maps fuel-grade code to label by index: with codes {"90","93"} and labels
        // {"L90","L93","L97"}, the third label has no code and is skipped; empty codes and codes
        // past the end of mStrings are also skipped.
        mGasnoMap = new HashMap<>();
        for (int i = 0; i < mNums.length; i++) {
            String num = mNums[i];
            if (MyTextUtils.isNotEmpty(num) && i < mStrings.length) {
                mGasnoMap.put(num, mStrings[i]);
            }
        }
        // Modal overlay shown for the whole update-then-bind sequence and dismissed in each
        // terminal callback.
        mBlockDialog = new BlockDialog(mActivity);

        mGetDeviceCodeFragment = (GetDeviceCodeFragment) getFragmentManager().
                findFragmentById(R.id.get_device_code_faragment2);
        // Prefills the ID with the intent's device id; the fragment later reports its own query
        // results, which reapply the authorization state.
        mGetDeviceCodeFragment.setID(mDeviceId);
        mGetDeviceCodeFragment.setOnFragmentCallBackListener(new GetDeviceCodeFragment.FragmentCallBackListener() {
            @Override
            public void fragmentCallback(QueryBelongTask.QueryBelongResJo.Result mResult) {
                setNextStepState(mResult);
            }
        });

        ViewUtils.visible(mMainLayout);
        requestData();
        // Whichever of mMainLayout and mUnbindLayout is shown depends on the success or failure
        // state set here; the retry callback simply reruns requestData.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mUnbindLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
        mServerImage.setOnClickListener(mListener);
        // Defaults the checkbox to unchecked unless setNextStepState already set it from the
        // intent result.
        if (mServerImage.getTag() == null) {
            mServerImage.setTag(false);
        }
    }

    /**
     * Loads the car's details. A success with a null result counts as failure "error_1", a server
     * failure is also "error_1", and a thrown error is "error_2".
     */
    private void requestData() {
        CarWebService.getInstance().getUserCarDetail(true, mCarId,
                new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {

                    @Override
                    public void onSuccess(GetUserCarDetailTask.QueryParams params, Void data, GetUserCarDetailTask.ResJO result) {
                        if (result.result != null) {
                            mViewTipModule.showSuccessState();
                            mCarEntity = result.result;
                            updateView(result.result);

                        } else {
                            mViewTipModule.showFailState("error_1");
                        }
                    }

                    @Override
                    public void onFailure(GetUserCarDetailTask.QueryParams params, Void data, GetUserCarDetailTask.ResJO result) {
                        mViewTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable error) {
                        mViewTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Reports false once the activity is destroyed, so a late response is not
                        // applied to dead views.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * A null car leaves all fields untouched.
     */
    private void updateView(CarEntity car) {
        if (car != null) {
            setCarTypeName(car.getModel());
            setCarGasNo(car.getGasno());
            String deviceName = getResources().getString(R.string.odb_device_name);
            mDescriptText.setText(getString(R.string.why_bind, deviceName));
        }
    }

    private void setCarTypeName(String typeName) {
        mCarTypeTv.setText(typeName);
    }

    /**
     * A null code leaves the field as it is. An unknown code falls back to the "93" entry; if that
     * key is missing too, the text is set to null.
     */
    private void setCarGasNo(String gasNo) {
        if (gasNo != null) {
            String gasnoStr = mGasnoMap.get(gasNo);
            if (gasnoStr == null) {
                gasnoStr = mGasnoMap.get("93"); //默认显示93号汽油
            }
            mCarGasnoTv.setText(gasnoStr);
        }
    }

    @OnClick(R.id.bind_car_device_descript)
    void deviceDescriptClick() {
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.getBindDeviceIntroducePageUrl(), null);
    }

    @OnClick(R.id.edit_car_car_type_layout)
    void onCarTypeClick() {
        ActivityNav.car().startTypeChoose(mActivity, 1004, mPageInfo);
    }

    @OnClick(R.id.edit_car_gasno_layout)
    void onCarGasnoClick() {
        // The dialog is built once from mStrings and reused on later clicks.
        if (mGasnoChooseDialog == null) {
            mGasnoChooseDialog = new CommonActionDialog(mActivity);
            mGasnoChooseDialog.setTopPrompt(getString(R.string.car_edit_gasno_tips));
            List<ActionDialogAdapter.FontColor> fontColorList = new ArrayList<>();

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

                    // The list position indexes both arrays, so mNums must be at least as long as
                    // mStrings. Only the entity is updated here; the server sees the choice on
                    // submit.
                    String gasnoStr = mNums[position];
                    String descript = mStrings[position];

                    mCarGasnoTv.setText(descript);
                    if (mCarEntity != null) {
                        mCarEntity.setGasno(gasnoStr);
                    }
                }
            });
        }
        mGasnoChooseDialog.show();
    }

    /**
     * 确认表单
     *
     * @return true 表单规范提交，false 表单填写有问题
     */

    private boolean checkoutForm() {
        // Checks run in order ID, SN, model; the first failure shows an alert and stops. A valid
        // ID or SN is written into mCarEntity as it passes, so a later failure leaves it stored.
        String din = mGetDeviceCodeFragment.getID();
        if (MyTextUtils.isEmpty(din)) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.id_unable_empty));
            return false;
        } else if (!MyRegExUtils.checkDeviceId(din)) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.input_correct_id));
            return false;
        } else {
            if (mCarEntity != null) {
                mCarEntity.setDin(din);
            }
        }

        String dsn = mGetDeviceCodeFragment.getSN();
        if (MyTextUtils.isEmpty(dsn)) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.sn_unable_empty));
            return false;
        } else if (!MyRegExUtils.checkDeviceSn(dsn)) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.input_correct_sn));
            return false;
        } else {
            if (mCarEntity != null) {
                mCarEntity.setDsn(dsn);
            }
        }

        // The model is checked through the displayed text, not the entity's model id.
        String carType = mCarTypeTv.getText().toString().trim();
        if (MyTextUtils.isEmpty(carType)) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.car_type_empty_prompt));
            return false;
        }
        // isAuth is 1 when authorization is forced or the checkbox is checked, else 0.
        mCarEntity.setIsAuth((mIsForce || (Boolean) mServerImage.getTag()) ? 1 : 0);
        return true;
    }

    @OnClick(R.id.confirm_btn)
    void submitClick() {
        if (checkoutForm()) {
            if (mGetDeviceCodeFragment != null) {
                mGetDeviceCodeFragment.hiddenKeyboard();
            }
            //显示蒙层
            updateCarData();
        }
    }

    /**
     * Step one of submit. Only car id, model id, fuel grade and isAuth are sent, and the bind
     * request runs only after this update succeeds. The overlay stays up on success and is
     * dismissed on failure or error.
     */
    private void updateCarData() {
        mBlockDialog.show();
        CarEntity car = new CarEntity();
        car.setCarId(mCarId);
        car.setModelId(mCarEntity.getModelId());
        car.setGasno(mCarEntity.getGasno());
        car.setIsAuth(mCarEntity.getIsAuth());
        CarWebService.getInstance().updateCar(true, car,
                new MyAppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(UpdateCarNewTask.QueryParams params, UpdateCarNewTask.ReqBodyJO requestBody, AppServerResJO result) {
                        requestBind();
                    }

                    @Override
                    public void onFailure(UpdateCarNewTask.QueryParams params, UpdateCarNewTask.ReqBodyJO requestBody, AppServerResJO result) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, result);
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

    //绑定
    void requestBind() {
        // Step two of submit. It uses the ID, SN and isAuth stored by checkoutForm and the car id
        // from the intent.
        CarWebService.getInstance().bindDevice(true, mCarId, mCarEntity.getDin(), mCarEntity.getDsn(), mCarEntity.getIsAuth(), new DeviceBindTaskCallback() {

            @Override
            public void onSuccess(DeviceBindTask.QueryParams params, DeviceBindTask.BodyJO bodyJO,
                                  DeviceBindTask.ResJO appServerResJO) {
                super.onSuccess(params, bodyJO, appServerResJO);
                mBlockDialog.dismiss();
                // Refreshes the car list with a callback that has no overrides; this screen does
                // not wait for it.
                CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
                ToastUtils.showSuccess(mActivity, getString(R.string.car_bind_success) + "！");
                // -1 is Activity.RESULT_OK. The device ID is returned only when the screen was
                // started with a non-zero request code.
                if (mRequestCode != 0) {
                    Intent data = new Intent();
                    IntentExtra.setDeviceId(data, mCarEntity.getDin());
                    setResult(-1, data);
                }
                // Finishes one second after success instead of at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000L);
            }

            @Override
            public void onFailure(DeviceBindTask.QueryParams params, DeviceBindTask.BodyJO bodyJO,
                                  DeviceBindTask.ResJO appServerResJO) {
                super.onFailure(params, bodyJO, appServerResJO);
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, appServerResJO);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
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
     * Toggles authorization. When forced it only shows a toast. Otherwise the image shows the new
     * state: if it was checked it switches to the normal image, and the tag flips.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mIsForce) {
                ToastUtils.show(mActivity, getString(R.string.car_bind_need_right_to_operate));
                return;
            }
            boolean isChecked = (boolean) mServerImage.getTag();
            mServerImage.setImageResource(isChecked ? R.drawable.btn_service_author_normal : R.drawable.btn_service_author_checked);
            mServerImage.setTag(!isChecked);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1004 is the request code used by onCarTypeClick.
        if (1004 == requestCode && resultCode == Activity.RESULT_OK) {
            String mModelId = IntentExtra.getModelId(data);
            mCarEntity.setModelId(mModelId);
            mCarEntity.setModel(IntentExtra.getModelName(data));

            String carTypeName = IntentExtra.getTypeName(data);
            // Falls back to the model name when no type name is returned.
            if (carTypeName == null) {
                carTypeName = mCarEntity.getModel();
            }
            setCarTypeName(carTypeName);

            // The picked model also supplies the fuel grade, which overrides any earlier choice.
            mCarEntity.setGasno(IntentExtra.getFuelType(data));
            setCarGasNo(mCarEntity.getGasno());
        }
    }

    /**
     * 设置是否是服务授权
     *
     * @param mResult 查询接口返回的实体类
     */
    private void setNextStepState(QueryBelongTask.QueryBelongResJo.Result mResult) {

        // Called with the intent's result and again with each fragment query result. mIsForce
        // follows isForce == 1 whenever a result exists. A non-empty organization shows the row
        // with the checkbox checked; otherwise the row is hidden and the tag is left unchanged.
        if (mResult != null) {
            boolean isForce = (mResult.isForce == 1);
            String organization = mResult.organization; //服务授权机构
            String authUrl = mResult.authUrl; // 服务授权url
            mIsForce = isForce;
            if (!TextUtils.isEmpty(organization)) {
                mServerImage.setTag(true);
                mServerImage.setImageResource(R.drawable.btn_service_author_checked);
                ViewUtils.visible(mServeAuthorLayout);
                setAuthText(organization, authUrl);
            } else {
                ViewUtils.gone(mServeAuthorLayout);
            }
        } else {
            ViewUtils.gone(mServeAuthorLayout);
        }
    }

    private void setAuthText(String organization, String authUrl) {

        // Spans work on character offsets in the formatted text. Orange runs from index 3 to the
        // last space, so that space must lie at or after index 3. The last four characters become
        // a grey, underlined link to authUrl.
        String agreementText = getString(R.string.car_bind_accept_agreement, organization);

        SpannableString spanString = new SpannableString(agreementText);
        spanString.setSpan(new ForegroundColorSpan(Color.rgb(255, 174, 0)), 3, spanString.toString().lastIndexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new NormalURLSpan(authUrl), spanString.toString().length() - 4, spanString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), spanString.toString().length() - 4, spanString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new UnderlineSpan(), spanString.toString().length() - 4, spanString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mServeAuthorTextView.setText(spanString);
        // LinkMovementMethod is what makes the link span respond to taps.
        mServeAuthorTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
