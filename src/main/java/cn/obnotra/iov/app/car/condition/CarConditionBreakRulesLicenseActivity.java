/*
 * Shows a violation list for one car by adding a BreakRuleListFragment in DETECT_DEAL mode. The
 * header title and description come from the Intent, and the fragment's subtitle depends on the
 * detection type. setHeaderData must run before setContentData, because it fills mSubTitle, which
 * goes into the fragment's arguments.
 */
package cn.obnotra.iov.app.car.condition;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.car.BreakRuleListFragment;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.peldeno3.R;

public class CarConditionBreakRulesLicenseActivity extends BaseDetectActivity {
    private GetCarConditionTask.LicenseAndInspectionData breakRuleData;
    private String mSubTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_break_rules_license);
        bindHeaderView();
        ButterKnife.bind(mActivity);

        setHeaderData();
        // The fragment is only added on first creation. After recreation the fragment manager
        // restores the earlier one, and adding it again would stack a second list.
        if (savedInstanceState == null) {
            setContentData();
        }
    }

    private void setHeaderData() {
        String type = IntentExtra.getDetectionType(getIntent());
        String title = IntentExtra.getDetectionTitle(getIntent());
        String des = IntentExtra.getDetectionDes(getIntent());
        breakRuleData = IntentExtra.getCarConditionBreakrules(getIntent());

        setHeaderTitle(title);
        setDetectTitle(des);
        setLeftTitle();
        //type不一样、header的显示内容也不相同
        if ("deal_license_clear_violation".equals(type)) {
            // If this type arrives without break-rule data, mSubTitle stays null and the fragment
            // receives a null subtitle.
            if (breakRuleData != null) {
                mSubTitle = breakRuleData.des;//违章
            }
        } else if ("deal_inspection_expire_violation".equals(type)) {
            mSubTitle = getString(R.string.break_rules_license_subtitle);//年检
        } else {
            // Any type other than the two handled above gets an empty subtitle.
            mSubTitle = "";
        }
    }

    private void setContentData() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        BreakRuleListFragment breakRLFrag = new BreakRuleListFragment();
        Bundle bundle = new Bundle();
        // The car id is read straight from the Intent each time; it is not cached in a field.
        bundle.putString("carId", IntentExtra.getCarId(getIntent()));
        bundle.putSerializable("type", BreakRuleListFragment.BreakType.DETECT_DEAL);
        bundle.putString("detectDealSubTitle", mSubTitle);
        breakRLFrag.setArguments(bundle);
        transaction.add(R.id.lin_detection_content, breakRLFrag);
        transaction.commit();

    }

}
