/*
 * Shows the cars in a group so that each one's message permissions can be set. The list is fetched
 * through GroupWebService on every resume, and the result goes to CarMsgSetAdapter. ViewTipModule
 * switches between the list, an empty state and failure states, and its retry callback runs the
 * same fetch. Tapping a car opens its permission screen with the car id and group id. The right
 * header title opens the add-car screen and logs a stats event.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarGroupMessageTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class GroupCarMsgSettingActivity extends BaseActivity {


    @BindView(R.id.car_msg_setting_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;

    private ArrayList<GetUserCarGroupMessageTask.ResJO.Result.Cars> mCarList = new ArrayList<>();
    private CarMsgSetAdapter adapter;
    private String groupId;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_msg_setting_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.btn_add));
        init();
    }

    @Override
    public String[] getStatsPageInfo() {
        // Fixed page id that the stats code reports for this screen.
        return new String[]{"1120007"};
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate means the list reloads after returning from
        // the add-car or permission screens.
        getMyGroupCarList();
    }
    /**
     * Reads the group id before building the adapter and ViewTipModule, since both callbacks use
     * it.
     */
    private void init(){
        groupId = IntentExtra.getGroupId(getIntent());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CarMsgSetAdapter(new CarMsgSetHolder.OnItemClickListener() {
            @Override
            public void OnItemClick(String cid) {
                // Passes the car id and group id; the null and 0 are passed as they stand to the
                // permission screen.
                ActivityNav.chat().startCircleCarPermission(mActivity,cid,groupId,null,0,mPageInfo );
            }
        });
        mRecyclerView.setAdapter(adapter);
        // ViewTipModule manages the main layout and the list's visibility, and its getData
        // callback retries the fetch.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getMyGroupCarList();
            }
        });
    }

    private void getMyGroupCarList() {
        GroupWebService.getInstance().getQueryInfoSetting(
                true,
                groupId,
                new MyAppServerGetTaskCallback<GetUserCarGroupMessageTask.QueryParams, GetUserCarGroupMessageTask.ResJO>() {
                    @Override
                    public void onSuccess(GetUserCarGroupMessageTask.QueryParams queryParams, Void aVoid, GetUserCarGroupMessageTask.ResJO resJO) {
                        // A null result, a null car list or an empty one all show the empty
                        // status, and the adapter is left unchanged.
                        if (resJO.result != null && resJO.result.cars != null && !resJO.result.cars.isEmpty()) {
                            mViewTipModule.showSuccessState();
                            mCarList = (ArrayList<GetUserCarGroupMessageTask.ResJO.Result.Cars>) resJO.result.cars;
                            adapter.setCarList(mCarList);
                        } else {
                            mViewTipModule.showDefaultEmptyStatus();
                        }
                    }

                    @Override
                    public void onFailure(GetUserCarGroupMessageTask.QueryParams queryParams, Void aVoid, GetUserCarGroupMessageTask.ResJO resJO) {
                        // Server failures and thrown errors use different state tags, "error_1"
                        // and "error_2", and each shows its own toast.
                        mViewTipModule.showFailState("error_1");
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable err) {
                        ToastUtils.showError(mActivity);
                        mViewTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses that arrive after the activity is destroyed are dropped, so no
                        // UI is touched once it is gone.
                        return !isDestroyedCompat();
                    }
                });
    }

    @OnClick(R.id.header_right_title)
    void AddCar() {
        ActivityNavDiscovery.getInstance().startGroupAddCar(mActivity, mPageInfo, groupId);
        // The stats event is logged after the add-car screen has been started.
        PeldenoStatsCommonAgent.onEvent(mActivity, "03120201");
    }
}
