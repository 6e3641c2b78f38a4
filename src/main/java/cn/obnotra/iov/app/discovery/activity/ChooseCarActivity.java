/*
 * Lets the user pick one of their cars. onCreate loads the user's cars, sorts them by add time and
 * builds mCarCheckable, a list of flags parallel to mCars that is true only at the car whose carId
 * equals the default id. Both lists and the supported car ids go to the list adapter. Tapping the
 * right header title calls saveChoice, which returns the first car flagged true under the extra
 * "cars", or null if none is flagged.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.discovery.activity.adapter.ChooseCarAdapter;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseCarActivity extends BaseActivity {
    @BindView(R.id.cars_list)
    ListView mCarsList;

    /**
     * Ids from the intent, passed only to the adapter; null if the extra is absent.
     */
    private ArrayList<String> mSupportCarId;
    private List<CarInfo> mCars = null;
    /**
     * Entry i is the checked state of mCars.get(i), so the two lists must keep the same length and
     * order.
     */
    private List<Boolean> mCarCheckable = new ArrayList<>();

    private static final String INTENT_KEY_DEF_CAR_ID = "intent_key_def_car_id";
    private static final String INTENT_KEY_CARS_ID = "intent_key_cars_id";

    public static Intent newIntent(Context context, ArrayList<String> carsId, String defCarId, PageInfo pageInfo) {
        Intent intent = new Intent(context, ChooseCarActivity.class);
        intent.putStringArrayListExtra(INTENT_KEY_CARS_ID, carsId);
        intent.putExtra(INTENT_KEY_DEF_CAR_ID, defCarId);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSupportCarId = getIntent().getStringArrayListExtra(INTENT_KEY_CARS_ID);
        String defCarId = getIntent().getStringExtra(INTENT_KEY_DEF_CAR_ID);
        setContentView(R.layout.activity_choose_car);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        setLeftTitle();
        setRightTitle(getString(R.string.confirm));
        // Must run before the adapter is built, because it fills mCars and mCarCheckable, which
        // the adapter receives.
        initCarsCheckable(defCarId);
        mCarsList.setAdapter(new ChooseCarAdapter(mActivity, mCars, mCarCheckable, mSupportCarId));
    }

    private void initCarsCheckable(String defCarId) {
        mCars = DbHelperCarInfo.getMyCarList(getUserIdOrEmpty());
        // Sorting happens before the flags are built, so each flag lines up with the sorted order.
        ListSortUtils.sort(mCars, new CarInfo.CarAddTimeComparator());
        for (int i = 0; i < mCars.size(); i++) {
            // A null defCarId matches no car, which leaves every flag false.
            if (mCars.get(i).carId.equals(defCarId)) {
                mCarCheckable.add(true);
            } else {
                mCarCheckable.add(false);
            }
        }
    }

    @OnClick(R.id.header_right_title)
    public void saveChoice() {
        CarInfo carInfo = null;
        // Scans in list order and stops at the first true flag.
        for (int i = 0; i < mCarCheckable.size(); i++) {
            if (mCarCheckable.get(i)) {
                carInfo = mCars.get(i);
                break;
            }
        }
        // When no flag is true, the result is still RESULT_OK, with carInfo null.
        setResult(RESULT_OK, new Intent().putExtra("cars", carInfo));
        finish();
    }
}
