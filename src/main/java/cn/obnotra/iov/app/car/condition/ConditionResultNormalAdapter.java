/*
 * Flattens two lists of OBD items into one row list with a section title before each non-empty
 * list, then renders titles and items with two layouts. Each item row takes its title and unit
 * from the item when present and otherwise from CarConditionDataUtils, colours its value by the
 * abnormal flag, and shows a description only when showDes is 1. setList rebuilds all rows and may
 * be called again with new data.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * OBD data items in two sections: those that do not need the ignition, then those that do (marked
 * as last-ignition data while acc is not 1). Abnormal values are shown in red. showDes 1 adds each
 * item's description from CarConditionDataUtils.
 */
public class ConditionResultNormalAdapter extends BaseAdapter {
    private final Context mContext;
    private final int mShowDes;
    /**
     * acc value of the last setList; only 1 picks the ignition-on title for the related section.
     */
    private int mAcc;
    /** Section titles (String) and items, in display order. */
    private final List<Object> mRows = new ArrayList<>();

    public ConditionResultNormalAdapter(Context context, List<GetCarConditionTask.CommonData.OBDData.Item> unrelated,
                                        List<GetCarConditionTask.CommonData.OBDData.Item> related, int acc, int showDes) {
        // mContext must be set before setList, which reads the section titles from it.
        mContext = context;
        mShowDes = showDes;
        setList(unrelated, related, acc);
    }

    public void setList(List<GetCarConditionTask.CommonData.OBDData.Item> unrelated,
                        List<GetCarConditionTask.CommonData.OBDData.Item> related, int acc) {
        mAcc = acc;
        // Rows are rebuilt from scratch, so a null or empty list drops its section and its title;
        // with both empty the list shows nothing.
        mRows.clear();
        if (unrelated != null && !unrelated.isEmpty()) {
            mRows.add(mContext.getString(R.string.condition_section_unrelated_fire));
            mRows.addAll(unrelated);
        }
        if (related != null && !related.isEmpty()) {
            // acc 0 gives the ignition-off title; only exactly 1 gives the ignition-on one.
            mRows.add(mContext.getString(mAcc == 1 ? R.string.condition_section_related_fire : R.string.condition_section_related_fire_off));
            mRows.addAll(related);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public Object getItem(int position) {
        return mRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two row kinds so recycling hands a title view only to a title row and an item view only
        // to an item row; getItemViewType returns 0 or 1 to match.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mRows.get(position) instanceof String ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // No row reacts to taps or shows a selection.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = mRows.get(position);
        // A String row is a section title; the view type check ensures a given convertView is a
        // section view.
        if (row instanceof String) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.condition_result_section_item, parent, false);
            }
            ((TextView) ViewHolder.get(convertView, R.id.condition_section_title)).setText((String) row);
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.condition_result_normal_item, parent, false);
        }
        GetCarConditionTask.CommonData.OBDData.Item item = (GetCarConditionTask.CommonData.OBDData.Item) row;
        CarConditionDataUtils.ConditionItemDesc desc = CarConditionDataUtils.getItemDesc(mContext, item.type);
        // The title falls back from the item's name to the known description title, then to the
        // raw type code when no description exists.
        String title = MyTextUtils.isNotEmpty(item.name) ? item.name : desc == null ? item.type : desc.title;
        // Any non-null item unit wins, even an empty one; otherwise the description unit, or
        // nothing.
        String unit = item.unit != null ? item.unit : desc == null ? "" : desc.unit;
        ((TextView) ViewHolder.get(convertView, R.id.condition_item_title)).setText(title);
        TextView value = ViewHolder.get(convertView, R.id.condition_item_value);
        // A value "12.5" with unit "V" shows as 12.5V; a null value shows -- with no unit.
        value.setText((item.value == null ? "--" : item.value + unit));
        value.setTextColor(mContext.getResources().getColor(item.abnormal ? R.color.condition_value_abnormal : R.color.condition_value_normal));
        TextView des = ViewHolder.get(convertView, R.id.condition_item_des);
        // The description is hidden again when not wanted, since a recycled row may have shown
        // one.
        if (mShowDes == 1 && desc != null) {
            des.setText(desc.description);
            ViewUtils.visible(des);
        } else {
            ViewUtils.gone(des);
        }
        return convertView;
    }
}
