/*
 * Shows a list of image strings as fixed-size circular images in a RecyclerView, one image per
 * string. One type, member or car, applies to every row. onBindViewHolder passes that type and the
 * row's string to PhotoHolder.bindData, which either shows a drawable resource or loads a remote
 * image. The pixel size is computed on the first onCreateViewHolder and reused by every later
 * holder.
 */
package cn.obnotra.iov.app.discovery.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.widget.CircularImage;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

public class GroupMemberOrCarAdapter extends RecyclerView.Adapter<GroupMemberOrCarAdapter.PhotoHolder> {

    private static final String TAG = "Kestrel";

    public static final int TYPE_MEMBER = 0x01;
    public static final int TYPE_CAR = 0x02;
    /**
     * Set once in the constructor and used for every row. It selects the placeholder options for
     * remote images and the text logged on a click.
     */
    private int mType;
    /**
     * The list is held as given, not copied, so the caller's later changes show after a notify;
     * null gives zero items.
     */
    private List<String> mPhotoUrls = null;
    private int mWidthHeight = 0;

    public GroupMemberOrCarAdapter(int type, List<String> photoUrls) {
        mType = type;
        mPhotoUrls = photoUrls;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Zero means the size is not yet computed. On first use 40dp is converted to pixels (for
        // example 120 px at density 3.0) and cached for later holders.
        if (mWidthHeight == 0) {
            mWidthHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        }

        CircularImage image = new CircularImage(context);
        image.setLayoutParams(new AbsListView.LayoutParams(mWidthHeight, mWidthHeight));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return new PhotoHolder(image);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        holder.bindData(mType, mPhotoUrls.get(position));
    }

    @Override
    public int getItemCount() {
        return mPhotoUrls != null ? mPhotoUrls.size() : 0;
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {

        CircularImage mImageView = null;

        public PhotoHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only ever passes a CircularImage.
            mImageView = (CircularImage) itemView;
        }

        public void bindData(final int type, String imgUrl) {
            // Non-http values are drawable resource ids
            boolean loadFromDrawable = !TextUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http://")
                    && !imgUrl.startsWith("https://");
            Log.i(TAG, "bindData() type=" + type + ", loadFromDrawable(" + loadFromDrawable + "), url=" + imgUrl);
            // A drawable string must parse as a decimal integer, or Integer.valueOf throws
            // NumberFormatException. Only this branch attaches a click listener, and the listener
            // only logs which add action was tapped.
            if (loadFromDrawable) {
                ImageLoaderHelper.displayFromDrawable(Integer.valueOf(imgUrl), mImageView);
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type == TYPE_MEMBER) {
                            Log.i(TAG, ":响应【添加成员】点击事件");
                        } else if (type == TYPE_CAR) {
                            Log.i(TAG, ":响应【添加车辆】点击事件");
                        }
                    }
                });
            } else {
                // Null, empty and http(s) strings go to the remote loader; a type other than
                // member or car loads nothing here.
                if (type == TYPE_MEMBER) {
                    ImageLoaderHelper.displayImage(imgUrl, mImageView, ImageLoaderHelper.OPTIONS_DEF_AVATAR_45);
                } else if (type == TYPE_CAR) {
                    ImageLoaderHelper.displayImage(imgUrl, mImageView, ImageLoaderHelper.OPTIONS_GROUP_CAR);
                }
            }
        }
    }
}
