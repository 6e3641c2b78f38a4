/*
 * Header row for the most-used destinations list. It only remembers its entity, and when its edit
 * button is tapped it logs a statistics event and opens the most-used destinations screen.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

/**
 * 常用目的地 标题栏
 * 显示一个编辑按钮
 */
public class VHForMostUsedHeader extends RecyclerView.ViewHolder {
    private Context mContext;
    private MostUsedHeaderEntity mEntity;
    public VHForMostUsedHeader(View itemView, Context context) {
        super(itemView);
        mContext = context;
        ButterKnife.bind(this, itemView);
    }

    /**
     * Null data keeps the previous entity. If no entity was ever bound, a tap logs the event but
     * opens nothing.
     */
    public void bindData(MostUsedHeaderEntity data) {
        if (data != null) {
            mEntity = data;
        }
    }

    @OnClick(R.id.edit)
    void editMostUsedLocation() {
        PeldenoStatsCommonAgent.onEvent(mContext, "1290002001");
        if (mEntity != null) {
            // The Context must be a BaseActivity, because it is cast to both Activity and
            // BaseActivity here.
            ActivityNav.car().startNaviMostUsed((Activity) mContext, mEntity.mCid, ((BaseActivity) mContext).getPageInfo());
        }
    }
}
