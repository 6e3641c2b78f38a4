/*
 * Keeps its own copy of the matched groups together with the search string, and hands both to
 * SearchMyGroupHolder.onBind for each row.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's groups matching a search, with the matched text highlighted.
 */
public class SearchMyGroupAdapter extends RecyclerView.Adapter<SearchMyGroupHolder> {

    private final Context mContext;
    private final List<GetGroupListTask.ResJO.Items> mData = new ArrayList<>();
    private String mSearchStr;

    public SearchMyGroupAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<GetGroupListTask.ResJO.Items> data, String searchStr) {
        // Replaces the rows and the key together; a null list empties the adapter, and
        // notifyDataSetChanged then redraws every row.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mSearchStr = searchStr;
        notifyDataSetChanged();
    }

    @Override
    public SearchMyGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is given the context as well as the inflated row.
        return new SearchMyGroupHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.search_mygroup_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchMyGroupHolder holder, int position) {
        // Every row gets the same key, as it stood at the last setData call.
        holder.onBind(mData.get(position), mSearchStr);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
