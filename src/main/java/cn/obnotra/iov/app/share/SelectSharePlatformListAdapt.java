/*
 * Draws share_chat_list_item rows from the list it holds: a default avatar by group type, then the
 * avatar path, then the name with the search key highlighted. It keeps the caller's list, not a
 * copy, so a change to that list shows after notifyDataSetChanged; setData and setSearchKey both
 * notify.
 */
package cn.obnotra.iov.app.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * Recent chats (with a friend or a circle) to pick one from; the search key is highlighted in the
 * names. It shows the list it was given, as that list changes.
 */
public class SelectSharePlatformListAdapt extends BaseAdapter {

    private final Context mContext;
    private ArrayList<GroupChatItem> mData;
    private String mSearchKey;

    public SelectSharePlatformListAdapt(Context context, ArrayList<GroupChatItem> data) {
        mContext = context;
        mData = data;
    }

    public void setData(ArrayList<GroupChatItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setSearchKey(String searchKey) {
        mSearchKey = searchKey;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so setData(null) clears the rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GroupChatItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.share_chat_list_item, parent, false);
        }
        ImageView avatar = ViewHolder.get(convertView, R.id.share_chat_avatar);
        TextView name = ViewHolder.get(convertView, R.id.share_chat_name);
        GroupChatItem item = getItem(position);
        // groupType "6" is drawn with the group default avatar, any other type with the user
        // default.
        boolean isCircle = "6".equals(item.groupType);
        // Cancelled first so a task started for this reused row's earlier chat does not replace
        // the new picture.
        ImageLoaderHelper.cancelDisplayTask(avatar);
        avatar.setImageResource(isCircle ? R.drawable.icon_def_ring_avatar_group : R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(item.avatarPath, avatar);
        name.setText(ViewUtils.highlightString(mSearchKey, item.name,
                mContext.getResources().getColor(R.color.search_keywords_match_result)));
        return convertView;
    }
}
