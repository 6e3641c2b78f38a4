/*
 * Shows the current user's cars in a list and routes a tapped car by its device state. An
 * enterprise-type car gets an alert, a car with a bound device opens the invisibility time picker
 * with its car id, and any other car gets a no-device prompt. onCreate inflates the layout, binds
 * mListView and sets the header. onResume reloads the list and installs a fresh adapter and click
 * listener each time the screen comes back to the foreground.
 */
package cn.obnotra.iov.app.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.insure.SelectCarAdapter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * 选择爱车
 */
public class SelectCarActivity extends BaseActivity {
    @BindView(R.id.select_car_list)
    ListView mListView;
    /**
     * Replaced on every onResume from the app helper's car data for the current user id.
     */
    ArrayList<CarInfo> carList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_car_list);
        // Binding must follow setContentView, because mListView can only be found in the inflated
        // layout.
        ButterKnife.bind(this);
        init();
    }

    void init() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.select_car));
        setPageInfoStatic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        carList = getAppHelper().getCarData().getMyCarList(getUserIdOrEmpty());
        SelectCarAdapter mCarListAdapter = new SelectCarAdapter(mActivity, carList, true);
        mListView.setAdapter(mCarListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition reads from the adapter set above, so the position maps to the
                // same car that was drawn in that row.
                CarInfo carInfo = (CarInfo) parent.getItemAtPosition(position);
                // The enterprise check comes first, so an enterprise car is refused even when its
                // device is bound.
                if (carInfo.isCarDeviceTypeEnterprise()) {
                    DialogUtils.showOkAlertDialog(mActivity, getString(R.string.car_bind_company_no_support));
                } else {
                    if (carInfo.isCarDeviceBound()) {
                        ActivityNav.car().starInvisibilitySelectTimeActivity(mActivity, carInfo.carId, mPageInfo);
                    } else {
                        CarPromptUtils.showNoCarDeviceDialog(mActivity, carInfo.carId);
                    }
                }
            }
        });
    }


    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1910011"};
    }
}
