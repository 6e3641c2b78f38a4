/*
 * Adapts a topic's photo list to a TopicPhotoGridView. It creates one center-cropped ImageView per
 * photo and loads the photo's path through the image loader. The cell size depends on the photo
 * count and on the TopicPhotoType given in the constructor.
 */
package cn.obnotra.iov.app.discovery.life.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

import cn.obnotra.iov.app.discovery.life.widget.TopicPhotoGridView;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;

/**
 * Photos of a topic for a TopicPhotoGridView: square cells, a single photo larger; a quoted
 * topic's cells are smaller.
 */
public class TopicPhotoAdapter extends BaseAdapter {

    private final List<PhotoResJo> mPhotos;
    private final TopicPhotoGridView.TopicPhotoType mType;

    public TopicPhotoAdapter(List<PhotoResJo> photos, TopicPhotoGridView.TopicPhotoType type) {
        mPhotos = photos;
        mType = type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mPhotos == null ? 0 : mPhotos.size();
    }

    @Override
    public PhotoResJo getItem(int position) {
        return mPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is an ImageView; otherwise a new one is made.
        ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
        // Side in dp is 160 for a single photo and 90 otherwise. A quoted topic takes two thirds
        // with integer division, so 160 becomes 106 and 90 becomes 60.
        int dp = getCount() == 1 ? 160 : 90;
        if (mType == TopicPhotoGridView.TopicPhotoType.QUOTE_TOPIC) {
            dp = dp * 2 / 3;
        }
        int size = ViewUtils.dip2px(parent.getContext(), dp);
        iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderHelper.displayImage(getItem(position).path, iv, ImageLoaderHelper.OPTIONS_RECTANGLE_BG);
        return iv;
    }
}
