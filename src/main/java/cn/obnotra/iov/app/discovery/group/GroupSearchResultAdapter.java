/*
 * Shows group search results in a RecyclerView: setData copies a list into the adapter's own
 * mData, each bind fills a Holder's cached views from one GroupInfo, and a tap reports the row's
 * current adapter position to the listener.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.group.bean.GroupInfo;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups found by a search: avatar, name, number, members and intro; a tap reports the row.
 */
public class GroupSearchResultAdapter extends RecyclerView.Adapter<GroupSearchResultAdapter.Holder> {

    private final Context mContext;
    private final RecyclerItemClickListener mListener;
    /**
     * Owned by the adapter; setData replaces its contents, so later changes to the caller's list
     * do not show here.
     */
    private final List<GroupInfo> mData = new ArrayList<>();

    public GroupSearchResultAdapter(Context context, RecyclerItemClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setData(List<GroupInfo> data) {
        mData.clear();
        // A null list leaves the adapter empty instead of throwing.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.group_search_result_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        GroupInfo info = mData.get(position);
        // The default group avatar is set first, so a reused holder does not keep the previous
        // group's picture until the loader sets a new one.
        holder.avatar.setImageResource(R.drawable.icon_def_ring_avatar_group);
        ImageLoaderHelper.displayGroupAvatar(info.gid, info.gpic, holder.avatar);
        holder.name.setText(info.gname);
        holder.number.setText(mContext.getString(R.string.group_number_show, info.gnumber));
        // The member count shown is male plus fmale, e.g. 3 and 2 show 5.
        holder.members.setText(mContext.getString(R.string.group_member_count, info.male + info.fmale));
        holder.content.setText(info.gdes);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // getAdapterPosition is read when the tap happens, so it reflects any moves
                    // since binding, and it is RecyclerView.NO_POSITION (-1) if the row is being
                    // removed; with a null listener, taps do nothing.
                    mListener.onRecyclerItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the five views once for each inflated row, so binding does not repeat findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView number;
        final TextView members;
        final TextView content;

        Holder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.group_avatar);
            name = (TextView) itemView.findViewById(R.id.group_name);
            number = (TextView) itemView.findViewById(R.id.group_num);
            members = (TextView) itemView.findViewById(R.id.group_member_num);
            content = (TextView) itemView.findViewById(R.id.group_content);
        }
    }
}
