/*
 * Shows each avatar address as a round image in a RecyclerView. Rows are built in code with no
 * layout file, and onBindViewHolder loads the image at each position into the row view itself.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;

/**
 * Row of small avatars of friends who signed up for an activity.
 */
public class SignedUserAvatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final List<String> mAvatars;

    public SignedUserAvatorAdapter(Context context, List<String> avatars) {
        mContext = context;
        mAvatars = avatars;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CircularImage iv = new CircularImage(mContext);
        // Each image is a 24 dp square, converted to pixels for the current screen.
        int size = ViewUtils.dip2px(mContext, 24);
        iv.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new RecyclerView.ViewHolder(iv) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item view is itself the image, so it is cast back directly instead of being looked
        // up.
        ImageLoaderHelper.displayAvatar(mAvatars.get(position), (CircularImage) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return mAvatars == null ? 0 : mAvatars.size();
    }
}
