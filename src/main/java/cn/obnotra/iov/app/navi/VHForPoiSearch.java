/*
 * Holds one PoiSearchView row of a RecyclerView: the constructor casts the item view and fixes
 * whether distance is shown, and bindData copies the entry at a given position into that view.
 */
package cn.obnotra.iov.app.navi;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.PoiSearchView;

import java.util.ArrayList;

public class VHForPoiSearch extends RecyclerView.ViewHolder {

    private PoiSearchView mItemView;
    private boolean mShowDistance = false;

    public VHForPoiSearch(View itemView, Context context, boolean showDistance) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The item view must be a PoiSearchView, or this cast throws ClassCastException.
        mItemView = (PoiSearchView) itemView;
        mShowDistance = showDistance;
    }

    /**
     * Returns without touching the view on a null or empty list; a null entry at position likewise
     * leaves the row showing whatever it held before.
     */
    public void bindData(final int position, final ArrayList<PoiResultEntity> datas, int type) {
        if (datas == null || datas.size() < 1){
            return;
        }
        final PoiResultEntity poiResultEntity = datas.get(position);
        if (poiResultEntity != null){
            // The last argument is true only when the list holds more than one entry; distance
            // visibility is reapplied after every bind.
            mItemView.bindData(position, poiResultEntity, type, datas.size() == 1 ? false : true);
            mItemView.showDistance(mShowDistance);
        }
    }
}
