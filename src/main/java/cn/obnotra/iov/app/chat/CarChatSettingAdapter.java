/*
 * Binds each Item to a row showing its icon through the image loader, its name and its
 * description. Two index lists from the caller mark where groups start and end. getView reads them
 * on every bind to decide the gap above a row and whether the row gets the long or the short
 * divider. Rows already drawn keep their old look until the list binds them again, so changes to
 * the lists show only after a redraw.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of car messages, in groups: a gap above the first row of each group and a full-width
 * line under the last.
 */
public class CarChatSettingAdapter extends BaseAdapter {

    public static class Item {
        public String msgName;
        public String msgDesc;
        public String path;
    }

    private final Context mContext;
    private final List<Item> mItems;
    /**
     * Both lists start empty, so the contains() calls in getView work even if no setter is ever
     * called.
     */
    private List<Integer> mFirstItemIndexs = new ArrayList<>();
    private List<Integer> mLastItemIndexs = new ArrayList<>();

    public CarChatSettingAdapter(Context context, List<Item> items) {
        mContext = context;
        mItems = items;
    }

    /**
     * A null list becomes an empty one, so null clears every group start. A non-null list is kept
     * as given, so later changes by the caller show on the next bind.
     */
    public void setFirstItemIndexs(List<Integer> indexs) {
        mFirstItemIndexs = indexs == null ? new ArrayList<Integer>() : indexs;
    }

    public void setLastItemIndexs(List<Integer> indexs) {
        mLastItemIndexs = indexs == null ? new ArrayList<Integer>() : indexs;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Item getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is. Every view below is set on each bind, so no
            // visibility or text carries over from the row's previous position.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.car_chat_setting_item, parent, false);
        }
        ImageView icon = ViewHolder.get(convertView, R.id.car_chat_setting_icon);
        TextView name = ViewHolder.get(convertView, R.id.car_chat_setting_name);
        TextView desc = ViewHolder.get(convertView, R.id.car_chat_setting_desc);
        View gap = ViewHolder.get(convertView, R.id.car_chat_setting_gap);
        View longLine = ViewHolder.get(convertView, R.id.list_line_long);
        View shortLine = ViewHolder.get(convertView, R.id.list_line_short);
        Item item = getItem(position);
        ImageLoaderHelper.displayImage(item.path, icon);
        name.setText(item.msgName);
        desc.setText(item.msgDesc);
        // The first row never gets a gap, even when listed. For example, with first indexes [0, 3]
        // only row 3 shows the gap.
        ViewUtils.setVisible(gap, mFirstItemIndexs.contains(position) && position > 0);
        // The final row always counts as last, even when unlisted. For example, with 5 rows and
        // last indexes [2], rows 2 and 4 get the long line and the others get the short one.
        boolean last = mLastItemIndexs.contains(position) || position == getCount() - 1;
        ViewUtils.setVisible(longLine, last);
        ViewUtils.setVisible(shortLine, !last);
        return convertView;
    }
}
