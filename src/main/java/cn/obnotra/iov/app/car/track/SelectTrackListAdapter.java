/*
 * Backs a selectable list of tracks and lets the user pick a run of adjacent entries so their ids
 * and time spans can be handed on as MergeTrackData. getCount recomputes which rows open a new
 * day, and getView uses those positions to show or hide a date header on each row. Tapping a row's
 * check icon toggles its TrackSelectItem.isCheck flag and updates mPositionList, a shared record
 * of selected positions. isContinuousTrack and getTrackList read that record afterwards, and each
 * tap posts the new selection count on the global event bus.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.SelectPositionSizeEvent;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.imageloader.AppImageUriHelper;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectTrackListAdapter extends BaseAdapter {
    /**
     * Backing rows. The constructor gives the adapter its own copy, while setList later stores the
     * caller's list as given.
     */
    private List<TrackSelectItem> mList;
    private Context mContext;
    private String mCId;
    private LayoutInflater mInflater;
    /**
     * Row indexes whose date header is shown; rebuilt on every getCount call.
     */
    private ArrayList<Integer> mShowDateItemPositions = new ArrayList<>();
    /**
     * Selected row positions kept as decimal strings in the order they were added. A fill-in step
     * can append positions out of numeric order.
     */
    private ArrayList<String> mPositionList;

    public SelectTrackListAdapter(Context context, String cId, List<TrackSelectItem> list) {
        mList = new ArrayList<>(list);
        mCId = cId;
        mInflater = LayoutInflater.from(context);
        mPositionList = new ArrayList<>();
        mContext = context;
    }

    /**
     * Header positions are rebuilt here because the list view asks for the count before binding
     * rows, so they always match the current mList.
     */
    @Override
    public int getCount() {
        computeShowDateItemPositions();
        return mList == null ? 0 : mList.size();
    }

    /**
     * A position is recorded when TimeUtils.isSameDay says the row's end time falls on a different
     * day from the last recorded time. If rows 0 and 1 share a day and row 2 does not, the result
     * is {0, 2}.
     */
    private void computeShowDateItemPositions() {
        mShowDateItemPositions.clear();
        if (mList == null || mList.size() < 1) {
            return;
        }

        // The starting value of -1 makes the first row compare against a time that no row parses
        // to.
        long tempTime = -1;
        int dateLen = mList.size();
        long itemTime;
        for (int i = 0; i < dateLen; i++) {
            // If eti does not parse as a number, the exception is swallowed and the row keeps -2,
            // which is then compared like any other time.
            itemTime = -2L;
            try {
                // eti is scaled by 1000 before the day comparison, so headers are grouped by each
                // track's end time.
                itemTime = Long.valueOf(mList.get(i).trackListData.eti) * 1000L;
            } catch (Exception e) {
            }
            if (!TimeUtils.isSameDay(tempTime, itemTime)) {
                mShowDateItemPositions.add(i);
                tempTime = itemTime;
            }
        }
    }

    private boolean isShowDateItem(int position) {
        return mShowDateItemPositions.contains(position);
    }

    @Override
    public TrackSelectItem getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every piece of state is set again on each call, because convertView may be a recycled row
     * that still shows another position's name, header, icon and listener.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_track_item, parent, false);
        }
        LinearLayout dateLayout = ViewHolder.get(convertView, R.id.layout_date);
        ImageView littlePoint = ViewHolder.get(convertView, R.id.left_date_icon);
        TextView timeTv = ViewHolder.get(convertView, R.id.time_day_tv);

        ImageView trackSnapshot = ViewHolder.get(convertView, R.id.track_photo);
        ImageButton editBtn = ViewHolder.get(convertView, R.id.track_edit_name);
        final ImageView trackSelect = ViewHolder.get(convertView, R.id.track_select);
        final ProgressBar progressBar = ViewHolder.get(convertView, R.id.loading);

        TextView trackName = ViewHolder.get(convertView, R.id.track_name);

        TextView startPlace = ViewHolder.get(convertView, R.id.begin_place_tv);
        TextView startTime = ViewHolder.get(convertView, R.id.begin_time_tv);
        TextView endPlace = ViewHolder.get(convertView, R.id.end_place_tv);
        TextView endTime = ViewHolder.get(convertView, R.id.end_time_tv);
        TextView draveMile = ViewHolder.get(convertView, R.id.track_mile);
        TextView draveTime = ViewHolder.get(convertView, R.id.track_item_time);
        // 选择轨迹列表无需展示轨迹名称编辑按钮
        ViewUtils.gone(editBtn);
        // 显示,选择轨迹列表复用此布局
        ViewUtils.visible(trackSelect);
        // Throws if mList is null, since getItem then returns null.
        TrackListData trackItem = getItem(position).trackListData;
        if (MyTextUtils.isNotEmpty(trackItem.trackname)) {
            ViewUtils.visible(trackName);
            trackName.setText(trackItem.trackname);
        } else {
            ViewUtils.gone(trackName);
        }
        draveMile.setText(mContext.getString(R.string.mileage) + trackItem.mil + "km");
        draveTime.setText(mContext.getString(R.string.car_trace_time) + DataUtil.formatTrackDriveTime(trackItem.duration, true));
        // Start and end times are scaled by 1000 and shown as hour:minute only; the date appears
        // in the header.
        startTime.setText(mContext.getString(R.string.track_drive_time, TimeUtils.getDate(Long.valueOf(trackItem.sti) * 1000L, "HH:mm")));
        endTime.setText(mContext.getString(R.string.track_drive_time, TimeUtils.getDate(Long.valueOf(trackItem.eti) * 1000L, "HH:mm")));
        // Resolves each endpoint's coordinates as WGS84 into the matching text view through the
        // shared AddressLoader.
        AddressLoader.getInstance().displayAddress(trackItem.slat, trackItem.slng, CoordinateType.WGS84_LL, startPlace);
        AddressLoader.getInstance().displayAddress(trackItem.elat, trackItem.elng, CoordinateType.WGS84_LL, endPlace);

        // The header appears only on the first row of each day group found by
        // computeShowDateItemPositions. It shows the start time, while the grouping uses the end
        // time.
        if (isShowDateItem(position)) {
            ViewUtils.visible(dateLayout);
            // The raw sti is passed here without the 1000 scaling used for the hour:minute labels.
            String time = TimeUtils.getTrackListDisplayTime(Long.valueOf(trackItem.sti), TimeUtils.slashDateFormater);
            timeTv.setText(time);
            // 判断当前列表项日期是否为今天
            if ("\u4eca\u5929".equals(time)) {
                littlePoint.setBackgroundResource(R.drawable.time_line_sign_today);
            } else {
                littlePoint.setBackgroundResource(R.drawable.time_line_sign);
            }
        } else {
            ViewUtils.gone(dateLayout);
            // The header text is cleared so a recycled row does not keep a previous date.
            timeTv.setText("");
        }

        // Loads the thumbnail into the recycled image view; the spinner follows the load
        // callbacks.
        loadThumbnail(trackSnapshot, progressBar, getItem(position));
        // A new listener is attached on every bind, replacing any left on a recycled view, so the
        // captured position always matches the shown row.
        trackSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItem(position).isCheck) {
                    getItem(position).isCheck = false;
                    // Deselecting removes only this position, by string value; rows filled in
                    // earlier stay selected.
                    mPositionList.remove(String.valueOf(position));
                    trackSelect.setImageResource(R.drawable.track_list_item_no_check);
                } else {
                    getItem(position).isCheck = true;
                    mPositionList.add(String.valueOf(position));
                    // Selection fills every gap between the smallest selected position and the
                    // tapped one. With {2} selected, tapping 5 adds 3 and 4, giving {2, 5, 3, 4}.
                    // With {5} selected, tapping 2 gives {5, 2} and nothing is filled.
                    int minPosition = getMinPosition();
                    if (position > minPosition) {
                        for (int i = minPosition + 1; i < position; i++) {
                            if (!mPositionList.contains(String.valueOf(i))) {
                                mPositionList.add(String.valueOf(i));
                                getItem(i).isCheck = true;
                            }
                        }
                    }
                    // The rows filled in are not the tapped row, so the list is redrawn to update
                    // their icons.
                    notifyDataSetChanged();
                }
                // Sent after both select and deselect, carrying the total number of selected
                // positions.
                EventBusManager.global().post(new SelectPositionSizeEvent(mPositionList.size()));
            }
        });
        // The icon is set from isCheck after the listener is attached, so recycled rows show this
        // item's state.
        if (getItem(position).isCheck) {
            trackSelect.setImageResource(R.drawable.track_list_item_check);
        } else {
            trackSelect.setImageResource(R.drawable.track_list_item_no_check);
        }
        return convertView;
    }

    private void loadThumbnail(final ImageView trackSnapshot, final ProgressBar progressBar, TrackSelectItem item) {
        // The thumbnail URI comes from the car id plus the track's start and end values.
        String uri = AppImageUriHelper.createTraceThumbnailUri(mCId, Long.valueOf(item.trackListData.sti), Long.valueOf(item.trackListData.eti));
        // The spinner is shown when loading starts and hidden on failure or completion. Null
        // checks allow callers to pass no spinner.
        ImageLoaderHelper.displayImage(uri, trackSnapshot, ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }, null);
    }

    /**
     * Requires at least one stored position, since Collections.min throws on an empty list. The
     * click handler always adds one before calling it.
     */
    private int getMinPosition() {
        List<Integer> integerList = new ArrayList<>();
        for (int i = 0; i < mPositionList.size(); i++) {
            integerList.add(Integer.valueOf(mPositionList.get(i)));
        }
        return Collections.min(integerList);
    }

    /**
     * Returns true when the selected positions form one unbroken range: max - min + 1 must equal
     * the count. {2, 3, 4, 5} gives 5 - 2 + 1 = 4, so true; {2, 5} gives 4 ≠ 2, so false. Throws
     * when nothing is selected.
     */
    public boolean isContinuousTrack() {
        List<Integer> integerList = new ArrayList<>();
        for (String p : mPositionList) {
            integerList.add(Integer.valueOf(p));
        }
        int minPosition = Collections.min(integerList);
        int maxPosition = Collections.max(integerList);
        if (Math.abs(maxPosition - minPosition) + 1 == mPositionList.size()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds one MergeTrackData per selected position, in mPositionList order rather than sorted
     * order, parsing sti and eti as longs.
     */
    public ArrayList<MergeTrackData> getTrackList() {
        ArrayList<MergeTrackData> trackList = new ArrayList<>();
        for (int i = 0; i < mPositionList.size(); i++) {
            TrackSelectItem item = mList.get(Integer.parseInt(mPositionList.get(i)));
            MergeTrackData trackData = new MergeTrackData();
            trackData.traceid = item.trackListData.traceid;
            trackData.start_time = Long.parseLong(item.trackListData.sti);
            trackData.end_time = Long.parseLong(item.trackListData.eti);
            trackList.add(trackData);
        }
        return trackList;
    }

    /**
     * Replaces the rows read by every other method. Headers follow on the next getCount, and
     * mPositionList keeps its old positions.
     */
    public void setList(List<TrackSelectItem> list) {
        mList = list;
    }

    /**
     * Pairs a track record with its selection flag, which getView and the click handler read and
     * write.
     */
    public static class TrackSelectItem {
        public TrackListData trackListData;
        public boolean isCheck = false;
    }
}
