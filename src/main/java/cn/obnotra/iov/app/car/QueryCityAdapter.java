/*
 * Shows provinces for the city picker as one flat list. A bean with an empty province is a letter
 * heading that shows its acronym, and any other bean is a selectable province row. The row kind is
 * worked out from the bean on every call, and the two view types keep a recycled view of one
 * layout from being reused for the other.
 */
package cn.obnotra.iov.app.car;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * Provinces of the violation city picker with a letter row before each letter's first province
 * (a bean without a province name).
 */
public class QueryCityAdapter extends BaseAdapter {

    private static final int TYPE_LETTER = 0;
    private static final int TYPE_PROVINCE = 1;

    private final Context mContext;
    /**
     * Rows are drawn in list order, so where the letter beans sit in this list decides where the
     * headings appear.
     */
    private final List<BreakRulesProvinceBean> mData;

    /** Keeps the caller's list, which the screen refills in place. */
    public QueryCityAdapter(Context context, List<BreakRulesProvinceBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public BreakRulesProvinceBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both TYPE_ constants, so that Android only passes getView a convertView
        // inflated for the same row kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return TextUtils.isEmpty(getItem(position).province) ? TYPE_LETTER : TYPE_PROVINCE;
    }

    @Override
    public boolean isEnabled(int position) {
        // Letter headings report as disabled, so they take no clicks and show no selection
        // highlight.
        return getItemViewType(position) == TYPE_PROVINCE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean letter = getItemViewType(position) == TYPE_LETTER;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    letter ? R.layout.query_city_letter_item : R.layout.query_city_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.query_city_text);
        BreakRulesProvinceBean bean = getItem(position);
        // Letter rows show the acronym, and province rows show the province name.
        text.setText(letter ? bean.acronym : bean.province);
        return convertView;
    }
}
