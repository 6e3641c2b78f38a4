/*
 * Backs the finding rows with an ArrayList that setList replaces and getList hands back, so
 * callers can read the same entities they set. Each row is filled from one entity, in list order.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * Rows of the deal or notice section of a detection result: category icon, title and what was
 * found.
 */
public class CarDetectionAbnormalAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Starts empty, and setList turns null into a new empty list, so mList is never null and
     * getCount needs no check.
     */
    private ArrayList<CarDetectionAbnormalEntity> mList = new ArrayList<>();

    public CarDetectionAbnormalAdapter(Context context) {
        mContext = context;
    }

    public void setList(ArrayList<CarDetectionAbnormalEntity> list) {
        mList = list == null ? new ArrayList<CarDetectionAbnormalEntity>() : list;
        // Redraws the rows for the new list.
        notifyDataSetChanged();
    }

    public ArrayList<CarDetectionAbnormalEntity> getList() {
        // Returns the live list, not a copy; changes to it show only after notifyDataSetChanged.
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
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
        CarDetectionAbnormalEntity entity = mList.get(position);
        ImageView icon = ViewHolder.get(convertView, R.id.detection_item_icon);
        // The icon is the entity's drawable resource id, set by whoever built the entity.
        icon.setImageResource(entity.drawable);
        ((TextView) ViewHolder.get(convertView, R.id.detection_item_title)).setText(entity.title);
        ((TextView) ViewHolder.get(convertView, R.id.detection_item_des)).setText(entity.des);
        return convertView;
    }
}
