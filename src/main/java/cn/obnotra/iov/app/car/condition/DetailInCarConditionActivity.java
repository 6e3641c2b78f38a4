/*
 * Lists a car's OBD readings fetched from the server in two groups, the response's nonaccitems and
 * accitems, together with its acc value. onCreate builds the adapter over two lists owned by this
 * activity and starts a request through getDetailData. It also sets up a ViewTipModule whose retry
 * callback calls getDetailData again. The request callback switches that module between success
 * and failure states and refills the lists in place.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailsObdTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class DetailInCarConditionActivity extends BaseActivity{
    private String mCid;
    private ConditionResultNormalAdapter mAdapter;
    /**
     * Both lists are created once and refilled in place, so the adapter built in onCreate keeps
     * working on the same instances.
     */
    private List<GetCarConditionTask.CommonData.OBDData.Item> unrelatedFireList = new ArrayList<>();
    private List<GetCarConditionTask.CommonData.OBDData.Item> relatedFireList = new ArrayList<>();
    /**
     * Stays -1 until a successful response replaces it with result.acc.
     */
    private int acc = -1;
    ViewTipModule mViewTipModule;
    @BindView(R.id.detail_list) ListView mListView;
    @BindView(R.id.detail_main_layout) FrameLayout mMainLayout;
    @BindView(R.id.detail_data_layout) LinearLayout mDataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_in_car_condition);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mAdapter = new ConditionResultNormalAdapter(mActivity,
                unrelatedFireList,relatedFireList,acc, 1);
        mListView.setAdapter(mAdapter);
        getDetailData();
        // Retrying from the tip view reruns the same request for the same car.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getDetailData();
            }
        });
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1240002"};
    }

    /**
     * Each call starts a new request for mCid; results arrive in the callback below, not as a
     * return value.
     */
    void getDetailData() {
        CarWebService.getInstance().getCarConditionDetailsObd(
                mCid,
                new MyAppServerGetTaskCallback<GetCarConditionDetailsObdTask.QueryParams, GetCarConditionDetailsObdTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarConditionDetailsObdTask.QueryParams queryParams, Void aVoid, GetCarConditionDetailsObdTask.ResJO resJO) {
                        // The success state is shown even when the body holds no result, in which
                        // case the lists and acc keep their previous contents.
                        mViewTipModule.showSuccessState();
                        if (resJO == null || resJO.result == null) return;
                        acc = resJO.result.acc;
                        // Clearing before addAll replaces rather than appends, so repeated retries
                        // never duplicate rows.
                        unrelatedFireList.clear();
                        unrelatedFireList.addAll(resJO.result.nonaccitems);
                        relatedFireList.clear();
                        relatedFireList.addAll(resJO.result.accitems);
                        // setList hands over the refilled lists and the new acc, and
                        // notifyDataSetChanged makes the ListView redraw.
                        mAdapter.setList(unrelatedFireList,relatedFireList,acc);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(GetCarConditionDetailsObdTask.QueryParams queryParams, Void aVoid, GetCarConditionDetailsObdTask.ResJO resJO) {
                        // error_1 marks a failure reported in a response, while error_2 below
                        // marks a thrown error.
                        mViewTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mViewTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }
}
