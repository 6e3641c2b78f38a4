/*
 * Shows a list of break-rule records for one car, titled from the launching intent. onCreate sets
 * the layout and header, then adds a BreakRuleListFragment that receives the car id and a
 * DETECT_NORMAL type as arguments.
 */
package cn.obnotra.iov.app.car.condition;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.BreakRuleListFragment;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.peldeno3.R;

public class CarDetectionBreakRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_break_rules_license);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        setHeaderData();
        // After recreation the fragment manager restores the fragment already added, so adding
        // another here would show two lists.
        if (savedInstanceState != null) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        BreakRuleListFragment breakRLFrag = new BreakRuleListFragment();
        Bundle bundle = new Bundle();
        // The car id comes from the launching intent; the fragment reads it from its arguments
        // under the key "carId".
        bundle.putString("carId", IntentExtra.getCarId(getIntent()));
        bundle.putSerializable("type", BreakRuleListFragment.BreakType.DETECT_NORMAL);
        breakRLFrag.setArguments(bundle);
        // The fragment is placed in the lin_detection_content container of
        // check_break_rules_license.
        fragmentTransaction.add(R.id.lin_detection_content, breakRLFrag);
        fragmentTransaction.commit();
    }

    /**
     * Runs after bindHeaderView in onCreate, and the title is taken from the intent's detection
     * title extra.
     */
    private void setHeaderData() {
        String title = IntentExtra.getDetectionTitle(getIntent());
        setHeaderTitle(title);
        setPageInfoStatic();
        setLeftTitle();
    }

}
