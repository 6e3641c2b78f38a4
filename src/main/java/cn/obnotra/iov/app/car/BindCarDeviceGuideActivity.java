/*
 * Guides a user toward binding a device to a car. It builds a CarEntity from the launching intent,
 * and on the bind button it asks the car web service whether the car's model suits, then opens the
 * code-capture screen with that answer. The entity takes its car id from the intent and, when it
 * lacks a model id, takes one from stored car data, so each later screen receives the same
 * filled-in object. Results from the capture screen (1001) and the car-info completion screen
 * (1009) come back through onActivityResult, which can close this screen. A timed statistics event
 * runs from onResume to onPause.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.QueryIsSuitTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class BindCarDeviceGuideActivity extends BaseActivity {

    /**
     * Entry that links to buying a device; initView hides it or sets its text, and a click on it
     * opens the purchase web page.
     */
    @BindView(R.id.no_car_device_tv)
    TextView mBuyBoxText;
    private int mSourceFromType;         //当前页面跳转的来源方式
    private String mCarId;                       //车辆CarId
    private CarEntity mCarEntity;                //车辆信息对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_car_device_guide_act);
        bindHeaderView();
        ButterKnife.bind(this);
        // The source type decides whether a skip action appears, and it is passed on unchanged to
        // the capture screen.
        mSourceFromType=IntentExtra.getViewStatus(getIntent());
        mCarId = IntentExtra.getCarId(getIntent());
        mCarEntity=IntentExtra.getCarinfo(getIntent());
        // A missing car entity in the intent is replaced by an empty one, so the setters below and
        // the click handlers never see null.
        if(mCarEntity==null){
            mCarEntity = new CarEntity();
        }
        // A car id from the intent overrides whatever id the passed entity carried.
        if (MyTextUtils.isNotEmpty(mCarId)) {
            mCarEntity.setCarId(mCarId);
        }
        // The suitability query needs a model id. When it is absent, it is filled from stored car
        // data looked up by user id and car id, so the car id must be settled first.
        if(MyTextUtils.isEmpty(mCarEntity.getModelId())){
            CarInfo carInfo=AppHelper.getInstance().getCarData().getCarInfo(getUserIdOrEmpty(), mCarEntity.getCarId());
            mCarEntity.setModelId(carInfo.modelId);
        }
        initView();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1020004"};
    }

    private void initView(){
        setLeftTitle();
        //来源类型为3时显示跳过
        if(AddNewCarActivity.LOGIN_OF_VIEW ==mSourceFromType){
            setRightTitle(getString(R.string.skip));
        }
        // The purchase entry is removed entirely when the app helper asks for that; otherwise its
        // text is formatted with the device name and it is shown.
        if (AppHelper.getInstance().hidePeldenoBox()) {
            ViewUtils.gone(mBuyBoxText);
        } else {
            mBuyBoxText.setText(getString(R.string.still_no_have,getString(R.string.odb_device_name)));
            ViewUtils.visible(mBuyBoxText);
        }
    }

    /**
     * Skip goes straight to completing the car info with request code 1009, always passing the
     * login source type rather than mSourceFromType.
     */
    @OnClick(R.id.header_right_title)
    void setHeaderRightBtnClick(){
        ActivityNav.car().startCompleteCarinfoSettingForResult(mActivity,AddNewCarActivity.LOGIN_OF_VIEW, false, 1009, mCarEntity,getPageInfo());
    }

    @OnClick(R.id.no_car_device_tv)
    void setGetCarDeviceClick(){
        PeldenoStatsCommonAgent.onEvent(mActivity, "24140302");
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.BUY_CAR_DEVICE,null);
    }

    /**
     * Logs an event, then runs the suitability check for the entity's model id before any scanning
     * starts.
     */
    @OnClick(R.id.bind_btn)
    void setGoBindClick(){
        PeldenoStatsCommonAgent.onEvent(mActivity, "24140303");
        queryIsSuit(mCarEntity.getModelId());
    }

    /**
     * The request codes match the ones this screen passes when it starts the capture screen and
     * the car-info screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Whatever the capture screen returned, cancellation included, is handed to this
            // screen's caller unchanged, and this screen closes.
            case 1001://绑定扫码
                setResult(resultCode, data);
                finish();
                break;
            // Only a successful completion closes this screen; any other result leaves the user on
            // the guide.
            case 1009://车辆信息完善
                if (Activity.RESULT_OK == resultCode) {
                    setResult(resultCode);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts a timed statistics event that onPause ends, so each visible stretch is measured.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PeldenoStatsCommonAgent.onStartTimeEvent("24140301");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, false, "24140301", new String[]{"2"});
    }


    /**
     * Shows a blocking dialog while the web service checks whether the model suits. Every outcome
     * dismisses it and goes on to scanning, so a failed check never stops the user from binding.
     */
    private void queryIsSuit(String modelId){
        final BlockDialog dialog = new BlockDialog(mActivity);
        dialog.show();
        CarWebService.getInstance().queryCarIdAndCarModelIsSuit(true, modelId, new MyAppServerGetTaskCallback<QueryIsSuitTask.QueryParams, QueryIsSuitTask.ResJo>() {
            // Answers false once the activity is destroyed, declining the response.
            @Override
            public boolean acceptResp() {
                if(isDestroyedCompat()) return false;
                return true;
            }

            @Override
            public void onSuccess(QueryIsSuitTask.QueryParams queryParams, Void respBody, QueryIsSuitTask.ResJo resJo) {
                dialog.dismiss();
                // Passes true only when the response has a result whose match field is 0; a
                // missing result gives false.
                startCaptureCodeForResult(resJo.result!=null && resJo.result.match == 0 ? true : false );
            }

            @Override
            public void onFailure(QueryIsSuitTask.QueryParams queryParams, Void respBody, QueryIsSuitTask.ResJo resJo) {
                dialog.dismiss();
                startCaptureCodeForResult(false);
            }

            @Override
            public void onError(Throwable error) {
                dialog.dismiss();
                startCaptureCodeForResult(false);
            }
        });
    }

    /**
     * Starts the capture screen with request code 1001, handing on the source type, the shared car
     * entity, the page info and the flag.
     */
    private void startCaptureCodeForResult(boolean isMisMatching){
        ActivityNav.common().startCaptureCodeForResult(mActivity,mSourceFromType, 1001, mCarEntity,getPageInfo(),isMisMatching);
    }
}
