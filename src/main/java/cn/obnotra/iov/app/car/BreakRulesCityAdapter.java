/*
 * Adapts a list of BreakRulesCityBean to rows that each show one city's name, reusing row views
 * that the list hands back.
 */
package cn.obnotra.iov.app.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * The cities of one province in the violation city picker.
 */
public class BreakRulesCityAdapter extends BaseAdapter {

    private final List<BreakRulesCityBean> mData;
    private final Context mContext;

    public BreakRulesCityAdapter(List<BreakRulesCityBean> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the picker can show before cities are set; getItem, by
        // contrast, reads the list without a null check.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public BreakRulesCityBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row slot rather than a particular city.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when there is no view to recycle; a recycled row just has its text
        // replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.query_city_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.query_city_text)).setText(getItem(position).city_name);
        return convertView;
    }
}
