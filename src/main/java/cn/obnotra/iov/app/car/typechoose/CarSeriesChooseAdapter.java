/*
 * Draws a caller-supplied list of series, each row showing the series name and each sticky header
 * its maker. A header's id counts how many times the maker has changed before that row, so each
 * run of rows with one maker forms its own group.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Series of a brand, under a sticky header per maker.
 */
public class CarSeriesChooseAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final Context mContext;
    /**
     * Held by reference; a null list counts as empty, but getItem and getHeaderId need a non-null
     * list.
     */
    private final ArrayList<CarTypeBean> mData;

    public CarSeriesChooseAdapter(Context context, ArrayList<CarTypeBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CarTypeBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is passed in; otherwise the old row is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.car_type_choose_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.car_type_choose_item_name)).setText(getItem(position).getTna());
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.car_type_choose_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.car_type_choose_header_text)).setText(getItem(position).getMaker());
        return convertView;
    }

    /** Rows of one maker share a header; makers are listed one after another. */
    @Override
    public long getHeaderId(int position) {
        // Walks from the second row up to position and counts each change of maker. For makers [A,
        // A, B, A], rows 0 and 1 get 0, row 2 gets 1 and row 3 gets 2, so a maker that comes back
        // later gets a new header. Each call takes time that grows with position.
        long id = 0;
        for (int i = 1; i <= position; i++) {
            String m = getItem(i).getMaker();
            // Null-safe comparison: two null makers count as equal, and a null next to a non-null
            // maker counts as a change.
            if (m == null ? getItem(i - 1).getMaker() != null : !m.equals(getItem(i - 1).getMaker())) {
                id++;
            }
        }
        return id;
    }
}
