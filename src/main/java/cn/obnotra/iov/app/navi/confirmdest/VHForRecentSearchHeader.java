/*
 * Holds the item view and Context for the recent-searches header row; it binds no data and
 * declares no views or click handlers.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * 最近搜索 标题栏
 */
public class VHForRecentSearchHeader extends RecyclerView.ViewHolder {
    private Context mContext;

    public VHForRecentSearchHeader(View itemView, Context context) {
        super(itemView);
        mContext = context;
        ButterKnife.bind(this, itemView);
    }
}
