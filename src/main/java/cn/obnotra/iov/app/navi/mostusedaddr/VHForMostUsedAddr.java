/*
 * Shows one address entry in a list row and routes its clicks. bindData fills the texts, chooses
 * the button icon and poiType from isFavor, and keeps the entry and listener in fields that later
 * clicks read. A row tap opens the address detail screen, and a button tap deletes or collects
 * through the listener.
 */
package cn.obnotra.iov.app.navi.mostusedaddr;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

public class VHForMostUsedAddr extends RecyclerView.ViewHolder {

    @BindView(R.id.name)
    TextView mNameTv;
    @BindView(R.id.sub_address)
    TextView mSubAddressTv;
    @BindView(R.id.addr_op_btn)
    ImageView mAddrOpBtn;

    private View mItemView;
    private Context mContext;
    /**
     * Holds -1 until an entry is bound; after that it is 1 for a favored entry and 2 otherwise,
     * and it is passed along on a row tap.
     */
    private int poiType = -1;
    private MostUsedAddrListAdapter.DeleteOrCollectListener mListener;
    private MostUsedAddrEntity mEntity;

    public VHForMostUsedAddr(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mItemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    public void bindData(MostUsedAddrEntity entity, MostUsedAddrListAdapter.DeleteOrCollectListener listener) {
        // A null entry leaves in place whatever a recycled holder had bound before.
        if (entity == null) {
            return;
        }

        mListener = listener;
        mEntity = entity;

        mNameTv.setText(mEntity.addrInfo.address);
        mSubAddressTv.setText(mEntity.addrInfo.sub_address);

        if (mEntity.isFavor) {
            //已收藏
            mAddrOpBtn.setImageResource(R.drawable.navi_delete_addr_icon);
            poiType = 1;
        } else {
            //未收藏
            mAddrOpBtn.setImageResource(R.drawable.navi_favorite_gray_icon);
            poiType = 2;
        }

        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation needs addrInfo and a non-blank cid, and mContext must be both an
                // Activity and a BaseActivity or the casts fail.
                if (mEntity != null && mEntity.addrInfo != null && MyTextUtils.isNotBlank(mEntity.cid)) {
                    ActivityNav.car().startNaviAddrDetail((Activity) mContext,
                            2,
                            poiType, mEntity.addrInfo, mEntity.cid, mEntity.isFavor, ((BaseActivity)mContext).getPageInfo());
                }
            }
        });
    }

    @OnClick(R.id.addr_op_btn)
    void onAddrOp() {
        // The action follows isFavor as it was bound, so it matches the icon: favored entries are
        // deleted and the rest are collected.
        if (mListener != null && mEntity != null) {
            if (mEntity.isFavor) {
                mListener.delete(mEntity.addrInfo);
            } else {
                mListener.collect(mEntity.addrInfo);
            }
        }
    }
}
