/*
 * Feeds a list view from the caller's GroupChatItem list, drawing each row as an avatar plus a
 * name in which matches of the search key are highlighted.
 */
package cn.obnotra.iov.app.discovery.group;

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

import java.util.List;

/**
 * Recent chats matching the invite search (the caller refills the list); the key is highlighted.
 */
public class GroupInvitedAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Kept by reference, not copied, so getCount and getItem always read the caller's current
     * contents.
     */
    private final List<GroupChatItem> mList;
    /**
     * Stays null until setSearchKey is first called, and is passed to highlightString exactly as
     * it is.
     */
    private String mSearchKey;

    public GroupInvitedAdapter(Context context, List<GroupChatItem> list) {
        mContext = context;
        mList = list;
    }

    public void setSearchKey(String searchKey) {
        mSearchKey = searchKey;
        // Redraws the visible rows so the highlight follows the new key at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public GroupChatItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply row positions, so they stay stable only while the list itself is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; the avatar and name are both set again below, so
        // nothing from its previous item is left showing.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_invited_item, parent, false);
        }
        GroupChatItem item = getItem(position);
        ImageView avatar = ViewHolder.get(convertView, R.id.friend_avatar);
        ImageLoaderHelper.displayAvatar(item.avatarPath, avatar);
        ((TextView) ViewHolder.get(convertView, R.id.friend_name)).setText(ViewUtils.highlightString(mSearchKey, item.name,
                mContext.getResources().getColor(R.color.search_keywords_match_result)));
        return convertView;
    }
}
