package cn.obnotra.iov.app.navi;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.obnotra.iov.app.widget.PoiSearchView;

import java.util.ArrayList;

/**
 * The pages of a POI result pager, one PoiSearchView each. operateIcon 0 keeps the navigate
 * button; another drawable makes the button choose the place (SetLocationEvent). setType 0/1/2
 * lets type-4 rows save the place as home/company/common address of car cid.
 */
public class PoiPagerAdapter extends RecyclerView.Adapter<VHForPoiSearch> {

    private final Context mContext;
    private final ArrayList<PoiResultEntity> mPois;
    private final boolean mShowDistance;
    private final String mCid;
    private final int mSetType;
    private final int mOperateIcon;

    public PoiPagerAdapter(Context context, ArrayList<PoiResultEntity> pois, boolean showDistance, String cid, int setType, int operateIcon) {
        mContext = context;
        mPois = pois;
        mShowDistance = showDistance;
        mCid = cid;
        mSetType = setType;
        mOperateIcon = operateIcon;
    }

    @Override
    public VHForPoiSearch onCreateViewHolder(ViewGroup parent, int viewType) {
        PoiSearchView view = new PoiSearchView(mContext);
        view.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() > 0 ? parent.getWidth()
                : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (mSetType >= 0) {
            view.setFavoriteData(mCid, mSetType, 0);
        }
        return new VHForPoiSearch(view, mContext, mShowDistance);
    }

    @Override
    public void onBindViewHolder(VHForPoiSearch holder, int position) {
        holder.bindData(position, mPois, mOperateIcon);
    }

    @Override
    public int getItemCount() {
        return mPois.size();
    }
}
