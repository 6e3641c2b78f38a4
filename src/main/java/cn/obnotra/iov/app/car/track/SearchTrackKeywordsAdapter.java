/*
 * Lists place suggestions in a RecyclerView: setData stores the keyword and a copy of the list and
 * refreshes, each row is bound by KeywordHolder.bind, and a row click hands the listener the
 * adapter's list and the row's position. The holder builds the highlighted name and the
 * city-and-district line from a SuggestionResult.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * The place suggestions for the typed keyword: the place with the keyword highlighted, and its
 * city and district.
 */
public class SearchTrackKeywordsAdapter extends RecyclerView.Adapter<SearchTrackKeywordsAdapter.KeywordHolder> {

    private final Context mContext;
    /**
     * May be null or empty, in which case no highlight is drawn.
     */
    private String mKeyword;
    /**
     * Starts empty, so the adapter shows no rows before the first setData.
     */
    private ArrayList<SuggestionResult> mList = new ArrayList<>();
    private MyItemClickListener mListener;

    public interface MyItemClickListener {
        void onItemClick(ArrayList<SuggestionResult> trackKeyWordsArrayList, int position);
    }

    public SearchTrackKeywordsAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows a copy of list, so the caller may reuse its own.
     */
    public void setData(String keyword, ArrayList<SuggestionResult> list) {
        mKeyword = keyword;
        // list must not be null: copying a null list throws NullPointerException.
        mList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public KeywordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KeywordHolder(LayoutInflater.from(mContext).inflate(R.layout.search_track_keyword_item, parent, false));
    }

    @Override
    public void onBindViewHolder(KeywordHolder holder, final int position) {
        // The click listener reads mList when the click happens but keeps the position captured at
        // bind time.
        holder.bind(mContext, mList.get(position), mKeyword, new View.OnClickListener() {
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
        return mList.size();
    }

    /**
     * One place row, shared with TrackRecentAdapter.
     */
    static class KeywordHolder extends RecyclerView.ViewHolder {
        final TextView keyTv;
        final TextView addressTv;

        KeywordHolder(View itemView) {
            super(itemView);
            keyTv = (TextView) itemView.findViewById(R.id.search_key_tv);
            addressTv = (TextView) itemView.findViewById(R.id.search_address_tv);
        }

        /**
         * The place with keyword (may be null) highlighted, and its city and district.
         */
        void bind(Context context, SuggestionResult item, String keyword, View.OnClickListener onClick) {
            // A null key is shown as empty text.
            String key = item.getKey() == null ? "" : item.getKey();
            SpannableString text = new SpannableString(key);
            // Only the first, case-sensitive match is coloured: for key "Century Park" and keyword
            // "Park", start is 8 and the span covers 8 to 12. An empty keyword is skipped, since
            // it would match at 0 with zero length.
            int start = keyword == null || keyword.isEmpty() ? -1 : key.indexOf(keyword);
            if (start >= 0) {
                text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.track_search_keyword)),
                        start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            keyTv.setText(text);
            // City and district are joined with no separator, and a null part adds nothing:
            // "Shanghai" and "Pudong" show as "ShanghaiPudong".
            addressTv.setText((item.getCity() == null ? "" : item.getCity()) + (item.getDistrict() == null ? "" : item.getDistrict()));
            itemView.setOnClickListener(onClick);
        }
    }
}
