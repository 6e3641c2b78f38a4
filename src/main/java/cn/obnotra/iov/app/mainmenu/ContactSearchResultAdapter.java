/*
 * Lists search hits as one row per ContactForSearch and picks the row holder from each hit's type.
 * SearchFriendAdapter also uses the static createHolder and bindHolder, so both lists build and
 * fill rows the same way.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All hits of one kind (contacts, circles or public accounts), one row each.
 */
public class ContactSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final ArrayList<Object> mData = new ArrayList<>();
    private String mSearchString;

    public ContactSearchResultAdapter(Context context, ArrayList<Object> data, String searchString) {
        mContext = context;
        // A null list starts the adapter empty, while setData needs a non-null list.
        if (data != null) {
            mData.addAll(data);
        }
        mSearchString = searchString;
    }

    public void setData(ArrayList<Object> data, String searchString) {
        List<Object> copy = new ArrayList<>(data);
        mData.clear();
        mData.addAll(copy);
        mSearchString = searchString;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every element must be a ContactForSearch despite the Object list, or this cast throws;
        // its type field is the view type.
        return ((ContactForSearch) mData.get(position)).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(mContext, parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(holder, (ContactForSearch) mData.get(position), mSearchString, position, getItemCount());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static RecyclerView.ViewHolder createHolder(Context context, ViewGroup parent, int type) {
        // All three holder kinds inflate the same row layout. Any type other than circle or public
        // account gets a contact holder.
        View row = LayoutInflater.from(context).inflate(R.layout.search_contacts_list_child_item, parent, false);
        if (type == ContactForSearch.TYPE_CIRCLE) {
            return new VHForSearchGroupChild(row, context);
        } else if (type == ContactForSearch.TYPE_PUBLIC_ACCOUNT) {
            return new VHForSearchPublicAccountChild(row, context);
        }
        return new VHForSearchContactChild(row, context);
    }

    /** Rows here all have a divider but the very last one. */
    static void bindHolder(RecyclerView.ViewHolder holder, ContactForSearch data, String search, int position, int count) {
        // Any holder that is not a group child is cast to VHForSearchContactChild, so it has to be
        // one. With count 4, positions 0 to 2 pass 3 and position 3 passes 1, so the last row has
        // no divider.
        if (holder instanceof VHForSearchGroupChild) {
            ((VHForSearchGroupChild) holder).bindData(data, search);
        } else {
            // Shown as the first of one row (no divider) or of three (a divider).
            ((VHForSearchContactChild) holder).bindData(data, search, 0, position == count - 1 ? 1 : 3);
        }
    }
}
