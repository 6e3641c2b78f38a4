/*
 * Keeps its own copy of the row list given to setData and binds each entry to an inflated row.
 * Each row uses the entry's colour resource, or the default row colour when none is set. A row
 * click reaches the registered listener with the row's position as it is at click time.
 */
package cn.obnotra.iov.app.util.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a {@link CommonActionDialog}: one text per row in its own colour; a click reports the
 * row's position.
 */
public class ActionDialogAdapter extends RecyclerView.Adapter<ActionDialogAdapter.Holder> {

    /**
     * A row's text and colour resource (0 keeps the default row colour).
     */
    public static class FontColor {
        public String content;
        public int colorRes;

        public FontColor(String text) {
            this(text, 0);
        }

        public FontColor(String text, int colorRes) {
            this.content = text;
            this.colorRes = colorRes;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView textView;

        Holder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.action_dialog_item_tv);
        }
    }

    /**
     * This is the adapter's own list, so later changes to the caller's list do not reach the rows
     * until setData runs again. Passing null to setData just leaves the rows empty.
     */
    private final List<FontColor> mItems = new ArrayList<>();
    private RecyclerItemClickListener mListener;

    public void setData(List<FontColor> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_action_dialog_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        FontColor item = mItems.get(position);
        holder.textView.setText(item.content);
        // A colorRes of 0 falls back to the default. For example, new FontColor("Delete") gets the
        // default colour, while a non-zero resource id is used as given.
        int color = item.colorRes != 0 ? item.colorRes : R.color.action_dialog_item_tx;
        holder.textView.setTextColor(holder.textView.getResources().getColor(color));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, because
                // the holder may since have been rebound or moved. NO_POSITION, which occurs while
                // a row is being removed or right after the data is reset, is ignored.
                int pos = holder.getAdapterPosition();
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.onRecyclerItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
