/*
 * Shows a list of PictureModel entries as clickable image cells in a RecyclerView and reports
 * which one was tapped. The list passed to the constructor is kept by reference, so a caller that
 * changes it must notify the adapter. onBindViewHolder stores the model on the holder and starts
 * an image load. The holder's click handler then finds that model in the list again and hands the
 * position and the model to the registered listener.
 */
package cn.obnotra.iov.app.albumpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.albumpicker.albumutils.SDCardImageLoader;
import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class SinglePicAdapter extends RecyclerView.Adapter<SinglePicAdapter.SinglePickerHolder> {
    /**
     * Held by reference, not copied; a null list is treated as empty by getItemCount.
     */
    private ArrayList<PictureModel> mResources;
    private Context mContext;
    private SinglePickerItemClickListener mItemClickListener;
    private SDCardImageLoader mImageLoader;

    public interface SinglePickerItemClickListener {
        void onPicClick(int position, PictureModel picModel);
    }

    public SinglePicAdapter(Context context, ArrayList<PictureModel> list) {
        mResources = list;
        mContext = context;
        // Bitmaps are decoded as RGB_565, sized from the screen width and height that ScreenUtils
        // holds when this constructor runs; the activity calls ScreenUtils.initScreen before
        // creating this adapter.
        mImageLoader = new SDCardImageLoader(Bitmap.Config.RGB_565, ScreenUtils.getScreenW(),
                ScreenUtils.getScreenH());
    }

    public void setOnItemClick(SinglePickerItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public SinglePickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SinglePickerHolder holder = new SinglePickerHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_singlepicker_layout, parent, false));
        return holder;
    }

    class SinglePickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public SinglePickerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            imageView.setOnClickListener(this);
        }

        @BindView(R.id.singlephoto_wall_item_photo)
        ImageView imageView;
        public PictureModel mPictureModel;

        @Override
        public void onClick(View v) {
            if (mPictureModel != null && mItemClickListener != null) {
                // The position comes from indexOf, so it is the first index whose entry equals the
                // model, or -1 if the list no longer contains it.
                mItemClickListener.onPicClick(mResources.indexOf(mPictureModel), mPictureModel);
            }
        }
    }

    @Override
    public void onBindViewHolder(SinglePickerHolder holder, int position) {
        PictureModel pictureModel = mResources.get(position);
        // Null entries are skipped, which leaves a recycled holder with its earlier model and
        // image.
        if (pictureModel != null) {
            holder.mPictureModel = pictureModel;
            // The tag records the URL this view now shows, and it is set before loadImage is
            // called.
            holder.imageView.setTag(holder.mPictureModel.getPicUrl());
            mImageLoader.loadImage(pictureModel.getPicUrl(), holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return mResources == null ? 0 : mResources.size();
    }
}
