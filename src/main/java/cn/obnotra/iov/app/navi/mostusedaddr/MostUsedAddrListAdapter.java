/*
 * Shows a mixed list: each MostVisitedHeaderEntity item becomes a header row and every other item
 * an address row bound from a MostUsedAddrEntity. The list is kept by reference, not copied, so
 * its owner changes it and then notifies the adapter. The row listener is given to each address
 * holder when that row is bound.
 */
package cn.obnotra.iov.app.navi.mostusedaddr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * Saved common addresses, then the header and the recommended places (MostUsedAddrEntity and
 * MostVisitedHeaderEntity entries).
 */
public class MostUsedAddrListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The row button: delete a saved address, or collect a recommended one. */
    public interface DeleteOrCollectListener {
        void collect(NaviAddrInfo info);

        void delete(NaviAddrInfo info);
    }

    private static final int TYPE_ADDR = 0;
    private static final int TYPE_HEADER = 1;

    private final Context mContext;
    private final List<Object> mList;
    private DeleteOrCollectListener mListener;

    public MostUsedAddrListAdapter(Context context, List<Object> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Rows bound before this call keep the listener they were given until they are bound again.
     */
    public void setListener(DeleteOrCollectListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a header is taken as an address, so every such item must be a
        // MostUsedAddrEntity, or the cast in onBindViewHolder throws.
        return mList.get(position) instanceof MostVisitedHeaderEntity ? TYPE_HEADER : TYPE_ADDR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_HEADER) {
            return new VHForMostVisitedHeader(inflater.inflate(R.layout.item_navi_most_visited_header, parent, false), mContext);
        }
        return new VHForMostUsedAddr(inflater.inflate(R.layout.item_navi_most_used_addr, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows have nothing to bind.
        if (holder instanceof VHForMostUsedAddr) {
            ((VHForMostUsedAddr) holder).bindData((MostUsedAddrEntity) mList.get(position), mListener);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }
}
