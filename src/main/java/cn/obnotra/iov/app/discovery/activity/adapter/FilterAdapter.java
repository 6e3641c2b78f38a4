/*
 * Shows an array of names as choice cells, with at most one cell marked. mSelectPosition holds the
 * marked position, and onBindViewHolder styles each cell from it. A tap moves the mark, redraws
 * every cell and passes the new position to the listener.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.cstonline.peldeno3.R;

/**
 * Grid of choices (filter values or search tags); the tapped one is marked and reported.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {

    private final Context mContext;
    private final String[] mNames;
    private final RecyclerItemClickListener mListener;
    /**
     * -1 means no mark, since no cell has that position.
     */
    private int mSelectPosition;

    public FilterAdapter(Context context, String[] names, RecyclerItemClickListener listener) {
        this(context, names, -1, listener);
    }

    public FilterAdapter(Context context, String[] names, int selectPosition, RecyclerItemClickListener listener) {
        mContext = context;
        mNames = names;
        mSelectPosition = selectPosition;
        mListener = listener;
    }

    /**
     * Clears the mark (back to no choice).
     */
    public void resetSelectPosition() {
        mSelectPosition = -1;
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameTv;

        Holder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.tv_filter);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.activity_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.nameTv.setText(mNames[position]);
        // The selected cell gets the selected state and orange text, and every other cell gets
        // gray, so a recycled cell loses any old mark.
        boolean selected = position == mSelectPosition;
        holder.nameTv.setSelected(selected);
        holder.nameTv.setTextColor(mContext.getResources().getColor(selected ? R.color.left_orange : R.color.gray));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time. If the cell has already left the adapter, this
                // is RecyclerView.NO_POSITION (-1), which clears the mark.
                mSelectPosition = holder.getAdapterPosition();
                // Redrawing all cells is what removes the mark from the previous choice.
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onRecyclerItemClick(mSelectPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null name array counts as empty.
        return mNames == null ? 0 : mNames.length;
    }
}
