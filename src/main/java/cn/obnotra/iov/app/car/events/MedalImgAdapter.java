/*
 * Backs the medal wall with its own copy of the medals. setData replaces that copy and refreshes
 * the wall, and getView fills a row with the medal's picture, name and earned count.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The medal wall: each medal's picture and name, the count when earned more than once; a medal
 * not earned yet is dimmed.
 */
public class MedalImgAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Adapter-owned list, so the caller's list can change without touching the wall until setData
     * is called again.
     */
    private final ArrayList<Medal> mData = new ArrayList<>();

    public MedalImgAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<Medal> medals) {
        mData.clear();
        if (medals != null) {
            mData.addAll(medals);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Medal getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id does not follow a medal across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when none is recycled; every part is reset below, so a reused
            // row carries no stale state.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.medal_img_item, parent, false);
        }
        Medal medal = getItem(position);
        ImageView img = (ImageView) convertView.findViewById(R.id.medal_item_img);
        TextView name = (TextView) convertView.findViewById(R.id.medal_item_name);
        TextView num = (TextView) convertView.findViewById(R.id.medal_item_num);
        ImageLoader.getInstance().displayImage(medal.path, img);
        // A count of 0 (or below) gives alpha 0.3; any positive count gives full opacity.
        img.setAlpha(medal.num > 0 ? 1f : 0.3f);
        name.setText(medal.detail);
        // A count of 1 hides the label; 3 shows "x3".
        if (medal.num > 1) {
            num.setText("x" + medal.num);
            ViewUtils.visible(num);
        } else {
            ViewUtils.gone(num);
        }
        return convertView;
    }
}
