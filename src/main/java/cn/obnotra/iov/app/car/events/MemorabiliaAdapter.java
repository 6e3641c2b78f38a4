/*
 * Lays out a header row for the car followed by one row per event. Position 0 is always the
 * header, so event i sits at position i + 1. setResultData replaces the car and the events
 * together and refreshes the list.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.report.bean.Event;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The car's event timeline: the car first (logo, name, plate), then one row per event.
 */
public class MemorabiliaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: only position 0 gets TYPE_CAR.
     */
    private static final int TYPE_CAR = 0;
    private static final int TYPE_EVENT = 1;

    private final Context mContext;
    private final MemorabiliaHolder.onEventClickListener mListener;
    private final List<Event> mEvents = new ArrayList<>();
    private CarInfo mCarInfo;

    public MemorabiliaAdapter(Context context, MemorabiliaHolder.onEventClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setResultData(CarInfo carInfo, List<Event> events) {
        mCarInfo = carInfo;
        mEvents.clear();
        if (events != null) {
            mEvents.addAll(events);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_CAR : TYPE_EVENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_CAR) {
            // RecyclerView.ViewHolder is abstract, so the header uses an empty anonymous subclass
            // that just holds the row.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.memorabilia_car_item, parent, false)) {
            };
        }
        return new MemorabiliaHolder(mContext, inflater.inflate(R.layout.memorabilia_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Event rows are shifted by the header, so position 3 shows mEvents.get(2).
        if (holder instanceof MemorabiliaHolder) {
            ((MemorabiliaHolder) holder).bind(mEvents.get(position - 1), mListener);
        } else if (mCarInfo != null) {
            // With no car info, the header row is left as inflated.
            View v = holder.itemView;
            ImageLoaderHelper.displayImage(mCarInfo.carBrandPath, (ImageView) v.findViewById(R.id.memorabilia_car_logo),
                    ImageLoaderHelper.OPTIONS_GROUP_CAR);
            ((TextView) v.findViewById(R.id.memorabilia_car_name)).setText(mCarInfo.getDisplayName());
            ((TextView) v.findViewById(R.id.memorabilia_car_plate)).setText(mCarInfo.plateNum);
        }
    }

    @Override
    public int getItemCount() {
        // The header always counts, so an empty event list still shows one row.
        return mEvents.size() + 1;
    }
}
