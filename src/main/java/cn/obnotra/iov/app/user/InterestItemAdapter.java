/*
 * Keeps a list of tags that always ends with one placeholder Label standing for the "add" cell.
 * The constructor and setData append that placeholder, addLabel inserts before it, and
 * clickPositionLabel toggles only entries in front of it. getView draws the last position as the
 * add cell whatever the placeholder holds. Each change calls notifyDataSetChanged so the grid
 * redraws.
 */
package cn.obnotra.iov.app.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.group.Label;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of interest tags; a tap ticks or unticks a tag. The last cell is always the "add a tag"
 * cell, so getList() holds the tags followed by that cell.
 */
public class InterestItemAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Label> mList = new ArrayList<>();

    public InterestItemAdapter(Context context) {
        mContext = context;
        // Even before any data arrives, the grid shows one cell, the add cell; every index below
        // size() - 1 is a real tag.
        mList.add(new Label());
    }

    public void setData(List<Label> labels) {
        mList.clear();
        if (labels != null) {
            mList.addAll(labels);
        }
        // The given tags are copied into the adapter's own list and the placeholder goes back at
        // the end; a null list leaves only the add cell.
        mList.add(new Label());
        notifyDataSetChanged();
    }

    /** Adds a tag before the "add" cell; a tag of the same name is ticked instead. */
    public void addLabel(Label label) {
        // The loop stops before size() - 1 so the placeholder is never matched, and a tag with a
        // null name never matches. Example: with [A, B, add], adding "B" ticks B, while adding "C"
        // gives [A, B, C, add].
        for (int i = 0; i < mList.size() - 1; i++) {
            if (mList.get(i).labelname != null && mList.get(i).labelname.equals(label.labelname)) {
                mList.get(i).check = true;
                notifyDataSetChanged();
                return;
            }
        }
        mList.add(mList.size() - 1, label);
        notifyDataSetChanged();
    }

    public void clickPositionLabel(int position) {
        // A tap on the add cell (position size() - 1) or outside the list changes nothing here;
        // the caller decides what the add cell does.
        if (position >= 0 && position < mList.size() - 1) {
            mList.get(position).check = !mList.get(position).check;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list with the add cell last, so a caller that changes it must keep the
     * placeholder last and call notifyDataSetChanged.
     */
    public List<Label> getList() {
        return mList;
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
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_interest_tag, parent, false);
        TextView name = (TextView) view.findViewById(R.id.interest_tag_name);
        // The add cell is always drawn unselected, so a recycled view that last showed a ticked
        // tag does not stay selected.
        if (position == mList.size() - 1) {
            name.setText(R.string.interest_tag_add);
            name.setSelected(false);
        } else {
            Label label = mList.get(position);
            name.setText(label.labelname);
            name.setSelected(label.check);
        }
        return view;
    }
}
