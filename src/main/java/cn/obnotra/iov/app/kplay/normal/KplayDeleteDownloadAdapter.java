/*
 * Shows the items passed in, each row with a checkbox, name and collection name, and keeps the
 * checked states in a static map keyed by adapter position that other code reads through
 * getCheckBoxStatus. Each tap flips the checkbox, stores the new state under the row's current
 * position and posts a CheckBoxStateChangeEvent with the item on the global bus. The item list is
 * kept by reference, not copied.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 批量删除列表：每行一个勾选框，勾选状态按行号记在 getCheckBoxStatus() 里，变化时发 CheckBoxStateChangeEvent
 */
public class KplayDeleteDownloadAdapter extends RecyclerView.Adapter<KplayDeleteDownloadAdapter.DeleteHolder> {
    /**
     * Static, so every instance shares one map and it outlives the adapter; the constructor clears
     * it, so a new adapter starts with nothing ticked.
     */
    private static final HashMap<Integer, Boolean> sCheckBoxStatus = new HashMap<>();
    private final Activity mActivity;
    private final ArrayList<MusicInfo> mData;

    public KplayDeleteDownloadAdapter(Activity activity, ArrayList<MusicInfo> data) {
        mActivity = activity;
        mData = data;
        sCheckBoxStatus.clear();
    }

    public static HashMap<Integer, Boolean> getCheckBoxStatus() {
        return sCheckBoxStatus;
    }

    @Override
    public DeleteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeleteHolder(LayoutInflater.from(mActivity).inflate(R.layout.kplay_delete_download_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final DeleteHolder holder, int position) {
        final MusicInfo info = mData.get(position);
        holder.mName.setText(info.adname);
        holder.mSetName.setText(info.playname);
        // A position never tapped has no entry, so null counts as unchecked. The state is set on
        // every bind because a recycled holder still shows the checkbox of its previous row.
        Boolean checked = sCheckBoxStatus.get(position);
        holder.mCheckBox.setChecked(checked != null && checked);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mCheckBox.toggle();
                // The key is the position at tap time from getAdapterPosition, not the position
                // the row was bound at.
                sCheckBoxStatus.put(holder.getAdapterPosition(), holder.mCheckBox.isChecked());
                EventBusManager.global().post(new CheckBoxStateChangeEvent(holder.mCheckBox.isChecked(), info));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mData == null ? 0 : mData.size();
    }

    static class DeleteHolder extends RecyclerView.ViewHolder {
        final CheckBox mCheckBox;
        final TextView mName;
        final TextView mSetName;

        DeleteHolder(View itemView) {
            super(itemView);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.delete_item_check);
            mName = (TextView) itemView.findViewById(R.id.music_name_tv);
            mSetName = (TextView) itemView.findViewById(R.id.music_set_name_tv);
        }
    }
}
