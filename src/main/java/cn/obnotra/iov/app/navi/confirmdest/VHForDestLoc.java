package cn.obnotra.iov.app.navi.confirmdest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.util.location.CoordinateType;

/**
 * Row for one saved or searched address. It shows the address text, or falls back to reverse
 * geocoding the coordinates when the text is empty.
 */
public class VHForDestLoc extends RecyclerView.ViewHolder {

    @BindView(R.id.name)
    TextView mNameTv;

    private NaviAddrInfo mEntity;
    private Context mContext;
    private RecyclerItemClickListener mItemClickListener;
    private View mItemView;

    public VHForDestLoc(View itemView, Context context, RecyclerItemClickListener itemClickListener) {
        super(itemView);
        mContext = context;
        mItemView = itemView;
        mItemClickListener = itemClickListener;
        ButterKnife.bind(this, itemView);
    }

    public void bindData(NaviAddrInfo entity) {
        if(entity != null) {
            mEntity = entity;
            String address = mEntity.address;
            if(MyTextUtils.isNotEmpty(address)) {
                mNameTv.setText(address);
            } else {
                // The coordinates are passed as BD09 lat/lng. The name is set only on completion;
                // failure or cancellation leaves the text unchanged.
                AddressLoader.getInstance().loadAddress(mEntity.lat, mEntity.lng, CoordinateType.BD09_LL, new AddressLoadingListener() {
                    @Override
                    public void onLoadingStarted(double lat, double lng, CoordinateType coordType, TextAware textAware) {}

                    @Override
                    public void onLoadingFailed(double lat, double lng, CoordinateType coordType, TextAware textAware, FailReason failReason) {}

                    @Override
                    public void onLoadingComplete(double lat, double lng, CoordinateType coordType, TextAware textAware, CharSequence charSequence) {
                        mNameTv.setText(charSequence);
                    }

                    @Override
                    public void onLoadingCancelled(double lat, double lng, CoordinateType coordType, TextAware textAware) {}
                });
            }
            // The listener is set again on each bind. It reports the adapter position at click
            // time, not the position at bind time.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemClickListener != null) {
                        mItemClickListener.onRecyclerItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
