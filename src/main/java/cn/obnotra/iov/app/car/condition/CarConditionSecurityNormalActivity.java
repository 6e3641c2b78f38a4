/*
 * Lists label and content pairs for one detection category. onCreate reads the category string and
 * a CarNormal result from the launching Intent, then initview attaches an adapter, sets the header
 * title for the category and converts each item into a bean for the adapter. getStatsPageInfo maps
 * the same category string to a page code for statistics.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class CarConditionSecurityNormalActivity extends BaseDetectActivity {
    @BindView(R.id.car_security_normal_list)
    ListView mListView;
    /**
     * Switched on in both getStatsPageInfo and initview, so it must be non-null; a Java switch on
     * a null String throws NullPointerException.
     */
    private String mCarSecurityType;
    private CarSecurityNormalAdapter mAdapter;
    private ArrayList<CarConditionSecurityNormalBean> mlist = new ArrayList<>();
    private GetCarConditionTask.CarNormal data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_condition_security_normal_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mCarSecurityType = IntentExtra.getDetectionParentType(intent);
        data = IntentExtra.getNormalCarsafe(intent);
        initview();
    }

    @Override
    public String[] getStatsPageInfo() {
        String[] info;
        // Categories other than the three listed fall back to the base class's page info.
        switch (mCarSecurityType) {
            case "security":
                info = new String[]{"1240003"};
                break;
            case "safedriving":
                info = new String[]{"1240006"};
                break;
            case "caredriving":
                info = new String[]{"1240004"};
                break;
            default:
                info = super.getStatsPageInfo();
        }
        return info;
    }

    private void initview() {
        mAdapter = new CarSecurityNormalAdapter(this);
        mListView.setAdapter(mAdapter);
        setLeftTitle();
        // An unrecognised category leaves the header title as bindHeaderView set it.
        switch (mCarSecurityType) {
            case "security":
                setHeaderTitle(CarDetectionEntity.getTitle("security"));
                break;
            case "safedriving":
                setHeaderTitle(CarDetectionEntity.getTitle("safedriving"));
                break;
            case "caredriving":
                setHeaderTitle(CarDetectionEntity.getTitle("caredriving"));
                break;
        }
        // With null data, null items or an empty list, setList is never called and the adapter is
        // left with its initial contents.
        if(data != null && data.items != null && data.items.size()>0){
            for (GetCarConditionTask.CarNormal.Item item : data.items) {
                CarConditionSecurityNormalBean bean = new CarConditionSecurityNormalBean();
                bean.securityTitle = item.label;
                bean.securityState = item.content;
                mlist.add(bean);
            }
            mAdapter.setList(mlist);
        }
    }
}
