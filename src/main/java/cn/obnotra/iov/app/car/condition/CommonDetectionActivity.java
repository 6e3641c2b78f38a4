/*
 * Shows one limit or expiry check for a car (maintenance, inspection, insurance or license) as a
 * current value next to a limit value, plus a tip, with one button that opens the matching
 * follow-up dialog. onCreate inflates and binds the views, getIntentData copies the intent extras
 * into fields, and initView picks labels and tip by detection type. handle reads the same type
 * field when the button is tapped.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.report.DayReportNotifySkip;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.peldeno3.R;

@Deprecated
public class CommonDetectionActivity extends BaseDetectActivity {
    private String mType;
    private String mSubtitle;
    private String mTitle;
    private String mCarId;
    /**
     * Holds the now and limit strings shown in the two value views; initView checks it for null
     * before use.
     */
    private GetCarConditionTask.NowAndLimitData mData;

    @BindView(R.id.current_text) TextView mCommonCurText;
    @BindView(R.id.current_value) TextView mCommonCurValue;
    @BindView(R.id.end_text) TextView mCommonEndText;
    @BindView(R.id.end_value) TextView mCommonEndValue;
    @BindView(R.id.common_tip) TextView mCommonTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testing_maintain);
        bindHeaderView();
        ButterKnife.bind(this);
        // The fields must be filled before initView, which reads all of them.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        final Intent intent = getIntent();
        mType = IntentExtra.getDetectionType(intent);
        mData = IntentExtra.getNowAndLimitData(intent);
        mSubtitle = IntentExtra.getDetectionDes(intent);
        mTitle = IntentExtra.getDetectionTitle(intent);
        mCarId = IntentExtra.getCarId(intent);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(mTitle);
        // Needs both a non-empty type and a payload; otherwise no detect title, label, value or
        // tip is set and those views keep their layout text, though the header title is already
        // set.
        if (MyTextUtils.isNotEmpty(mType) && mData != null) {
            switch (mType) {
                // Each "deal_" and "notice_" pair uses the same labels and differs only in the
                // tip. The maintenance pair labels with current_mil and upkeep_mil; the others use
                // current_time with a limit label of their own.
                case "deal_maint_over":
                    setDetectTitle(mSubtitle);
                    setViewData(getString(R.string.current_mil), mData.now, getString(R.string.upkeep_mil), mData.limit);
                    mCommonTip.setText(getString(R.string.deal_maintain));
                    break;
                case "notice_maint_over":
                    setDetectTitle(mSubtitle);
                    setViewData(getString(R.string.current_mil), mData.now, getString(R.string.upkeep_mil), mData.limit);
                    mCommonTip.setText(getString(R.string.notice_maintain));
                    break;
                case "deal_inspection_expire":
                    setDetectTitle(mSubtitle);
                    setViewData(getString(R.string.current_time), mData.now, getString(R.string.examimnation_time), mData.limit);
                    mCommonTip.setText(getString(R.string.deal_inspection));
                    break;
                case "notice_inspection_expire":
                    setDetectTitle(mSubtitle);
                    setViewData(getString(R.string.current_time), mData.now, getString(R.string.examimnation_time), mData.limit);
                    mCommonTip.setText(getString(R.string.notice_inspection));
                    break;
                case "deal_insurance_expire":
                    setDetectTitle(mSubtitle);
                    setViewData(getString(R.string.current_time), mData.now, getString(R.string.insurance_time), mData.limit);
                    mCommonTip.setText(getString(R.string.deal_insurance));
                    break;
                case "notice_insurance_expire":
                    setDetectTitle(mSubtitle);
                    setViewData(getString(R.string.current_time), mData.now, getString(R.string.insurance_time), mData.limit);
                    mCommonTip.setText(getString(R.string.notice_insurance));
                    break;
                // License expiry has only a "deal_" case here, so any other license type matches
                // nothing and leaves the views unset.
                case "deal_license_expire":
                    setDetectTitle(mSubtitle);
                    setViewData(getString(R.string.current_time), mData.now, getString(R.string.valid_until), mData.limit);
                    mCommonTip.setText(getString(R.string.deal_license));
                    break;
            }
        }
    }

    /**
     * Fills the two rows in order: current label and value, then limit label and value.
     */
    private void setViewData(String curText, String curValue, String endText, String endValue) {
        mCommonCurText.setText(curText);
        mCommonCurValue.setText(curValue);
        mCommonEndText.setText(endText);
        mCommonEndValue.setText(endValue);
    }

    /**
     * Runs on taps of handle_btn through the binding class and works from mType alone, so a dialog
     * still opens when mData was missing. Both variants of a check open the same dialog, each
     * given the car id and the same value 8.
     */
    @OnClick(R.id.handle_btn)
    void handle() {
        if (MyTextUtils.isNotEmpty(mType)) {
            switch (mType) {
                case "deal_maint_over":
                case "notice_maint_over":
                    DayReportNotifySkip.showMaintainDialog(mActivity, mCarId, 8);
                    break;
                case "deal_inspection_expire":
                case "notice_inspection_expire":
                    // The inspection dialog takes one extra argument, passed here as null.
                    DayReportNotifySkip.showAnualBreakRuleDialog(mActivity, null, mCarId, 8);
                    break;
                case "deal_insurance_expire":
                case "notice_insurance_expire":
                    DayReportNotifySkip.showInsuranceDialog(mActivity, mCarId, 8);
                    break;
                case "deal_license_expire":
                    DayReportNotifySkip.showLicenseDialog(mActivity, mCarId, 8);
                    break;
            }
        }
    }

}
