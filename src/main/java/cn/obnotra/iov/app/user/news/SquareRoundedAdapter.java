/*
 * Adapts up to MAX_PICS picture URLs for a grid of square images: setDate copies the first four,
 * and getView loads each into the row's ImageView through ImageLoaderHelper.
 */
package cn.obnotra.iov.app.user.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The few square pictures of a user's latest news shown on the profile (at most four).
 */
public class SquareRoundedAdapter extends BaseAdapter {

    private static final int MAX_PICS = 4;

    private final Context mContext;
    private final List<String> mPics = new ArrayList<>();

    public SquareRoundedAdapter(Context context) {
        mContext = context;
    }

    public void setDate(List<String> pics) {
        mPics.clear();
        if (pics != null) {
            for (String pic : pics) {
                // URLs past the fourth are skipped; for example six pics keep indexes 0 to 3. Null
                // entries are kept as they are.
                if (mPics.size() < MAX_PICS) {
                    mPics.add(pic);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPics.size();
    }

    @Override
    public Object getItem(int position) {
        return mPics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setDate calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only its image is loaded again.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_square_rounded_pic, parent, false);
        ImageLoaderHelper.displayImage(mPics.get(position), (ImageView) view.findViewById(R.id.square_pic_iv),
                ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
        return view;
    }
}
