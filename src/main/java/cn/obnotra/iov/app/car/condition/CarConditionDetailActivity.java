/*
 * Hosts the car condition detail screen. It sets up the header with a fixed title and reads the
 * car id from the intent. It then adds a CarConditionDetailFragment for that car to the detail
 * container.
 */
package cn.obnotra.iov.app.car.condition;

import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.peldeno3.R;

public class CarConditionDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_condition_detail_act);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.detail_title));
        setPageInfoStatic();

        final String carId = IntentExtra.getCarId(getIntent());
        // The fragment is added only on a fresh start; after recreation the framework restores the
        // one tagged "detailTag", and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            CarConditionDetailFragment carConditionDetailFragment = CarConditionDetailFragment.newInstance(carId);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.car_condition_detail_layout, carConditionDetailFragment, "detailTag");
            fragmentTransaction.commit();
        }
    }
}
