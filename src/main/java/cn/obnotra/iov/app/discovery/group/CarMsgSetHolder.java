/*
 * Holds one car row of a RecyclerView list. The constructor binds the avatar, the device-type
 * icon, the name text and the container. setView fills them from one car record and routes a click
 * on the container to the listener with that car's cid.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetUserCarGroupMessageTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class CarMsgSetHolder extends RecyclerView.ViewHolder {

    public interface OnItemClickListener {
        void OnItemClick(String cid);
    }

    /**
     * Shown only for cars whose dtype is "2" and hidden otherwise.
     */
    @BindView(R.id.common_car_device_type_enterprise)
    ImageView mImageView;

    @BindView(R.id.car_plate_num)
    TextView mTextView;
    @BindView(R.id.common_car_avatar)
    CircularImage mCarAvatar;

    @BindView(R.id.car_msg_linear)
    LinearLayout mCarMsgLinear;
    private OnItemClickListener mListener;

    public CarMsgSetHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        mListener = listener;
        ButterKnife.bind(this, itemView);
    }

    public void setView(final GetUserCarGroupMessageTask.ResJO.Result.Cars carInfo, int position, int lastPosition) {
        if (carInfo != null) {
            // Cancels any pending avatar load left from a recycled row and shows the default car
            // image first. This keeps the previous car's picture from appearing before the new one
            // arrives.
            ImageLoaderHelper.cancelDisplayTask(mCarAvatar);
            mCarAvatar.setImageResource(R.drawable.icon_def_avatar_car);
            ImageLoaderHelper.displayAvatar(carInfo.cpic, mCarAvatar);

            // Prefers the nickname and falls back to the plate when the nickname is empty.
            mTextView.setText(MyTextUtils.isNotEmpty(carInfo.nickname) ? carInfo.nickname : carInfo.plate);
            if("2".equals(carInfo.dtype)){
                ViewUtils.visible(mImageView);
            }else{
                ViewUtils.gone(mImageView);
            }

            // A fresh listener on each bind captures this carInfo, so clicks on a recycled row
            // report the current car's cid. A null carInfo leaves the previous listener and
            // content in place.
            mCarMsgLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.OnItemClick(carInfo.cid);
                }
            });
        }

    }

}
