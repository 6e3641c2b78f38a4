/*
 * Fills one list row for each abnormal OBD item. The row's name and unit come from the item
 * itself, and CarConditionDataUtils' description for the item's type supplies whichever of the two
 * the item lacks. Rows are recycled, so every view in a reused row is overwritten on each bind.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * The abnormal OBD values of a detection: name, value with unit, and the normal range.
 */
public class CarBreakdownAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * May be null, which getCount treats as no rows. It is held as passed, so later changes by the
     * caller show after a redraw.
     */
    private final List<GetCarConditionTask.NoticeObd.Item> mList;

    public CarBreakdownAdapter(Context context, List<GetCarConditionTask.NoticeObd.Item> list) {
        mContext = context;
        mList = list;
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
            // Inflates a row only when none is given for recycling; otherwise the given row's
            // texts are overwritten below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.car_breakdown_item, parent, false);
        }
        GetCarConditionTask.NoticeObd.Item item = mList.get(position);
        String name = item.name;
        String unit = item.unit;
        // The server's name and unit win; the app's table fills in what it left out.
        CarConditionDataUtils.ConditionItemDesc desc = CarConditionDataUtils.getItemDesc(mContext, item.type);
        if (desc != null) {
            name = name == null ? desc.title : name;
            unit = unit == null ? desc.unit : unit;
        }
        ((TextView) ViewHolder.get(convertView, R.id.breakdown_name)).setText(name);
        ((TextView) ViewHolder.get(convertView, R.id.breakdown_value)).setText(item.value + (unit == null ? "" : unit));
        ((TextView) ViewHolder.get(convertView, R.id.breakdown_range)).setText(
                mContext.getString(R.string.condition_normal_range, item.range == null ? "" : item.range));
        return convertView;
    }
}
