/*
 * Shows the finished offline-map downloads as an expandable list in which each group is a
 * province-level PeldenoOfflineMapSearchRecord and its childCities are the downloaded cities.
 * addMKOLUpdateElement files a newly finished element under its group, taking the group record
 * from RecordDataPool when none is in the list. The view methods read the same mGroupList to draw
 * rows, and they ask PeldenoOfflineMapManager whether each city has an update. Tapping a city row
 * opens an action dialog. Its delete path runs removeList, which edits mGroupList, removes the
 * city in the manager and posts an ElementChangeEvent, and its update path starts the download
 * again. Each change to mGroupList is followed by notifyDataSetChanged.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.PeldenoOfflineMapManager;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ElementChangeEvent;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MemoryUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FinishDownloadAdatper extends BaseExpandableListAdapter
{

    private Context mContext;

    //地图管理类
    private PeldenoOfflineMapManager mMapManager;

    //省
    private List<PeldenoOfflineMapSearchRecord> mGroupList;

    /**
     * The caller's list is kept by reference, not copied, so later adds and removes here change
     * that same list object.
     */
    public FinishDownloadAdatper(Context context, List<PeldenoOfflineMapSearchRecord> groupList)
    {

        this.mContext = context;
        this.mGroupList = groupList;
        mMapManager = PeldenoOfflineMapManager.getInstance(mContext);
    }

    /**
     * Files a finished download under the right group. Only records whose cityType is 2 in
     * RecordDataPool's full record map are placed. A null map, or a cityID missing from it,
     * changes nothing. The four listed city IDs go to the shared directly-city group, and every
     * other city goes to its province group.
     */
    public void addMKOLUpdateElement(PeldenoOfflineMapUpdateElement aElement)
    {
        Map<Integer, PeldenoOfflineMapSearchRecord> allData = RecordDataPool.getInstance(mContext).getAllRecordMap();
        if (allData != null) {
            PeldenoOfflineMapSearchRecord record = allData.get(aElement.cityID);
            if (record != null && record.cityType == 2) {
                //直辖市需要特殊处理在加载页面，与二级分区放在一起展示
                if (record.cityID == 131 || record.cityID == 132
                        || record.cityID == 289 || record.cityID == 332) {
                    updateDownloadZhixiaList(record);
                } else {
                    updateDownloadGeneralList(aElement, allData, record);
                }
            }
        }
    }

    /**
     * Looks for the group whose cityName equals the directly-city string resource and appends the
     * record to its children, using only the first matching group. When no such group exists, the
     * group record comes from RecordDataPool, gets a fresh child list holding just this record,
     * and is inserted at index 0 so it heads the list.
     */
    private void updateDownloadZhixiaList(PeldenoOfflineMapSearchRecord record ) {
        boolean isHaveZhixiashi = false;
        for (int i = 0; i < mGroupList.size(); i++) {
            PeldenoOfflineMapSearchRecord groupRecord = mGroupList.get(i);
            String s = mContext.getString(R.string.common_text_directly_city);
            if (groupRecord.cityName.equals(s)) {
                isHaveZhixiashi = true;
                groupRecord.childCities.add(record);
                break;
            }
        }

        if (!isHaveZhixiashi) {
            PeldenoOfflineMapSearchRecord directRecord = RecordDataPool.getInstance(mContext).getDirectCityProvince();
            // Replacing childCities with a new list drops any children the pooled record already
            // held, so the new group starts with this one city.
            directRecord.childCities = new ArrayList<>();
            directRecord.childCities.add(record);
            mGroupList.add(0, directRecord);
        }

        notifyDataSetChanged();
    }

    /**
     * Looks up the province for aElement.cityID in the map from getAllCityProvinceRecordMap, and
     * the city itself in allData, under the same key. If either is missing, nothing changes.
     * Groups are matched by cityName rather than by identity, so an existing province group is
     * found even when it is a different object from the pooled record.
     */
    private void updateDownloadGeneralList(PeldenoOfflineMapUpdateElement aElement,
                                           Map<Integer, PeldenoOfflineMapSearchRecord> allData,
                                           PeldenoOfflineMapSearchRecord record) {
        Map<Integer, PeldenoOfflineMapSearchRecord> allCityProData = RecordDataPool.getInstance(mContext)
                .getAllCityProvinceRecordMap();
        if (allCityProData != null) {
            PeldenoOfflineMapSearchRecord provinceRecord = allCityProData.get(aElement.cityID);
            PeldenoOfflineMapSearchRecord city = allData.get(aElement.cityID);
            if (provinceRecord == null || city == null) return;
            boolean isHaveProvince = false;
            for (int i = 0; i < mGroupList.size(); i++) {
                PeldenoOfflineMapSearchRecord groupRecord = mGroupList.get(i);
                if (groupRecord.cityName.equals(provinceRecord.cityName)) {
                    isHaveProvince = true;
                    groupRecord.childCities.add(record);
                    break;
                }
            }

            // A new province group is appended at the end, unlike the directly-city group, which
            // is inserted first.
            if (!isHaveProvince) {
                PeldenoOfflineMapSearchRecord province = provinceRecord;
                province.childCities = new ArrayList<>();
                province.childCities.add(city);
                mGroupList.add(province);
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount()
    {
        // A null list reports zero groups, so the list view can render before setGroupList is
        // called.
        return mGroupList == null ? 0 : mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // A group whose childCities is null counts as having no children, and getGroupView uses
        // that count to decide whether to show the expand icon.
        return mGroupList.get(groupPosition).childCities == null ? 0 : mGroupList.get(groupPosition).childCities.size();
    }

    @Override
    public PeldenoOfflineMapSearchRecord getGroup(int groupPosition)
    {
        return mGroupList.get(groupPosition);
    }

    @Override
    public PeldenoOfflineMapSearchRecord getChild(int groupPosition, int childPosition)
    {
        return mGroupList.get(groupPosition).childCities.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        // Ids are plain positions and hasStableIds returns false, so the list view does not rely
        // on ids to track items across changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        // Group and child rows share the download_list_item layout. A recycled convertView is
        // reused, so widgets are fetched through ViewHolder and their text and visibility are
        // written again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.download_list_item, null);
        }
        LinearLayout itemLayout = ViewHolder.get(convertView, R.id.download_data_layout);
        TextView cityName = ViewHolder.get(convertView, R.id.download_city_name);
        TextView citySize = ViewHolder.get(convertView, R.id.city_map_size);
        Button downloadBtn = ViewHolder.get(convertView, R.id.download_right_btn);
        TextView downloadState = ViewHolder.get(convertView, R.id.download_right_text);
        ImageView expandState = ViewHolder.get(convertView, R.id.expand_state);
        ImageView leftExpandState = ViewHolder.get(convertView, R.id.city_list_expand_state);

        // Group rows never use the right button or the left expand icon.
        ViewUtils.gone(downloadBtn, leftExpandState);

        itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        final PeldenoOfflineMapSearchRecord provinceRecord = getGroup(groupPosition);
        if (MyTextUtils.isNotEmpty(provinceRecord.cityName)) {
            // A group with cityID 1 shows the nationwide base-data label instead of its own name.
            if (provinceRecord.cityID == 1) {
                cityName.setText(mContext.getString(R.string.nationwide_base_data));
            } else {
                cityName.setText(provinceRecord.cityName);
            }
        }
        // A size of 0 hides the size text rather than showing a formatted zero.
        if (provinceRecord.size == 0) {
            ViewUtils.gone(citySize);
        } else {
            ViewUtils.visible(citySize);
            citySize.setText(MemoryUtils.formatDataSize(provinceRecord.size));
        }
        // The directly-city group gets no status text. Every other group asks the manager about
        // its cityID and shows the update label in nav_voice_text colour when an update is
        // flagged, or the downloaded label in black_99 otherwise.
        String s = mContext.getString(R.string.common_text_directly_city);
        if (!provinceRecord.cityName.equals(s)) {
            PeldenoOfflineMapUpdateElement aData = mMapManager.getCityInfo(provinceRecord.cityID);
            if (aData != null && aData.update) {
                downloadState.setText(mContext.getString(R.string.have_update));
                downloadState.setTextColor(mContext.getResources().getColor(R.color.nav_voice_text));
            } else {
                downloadState.setText(mContext.getString(R.string.have_download));
                downloadState.setTextColor(mContext.getResources().getColor(R.color.black_99));
            }
        } else {
            ViewUtils.gone(downloadState);
        }
        if (isExpanded) {
            expandState.setImageResource(R.drawable.download_expand_icon);
        } else {
            expandState.setImageResource(R.drawable.download_shrink_icon);
        }
        // Groups with children show the expand or shrink icon and hide the status text, so only
        // childless groups keep their downloaded or update label.
        if (getChildrenCount(groupPosition) == 0) {
            ViewUtils.gone(expandState);
        } else {
            ViewUtils.gone(downloadState);
            ViewUtils.visible(expandState);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.download_list_item, null);
        }

        LinearLayout itemLayout = ViewHolder.get(convertView, R.id.download_data_layout);
        View upShadow = ViewHolder.get(convertView, R.id.up_shadow_line);
        View downShadow = ViewHolder.get(convertView, R.id.down_shadow_line);
        TextView cityName = ViewHolder.get(convertView, R.id.download_city_name);
        TextView citySize = ViewHolder.get(convertView, R.id.city_map_size);
        Button downloadBtn = ViewHolder.get(convertView, R.id.download_right_btn);
        TextView downloadState = ViewHolder.get(convertView, R.id.download_right_text);
        ImageView expandState = ViewHolder.get(convertView, R.id.expand_state);
        ImageView leftExpandState = ViewHolder.get(convertView, R.id.city_list_expand_state);

        // Child rows never show the button or either expand icon, and they use the activity_bg
        // background instead of the white used for groups.
        ViewUtils.gone(downloadBtn, expandState, leftExpandState);

        itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.activity_bg));

        final PeldenoOfflineMapSearchRecord cityRecord = getChild(groupPosition, childPosition);
        if (MyTextUtils.isNotEmpty(cityRecord.cityName)) {
            cityName.setText(cityRecord.cityName);
        } else {
            cityName.setText("--");
        }
        if (cityRecord.size == 0) {
            ViewUtils.gone(citySize);
        } else {
            ViewUtils.visible(citySize);
            citySize.setText(MemoryUtils.formatDataSize(cityRecord.size));
        }
        PeldenoOfflineMapUpdateElement aData = mMapManager.getCityInfo(cityRecord.cityID);
        if (aData != null && aData.update) {
            downloadState.setText(mContext.getString(R.string.have_update));
            downloadState.setTextColor(mContext.getResources().getColor(R.color.nav_voice_text));
        } else {
            downloadState.setText(mContext.getString(R.string.have_download));
            downloadState.setTextColor(mContext.getResources().getColor(R.color.black_99));
        }
        // Shadow lines frame each block of children. A single child shows only the top line. With
        // several children, the first shows the top line, the last shows the bottom line, and the
        // rest show neither. For example, with 3 children, position 0 gets the top line, position
        // 2 the bottom line, and position 1 none.
        if (getChildrenCount(groupPosition) == 1) {
            ViewUtils.visible(upShadow);
            ViewUtils.gone(downShadow);
        } else if (getChildrenCount(groupPosition) > 1) {
            if (childPosition == 0) {
                ViewUtils.visible(upShadow);
                ViewUtils.gone(downShadow);

            } else if (childPosition == getChildrenCount(groupPosition) - 1) {
                ViewUtils.gone(upShadow);
                ViewUtils.visible(downShadow);
            } else {
                ViewUtils.gone(upShadow);
                ViewUtils.gone(downShadow);
            }
        }

        // The listener is set again on every bind, so it always holds the record now at this
        // position. Because isChildSelectable returns false, taps are handled here rather than
        // through child selection.
        itemLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showFinishDownloadDialog(cityRecord);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return false;
    }

    /**
     * Replaces the data source and redraws; the previous list object is emptied in place before
     * the reference is dropped.
     */
    public void setGroupList(List<PeldenoOfflineMapSearchRecord> groupList)
    {
        if (mGroupList != null) {
            mGroupList.clear();
        }
        mGroupList = groupList;
        notifyDataSetChanged();
    }

    /**
     * Builds an action dialog for a downloaded city. When the manager flags an update for its
     * cityID, the dialog lists delete at position 0 and update at position 1. Otherwise delete is
     * the only entry, and any tap removes the city.
     */
    public void showFinishDownloadDialog(final PeldenoOfflineMapSearchRecord record)
    {
        List<ActionDialogAdapter.FontColor> fontColors = new ArrayList<>();
        // Fetched through the same getInstance call as mMapManager and held in a final local so
        // the anonymous listeners can use it.
        final PeldenoOfflineMapManager mOfflineMapManager = PeldenoOfflineMapManager.getInstance(mContext);
        final CommonActionDialog mActionDialog = new CommonActionDialog(mContext);
        fontColors.clear();
        PeldenoOfflineMapUpdateElement aData = mMapManager.getCityInfo(record.cityID);
        if (aData != null && aData.update) {

            fontColors.add(new ActionDialogAdapter.FontColor(mContext.getString(R.string.delete)));
            fontColors.add(new ActionDialogAdapter.FontColor(mContext.getString(R.string.update)));
            mActionDialog.addDialogContent(fontColors);
            mActionDialog.addOnClickListener(new RecyclerItemClickListener()
            {
                @Override
                public void onRecyclerItemClick(int position)
                {
                    switch (position) {
                        case 0://删除地图
                            removeList(record, mOfflineMapManager);
                            mActionDialog.dismiss();
                            break;
                        case 1://更新地图
                            // Updating needs free space for record.size. When space falls short, a
                            // toast is shown and the dialog stays open, so delete can still be
                            // chosen.
                            if (!MemoryUtils.isDownloadBaiduDataEnough(record.size)) {
                                ToastUtils.show(mContext, mContext.getString(R.string.out_of_memory));
                                break;
                            }
                            // Network type 1 starts the download at once. Any other type first
                            // shows the data-flow dialog and starts only when its button callback
                            // runs. In both cases the action dialog is dismissed right away,
                            // before that confirmation.
                            if (NetworkUtils.getInstance().getNetworkType() == 1) {

                                mOfflineMapManager.start(record.cityID);
                            } else {
                                NetworkUtils.showBaiduDataFlowDialog(mContext, new NetworkUtils.DealDialogCallback()
                                {
                                    @Override
                                    public void dealBtnClick()
                                    {
                                        mOfflineMapManager.start(record.cityID);
                                    }
                                });
                            }
                            notifyDataSetChanged();
                            mActionDialog.dismiss();
                            break;
                    }
                }
            });
        } else {
            fontColors.add(new ActionDialogAdapter.FontColor(mContext.getString(R.string.delete)));
            mActionDialog.addDialogContent(fontColors);
            mActionDialog.addOnClickListener(new RecyclerItemClickListener()
            {
                @Override
                public void onRecyclerItemClick(int position)
                {
                    removeList(record, mOfflineMapManager);
                    mActionDialog.dismiss();
                }
            });
        }
        mActionDialog.show();
    }

    /**
     * Removes the first child whose cityID matches element.cityID, scanning the groups in order,
     * and tells the manager to remove that city. If no group holds it, neither the list nor the
     * manager changes. A group left with no children is removed too, so an empty header never
     * stays. The event carries the cityID and 0 and goes to the global bus. Returning right after
     * these removals keeps the index loops from running on lists that just shrank.
     */
    private void removeList(PeldenoOfflineMapSearchRecord element, PeldenoOfflineMapManager mOfflineMapManager)
    {
        for (int i = 0; i < mGroupList.size(); i++) {
            PeldenoOfflineMapSearchRecord aData = mGroupList.get(i);
            //判断每一个省是否包含删除的城市
            for (int j = 0; j < aData.childCities.size(); j++) {
                PeldenoOfflineMapSearchRecord cityData = aData.childCities.get(j);
                if (cityData.cityID == element.cityID) {
                    //1.list删除该城市
                    aData.childCities.remove(j);
                    //2.mamanger 删除该城市
                    mOfflineMapManager.remove(element.cityID);
                    if (aData.childCities.size() == 0) {

                        mGroupList.remove(i);
                    }
                    notifyDataSetChanged();
                    ElementChangeEvent event = new ElementChangeEvent(element.cityID, 0);
                    EventBusManager.global().post(event);
                    return;
                }
            }
        }
    }
}
