/*
 * Feeds a RecyclerView with track records for a deletion screen. Each row shows start and end
 * times and addresses, mileage, driving time, an optional name and a thumbnail, and its delete
 * button hands the record to a registered onDeleteListener. The list is held by reference, so
 * removeData changes the caller's list too. Every getItemCount call recomputes which positions
 * start a new day, and binding reads that set to decide whether a row shows a date header.
 * Addresses and thumbnails load asynchronously into the row views, so each bind first cancels and
 * resets what a recycled row was showing.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.List;

public class DeleteTrackAdapter extends RecyclerView.Adapter<DeleteTrackAdapter.DeleteViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;

    private List<TrackListData> mData;
    private String mCId;
    private onDeleteListener mListener;

    /**
     * Positions whose row opens a new day and so shows the date header; rebuilt from scratch on
     * each getItemCount call.
     */
    private ArrayList<Integer> mShowDateItemPositions;
    /**
     * Compared with the formatted header date to choose the marker for the current day.
     */
    private String mToday;
    /**
     * Placeholder written into both address views before each lookup, so a recycled row never
     * shows the previous record's places.
     */
    private String mNnknownAddress;

    public DeleteTrackAdapter(Context context, String cId, List<TrackListData> trackList) {
        this.mContext = context;
        this.mCId = cId;
        this.mData = trackList;
        this.mInflater = LayoutInflater.from(context);
        mShowDateItemPositions = new ArrayList<>();
        mNnknownAddress = mContext.getResources().getString(R.string.unknown_address);
        mToday = mContext.getResources().getString(R.string.today);
    }

    /**
     * Only one listener is kept; a later call replaces it, and with null set a delete tap does
     * nothing.
     */
    public void setOnDeleteClickListener(onDeleteListener listener) {
        this.mListener = listener;
    }

    @Override
    public DeleteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed without attaching, so the layout_* attributes on the layout's root
        // element are applied to the row.
        View view = mInflater.inflate(R.layout.list_track_item, parent, false);
        return new DeleteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeleteViewHolder holder, int position) {
        holder.bindData(mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Recomputing on every count query keeps the headers in step after removeData or outside
        // changes to the list, with no separate refresh call; the cost is one pass over the list
        // per query.
        computeShowDateItemPositions();
        return mData == null ? 0 : mData.size();
    }

    /**
     * tempTime changes only when a header is added, so each item is compared with the last
     * header's time, not the previous row. Example: end times day A 10:00, day A 08:00, day B
     * 20:00 give headers at 0 and 2. The first item is compared against -1.
     */
    private void computeShowDateItemPositions() {
        mShowDateItemPositions.clear();
        if (mData == null || mData.size() < 1) {
            return;
        }

        long tempTime = -1;

        int dateLen = mData.size();
        for (int i = 0; i < dateLen; i++) {
            long itemTime = -2;
            try {
                // eti is scaled by 1000, treating it as seconds; a null or non-numeric value is
                // swallowed and leaves itemTime at -2 for the comparison.
                itemTime = Long.valueOf(mData.get(i).eti) * 1000;
            } catch (Exception e) {
                // ignore
            }
            if (!TimeUtils.isSameDay(tempTime, itemTime)) {
                mShowDateItemPositions.add(i);
                tempTime = itemTime;
            }
        }
    }

    private boolean isShowDateItem(int position) {
        // A linear search over the header positions.
        return mShowDateItemPositions.contains(position);
    }

    /**
     * Only the first item whose traceid equals traceId is removed; a null traceId matches nothing.
     * After the removal, the row that slides into index i is rebound so its date header is worked
     * out again.
     */
    public void removeData(String traceId) {
        for (int i = 0; i < mData.size(); i++) {
            TrackListData item = mData.get(i);
            if (item.traceid.equals(traceId)) {
                mData.remove(i);
                notifyItemRemoved(i);
                notifyItemChanged(i);
                break;
            }
        }

    }

    class DeleteViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_date)
        LinearLayout mDateLayout;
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
        ImageButton mEditBtn;
        @BindView(R.id.track_select)
        ImageView mSelect;
        @BindView(R.id.left_date_icon)
        ImageView mDateDot;

        @BindView(R.id.loading)
        ProgressBar progressBar;
        @BindView(R.id.track_name)
        TextView mTrackName;

        @BindView(R.id.track_delete_imb)
        ImageButton mDeleteButton;

        /**
         * The Unbinder returned by bind is not kept, so the views stay bound for the holder's
         * whole life.
         */
        public DeleteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(final TrackListData itemData, int position) {
            // Cancels any thumbnail load still running for the record this recycled row showed
            // before, so a slow result cannot land on the new record, then clears the old bitmap.
            ImageLoaderHelper.cancelDisplayTask(mTrackImg);
            ViewUtils.gone(mSelect);
            mTrackImg.setImageBitmap(null);

            mBeginPlaceTv.setText(mNnknownAddress);
            mEndPlaceTv.setText(mNnknownAddress);

            // sti and eti must be numeric here; unlike in computeShowDateItemPositions, a parse
            // failure is not caught and propagates out of the bind.
            long startTime = Long.valueOf(itemData.sti) * 1000;
            long endTime = Long.valueOf(itemData.eti) * 1000;
            // In this adapter the delete button is always shown and the edit button always hidden.
            mDeleteButton.setVisibility(View.VISIBLE);
            mEditBtn.setVisibility(View.GONE);
            mBeginTimeTv.setText(mContext.getString(R.string.track_drive_time,
                    TimeUtils.getDate(startTime, "HH:mm")));
            mEndTimeTv.setText(mContext.getString(R.string.track_drive_time, TimeUtils
                    .getDate(endTime, "HH:mm")));
            mMileTv.setText(mContext.getString(R.string.total_mileage,
                    DataUtil.formatMile(itemData.mil, true)));

            // A null or empty name hides the name view, so a recycled row does not keep an old
            // name.
            if (!TextUtils.isEmpty(itemData.trackname)) {
                ViewUtils.visible(mTrackName);
                mTrackName.setText(itemData.trackname);
            } else {
                ViewUtils.gone(mTrackName);
            }

            mDrivingTimeTv.setText(mContext.getString(R.string.total_drive_time,
                    DataUtil.formatTrackDriveTime(itemData.duration, true)));
            // Both coordinate pairs are looked up as WGS84 and written into their text views,
            // replacing the placeholder once resolved.
            AddressLoader.getInstance().displayAddress(itemData.slat, itemData.slng,
                    CoordinateType.WGS84_LL, mBeginPlaceTv);
            AddressLoader.getInstance().displayAddress(itemData.elat, itemData.elng,
                    CoordinateType.WGS84_LL, mEndPlaceTv);

            loadThumbnail(itemData);
            showLineDate(position, itemData.sti);

            // The listener captures itemData, so a tap reports the record bound at that moment;
            // each bind installs a fresh listener over the old one.
            mDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onDelete(itemData);
                    }
                }
            });

        }

        /**
         * Rows outside the header set hide the date layout and blank its text. Header rows show
         * the formatted start date and get the today marker only when that text equals the today
         * string.
         */
        private void showLineDate(int position, String startTime) {
            if (isShowDateItem(position)) {
                ViewUtils.visible(mDateLayout);
                String time = TimeUtils.getTrackListDisplayTime(Long.valueOf(startTime),
                        TimeUtils.slashDateFormater);
                mDayTv.setText(time);
                if (mToday.equals(time)) {
                    mDateDot.setBackgroundResource(R.drawable.time_line_sign_today);
                } else {
                    mDateDot.setBackgroundResource(R.drawable.time_line_sign);
                }
            } else {
                ViewUtils.gone(mDateLayout);
                mDayTv.setText("");
            }
        }

        /**
         * The thumbnail URI is built from the car id and the track's start and end values. The
         * spinner is shown when loading starts and hidden on success or failure; each callback
         * checks progressBar for null first.
         */
        private void loadThumbnail(TrackListData item) {
            String uri = AppImageUriHelper.createTraceThumbnailUri(mCId,
                    Long.valueOf(item.sti), Long.valueOf(item.eti));
            ImageLoaderHelper.displayImage(uri, mTrackImg,
                    ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT, new
                            SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason
                                        failReason) {
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap
                                        loadedImage) {
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }
                            }, null);
        }

    }

    /**
     * Implemented by the screen hosting the list to act on a delete tap; it receives the record
     * bound to that row.
     */
    public interface onDeleteListener {
        void onDelete(TrackListData data);
    }

}
