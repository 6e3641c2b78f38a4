/*
 * Fills each cell of the tag grid with one Label's labelname.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.util.CommonAdapter;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * A group's chosen tags on the editor screen, one tag name per cell.
 */
public class GroupTagGridAdapter extends CommonAdapter<Label> {

    public GroupTagGridAdapter(Context context) {
        super(context, R.layout.item_groupl_tag_flow, null);
    }

    public void setData(List<Label> labels) {
        addAll(labels);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView supplies the cell, and its root must be a TextView because it is cast
        // directly.
        View view = super.getView(position, convertView, parent);
        ((TextView) view).setText(getItem(position).labelname);
        return view;
    }
}
