package cn.obnotra.iov.app.discovery.group;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's cars to add to a group: the first index rows can be picked (one at a time), the rest
 * are already in the group.
 */
public class AddGroupCarAdapter extends RecyclerView.Adapter<AddGroupCarHolder> {

    private final AddGroupCarHolder.OnCheckListener mListener;
    private final List<PeldenoContactForAddMember> mData = new ArrayList<>();
    private int mIndex;

    public AddGroupCarAdapter(AddGroupCarHolder.OnCheckListener listener) {
        mListener = listener;
    }

    public void setData(List<PeldenoContactForAddMember> data, int index) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mIndex = index;
        notifyDataSetChanged();
    }

    /** Picks the row (status "3") and unpicks every other pickable row. */
    public void clickPosition(int position) {
        for (int i = 0; i < mIndex && i < mData.size(); i++) {
            mData.get(i).contactStatus = i == position ? PeldenoContactForAddMember.STATUS_SELECTED
                    : PeldenoContactForAddMember.STATUS_UNSELECTED;
        }
        notifyDataSetChanged();
    }

    /** The picked car's id, "" when none is picked. */
    public String getCid() {
        for (int i = 0; i < mIndex && i < mData.size(); i++) {
            if (PeldenoContactForAddMember.STATUS_SELECTED.equals(mData.get(i).contactStatus)) {
                return mData.get(i).contactId;
            }
        }
        return "";
    }

    @Override
    public AddGroupCarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddGroupCarHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_group_car_item, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(AddGroupCarHolder holder, int position) {
        holder.setView(mData.get(position), mIndex, position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
