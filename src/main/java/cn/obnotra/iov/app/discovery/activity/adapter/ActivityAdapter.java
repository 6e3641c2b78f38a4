/*
 * Shows a mixed list in a RecyclerView: each String item becomes a city bar row, and every other
 * item is cast to ActivityEntity and drawn as an activity card. getItemViewType picks the row
 * type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from the
 * same shared list. Card taps pass the row's current adapter position to the listener, and that
 * position counts city bar rows too.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

import cn.obnotra.iov.app.discovery.activity.data.CityAddrBarHolder;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

/**
 * List of activities (ActivityEntity rows); a String item is the city bar row showing that city.
 * A tap on an activity reports its position.
 */
public class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CITY_BAR = 1;
    private static final int TYPE_ACTIVITY = 2;

    private final Activity mActivity;
    /**
     * The caller's list itself is kept, not a copy, so changes to it appear only after the adapter
     * is notified.
     */
    private final List<Object> mItems;
    private final RecyclerItemClickListener mListener;

    public ActivityAdapter(Activity activity, List<Object> items, RecyclerItemClickListener listener) {
        mActivity = activity;
        mItems = items;
        mListener = listener;
    }

    static class ActivityItemHolder extends RecyclerView.ViewHolder {
        final ImageView coverIv;
        final TextView nameTv;
        final TextView timeTv;
        final TextView addrTv;
        final TextView appliedTv;
        final ImageView overIv;

        ActivityItemHolder(View v) {
            super(v);
            coverIv = (ImageView) v.findViewById(R.id.iv_activity_cover);
            nameTv = (TextView) v.findViewById(R.id.tv_activity_name);
            timeTv = (TextView) v.findViewById(R.id.tv_activity_time);
            addrTv = (TextView) v.findViewById(R.id.tv_activity_addr);
            appliedTv = (TextView) v.findViewById(R.id.tv_applied_numbers);
            overIv = (ImageView) v.findViewById(R.id.iv_activity_or_apply_over);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's class alone decides the row: a String gives TYPE_CITY_BAR and anything else
        // gives TYPE_ACTIVITY. Every non-String item must therefore be an ActivityEntity, or the
        // cast in onBindViewHolder throws.
        return mItems.get(position) instanceof String ? TYPE_CITY_BAR : TYPE_ACTIVITY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        if (viewType == TYPE_CITY_BAR) {
            return new CityAddrBarHolder(inflater.inflate(R.layout.activity_city_bar_item, parent, false));
        }
        return new ActivityItemHolder(inflater.inflate(R.layout.activity_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Object item = mItems.get(position);
        // City bar rows take the item as their city text and get no click listener.
        if (holder instanceof CityAddrBarHolder) {
            ((CityAddrBarHolder) holder).bindData((String) item);
            return;
        }
        ActivityItemHolder h = (ActivityItemHolder) holder;
        ActivityEntity entity = (ActivityEntity) item;
        ImageLoaderHelper.displayImage(entity.pic, h.coverIv, ImageLoaderHelper.OPTIONS_DEF_ACTIVITY_BG);
        h.nameTv.setText(entity.title);
        h.timeTv.setText(MyDateUtils.toActivityTime(entity.stime, entity.etime));
        // A null or blank address is shown as empty text, so a recycled card never keeps the
        // previous card's address.
        h.addrTv.setText(MyTextUtils.isNotBlank(entity.addr) ? entity.addr : "");
        h.appliedTv.setText(mActivity.getString(R.string.activity_applied, entity.applycnt));
        // An ended activity (actst 3) takes priority over closed sign-up: with actst 3 and
        // applyended 1, the activity-over icon is shown. Only when neither holds is the icon
        // hidden, which also clears it from a recycled card.
        if (entity.actst == 3) {
            h.overIv.setVisibility(View.VISIBLE);
            h.overIv.setImageResource(R.drawable.ic_activity_is_over_small);
        } else if (entity.applyended == 1) {
            h.overIv.setVisibility(View.VISIBLE);
            h.overIv.setImageResource(R.drawable.ic_apply_is_over_small);
        } else {
            h.overIv.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at tap time, so a card that moved after binding,
                    // through inserts or removals, still reports where it is now.
                    mListener.onRecyclerItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mItems == null ? 0 : mItems.size();
    }
}
