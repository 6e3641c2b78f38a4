/*
 * Turns one SearchAllData into at most five rows, one for each kind that has hits. The fixed order
 * is car friends, groups, activities, topics, public accounts. setData stores the keyword and data
 * and rebuilds the section list. Each row's view type is its section code, and its holder receives
 * the whole list of that kind together with the keyword.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.data.SearchAllData;
import cn.cstonline.peldeno3.R;

/**
 * Search results by kind, one section each (car friends, groups, activities, topics, public
 * accounts), each with its first hits and a "more" link; kinds without hits are left out.
 */
public class SearchAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int USER = 0;
    private static final int GROUP = 1;
    private static final int ACTIVE = 2;
    private static final int TOPIC = 3;
    private static final int PUBLIC = 4;

    private final BaseActivity mActivity;
    /**
     * Section codes in display order; its size is the row count, and each position maps to one
     * code.
     */
    private final List<Integer> mSections = new ArrayList<>();
    private String mFilter;
    private SearchAllData mData;

    public SearchAllAdapter(BaseActivity activity) {
        mActivity = activity;
    }

    /**
     * Example: a result with only groups and topics gives sections [GROUP, TOPIC], so position 0
     * shows groups and position 1 topics.
     */
    public void setData(String filter, SearchAllData data) {
        mFilter = filter;
        mData = data;
        mSections.clear();
        // With null data no section is added and the count is 0, so onBindViewHolder never reads
        // the null mData.
        if (data != null) {
            if (!data.carlooperList.isEmpty()) {
                mSections.add(USER);
            }
            if (!data.groupList.isEmpty()) {
                mSections.add(GROUP);
            }
            if (!data.activeList.isEmpty()) {
                mSections.add(ACTIVE);
            }
            if (!data.topicList.isEmpty()) {
                mSections.add(TOPIC);
            }
            if (!data.mPublicInfoList.isEmpty()) {
                mSections.add(PUBLIC);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mSections.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // Every kind inflates the same section layout; only the holder class differs.
        android.view.View v = inflater.inflate(R.layout.search_all_section, parent, false);
        switch (viewType) {
            case USER:
                return new VHForSearchUser(mActivity, inflater, v);
            case GROUP:
                return new VHForSearchGroup(mActivity, inflater, v);
            case ACTIVE:
                return new VHForSearchActive(mActivity, inflater, v);
            case TOPIC:
                return new VHForSearchTopic(mActivity, inflater, v);
            // PUBLIC, the only code left, takes the default branch.
            default:
                return new VHForSearchPAccount(mActivity, inflater, v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides which list is passed, matching the section code
        // onCreateViewHolder was given for this position.
        if (holder instanceof VHForSearchUser) {
            ((VHForSearchUser) holder).bindData(mFilter, mData.carlooperList);
        } else if (holder instanceof VHForSearchGroup) {
            ((VHForSearchGroup) holder).bindData(mFilter, mData.groupList);
        } else if (holder instanceof VHForSearchActive) {
            ((VHForSearchActive) holder).bindData(mFilter, mData.activeList);
        } else if (holder instanceof VHForSearchTopic) {
            ((VHForSearchTopic) holder).bindData(mFilter, mData.topicList);
        } else {
            ((VHForSearchPAccount) holder).bindData(mFilter, mData.mPublicInfoList);
        }
    }

    @Override
    public int getItemCount() {
        return mSections.size();
    }
}
