/*
 * Shows a team's route as RecyclerView rows. Each item's type field picks its layout: 1 builds a
 * destination row (VHForDestination), and any other value builds a pass-point row. A pass-point
 * row opens ShareSetLocationActivity for a result to choose its place, and its delete button calls
 * DestinationActivity.deleteLocation. Both clicks pass the row's adapter position so the activity
 * can tell which item is meant. The listeners cast the context, so it has to be a
 * DestinationActivity.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.navi.ShareSetLocationActivity;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * The team's pass points (type 0) and destination (type 1). A pass point row can be chosen on the
 * map or deleted; the destination row is VHForDestination.
 */
public class DestinationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * Held as given, not copied, so the owner's changes to this list appear after it notifies the
     * adapter.
     */
    private final List<PassPointResJo> mLocations;

    public DestinationAdapter(Context context, List<PassPointResJo> locations) {
        mContext = context;
        mLocations = locations;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type is used as the view type as it stands, so every value but 1 ends up as a
        // pass-point row in onCreateViewHolder.
        return mLocations.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == 1) {
            return new VHForDestination(inflater.inflate(R.layout.item_destination, parent, false), mContext);
        }
        return new PassPointHolder(inflater.inflate(R.layout.item_pass_point, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PassPointResJo point = mLocations.get(position);
        // The second argument is true when the list holds any row besides this one. For example, a
        // destination plus one pass point gives size 2, so it is true.
        if (holder instanceof VHForDestination) {
            ((VHForDestination) holder).bindData(point, mLocations.size() > 1);
        } else {
            ((PassPointHolder) holder).bindData(point);
        }
    }

    @Override
    public int getItemCount() {
        return mLocations.size();
    }

    class PassPointHolder extends RecyclerView.ViewHolder {
        private final TextView mAddressTv;
        private final View mDeleteBtn;

        PassPointHolder(View itemView) {
            super(itemView);
            mAddressTv = (TextView) itemView.findViewById(R.id.pass_point_tv);
            mDeleteBtn = itemView.findViewById(R.id.delete_pass_point_btn);
        }

        void bindData(final PassPointResJo point) {
            // A blank address shows the input prompt in gray instead of an empty black line.
            if (MyTextUtils.isNotBlank(point.address)) {
                mAddressTv.setText(point.address);
                mAddressTv.setTextColor(mContext.getResources().getColor(R.color.black_33));
            } else {
                mAddressTv.setText(mContext.getString(R.string.input_pass_point));
                mAddressTv.setTextColor(mContext.getResources().getColor(R.color.gray_cc));
            }
            // getAdapterPosition is read at click time, not at bind time, so the index stays right
            // after earlier rows are deleted without this row being bound again.
            mAddressTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request code lets DestinationActivity send the chosen place back to the
                    // row whose position is passed here.
                    Intent intent = ShareSetLocationActivity.newIntent(mContext, ((BaseActivity) mContext).getPageInfo(),
                            point, 3, R.drawable.destination_icon_middle, getAdapterPosition());
                    ((BaseActivity) mContext).startActivityForResult(intent, DestinationActivity.REQUEST_CODE_CHOOSE_LOCATION);
                }
            });
            // The delete also takes the position current at click time, for the same reason as the
            // address click.
            mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DestinationActivity) mContext).deleteLocation(getAdapterPosition());
                }
            });
        }
    }
}
