package cn.obnotra.iov.app.ranking.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.cstonline.peldeno3.R;

/**
 * A rank ("第3名") with an arrow for how it moved since the period before: up, down or none.
 */
public class RankTextView extends TextView {

    public RankTextView(Context context) {
        super(context);
    }

    public RankTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Positive: moved up; negative: moved down; 0: unchanged. */
    public void setRankingChange(int change) {
        int icon = change > 0 ? R.drawable.ranking_up : change < 0 ? R.drawable.ranking_down : 0;
        setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        setTextColor(getResources().getColor(change > 0 ? R.color.rank_up : change < 0 ? R.color.rank_down : R.color.black_33));
    }

    public void setContentText(int rank) {
        setText(getContext().getString(R.string.rank_place, rank));
    }
}
