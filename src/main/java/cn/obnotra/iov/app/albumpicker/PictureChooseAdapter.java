/*
 * Turns a list of picture models into pager pages, one full-screen ImageView for each model. The
 * constructor reads the display size through ScreenUtils and sizes an SD-card image loader to
 * match. instantiateItem then passes each page's file path to that loader. Each page's view also
 * serves as its page key, which isViewFromObject and destroyItem rely on.
 */
package cn.obnotra.iov.app.albumpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obnotra.iov.app.albumpicker.albumutils.SDCardImageLoader;
import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.photogallery.PhotoViewPager;

import java.util.ArrayList;

/**
 * Pages of PictureChooseActivity: one full-screen picture per model. A tap on a picture is
 * reported to the click listener; pictures are shown fitted, so paging is never held back.
 */
public class PictureChooseAdapter extends PagerAdapter {

    /**
     * It takes no arguments, so listeners learn that a page was tapped but not which page.
     */
    public interface OnPhotoViewClickListener {
        void onClick();
    }

    private final Context mContext;
    private final ArrayList<PictureModel> mList;
    private final SDCardImageLoader mImageLoader;
    private OnPhotoViewClickListener mClickListener;
    /**
     * Only stored here for the owning screen; this adapter reads it only through the getter.
     */
    private int mChoosedPosition;

    public PictureChooseAdapter(Context context, ArrayList<PictureModel> list) {
        mContext = context;
        mList = list;
        // This must run before the loader is built, so that getScreenW and getScreenH return this
        // context's display size rather than the system fallback.
        ScreenUtils.initScreen(context);
        mImageLoader = new SDCardImageLoader(Bitmap.Config.ARGB_8888, ScreenUtils.getScreenW(),
                ScreenUtils.getScreenH());
    }

    public void setOnPhotoViewClickListener(OnPhotoViewClickListener listener) {
        mClickListener = listener;
    }

    public void setChoosedPosition(int position) {
        mChoosedPosition = position;
    }

    public int getChoosedPosition() {
        return mChoosedPosition;
    }

    public PhotoViewPager.InterceptType onTouchIntercept(float x, float y) {
        return PhotoViewPager.InterceptType.NONE;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so instantiateItem never reads it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        PictureModel model = mList.get(position);
        // A null model leaves a blank page that still reports taps.
        if (model != null) {
            imageView.setTag(model.getPicUrl());
            mImageLoader.loadImage(model.getPicUrl(), imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick();
                }
            }
        });
        // The view is added and returned as is, so the view itself becomes the page key that
        // isViewFromObject compares.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
