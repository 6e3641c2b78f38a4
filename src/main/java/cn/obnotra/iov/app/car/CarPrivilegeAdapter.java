/*
 * Feeds a RecyclerView with award entries, one inflated row each. Each row binds the title and
 * description text and loads the icon through ImageLoaderHelper. setData replaces the whole list
 * and redraws.
 */
package cn.obnotra.iov.app.car;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.webapi.task.QueryUserAwardTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * The privileges a certified vehicle licence brings: icon, title and description per row.
 */
public class CarPrivilegeAdapter extends RecyclerView.Adapter<CarPrivilegeAdapter.Holder> {

    private final Context mContext;
    /**
     * The adapter owns this list; setData copies the entries into it, so later changes to the
     * caller's list do not reach the rows until setData runs again.
     */
    private final ArrayList<QueryUserAwardTask.ResJo.Award> mData = new ArrayList<>();

    public CarPrivilegeAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<QueryUserAwardTask.ResJo.Award> data) {
        mData.clear();
        // Null just leaves the rows empty instead of failing.
        if (data != null) {
            mData.addAll(data);
        }
        // Redraws every row, since the whole list was replaced and no narrower change is known.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.car_privilege_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        QueryUserAwardTask.ResJo.Award award = mData.get(position);
        holder.title.setText(award.title);
        holder.desc.setText(award.desc);
        ImageLoaderHelper.displayImage(award.icon, holder.icon);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the three child views once per row, so binding does not repeat the findViewById
     * calls.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView desc;

        Holder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.car_privilege_icon);
            title = (TextView) v.findViewById(R.id.car_privilege_title);
            desc = (TextView) v.findViewById(R.id.car_privilege_desc);
        }
    }
}
