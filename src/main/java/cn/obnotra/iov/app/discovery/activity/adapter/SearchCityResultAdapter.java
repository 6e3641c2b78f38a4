/*
 * Shows matching cities in a RecyclerView list, using the same row layout and CityHolder as the
 * full city list. The holder lives in the row view's tag, so onBindViewHolder fetches it from
 * there. Each tap passes the row's current position to the listener.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.discovery.activity.data.CityHolder;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.cstonline.peldeno3.R;

/**
 * Cities matching the typed text; a tap reports its position.
 */
public class SearchCityResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity mActivity;
    private final List<CityBean> mCities;
    private final RecyclerItemClickListener mListener;

    public SearchCityResultAdapter(Activity activity, List<CityBean> cities, RecyclerItemClickListener listener) {
        mActivity = activity;
        mCities = cities;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.activity_city_item, parent, false);
        view.setTag(new CityHolder(view));
        // RecyclerView.ViewHolder is abstract, so an empty subclass wraps the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((CityHolder) holder.itemView.getTag()).bindData(mCities.get(position).city_name, false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRecyclerItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mCities == null ? 0 : mCities.size();
    }
}
