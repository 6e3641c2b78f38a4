/*
 * Adapter for a car list: each row shows the car's display name plus a dot when the car's carId is
 * in the unread list. setData copies the cars into the adapter's own list, keeps a reference to
 * the unread list and refreshes the view. getCount dereferences mCarInfo, so setData must be
 * called before the list is shown.
 */
package cn.obnotra.iov.app.home.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.SmallDotView;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MoreCarPopAdapter extends BaseAdapter {
    private Context mActivity;

    private List<CarInfo> mCarInfo;
    private List<String> mCarUnread;
    private LayoutInflater inflater = null;

    public MoreCarPopAdapter(Context activity) {
        this.mActivity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public void setData(Collection<CarInfo> list, List<String> carUnread) {
        // The list is created lazily and then reused, so later calls clear and refill the same
        // instance.
        if (this.mCarInfo == null) {
            this.mCarInfo = new ArrayList<>();
        }
        this.mCarInfo.clear();
        this.mCarInfo.addAll(list);
        // May be null; getView then hides every dot.
        this.mCarUnread = carUnread;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCarInfo.size();
    }

    @Override
    public CarInfo getItem(int position) {
        return mCarInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_title_more_car, parent, false);
        }
        TextView carName = ViewHolder.get(convertView, R.id.text_car_name);
        SmallDotView tipIcon = ViewHolder.get(convertView, R.id.car_new_tip);
        if (mCarUnread != null && mCarUnread.contains(getItem(position).carId)) {
            ViewUtils.visible(tipIcon);
        } else {
            // INVISIBLE rather than GONE, so the dot keeps its space and names stay aligned across
            // rows.
            ViewUtils.invisible(tipIcon);
        }
        carName.setText(getItem(position).getDisplayName());
        return convertView;
    }
}
