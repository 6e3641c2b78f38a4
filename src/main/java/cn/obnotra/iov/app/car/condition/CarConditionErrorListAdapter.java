/*
 * Binds each error entity to a car_detection_item row showing its title and description. A null
 * list yields no rows.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * The errors of a condition check, one row each.
 */
public class CarConditionErrorListAdapter extends BaseAdapter {
    /**
     * Held as passed; it may be null.
     */
    private final List<CarConditionErrorEntity> mList;
    private final Context mContext;

    public CarConditionErrorListAdapter(List<CarConditionErrorEntity> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.car_detection_item, parent, false);
        }
        CarConditionErrorEntity entity = mList.get(position);
        // The shared row layout has an icon slot that other adapters fill. It is hidden on every
        // bind, so recycled rows never show one.
        ViewUtils.gone(ViewHolder.get(convertView, R.id.detection_item_icon));
        ((TextView) ViewHolder.get(convertView, R.id.detection_item_title)).setText(entity.title);
        ((TextView) ViewHolder.get(convertView, R.id.detection_item_des)).setText(entity.des);
        return convertView;
    }
}
