/*
 * A single-choice list of filter labels. The constructor wraps the given array as the adapter
 * data, setSelected records one index and redraws, and getView marks only the row at that index as
 * selected.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.util.CommonAdapter;
import cn.cstonline.peldeno3.R;

import java.util.Arrays;

/**
 * The choices of one search filter; the chosen one is highlighted.
 */
public class PublicConditionListAdapter extends CommonAdapter<String> {

    /**
     * Starts at 0, so the first choice is highlighted until setSelected is called; an index
     * outside the list highlights no row.
     */
    private int mSelected;

    public PublicConditionListAdapter(Context context, String[] items) {
        super(context, R.layout.public_condition_list_item, Arrays.asList(items));
    }

    public void setSelected(int position) {
        mSelected = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout's root must be a TextView for this cast.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position));
        view.setSelected(position == mSelected);
        return view;
    }
}
