/*
 * Shows a car's untreated violations by adding a BreakRuleListFragment in DETECT_NOTICE mode. It
 * also passes a map from each untreated item's id to its isnew flag, wrapped in SerializableMap so
 * it can travel in the fragment's Bundle. The header comes from the Intent, and the fragment is
 * added only on first creation.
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

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CarConditionBreakRulesNoticeActivity extends BaseDetectActivity {
    /**
     * Keyed by violation id; if the same id appears twice, the later item's isnew value replaces
     * the earlier one.
     */
    private Map<String, Boolean> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_break_rules_license);
        bindHeaderView();
        ButterKnife.bind(mActivity);

        setHeaderData();
        if (savedInstanceState == null) {
            setContentData();
        }
    }

    private void setHeaderData() {
        String title = IntentExtra.getDetectionTitle(getIntent());
        String des = IntentExtra.getDetectionDes(getIntent());

        setHeaderTitle(title);
        setDetectTitle(des);
        setPageInfoStatic();
        setLeftTitle();
    }

    private void setContentData() {
        GetCarConditionTask.NoticeViolationUntreatedData breakRuleData = IntentExtra.getNoticeViolationUntreatedData(getIntent());
        // When there are no untreated items, the wrapper keeps its own empty HashMap, so the
        // fragment still gets a non-null map inside it.
        SerializableMap mMap = new SerializableMap();
        if (breakRuleData != null && breakRuleData.untreateds != null && breakRuleData.untreateds.size() > 0) {

            for (GetCarConditionTask.NoticeViolationUntreatedData.Item data : breakRuleData.untreateds) {
                if (data != null) {
                    map.put(data.id, data.isnew);
                }
            }
            // The wrapper now holds this activity's map object itself; setMap stores the reference
            // without copying.
            mMap.setMap(map);
        }

        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        BreakRuleListFragment breakRLFrag = new BreakRuleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("carId", IntentExtra.getCarId(getIntent()));
        bundle.putSerializable("type", BreakRuleListFragment.BreakType.DETECT_NOTICE);
        bundle.putSerializable("newBreakRuleMaps", mMap);
        breakRLFrag.setArguments(bundle);
        transaction.add(R.id.lin_detection_content, breakRLFrag);
        transaction.commit();
    }

    /**
     * Bundle.putSerializable needs a Serializable, so the map travels inside this wrapper.
     * Serialization works because the maps stored here are HashMaps.
     */
    public static final class SerializableMap implements Serializable {
        private Map<String, Boolean> map = new HashMap<>();

        public Map<String, Boolean> getMap() {
            return map;
        }

        public void setMap(Map<String, Boolean> map) {
            this.map = map;
        }
    }
}
