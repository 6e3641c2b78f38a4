/*
 * Shows the caller's list of earlier searched places in a RecyclerView, borrowing
 * SearchTrackKeywordsAdapter's KeywordHolder and its keyword row layout. Each bound row gets a
 * click handler that, if a listener was set through setOnItemClickListener, reports the whole list
 * together with the row's position.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * The places searched for before, newest first; the list is the caller's and is shown as it is.
 */
public class TrackRecentAdapter extends RecyclerView.Adapter<SearchTrackKeywordsAdapter.KeywordHolder> {

    /**
     * Held by reference, so what the caller changes in its list shows once the adapter is
     * notified; a null list counts as empty.
     */
    private final ArrayList<SuggestionResult> mList;
    private final Context mContext;
    /**
     * May stay unset; taps then do nothing.
     */
    private MyItemClickListener mListener;

    public interface MyItemClickListener {
        void onItemClick(ArrayList<SuggestionResult> trackKeyWordsArrayList, int position);
    }

    public TrackRecentAdapter(ArrayList<SuggestionResult> list, Context context) {
        mList = list;
        mContext = context;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public SearchTrackKeywordsAdapter.KeywordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchTrackKeywordsAdapter.KeywordHolder(LayoutInflater.from(mContext).inflate(R.layout.search_track_keyword_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchTrackKeywordsAdapter.KeywordHolder holder, final int position) {
        // The position is captured when the row is bound, so a tap reports the index the row had
        // at its last bind.
        holder.bind(mContext, mList.get(position), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(mList, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
