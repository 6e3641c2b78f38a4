/*
 * Lists the cars in a group for the user to pick one and returns the chosen car id to the caller.
 * onCreate reads the group id from the intent; initView loads the cars from group data and shows
 * either the list or a no-data tip. Tapping a car checks its permission in the group: on success
 * the car id goes back with RESULT_OK; otherwise an alert is shown and the screen stays open.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleCarPermission;
import cn.obnotra.iov.app.insure.SelectCarAdapter;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class CircleChooseCarActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    @BindView(R.id.circle_choose_car_list)
    ListView carListView;

    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;

    private ViewTipModule mViewTipModule;

    private String mCircleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_choose_car_activity);

        // The header views are bound by the base class before this class's own fields.
        bindHeaderView();
        ButterKnife.bind(this);

        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCircleId = IntentExtra.getGroupId(intent);
    }

    private void initView() {
        setPageInfoStatic();
        setRightTitle(getString(R.string.cancel));

        final ArrayList<CarInfo> mCarList =
                getAppHelper().getGroupData().getCarListInGroup(getUserIdOrEmpty(), mCircleId, true);
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, carListView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getAppHelper().getGroupData()
                        .getCarListInGroup(getUserIdOrEmpty(), mCircleId, true);
            }
        });

        // A null list and an empty list both count as no data: the list is hidden and the tip
        // shown.
        if (mCarList == null || mCarList.size() <= 0) {
            ViewUtils.gone(carListView);
            mViewTipModule.showNoDataState(getString(R.string.have_no_car));
        } else {
            SelectCarAdapter mCarListAdapter = new SelectCarAdapter(mActivity, mCarList, false);
            carListView.setAdapter(mCarListAdapter);
            mViewTipModule.showSuccessState();
        }

        // Set in both branches; when the list is gone it gets no taps.
        carListView.setOnItemClickListener(this);
    }

    @OnClick(R.id.header_right_title)
    public void setCancelBtn() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The items come from SelectCarAdapter as CarInfo.
        CarInfo carInfo = (CarInfo) parent.getItemAtPosition(position);
        boolean res = CircleCarPermission.isCarPermissionInCricleOn(getUserIdOrEmpty(), mCircleId,
                carInfo.carId);
        if (res) {
            // The launching intent itself is reused as the result, so its existing extras go back
            // along with the car id.
            Intent resultIt = getIntent();
            IntentExtra.setCarId(resultIt, carInfo.carId);
            setResult(RESULT_OK, resultIt);
            finish();
        } else {
            // After a refusal the activity stays open so another car can be chosen.
            DialogUtils.showAlertDialog(mActivity, getString(R.string.tip),
                    getString(R.string.the_not_open_permission), getString(R.string.confirm), null);
        }
    }
}
