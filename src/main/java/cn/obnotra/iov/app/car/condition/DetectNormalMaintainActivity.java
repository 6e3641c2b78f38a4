/*
 * Shows the status of one car check (maintenance, inspection, insurance or license) as two
 * label/value rows. onCreate reads the parent detection type and a LicenseNormal payload from the
 * intent. initView then sets the header title from the type, and setData picks the labels and
 * fills the values from the payload.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.peldeno3.R;

public class DetectNormalMaintainActivity extends BaseDetectActivity {
    @BindView(R.id.current_text) TextView mFirstTv;
    @BindView(R.id.current_value) TextView mFirstValue;
    @BindView(R.id.end_text) TextView mSecondTv;
    @BindView(R.id.end_value) TextView mSecondValue;
    private String mType;
    /**
     * Holds the now and limit strings; every matched case reads it without a null check, so the
     * intent must carry it whenever the type matches.
     */
    private GetCarConditionTask.LicenseNormal mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_normal_maintain);
        bindHeaderView();
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mType = IntentExtra.getDetectionParentType(intent);
        mData = IntentExtra.getLicenseNormal(intent);
        initView();
        setData();
    }

    private void initView() {
        // An empty or null type leaves the header title unset.
        if (MyTextUtils.isNotEmpty(mType)) {
            setHeaderTitle(CarDetectionEntity.getTitle(mType));
        }
    }

    private void setData() {
        // The left title is set whatever the type, before the switch.
        setLeftTitle();
        if (MyTextUtils.isNotEmpty(mType)) {
            switch (mType) {
                // Only "maint" uses the mileage labels; the three date checks use current_time
                // plus a limit label of their own. An unmatched type leaves all four views with
                // their layout text.
                case "maint":
                    mFirstTv.setText(getString(R.string.current_mil));
                    mFirstValue.setText(mData.now);
                    mSecondTv.setText(getString(R.string.upkeep_mil));
                    mSecondValue.setText(mData.limit);
                    break;
                case "inspection":
                    mFirstTv.setText(getString(R.string.current_time));
                    mFirstValue.setText(mData.now);
                    mSecondTv.setText(getString(R.string.examimnation_time));
                    mSecondValue.setText(mData.limit);
                    break;
                case "insurance":
                    mFirstTv.setText(getString(R.string.current_time));
                    mFirstValue.setText(mData.now);
                    mSecondTv.setText(getString(R.string.insurance_time));
                    mSecondValue.setText(mData.limit);
                    break;
                case "license":
                    mFirstTv.setText(getString(R.string.current_time));
                    mFirstValue.setText(mData.now);
                    mSecondTv.setText(getString(R.string.valid_until));
                    mSecondValue.setText(mData.limit);
                    break;
            }
        }
    }

}
