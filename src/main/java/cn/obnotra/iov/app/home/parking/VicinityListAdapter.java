/*
 * Shows each business area as its name and a distance formatted by
 * DistanceUtils.getRoutePlanDistance. A row layout is inflated only when no recycled view is
 * passed in, and its two text views are fetched with ViewHolder.get.
 */
package cn.obnotra.iov.app.home.parking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.DistanceUtils;
import cn.obnotra.iov.app.webapi.bean.BusinessCircle;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * The business areas near the car or the user: name and distance (of the list given, which is
 * read each time it is drawn).
 */
public class VicinityListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<BusinessCircle> mList;

    public VicinityListAdapter(Context context, List<BusinessCircle> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public BusinessCircle getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it is not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the AdapterView adds the row to the parent itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vicinity_list_item, parent, false);
        }
        BusinessCircle item = getItem(position);
        TextView name = ViewHolder.get(convertView, R.id.vicinity_name);
        TextView distance = ViewHolder.get(convertView, R.id.vicinity_distance);
        name.setText(item.name);
        distance.setText(DistanceUtils.getRoutePlanDistance(item.distance));
        return convertView;
    }
}
