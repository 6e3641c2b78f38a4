/*
 * Shows a paged, pull-to-refresh list of car friends, groups and promotion rows, fetched from
 * DiscoveryWebService with the saved filter and the last known location. All loading goes through
 * load. Creating the view, pulling down, the tip module's retry and manualRefresh call load(true);
 * pulling up calls load(false). A restart replaces the adapter's rows and puts my own profile row
 * first, while a next page is appended. mPage remembers the last page that returned items and
 * decides which page comes next.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarlooperListTask;
import cn.cstonline.peldeno3.R;

/**
 * Discovery page 1: car friends near me, filtered by the saved car-friends filter, with my own
 * row on top. Pull down reloads, pull up pages on.
 */
public class CarloopersFragment extends BaseFragment {

    /**
     * Rows requested per page.
     */
    private static final int PAGE_SIZE = 20;

    private PullToRefreshRecyclerView mRecyclerView;
    private CarlooperListAdapter mAdapter;
    private ViewTipModule mTipModule;
    /**
     * Starts at 0 and is written only on success, when the page brought items.
     */
    private int mPage;

    public static CarloopersFragment newInstance() {
        return new CarloopersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carloopers, container, false);
        mRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.carlooper_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new CarlooperListAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);
        // BOTH turns on the pull-down and pull-up gestures, which the listener below maps to a
        // restart and to the next page.
        mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                load(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                load(false);
            }
        });
        // The tip module covers the list with loading or failure states inside main_layout, and
        // its retry callback restarts from page 1.
        mTipModule = new ViewTipModule(mActivity, (RelativeLayout) view.findViewById(R.id.main_layout), mRecyclerView,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        load(true);
                    }
                });
        // The loading state is shown before the first request so the empty list is not seen
        // meanwhile; a successful reply replaces it.
        mTipModule.showLodingState();
        load(true);
        return view;
    }

    /**
     * Reloads from the first page with the filter as saved now (a tap on the tab, a new filter).
     */
    public void manualRefresh() {
        // Before onCreateView has run the list does not exist yet, and the call does nothing.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
            load(true);
        }
    }

    private void load(final boolean restart) {
        // Example: with mPage 3, pulling up requests page 4; a restart always requests page 1.
        final int page = restart ? 1 : mPage + 1;
        // The location and filter are read from preferences on every call, so a filter saved since
        // the last load applies. With no saved location, 0 is sent for both coordinates.
        PeldenoMapLatLng loc = SharedPreferencesUtils.getLastLoc(mActivity);
        DiscoveryWebService.getInstance().getCarlooperList(true, SharedPreferencesUtils.getCarLooperFilterString(mActivity),
                loc == null ? 0 : loc.lat, loc == null ? 0 : loc.lng, page, PAGE_SIZE,
                new MyAppServerGetTaskCallback<GetCarlooperListTask.QueryParams, GetCarlooperListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarlooperListTask.QueryParams params, Void data, GetCarlooperListTask.ResJO resJO) {
                        // The pull-to-refresh indicator is stopped first on every outcome.
                        complete();
                        mTipModule.showSuccessState();
                        List<Object> items = new ArrayList<>();
                        // My row is added only on a restart, so appended pages never repeat it. It
                        // is skipped when missing or reported empty.
                        if (restart) {
                            UserInfo me = getAppHelper().getUserInfoData().getMyInfo(getUserId());
                            if (me != null && !me.isEmptyContent()) {
                                items.add(me);
                            }
                        }
                        if (resJO.result != null && resJO.result.items != null) {
                            for (GetCarlooperListTask.ResJO.Item item : resJO.result.items) {
                                // Each item carries one row: the user if present, else the group,
                                // else the promotion. An item with none of them is dropped.
                                Object row = item.user != null ? item.user : item.group != null ? item.group : item.popularize;
                                if (row != null) {
                                    items.add(row);
                                }
                            }
                            // An empty page leaves mPage unchanged, so the next pull up asks for
                            // the same page number again. Example: mPage 3 and page 4 comes back
                            // empty, so mPage stays 3 and page 4 is requested again.
                            if (!resJO.result.items.isEmpty()) {
                                mPage = page;
                            }
                        }
                        // Even when the result is missing, a restart still replaces the list,
                        // leaving at most my own row.
                        if (restart) {
                            mAdapter.setData(items);
                        } else {
                            mAdapter.addData(items);
                        }
                    }

                    @Override
                    public void onFailure(GetCarlooperListTask.QueryParams params, Void data, GetCarlooperListTask.ResJO resJO) {
                        complete();
                        // The fail state only covers an empty list; rows already shown stay
                        // visible after a failed reload or a failed next page.
                        if (mAdapter.getItemCount() == 0) {
                            mTipModule.showFailState("error_1");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        complete();
                        if (mAdapter.getItemCount() == 0) {
                            mTipModule.showFailState("error_2");
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        // Tied to this fragment's own destroyed state rather than the host
                        // activity's.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void complete() {
        // onRefreshComplete is called only while a pull is in progress, so a load started by
        // manualRefresh or the tip module leaves the widget alone.
        if (mRecyclerView.isRefreshing()) {
            mRecyclerView.onRefreshComplete();
        }
    }
}
