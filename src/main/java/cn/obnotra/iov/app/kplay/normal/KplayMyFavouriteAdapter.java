/*
 * Copies the given audio list into its own list and hands each item to a VHFMyFavourite holder,
 * built with the host activity, to bind. setData with null empties the list; notifyData redraws
 * all rows with the same data.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * 我的收藏列表，每行一个 VHFMyFavourite
 */
public class KplayMyFavouriteAdapter extends RecyclerView.Adapter<VHFMyFavourite> {
    private final Activity mActivity;
    private final ArrayList<MusicInfo> mData = new ArrayList<>();

    public KplayMyFavouriteAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Clears before adding, so repeated calls replace rows instead of appending duplicates.
     */
    public void setData(ArrayList<MusicInfo> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void notifyData() {
        notifyDataSetChanged();
    }

    @Override
    public VHFMyFavourite onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHFMyFavourite(LayoutInflater.from(mActivity).inflate(R.layout.kplay_my_favourite_item, parent, false),
                mActivity);
    }

    @Override
    public void onBindViewHolder(VHFMyFavourite holder, int position) {
        holder.bindData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
