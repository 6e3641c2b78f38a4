/*
 * Lists the friend list's search hits as one row per ContactForSearch. Rows are built and filled
 * through ContactSearchResultAdapter's static helpers, so they match that adapter's rows,
 * including no divider under the last one.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;

import java.util.ArrayList;

/**
 * The friend list's search hits (friends and my cars), one row each.
 */
public class SearchFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final ArrayList<ContactForSearch> mData = new ArrayList<>();
    private String mSearchString;

    public SearchFriendAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<ContactForSearch> data, String searchString) {
        // Copied so later edits to the caller's list don't change the rows; a null list throws
        // here.
        ArrayList<ContactForSearch> copy = new ArrayList<>(data);
        mData.clear();
        mData.addAll(copy);
        mSearchString = searchString;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The hit's type field serves as the view type, which chooses the holder in createHolder.
        return mData.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ContactSearchResultAdapter.createHolder(mContext, parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactSearchResultAdapter.bindHolder(holder, mData.get(position), mSearchString, position, getItemCount());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
