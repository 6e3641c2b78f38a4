/*
 * Shows a list of GroupInfo entries as RecyclerView rows, each with a group name and a group
 * avatar. Every holder binds its views through ButterKnife when it is created. A tap on a row is
 * posted to the global event bus as a sticky CarJoinGroupClickEvent that carries the row's adapter
 * position. The list given to the constructor is kept by reference, so a caller that changes it
 * must notify the adapter itself.
 */
package cn.obnotra.iov.app.drive.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarJoinGroupClickEvent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.List;

public class CarJoinGroupAdapter extends RecyclerView.Adapter<CarJoinGroupAdapter.CarJoinGroupHolder> {
    private List<GroupInfo> mGroups;

    public CarJoinGroupAdapter(List<GroupInfo> groups) {
        mGroups = groups;
    }

    @Override
    public CarJoinGroupAdapter.CarJoinGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mygroups_item,
                parent, false);
        return new CarJoinGroupHolder(v);
    }

    @Override
    public void onBindViewHolder(CarJoinGroupAdapter.CarJoinGroupHolder holder, int position) {
        // RecyclerView only asks for positions from 0 to getItemCount() - 1. A null element is
        // allowed but leaves the row untouched, so a recycled holder keeps showing its previous
        // group.
        holder.bindData(mGroups.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so onBindViewHolder never indexes a
        // null list.
        return mGroups == null || mGroups.isEmpty() ? 0 : mGroups.size();
    }

    public static class CarJoinGroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.mygroups_title)
        TextView mMygroupsTitle;
        @BindView(R.id.Linear_headView)
        LinearLayout mLinearHeadView;
        @BindView(R.id.face_ico)
        RoundedImageView mFaceIco;
        @BindView(R.id.mygroups_name)
        TextView mMygroupsName;

        public CarJoinGroupHolder(View itemView) {
            super(itemView);
            // Binding must happen before bindData runs, because bindData writes to the bound
            // fields.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bindData(GroupInfo data) {
            if (data != null) {
                mMygroupsName.setText(data.groupName);
                ImageLoaderHelper.displayGroupAvatar(data.groupId, data.groupHead, mFaceIco);
            }
        }

        @Override
        public void onClick(View v) {
            // Because the event is sticky, a subscriber that registers after the tap still
            // receives the most recent click. The position can be RecyclerView.NO_POSITION (-1) if
            // the row was removed before the click was handled.
            EventBusManager.global().postSticky(new CarJoinGroupClickEvent(getAdapterPosition()));
        }
    }
}
