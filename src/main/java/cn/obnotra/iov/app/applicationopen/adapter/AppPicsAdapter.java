/*
 * Binds a list of picture URLs to rows that show each picture through the shared image loader and
 * report taps by position. setData copies the given list, so the adapter owns its contents. Later
 * changes to the caller's list go unseen until setData is called again.
 */
package cn.obnotra.iov.app.applicationopen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The screenshots of a car app in a row; a tap reports the picture's position.
 */
public class AppPicsAdapter extends RecyclerView.Adapter<AppPicsAdapter.Holder> {

    private final Context mContext;
    private final List<String> mPics = new ArrayList<>();
    private RecyclerItemClickListener mListener;

    public AppPicsAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list clears the row; the full refresh that follows rebinds every item.
     */
    public void setData(List<String> pics) {
        mPics.clear();
        if (pics != null) {
            mPics.addAll(pics);
        }
        notifyDataSetChanged();
    }

    public void setRecyclerItemClickListener(RecyclerItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.app_pics_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ImageLoaderHelper.displayImage(mPics.get(position), holder.pic, ImageLoaderHelper.OPTIONS_RECTANGLE_BG);
        // Each bind of a recycled view replaces the click listener it had before.
        holder.pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at tap time rather than captured at bind time, so it
                    // follows later moves. It can be RecyclerView.NO_POSITION while the item is
                    // changing.
                    mListener.onRecyclerItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPics.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView pic;

        Holder(View v) {
            super(v);
            // The item layout must contain an ImageView with this id.
            pic = (ImageView) v.findViewById(R.id.app_pics_item_img);
        }
    }
}
