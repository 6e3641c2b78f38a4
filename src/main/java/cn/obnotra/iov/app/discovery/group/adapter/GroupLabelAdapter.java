/*
 * Serves a fixed list of Label to a grid, one TextView cell per label showing its labelname; a
 * null list gives an empty grid.
 */
package cn.obnotra.iov.app.discovery.group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.group.Label;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * A group's tags shown in a grid, one tag name per cell.
 */
public class GroupLabelAdapter extends BaseAdapter {

    private final List<Label> mLabels;

    public GroupLabelAdapter(List<Label> labels) {
        mLabels = labels;
    }

    @Override
    public int getCount() {
        return mLabels == null ? 0 : mLabels.size();
    }

    @Override
    public Label getItem(int position) {
        return mLabels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is and only its text changes. New cells are inflated
        // against parent without attaching, and the layout root must be a TextView for the cast
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_groupl_tag_flow, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).labelname);
        return convertView;
    }
}
