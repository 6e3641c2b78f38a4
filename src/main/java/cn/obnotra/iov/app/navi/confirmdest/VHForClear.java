/*
 * Holds the last row of the history section. It shows either a clear button or a cannot-clear
 * view, depending on whether the history was empty, and reports a tap on the clear button to the
 * listener with this row's adapter position.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class VHForClear extends RecyclerView.ViewHolder {

    @BindView(R.id.clear)
    View mClear;
    @BindView(R.id.cannot_clear)
    View mNotClear;
    private Context mContext;
    private View mItemView;
    private ClearSearchEntity mEntity;
    private RecyclerItemClickListener mClearListener;

    public VHForClear(View itemView, Context context, RecyclerItemClickListener listener) {
        super(itemView);
        mContext = context;
        mItemView = itemView;
        ButterKnife.bind(this, itemView);
        mClearListener = listener;
    }

    /**
     * A null entity leaves the previous visibility untouched; an empty entity hides the clear
     * button, so an empty history offers nothing to clear.
     */
    public void bindData(ClearSearchEntity entity) {
        if(entity != null) {
            mEntity = entity;
            if(mEntity.empty) {
                ViewUtils.visible(mNotClear);
                ViewUtils.gone(mClear);
            } else {
                ViewUtils.visible(mClear);
                ViewUtils.gone(mNotClear);
            }
        }
    }

    @OnClick(R.id.clear)
    void onClear() {
        if(mClearListener != null) {
            // Passes the adapter position so the listener can look up the ClearSearchEntity at
            // that row.
            mClearListener.onRecyclerItemClick(getAdapterPosition());
        }
    }
}
