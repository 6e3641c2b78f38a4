/*
 * Shows the violation list that the starting screen passed in, under a title taken from the
 * Intent. It adds one BreakRuleListFragment carrying the car id, the OTHER type, the list and the
 * map of new violations.
 */
package cn.obnotra.iov.app.car;

import android.os.Bundle;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.condition.CarConditionBreakRulesNoticeActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * The violations a query found for any car (BreakRuleListFragment, type OTHER), under the
 * queried plate.
 */
public class BreakRuleOthersListActivity extends BaseActivity {

    /**
     * Extra keys the starter fills: the list is read back as an ArrayList of BreakRuleEntity, and
     * the map as CarConditionBreakRulesNoticeActivity.SerializableMap.
     */
    public static final String EXTRA_LIST = "breakRuleList";
    public static final String EXTRA_NEW_MAP = "newBreakRuleMap";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.break_rule_others_list_act);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(IntentExtra.getTitle(getIntent()));
        setPageInfoStatic();
        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // the one already added, so adding again would stack a second list.
        if (savedInstanceState == null) {
            // A missing list extra becomes an empty list, so the fragment always gets a non-null
            // list; the new-violations map and the last argument may be null.
            ArrayList<BreakRuleEntity> list = (ArrayList<BreakRuleEntity>) getIntent().getSerializableExtra(EXTRA_LIST);
            getFragmentManager().beginTransaction().add(R.id.lin_content,
                    BreakRuleListFragment.newIntent(IntentExtra.getCarId(getIntent()), null, BreakRuleListFragment.BreakType.OTHER,
                            list == null ? new ArrayList<BreakRuleEntity>() : list,
                            (CarConditionBreakRulesNoticeActivity.SerializableMap) getIntent().getSerializableExtra(EXTRA_NEW_MAP),
                            null)).commit();
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1260003"};
    }
}
