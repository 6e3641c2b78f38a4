/*
 * Feeds GroupInfoEntity rows to a RecyclerView. setData replaces the whole list and redraws. Each
 * new holder inflates group_item and is marked with GroupActivity.GROUP_ACTIVITY, and binding
 * hands the entity at that position to the holder.
 */
package cn.obnotra.iov.app.discovery.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.group.GroupActivity;
import cn.obnotra.iov.app.discovery.group.GroupHolder;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups of one tag, each row with its own tags (a tag opens that tag's list).
 */
public class GroupAdapter extends RecyclerView.Adapter<GroupHolder> {

    private final Context mContext;
    /**
     * The adapter keeps its own copy of the rows, so later changes to the caller's list do not
     * reach it until setData is called again.
     */
    private final List<GroupInfoEntity> mData = new ArrayList<>();

    public GroupAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<GroupInfoEntity> data) {
        mData.clear();
        // A null list clears the rows, so the view shows nothing.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GroupHolder holder = new GroupHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.group_item, parent, false));
        holder.setCurrentAct(GroupActivity.GROUP_ACTIVITY);
        return holder;
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        holder.onBindView(mData.get(position), false);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
