/*
 * Holds one destination row of a RecyclerView and fills it from a PassPointResJo. It shows the
 * address or a gray placeholder, sets the clear-all state and shows the add-path-location view
 * only on rows before position 8. Tapping the address opens ShareSetLocationActivity for a result.
 * The click handlers cast the context to DestinationActivity and to BaseActivity, so the holder
 * needs a context that is a DestinationActivity.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.navi.ShareSetLocationActivity;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.cstonline.peldeno3.R;

public class VHForDestination extends RecyclerView.ViewHolder {
    /**
     * Must be a DestinationActivity for the button clicks and a BaseActivity for the address tap;
     * the casts fail otherwise.
     */
    private Context mContext;
    @BindView(R.id.destination_tv)
    TextView mDestinationTv;
    @BindView(R.id.add_path_location_tv)
    TextView mAddPathLocation;
    @BindView(R.id.clear_all_tv)
    TextView mClearAllTv;


    public VHForDestination(View itemView, Context context) {
        super(itemView);
        mContext = context;
        ButterKnife.bind(this, itemView);
    }

    public void bindData(final PassPointResJo destination, boolean btnEnabled) {
        // A non-blank address is shown in black. Otherwise the row shows the input_destination
        // placeholder in gray.
        if (MyTextUtils.isNotBlank(destination.address) && mContext != null) {
            mDestinationTv.setText(destination.address);
            mDestinationTv.setTextColor(mContext.getResources().getColor(R.color.black_33));
        } else {
            mDestinationTv.setText(mContext.getString(R.string.input_destination));
            mDestinationTv.setTextColor(mContext.getResources().getColor(R.color.gray_cc));
        }
        // The flag decides first, but a row that has an address always ends up enabled, even when
        // btnEnabled is false.
        mClearAllTv.setEnabled(btnEnabled);
        if (!btnEnabled && destination!=null && MyTextUtils.isNotBlank(destination.address)) {
            mClearAllTv.setEnabled(true);
        }
        // Listeners are set again on every bind, so a recycled row always acts on its current
        // data.
        mAddPathLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DestinationActivity) mContext).addPathLocation();
            }
        });
        // Uses the position at bind time: rows at position 8 or later hide the add view, and
        // earlier rows show it.
        if (getAdapterPosition() >= 8) {
            ViewUtils.gone(mAddPathLocation);
        } else {
            ViewUtils.visible(mAddPathLocation);
        }
        mClearAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DestinationActivity) mContext).clearAll();
            }
        });
        // Passes the page info, this row's destination, the value 3 and a marker drawable to the
        // picker.
        mDestinationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is read at click time, so the result refers to the row's
                // current position. The result comes back under REQUEST_CODE_CHOOSE_LOCATION.
                Intent intent = ShareSetLocationActivity.newIntent(mContext,
                        ((BaseActivity) mContext).getPageInfo(), destination, 3, R.drawable.destination_icon_middle, getAdapterPosition());
                ((BaseActivity) mContext).startActivityForResult(intent, DestinationActivity.REQUEST_CODE_CHOOSE_LOCATION);
            }
        });
    }


}
