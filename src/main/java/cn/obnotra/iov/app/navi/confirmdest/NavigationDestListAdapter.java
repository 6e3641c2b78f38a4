/*
 * Displays a caller-owned list of mixed entries. getItemViewType maps each entry's class to a view
 * type, and onCreateViewHolder inflates the matching layout and holder. onBindViewHolder passes
 * the entry, cast to its class, to that holder. Any class not matched falls to the address row,
 * which expects a NaviAddrInfo.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.widget.PoiSearchView;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * Rows of the destination picker: the most-used header, home/company, favourite and history
 * addresses, the recent-search header and the clear-history row, each by the class of its entry.
 */
public class NavigationDestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids; TYPE_ADDR is also the fallback for any unrecognised entry.
     */
    private static final int TYPE_MOST_USED_HEADER = 0;
    private static final int TYPE_HOME_AND_COMP = 1;
    private static final int TYPE_ADDR = 2;
    private static final int TYPE_RECENT_HEADER = 3;
    private static final int TYPE_CLEAR = 4;

    private final Context mContext;
    /**
     * Stored as given, not copied, so changes the caller makes show after a notify call.
     */
    private final List<Object> mList;
    private final RecyclerItemClickListener mItemClickListener;
    private PoiSearchView.GetStartPointListener mStartPointListener;

    public NavigationDestListAdapter(Context context, List<Object> list, RecyclerItemClickListener itemClickListener) {
        mContext = context;
        mList = list;
        mItemClickListener = itemClickListener;
    }

    /**
     * Only holders created after this call get the listener, since it is passed in
     * onCreateViewHolder; set it before the list is first shown.
     */
    public void setGetStartPointListener(PoiSearchView.GetStartPointListener listener) {
        mStartPointListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in this order; an entry of none of these four classes becomes TYPE_ADDR.
        Object item = mList.get(position);
        if (item instanceof MostUsedHeaderEntity) {
            return TYPE_MOST_USED_HEADER;
        } else if (item instanceof HomeAndCompEntity) {
            return TYPE_HOME_AND_COMP;
        } else if (item instanceof RecentSearchHeaderEntity) {
            return TYPE_RECENT_HEADER;
        } else if (item instanceof ClearSearchEntity) {
            return TYPE_CLEAR;
        }
        return TYPE_ADDR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case TYPE_MOST_USED_HEADER:
                return new VHForMostUsedHeader(inflater.inflate(R.layout.item_navi_most_used_header, parent, false), mContext);
            case TYPE_HOME_AND_COMP:
                // The home/company row also gets the start-point listener, while the clear and
                // address rows get the item click listener.
                return new VHForHomeAndComp(inflater.inflate(R.layout.item_navi_home_and_comp, parent, false), mContext, mStartPointListener);
            case TYPE_RECENT_HEADER:
                return new VHForRecentSearchHeader(inflater.inflate(R.layout.item_navi_recent_search_header, parent, false), mContext);
            case TYPE_CLEAR:
                return new VHForClear(inflater.inflate(R.layout.item_navi_clear_search, parent, false), mContext, mItemClickListener);
            default:
                return new VHForDestLoc(inflater.inflate(R.layout.item_navi_dest_loc, parent, false), mContext, mItemClickListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mList.get(position);
        // Dispatch goes by holder class, and the recent-search header has nothing to bind. Entries
        // that reach the address row must be NaviAddrInfo for the cast.
        if (holder instanceof VHForMostUsedHeader) {
            ((VHForMostUsedHeader) holder).bindData((MostUsedHeaderEntity) item);
        } else if (holder instanceof VHForHomeAndComp) {
            ((VHForHomeAndComp) holder).bindData((HomeAndCompEntity) item);
        } else if (holder instanceof VHForClear) {
            ((VHForClear) holder).bindData((ClearSearchEntity) item);
        } else if (holder instanceof VHForDestLoc) {
            ((VHForDestLoc) holder).bindData((NaviAddrInfo) item);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }
}
