/*
 * Holds the sift blocks and the id of the chosen label for a RecyclerView. setData replaces both
 * and redraws. Each bind passes its block together with that id to GroupSiftLabelHolder, which
 * marks the match, and taps go straight from the holders to the listener given here.
 */
package cn.obnotra.iov.app.discovery.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.group.bean.GroupSiftLabel;
import cn.obnotra.iov.app.discovery.group.widjet.GroupSiftLabelHolder;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The blocks of sift labels, with the label of the given id marked as chosen.
 */
public class GroupSiftLabelAdapter extends RecyclerView.Adapter<GroupSiftLabelHolder> {

    private final Context mContext;
    private final GroupSiftLabelHolder.OnSiftLabelClickListener mListener;
    private final List<GroupSiftLabel> mData = new ArrayList<>();
    /**
     * May be null, and then no label is marked.
     */
    private String mSelectedId;

    public GroupSiftLabelAdapter(Context context, GroupSiftLabelHolder.OnSiftLabelClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setData(List<GroupSiftLabel> data, String selectedId) {
        // The copy is skipped when the adapter is given its own list, since clearing first would
        // empty it. A null list clears the blocks.
        if (data != mData) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
        }
        mSelectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public GroupSiftLabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupSiftLabelHolder(LayoutInflater.from(mContext).inflate(R.layout.item_group_tag, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(GroupSiftLabelHolder holder, int position) {
        holder.bindData(mData.get(position), mSelectedId);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
