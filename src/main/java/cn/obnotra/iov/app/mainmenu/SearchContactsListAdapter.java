/*
 * Turns one search result into at most three rows, one per non-empty section, and each row holds
 * that section's whole hit list. setData rebuilds the section list in the fixed order contacts,
 * circles, public accounts. getItemViewType reads a row's section, which picks both the holder and
 * the list bound to it.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.mainmenu.search.SearchContactsResult;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * The contact screen's search result: a section of contacts, of circles and of public accounts,
 * each only when it has hits.
 */
public class SearchContactsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CONTACT = 0;
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_PUBLIC_ACCOUNT = 2;

    private final Context mContext;
    /**
     * The section type of each row, so its size is the row count. For example, no contacts, two
     * circles and one public account give [1, 2], so row 0 is the circle section.
     */
    private final ArrayList<Integer> mSections = new ArrayList<>();
    private SearchContactsResult mResult = new SearchContactsResult();
    private String mSearchString;

    public SearchContactsListAdapter(Context context) {
        mContext = context;
    }

    public void setData(String searchString, SearchContactsResult result) {
        mSearchString = searchString;
        // A null result is replaced by a fresh SearchContactsResult, so the isEmpty checks below
        // run on that object.
        mResult = result == null ? new SearchContactsResult() : result;
        mSections.clear();
        if (!mResult.contacts.isEmpty()) {
            mSections.add(TYPE_CONTACT);
        }
        if (!mResult.groups.isEmpty()) {
            mSections.add(TYPE_GROUP);
        }
        if (!mResult.publicAccounts.isEmpty()) {
            mSections.add(TYPE_PUBLIC_ACCOUNT);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mSections.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every section row uses the same layout; the holder type decides how it is filled.
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_contacts_list_item, parent, false);
        if (viewType == TYPE_GROUP) {
            return new VHForSearchGroup(view, mContext);
        } else if (viewType == TYPE_PUBLIC_ACCOUNT) {
            return new VHForSearchPublicAccount(view, mContext);
        }
        return new VHForSearchContact(view, mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each row gets its section's entire list and the search string, not a single hit.
        if (holder instanceof VHForSearchGroup) {
            ((VHForSearchGroup) holder).bindData(mResult.groups, mSearchString);
        } else if (holder instanceof VHForSearchPublicAccount) {
            ((VHForSearchPublicAccount) holder).bindData(mResult.publicAccounts, mSearchString);
        } else {
            ((VHForSearchContact) holder).bindData(mResult.contacts, mSearchString);
        }
    }

    @Override
    public int getItemCount() {
        return mSections.size();
    }
}
