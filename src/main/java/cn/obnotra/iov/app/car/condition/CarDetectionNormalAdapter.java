/*
 * Feeds a list view from a list of CarDetectionNormalEntity rows, each shown in the
 * car_detection_item layout as an icon, a title and a description; setList swaps the whole list
 * and redraws.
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
 * Rows of the normal section of a detection result.
 */
public class CarDetectionNormalAdapter extends BaseAdapter {
    private final Context mContext;
    private ArrayList<CarDetectionNormalEntity> mList = new ArrayList<>();

    public CarDetectionNormalAdapter(Context context) {
        mContext = context;
    }

    public void setList(ArrayList<CarDetectionNormalEntity> list) {
        // A null list is replaced by an empty one so getCount and getView never see null; a given
        // list is kept as is, not copied.
        mList = list == null ? new ArrayList<CarDetectionNormalEntity>() : list;
        notifyDataSetChanged();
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
            // Inflates only when no recycled row is offered; a reused row has all three views
            // overwritten below, so nothing of its old entity remains.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.car_detection_item, parent, false);
        }
        CarDetectionNormalEntity entity = mList.get(position);
        ImageView icon = ViewHolder.get(convertView, R.id.detection_item_icon);
        icon.setImageResource(entity.drawable);
        ((TextView) ViewHolder.get(convertView, R.id.detection_item_title)).setText(entity.title);
        ((TextView) ViewHolder.get(convertView, R.id.detection_item_des)).setText(entity.des);
        return convertView;
    }
}
