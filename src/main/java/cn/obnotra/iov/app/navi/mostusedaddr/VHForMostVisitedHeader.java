/*
 * Wraps a header row view for a RecyclerView and keeps the given context, with no data or clicks
 * bound to it.
 */
package cn.obnotra.iov.app.navi.mostusedaddr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class VHForMostVisitedHeader extends RecyclerView.ViewHolder {

    private Context mContext;

    public VHForMostVisitedHeader(View itemView, Context context) {
        super(itemView);
        mContext = context;
        ButterKnife.bind(this, itemView);
    }
}
