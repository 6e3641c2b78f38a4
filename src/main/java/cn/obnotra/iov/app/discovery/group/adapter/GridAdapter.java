/*
 * Wraps a list of Label for a grid of tag cells, each cell showing the label's labelname. The
 * caller can insert or remove one tag at a given index, and the whole grid redraws each time. A
 * tap on a cell goes to the listener set by setOnItemClickLitener, with that cell's position.
 */
package cn.obnotra.iov.app.discovery.group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.group.Label;
import cn.obnotra.iov.app.util.CommonAdapter;

import java.util.List;

/**
 * The chosen tags of the tag screen, one cell each (a TextView row layout); a tap reports the cell.
 */
public class GridAdapter extends CommonAdapter<Label> {

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public GridAdapter(Context context, int layoutId, List<Label> list) {
        super(context, layoutId, list);
    }

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        mOnItemClickLitener = listener;
    }

    /**
     * position must lie between 0 and the list size inclusive, or List.add throws.
     */
    public void addData(int position, Label label) {
        mList.add(position, label);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) view).setText(getItem(position).labelname);
        // A new listener is set on every bind, so a recycled view reports its current position.
        // The listener field is read at tap time, so it may be set after the grid is shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            }
        });
        return view;
    }
}
