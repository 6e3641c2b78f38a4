/*
 * Feeds an adapter view with picked picture paths, up to nine, and adds a trailing add-picture
 * cell while fewer than nine are present. Each cell either shows the add drawable or loads the
 * path through a 60dp RGB_565 SDCardImageLoader. Taps on a cell report its position to the preview
 * listener, and taps on its delete button report it to the delete listener. The add cell hides its
 * delete button but still reports preview taps, so callers tell it apart by position or by
 * getItem.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.obnotra.iov.app.albumpicker.albumutils.SDCardImageLoader;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class TopicAddPictureAdapter extends BaseAdapter {

    // Placeholder entry for the "add picture" cell
    private final String mAddPath = "drawable://" + R.drawable.topic_add_picture;
    private LayoutInflater mInflater;
    private ArrayList<String> mList = new ArrayList<>();
    private Context mContext;
    private SDCardImageLoader mImageLoader;
    private OnItemDeleteListener mOnItemDeleteListener;
    private OnItemPreviewListener mOnItemPreviewListener;

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        mOnItemDeleteListener = onItemDeleteListener;
    }

    public interface OnItemDeleteListener {
        void onDelete(int position);
    }

    public void setOnItemPreviewListener(OnItemPreviewListener onItemPreviewListener) {
        mOnItemPreviewListener = onItemPreviewListener;
    }

    public interface OnItemPreviewListener {
        void onPreview(int position);
    }

    public TopicAddPictureAdapter(Context context, ArrayList<String> list) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Images are decoded at 60dp by 60dp in RGB_565 to keep thumbnails small.
        mImageLoader = new SDCardImageLoader(Bitmap.Config.RGB_565,
                ViewUtils.dip2px(context, 60), ViewUtils.dip2px(context, 60));
        setList(list);
    }

    /**
     * Copies the caller's list into mList instead of keeping it. Example: 3 paths give 4 items,
     * with the add cell last; 9 or more paths give only the paths, with no add cell.
     */
    public void setList(ArrayList<String> list) {
        mList.clear();
        mList.addAll(list);
        if (mList.size() < 9) {
            mList.add(mAddPath);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.topic_add_pic_item, null);
        }

        ImageView img = ViewHolder.get(convertView, R.id.item_img);
        ImageButton delete = ViewHolder.get(convertView, R.id.item_quote_delete);
        RelativeLayout items = ViewHolder.get(convertView, R.id.item_layout);

        // Listeners are set again on every bind, because a recycled convertView can come back for
        // a different position.
        items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemPreviewListener != null) {
                    mOnItemPreviewListener.onPreview(position);
                }
            }
        });

        if (getItem(position).equals(mAddPath)) {
            ViewUtils.gone(delete);
        } else {
            ViewUtils.visible(delete);
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemDeleteListener != null) {
                    mOnItemDeleteListener.onDelete(position);
                }
            }
        });

        String path = getItem(position);
        img.setTag(path);
        // Only the placeholder uses the "drawable" scheme, so it is drawn from resources and never
        // goes through the image loader.
        if ("drawable".equals(Uri.parse(path).getScheme())) {
            img.setImageResource(R.drawable.topic_add_picture);
        } else {
            mImageLoader.loadImage(path, img);
        }

        return convertView;
    }

    /**
     * Clears the loader cache and the list without calling notifyDataSetChanged and without adding
     * the add cell back; setList rebuilds both.
     */
    public void clearAll() {
        if (mImageLoader != null) {
            mImageLoader.clearCache();
        }
        if (mList != null) {
            mList.clear();
        }
    }
}
