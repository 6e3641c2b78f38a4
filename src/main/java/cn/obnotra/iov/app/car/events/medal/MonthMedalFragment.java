/*
 * Shows a car's month medals in a list and mirrors the day fragment step for step. The only
 * differences are the layout, the month query and the adapter flag. onCreateView binds the views
 * and calls init, which takes the car id from the host activity, connects a ViewTipModule, starts
 * the query and installs the adapter. A non-empty result replaces the list contents and shows the
 * success state, and a null or empty one shows the empty state.
 */
package cn.obnotra.iov.app.car.events.medal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.car.events.MedalSpecificActivity;
import cn.obnotra.iov.app.car.events.MedalSpecificAdapter;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.report.presenter.ReportService;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MonthMedalFragment extends BaseFragment{
    /**
     * Uses the same list id as the day fragment, but it is resolved inside this fragment's own
     * fragment_month_medal layout.
     */
    @BindView(R.id.day_medal_specific_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    private MedalSpecificActivity mMedalSpecificActivity;
    private MedalSpecificAdapter mMothSpecificAdapter;
    private String mCarId;
    /**
     * Reused as the adapter's data source. It is cleared and refilled on each non-empty result
     * rather than replaced.
     */
    private List<ReportDataBean.CommonMedal> mMothMedal = new ArrayList<>();
    private ViewTipModule mViewTipModule;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_month_medal, container, false);
        ButterKnife.bind(this, rootView);
        init();
        return rootView;
    }

    private void init() {
        // Requires a MedalSpecificActivity host, otherwise the cast throws. The car id it returns
        // is fixed for the fragment's lifetime.
        mMedalSpecificActivity = (MedalSpecificActivity) getActivity();
        mCarId = mMedalSpecificActivity.getCarId();
        // The tip module calls back into getData, so it can repeat the month query without this
        // fragment being recreated.
        mViewTipModule = new ViewTipModule(getActivity(), mMainLayout, mRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                MonthMedalFragment.this.getData();
            }
        });
        getData();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mMothSpecificAdapter = new MedalSpecificAdapter(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mMothSpecificAdapter);
    }

    private void getData() {
        ReportService.getMonthMedalsFromDB(mCarId, new Action1<List<ReportDataBean.CommonMedal>>() {
            @Override
            public void call(List<ReportDataBean.CommonMedal> commonMedals) {
                // A null result and an empty result both lead to the empty state. mMothMedal is
                // left unchanged in that case.
                if(commonMedals!=null&&commonMedals.size()>0) {
                    mMothMedal.clear();
                    mMothMedal.addAll(commonMedals);
                    // Passes true where the day fragment passes false.
                    mMothSpecificAdapter.setData(mMothMedal,true);
                    mViewTipModule.showSuccessState();
                }else{
                    mViewTipModule.showDefaultEmptyStatus();
                }
            }
        });
    }
}
