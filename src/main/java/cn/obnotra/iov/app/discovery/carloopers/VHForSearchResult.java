/*
 * Holds the container and text view of a search "more" row, bound from the item view when the
 * holder is created.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cstonline.peldeno3.R;

public class VHForSearchResult extends RecyclerView.ViewHolder {

    @BindView(R.id.search_more_item)
    RelativeLayout mMoreLayout;
    @BindView(R.id.id_more_tv)
    TextView mMoreTv;
    public VHForSearchResult(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindData() {

    }
}
