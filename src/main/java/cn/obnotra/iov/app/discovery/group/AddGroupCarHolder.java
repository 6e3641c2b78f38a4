/*
 * Row view for the add-car list. setView fills the avatar, the name and the enterprise icon. It
 * uses the split index from the activity to decide whether the row can be selected. Only rows
 * above the index get a click listener, and that listener reports the contact id and position
 * through OnCheckListener. The contact status "3" picks the checked image.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class AddGroupCarHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.add_car_list_item)
    LinearLayout mItemView;
    @BindView(R.id.list_top_line_long)
    RelativeLayout mTopLineView;
    @BindView(R.id.common_car_avatar)
    CircularImage mCarAvatar;
    @BindView(R.id.car_plate_num)
    TextView mCarName;
    @BindView(R.id.common_car_device_type_enterprise)
    ImageView mPublicCarIcon;
    @BindView(R.id.switch_group_car_icon)
    ImageView mSwitchGroupCarIcon;
    @BindView(R.id.add_car_hint_tv)
    TextView mAddHintView;
    /**
     * Supplied by the adapter when the holder is created. Every selectable row calls it.
     */
    private OnCheckListener mCheckListener;

    public AddGroupCarHolder(View itemView, OnCheckListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.mCheckListener = listener;
    }

    /**
     * A null item leaves the row exactly as it was last bound.
     */
    public void setView(final PeldenoContactForAddMember groupCarInfo, int index, final int position) {
        if (groupCarInfo != null) {
            ImageLoaderHelper.displayAvatar(groupCarInfo.avatarPath, mCarAvatar);
            mCarName.setText(groupCarInfo.getContactListDisplayName());

            // Reads carInfo without a null check, so every item has to carry carInfo.
            if (groupCarInfo.carInfo.isCarDeviceTypeEnterprise()) {
                ViewUtils.visible(mPublicCarIcon);
            } else {
                ViewUtils.gone(mPublicCarIcon);
            }

            // Rows before index are the selectable cars. With index 2, positions 0 and 1 get the
            // switch icon and a listener, and position 2 onward shows the hint text instead.
            if (position < index) {
                ViewUtils.visible(mSwitchGroupCarIcon);
                ViewUtils.gone(mAddHintView);
                mItemView.setClickable(true);

                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured when the row is bound, so the reported value is the
                        // one from the last setView call.
                        mCheckListener.OnChecked(groupCarInfo.contactId, position);
                    }
                });

            } else {
                ViewUtils.visible(mAddHintView);
                ViewUtils.gone(mSwitchGroupCarIcon);
                mItemView.setClickable(false);
            }

            // Shows the separator only on the first row of the second section, and only when a
            // first section exists. With index 0 no row gets the line.
            if (index > 0 && position == index) {
                ViewUtils.visible(mTopLineView);
            } else {
                ViewUtils.gone(mTopLineView);
            }
            // Status "3" is the only value that shows the checked image, so the selection mark
            // depends on the contact's status field.
            if ("3".equals(groupCarInfo.contactStatus)) {
                mSwitchGroupCarIcon.setImageResource(R.drawable.single_checked_normal);
            } else {
                mSwitchGroupCarIcon.setImageResource(R.drawable.multiple_no_check_normal);
            }
        }
    }

    public interface OnCheckListener {
        void OnChecked(String cid, int position);
    }
}
