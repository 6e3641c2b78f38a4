/*
 * Feeds a ListView one row per trip from a shared LinkedList of TrackListData. Each row shows
 * start and end times, distance, driving time, an optional name, geocoded start and end addresses,
 * a thumbnail and, on the first row of a day, a date header. getCount recomputes which positions
 * open a new day, and getView reads the positions from the latest getCount call. Rows reuse a
 * TrackHolder kept as the view's tag, and every bind first resets state a recycled row may carry.
 * Edit and delete clicks go to an ItemListener registered with setItemOnClick; setMap and
 * setIsMergeTrace change how later binds render.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.imageloader.AppImageUriHelper;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

public class TrackListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Car id, used only to build thumbnail URIs in loadThumbnail.
     */
    private String mCId;

    /**
     * Localized placeholder loaded once in the constructor; both address views show it until
     * AddressLoader fills them.
     */
    private String unknownAddressStr;
    /**
     * The caller's list, held by reference: changes the caller makes, including removals by an
     * onDeleteClick listener, are seen on the next getCount without any setter.
     */
    private LinkedList<TrackListData> mData;
    /**
     * Keys are compared with each row's traceid to decide whether the new label shows; the values
     * are never read here.
     */
    private Map<String,Object> mMap;
    /**
     * Fixed at construction: true shows the delete button and hides the rename button on every
     * row, false does the reverse.
     */
    private boolean mIsDelete;
    private ItemListener mListener;
    /**
     * Positions whose row shows the date header, in ascending order, rebuilt on every getCount.
     */
    private final ArrayList<Integer> mShowDateItemPositions;
    private boolean isMergeTrace; // 是否为合并轨迹

    public TrackListAdapter(Context context, String cId, LinkedList<TrackListData> data, boolean isDelete) {
        mContext = context;
        mCId = cId;
        mData = data;
        mIsDelete = isDelete;
        inflater = LayoutInflater.from(context);
        mShowDateItemPositions = new ArrayList<>();

        unknownAddressStr = mContext.getString(R.string.unknown_address);
    }

    public void setItemOnClick(ItemListener listener) {
        mListener = listener;
    }

    public interface ItemListener {
        void onEditClick(TrackListData data, int pos);

        /**
         * Receives the whole backing list plus the row position, so the listener can remove the
         * entry from the same list this adapter reads.
         */
        void onDeleteClick(LinkedList<TrackListData> tList, int pos);
    }

    @Override
    public int getCount() {
        // Recomputed on every call, so header positions follow any change made to mData since the
        // last layout.
        computeShowDateItemPositions();
        return mData == null ? 0 : mData.size();
    }

    /**
     * Walks the list once, comparing each item's end time (eti in seconds, times 1000 for
     * milliseconds) with the time of the last row that got a header. When TimeUtils.isSameDay
     * reports different days, the position is recorded and only then does the reference time move.
     * For example, if items 0 and 1 end on one day, items 2 and 3 on the next, and isSameDay
     * treats the starting -1 as another day, the result is [0, 2].
     */
    private void computeShowDateItemPositions() {
        mShowDateItemPositions.clear();
        if (mData == null || mData.size() < 1) {
            return;
        }
        long tempTime = -1;
        int dateLen = mData.size();
        for (int i = 0; i < dateLen; i++) {
            // An eti that fails to parse keeps -2, which differs from the -1 start value; the loop
            // carries on instead of failing.
            long itemTime = -2;
            try {
                itemTime = Long.valueOf(mData.get(i).eti) * 1000;
            } catch (Exception e) {
                // skip
            }
            if (!TimeUtils.isSameDay(tempTime, itemTime)) {
                mShowDateItemPositions.add(i);
                tempTime = itemTime;
            }
        }
    }

    private boolean isShowDateItem(int position) {
        // List.contains scans linearly, so each lookup takes up to one step per header.
        return mShowDateItemPositions.contains(position);
    }

    @Override
    public TrackListData getItem(int position) {
        // Out-of-range positions throw from LinkedList.get, which walks the list, so cost grows
        // with position; null is returned only when no list was given.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when earlier items are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TrackHolder holder;
        final Resources res = mContext.getResources();

        // The first use of a row view inflates the layout and binds a new holder stored as its
        // tag; recycled views reuse that holder.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.list_track_item, parent, false);
            holder = new TrackHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TrackHolder) convertView.getTag();
        }

        // Cancels a thumbnail load still pending for this ImageView from the row it showed before,
        // so an old image cannot land in the reused row. The image and both addresses are reset
        // for the same reason.
        ImageLoaderHelper.cancelDisplayTask(holder.mTrackImg);

        ViewUtils.gone(holder.mSelect);
        holder.mTrackImg.setImageBitmap(null);
        holder.mBeginPlaceTv.setText(unknownAddressStr);
        holder.mEndPlaceTv.setText(unknownAddressStr);

        final TrackListData trackItem = getItem(position);
        // sti and eti are seconds, converted to milliseconds for formatting. These parses are
        // unguarded, so a non-numeric value throws from getView.
        long startTime = Long.valueOf(trackItem.sti) * 1000;
        long endTime = Long.valueOf(trackItem.eti) * 1000;

        if (mIsDelete) {
            holder.mDeleteButton.setVisibility(View.VISIBLE);
            holder.mEditName.setVisibility(View.GONE);
        } else {
            holder.mDeleteButton.setVisibility(View.GONE);
            holder.mEditName.setVisibility(View.VISIBLE);
        }
        // Merged traces show month and day with each time; otherwise only the clock time is shown,
        // since the date comes from the header row.
        if(isMergeTrace){
            holder.mBeginTimeTv.setText(res.getString(R.string.track_drive_time,
                    TimeUtils.getDate(startTime, "MM/dd HH:mm")));
            holder.mEndTimeTv.setText(res.getString(R.string.track_drive_time,
                    TimeUtils.getDate(endTime, "MM/dd HH:mm")));
        }else{
            holder.mBeginTimeTv.setText(res.getString(R.string.track_drive_time,
                    TimeUtils.getDate(startTime, "HH:mm")));
            holder.mEndTimeTv.setText(res.getString(R.string.track_drive_time,
                    TimeUtils.getDate(endTime, "HH:mm")));
        }

        holder.mMileTv.setText(res.getString(R.string.total_mileage,
                DataUtil.formatMile(trackItem.mil, true)));

        if (!TextUtils.isEmpty(trackItem.trackname)) {
            ViewUtils.visible(holder.mTrackName);
            holder.mTrackName.setText(trackItem.trackname);
        } else {
            ViewUtils.gone(holder.mTrackName);
        }

        holder.mDrivingTimeTv.setText(res.getString(R.string.total_drive_time,
                DataUtil.formatTrackDriveTime(trackItem.duration, true)));

        // Starts geocoding of the start and end coordinates, given as WGS84, into the place views;
        // until that completes they keep the placeholder set above.
        AddressLoader.getInstance().displayAddress(trackItem.slat, trackItem.slng,
                CoordinateType.WGS84_LL, holder.mBeginPlaceTv);
        AddressLoader.getInstance().displayAddress(trackItem.elat, trackItem.elng,
                CoordinateType.WGS84_LL, holder.mEndPlaceTv);

        loadThumbnail(holder, trackItem);

        // Only rows recorded by computeShowDateItemPositions show the header.
        // getTrackListDisplayTime gets eti in seconds, not the milliseconds used elsewhere. When
        // the text it returns equals the localized today string, the dot uses the today drawable.
        if(isShowDateItem(position)){
            ViewUtils.visible(holder.mDateLayout);
            String time = TimeUtils.getTrackListDisplayTime(
                    Long.valueOf(trackItem.eti), TimeUtils.slashDateFormater);
            holder.mDayTv.setText(time);
            if (mContext.getString(R.string.today).equals(time)) {
                holder.mDateDot.setBackgroundResource(R.drawable.time_line_sign_today);
            } else {
                holder.mDateDot.setBackgroundResource(R.drawable.time_line_sign);
            }
        } else {
            ViewUtils.gone(holder.mDateLayout);
            // Cleared so a recycled row that once carried a header keeps no stale date text.
            holder.mDayTv.setText("");
        }

        // Listeners are replaced on every bind so they capture this row's item and position, not
        // those of the row the view last showed. setItemOnClick must have been called before any
        // click, because mListener is used without a null check.
        holder.mEditName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onEditClick(trackItem, position);
            }
        });

        holder.mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onDeleteClick(mData, position);
            }
        });

        // Shows the new label when the map has this row's traceid as a key; with no map set, the
        // label's visibility is left as the recycled view had it.
        if(mMap!=null){
            if(mMap.containsKey(trackItem.traceid)){
                ViewUtils.visible(holder.mNewLabelImg);
            }else {
                ViewUtils.gone(holder.mNewLabelImg);
            }
        }

        return convertView;
    }

    /**
     * Builds the URI from the car id and the trip's start and end seconds. The row's progress bar
     * shows while loading and is hidden on either failure or completion.
     */
    private void loadThumbnail(final TrackHolder holder, TrackListData item) {
        String uri = AppImageUriHelper.createTraceThumbnailUri(mCId,
                Long.valueOf(item.sti), Long.valueOf(item.eti));

        ImageLoaderHelper.displayImage(uri, holder.mTrackImg,
                ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (holder.progressBar != null) {
                            holder.progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (holder.progressBar != null) {
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (holder.progressBar != null) {
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    }
                }, null);
    }

    /**
     * ButterKnife.bind fills these fields in the constructor using each annotation's id; one
     * holder lives as the tag of each row view.
     */
    static class TrackHolder {
        @BindView(R.id.layout_date)
        LinearLayout mDateLayout;
        @BindView(R.id.left_date_icon)
        ImageView mDateDot;
        @BindView(R.id.time_day_tv)
        TextView mDayTv;
        @BindView(R.id.begin_place_tv)
        TextView mBeginPlaceTv;
        @BindView(R.id.begin_time_tv)
        TextView mBeginTimeTv;
        @BindView(R.id.end_place_tv)
        TextView mEndPlaceTv;
        @BindView(R.id.end_time_tv)
        TextView mEndTimeTv;
        @BindView(R.id.track_mile)
        TextView mMileTv;
        @BindView(R.id.track_item_time)
        TextView mDrivingTimeTv;
        @BindView(R.id.track_photo)
        ImageView mTrackImg;
        @BindView(R.id.track_edit_name)
        ImageButton mEditName;
        @BindView(R.id.track_select)
        ImageView mSelect;
        @BindView(R.id.new_label_img)
        ImageView mNewLabelImg;
        @BindView(R.id.track_name)
        TextView mTrackName;
        @BindView(R.id.track_delete_imb)
        ImageButton mDeleteButton;
        @BindView(R.id.loading)
        ProgressBar progressBar;

        TrackHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Nothing is redrawn here; the map is read only by getView calls made afterwards.
     */
    public void setMap(Map<String, Object> map){
        mMap = map;
    }

    /**
     * Like setMap, this affects only rows bound after the call.
     */
    public void setIsMergeTrace(boolean flag){
        this.isMergeTrace = flag;
    }
}
