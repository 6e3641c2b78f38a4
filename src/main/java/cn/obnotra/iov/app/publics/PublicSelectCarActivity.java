/*
 * Lists the current user's cars and, when one is tapped, returns its id and plate to the caller
 * with RESULT_OK and closes. The list is reloaded in onResume, so each return to this screen
 * rebuilds the adapter and click listener from fresh car data.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.insure.SelectCarAdapter;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class PublicSelectCarActivity extends BaseActivity {
    @BindView(R.id.select_car_list) ListView mListView;
    ArrayList<CarInfo> carList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_car_list);
        bindHeaderView();
        ButterKnife.bind(this);
        init();
    }

    void init() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.chose_car));
        setPageInfoStatic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // carList is replaced on every resume. The click listener reads it by position, so a
        // tapped row maps to the list the current adapter was built from.
        carList = getAppHelper().getCarData().getMyCarList(getUserIdOrEmpty());

        final SelectCarAdapter mCarListAdapter = new SelectCarAdapter(mActivity, carList, false);
        mListView.setAdapter(mCarListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCarListAdapter.notifyDataSetInvalidated();
                CarInfo chosenCarInfo = carList.get(position);

                // The result is the launching intent with the car id and plate added, so any other
                // extras the caller put in come back too.
                Intent intent = getIntent();
                IntentExtra.setCarId(intent, chosenCarInfo.carId);
                IntentExtra.setCarPlate(intent, chosenCarInfo.plateNum);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
