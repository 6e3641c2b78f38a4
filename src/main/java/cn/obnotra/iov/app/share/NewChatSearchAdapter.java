/*
 * Draws new_chat_list_item rows with NewChatListAdapter.bindContact, then overwrites the name with
 * a highlighted copy. setData copies the new rows into the adapter's own list and stores the key,
 * and getView reads both.
 */
package cn.obnotra.iov.app.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * Contacts matching the search text, with the text highlighted in their names and their tick
 * state shown.
 */
public class NewChatSearchAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<PeldenoContactForAddMember> mData;
    private String mSearchKey;

    public NewChatSearchAdapter(Context context, ArrayList<PeldenoContactForAddMember> data) {
        mContext = context;
        mData = data;
    }

    /** Replaces the rows with data. */
    public void setData(ArrayList<PeldenoContactForAddMember> data, String searchKey) {
        // When data is the adapter's own list, clear would empty it before addAll, so the copy is
        // skipped and only the key changes.
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        mSearchKey = searchKey;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public PeldenoContactForAddMember getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.new_chat_list_item, parent, false);
        }
        PeldenoContactForAddMember item = getItem(position);
        NewChatListAdapter.bindContact(mContext, convertView, item);
        TextView name = ViewHolder.get(convertView, R.id.new_chat_name);
        // Replaces the plain name that bindContact set; mSearchKey stays null until the first
        // setData.
        name.setText(ViewUtils.highlightString(mSearchKey, item.getContactListDisplayName(),
                mContext.getResources().getColor(R.color.search_keywords_match_result)));
        return convertView;
    }
}
