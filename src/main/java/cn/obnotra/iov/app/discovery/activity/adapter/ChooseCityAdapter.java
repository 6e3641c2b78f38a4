/*
 * Feeds a ListView of cities mixed with title rows, where city_code "0" marks a title. The
 * constructor scans the list once to map single-letter titles to their positions. getView then
 * draws titles and cities with their own layouts and holders, and title rows cannot be clicked.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedHashMap;
import java.util.List;

import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.discovery.activity.data.CityHolder;
import cn.obnotra.iov.app.discovery.activity.data.CityIndexHolder;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.cstonline.peldeno3.R;

/**
 * City list with its title rows (city code "0": "my place", "my cars' places", one per initial
 * letter). The letter rows' positions are given to the alphabet bar so a letter jumps to them.
 */
public class ChooseCityAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<CityBean> mCities;

    public ChooseCityAdapter(Context context, QuickAlphabeticBar alphabeticBar, List<CityBean> cities) {
        mContext = context;
        mCities = cities;
        LinkedHashMap<String, Integer> indexer = new LinkedHashMap<>();
        for (int i = 0; i < cities.size(); i++) {
            CityBean bean = cities.get(i);
            // Only one-character pinyin titles other than "$" are indexed. If a letter appears
            // twice, put keeps the key's first place in the map's order but stores the later
            // position.
            if (isTitle(bean) && bean.py != null && bean.py.length() == 1 && !"$".equals(bean.py)) {
                indexer.put(bean.py, i);
            }
        }
        alphabeticBar.setAlphaIndexer(indexer);
    }

    private static boolean isTitle(CityBean bean) {
        return "0".equals(bean.city_code);
    }

    @Override
    public int getCount() {
        return mCities.size();
    }

    @Override
    public CityBean getItem(int position) {
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make the ListView hand back only views of the same kind, so the holder in
        // a recycled view's tag matches the cast below.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isTitle(getItem(position)) ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Title rows return false, so they cannot be selected or tapped.
        return !isTitle(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityBean bean = getItem(position);
        boolean title = isTitle(bean);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(title ? R.layout.activity_city_index_item : R.layout.activity_city_item, parent, false);
            convertView.setTag(title ? new CityIndexHolder(convertView) : new CityHolder(convertView));
        }
        if (title) {
            ((CityIndexHolder) convertView.getTag()).bindData(bean.city_name);
        } else {
            ((CityHolder) convertView.getTag()).bindData(bean.city_name, position > 0 && !isTitle(getItem(position - 1)));
        }
        return convertView;
    }
}
