/*
 * Builds the download-management page from the download state of every known city: finished ones
 * go to the expandable list's adapter, the rest to a plain LinearLayout that showDownloading
 * redraws. onActivityCreated loads everything once, then registers on the global event bus for
 * ElementChangeEvent. Each event drops that city from the downloading list, reads its state again
 * and redraws both sections. onDestroyView unregisters.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bmap.PeldenoOfflineMapManager;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ElementChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.OfflineDownloadPageLoadOverEvent;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 离线地图下载管理：正在下载的城市（进度，暂停的可点击继续）和已下载的城市（按省分组，点城市可删除或更新）。
 * 载入完成后发出 OfflineDownloadPageLoadOverEvent，城市列表随后载入。
 */
public class DownloadManageFragment extends BaseFragment {

    private TextView mDownloadingTitle;
    private LinearLayout mDownloadingLayout;
    private TextView mFinishTitle;
    private ExpandableListView mFinishListView;
    private TextView mEmptyText;

    private PeldenoOfflineMapManager mOfflineMapManager;
    private FinishDownloadAdatper mFinishAdapter;
    /**
     * Cities in any state other than FINISHED, in the order they were added; showDownloading
     * rebuilds the downloading section from it.
     */
    private final ArrayList<PeldenoOfflineMapUpdateElement> mDownloading = new ArrayList<>();
    /** Cities already in the finished list. */
    private final Set<Integer> mFinishedIds = new HashSet<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.download_manage_fragment, container, false);
        mDownloadingTitle = (TextView) view.findViewById(R.id.downloading_title);
        mDownloadingLayout = (LinearLayout) view.findViewById(R.id.downloading_layout);
        mFinishTitle = (TextView) view.findViewById(R.id.finish_title);
        mFinishListView = (ExpandableListView) view.findViewById(R.id.finish_download_listview);
        mEmptyText = (TextView) view.findViewById(R.id.download_empty_text);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mOfflineMapManager = PeldenoOfflineMapManager.getInstance(mActivity);
        // A fresh adapter and cleared collections make each onActivityCreated start from empty, so
        // entries are not doubled when the view is built again.
        mFinishAdapter = new FinishDownloadAdatper(mActivity, new ArrayList<PeldenoOfflineMapSearchRecord>());
        mFinishedIds.clear();
        mDownloading.clear();
        mFinishListView.setAdapter(mFinishAdapter);
        // Every known city is asked for its state; a city never downloaded gives null and update
        // skips it.
        for (Integer cityId : RecordDataPool.getInstance(mActivity).getAllRecordMap().keySet()) {
            update(mOfflineMapManager.getCityInfo(cityId));
        }
        showDownloading();
        // Checking first keeps a repeated onActivityCreated from registering twice.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
        // Posted only after both lists are filled.
        EventBusManager.global().post(new OfflineDownloadPageLoadOverEvent());
    }

    /** Puts a city with a download state into the list it belongs to. */
    private void update(PeldenoOfflineMapUpdateElement element) {
        if (element == null) {
            return;
        }
        if (element.status == PeldenoOfflineMapUpdateElement.FINISHED) {
            // Set.add is false for an id already listed, so a finished city reaches the adapter at
            // most once.
            if (mFinishedIds.add(element.cityID)) {
                mFinishAdapter.addMKOLUpdateElement(element);
            }
        } else {
            mDownloading.add(element);
        }
    }

    public void onEventMainThread(ElementChangeEvent event) {
        if (event == null) {
            return;
        }
        // Runs backwards so remove(i) does not shift an unchecked element past the loop; every
        // entry with the event's city id is dropped before the city's current state is read.
        for (int i = mDownloading.size() - 1; i >= 0; i--) {
            if (mDownloading.get(i).cityID == event.getCityId()) {
                mDownloading.remove(i);
            }
        }
        PeldenoOfflineMapUpdateElement element = mOfflineMapManager.getCityInfo(event.getCityId());
        if (element == null) {
            // Removed (FinishDownloadAdatper has taken it out of its list).
            mFinishedIds.remove(event.getCityId());
        } else {
            update(element);
        }
        // The finished adapter's data may have changed, so it is refreshed on every event along
        // with the downloading rows.
        mFinishAdapter.notifyDataSetChanged();
        showDownloading();
    }

    private void showDownloading() {
        mDownloadingLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        for (final PeldenoOfflineMapUpdateElement element : mDownloading) {
            View row = inflater.inflate(R.layout.download_list_item, mDownloadingLayout, false);
            // A city missing from the record pool still gets a row, left as the layout inflates
            // it.
            final PeldenoOfflineMapSearchRecord record = RecordDataPool.getInstance(mActivity).getAllRecordMap().get(element.cityID);
            if (record != null) {
                CityPageItemView.bindRecord(mActivity, row, record);
            }
            mDownloadingLayout.addView(row);
        }
        ViewUtils.setVisible(mDownloadingTitle, !mDownloading.isEmpty());
        ViewUtils.setVisible(mFinishTitle, !mFinishedIds.isEmpty());
        // The empty text shows only when both sections are empty.
        ViewUtils.setVisible(mEmptyText, mDownloading.isEmpty() && mFinishedIds.isEmpty());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the guarded registration in onActivityCreated.
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
    }
}
