/*
 * Shows the user's circles as rows built from GetGroupListTask items. setData swaps in the items
 * and the search key. getView then fills a new or recycled row and highlights that key in each
 * circle name.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * My circles: picture, name (search text highlighted) and circle number.
 */
public class FocusCirclesListAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<GetGroupListTask.ResJO.Items> mData = new ArrayList<>();
    /**
     * Null until setData runs. It only chooses which part of each name gets the match colour.
     */
    private String mSearchKey;

    public FocusCirclesListAdapter(Context context) {
        mContext = context;
    }

    /** Shows a copy of data. */
    public void setData(List<GetGroupListTask.ResJO.Items> data, String searchKey) {
        ArrayList<GetGroupListTask.ResJO.Items> copy = new ArrayList<>(data);
        mData.clear();
        mData.addAll(copy);
        mSearchKey = searchKey;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public GetGroupListTask.ResJO.Items getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever setData brings a different order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.focus_circles_list_item, parent, false);
        }
        ImageView avatar = ViewHolder.get(convertView, R.id.focus_circle_avatar);
        TextView name = ViewHolder.get(convertView, R.id.focus_circle_name);
        TextView number = ViewHolder.get(convertView, R.id.focus_circle_number);
        GetGroupListTask.ResJO.Items item = getItem(position);
        // Cancelling first stops an image load begun for this row's previous circle from landing
        // here. The default group picture shows until gpic loads.
        ImageLoaderHelper.cancelDisplayTask(avatar);
        avatar.setImageResource(R.drawable.icon_def_ring_avatar_group);
        ImageLoaderHelper.displayAvatar(item.gpic, avatar);
        // The name is highlighted again on every bind, so a new key from setData shows as soon as
        // the list refreshes.
        name.setText(ViewUtils.highlightString(mSearchKey, item.gname,
                mContext.getResources().getColor(R.color.search_keywords_match_result)));
        number.setText(item.gnumber);
        return convertView;
    }
}
