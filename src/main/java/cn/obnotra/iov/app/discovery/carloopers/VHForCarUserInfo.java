/*
 * Fills one list row with a user's profile: avatar, nickname, sex icon, signature, VIP badge,
 * level image, up to five cars looked up by user id through DbHelperCarInfo, and a banner asking
 * the user to complete their profile. ButterKnife binds the views once in the constructor, and
 * bindData can then run again each time the RecyclerView reuses the holder, so every branch sets
 * or hides its view instead of relying on the layout's defaults. The banner's dismissed flag lives
 * in the CarlooperDataUtil singleton, so closing it in one row hides it on every later bind of any
 * row. showBottomLine chooses which of two divider views shows.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cst.android.widget.AdjustBoundsImageGrayView;

import java.util.ArrayList;

public class VHForCarUserInfo extends RecyclerView.ViewHolder {
    @BindView(R.id.id_avatar)
    CircularImage avatar;
    @BindView(R.id.name)
    TextView nameTv;
    @BindView(R.id.signature)
    TextView signature;
    @BindView(R.id.sex)
    ImageView sexImg;
    @BindView(R.id.car_layout)
    LinearLayout carsLayout;
    @BindView(R.id.user_info_layout)
    RelativeLayout userLayout;
    @BindView(R.id.user_incomplete_layout)
    RelativeLayout userIncompleteLayout;
    @BindView(R.id.id_close_layout)
    RelativeLayout closeBtn;
    @BindView(R.id.grades_img)
    ImageView mGradesImg;
    @BindView(R.id.icon_v)
    ImageView vipImg;
    @BindView(R.id.incomplete_percent_tv)
    TextView showMsgTv;
    @BindView(R.id.long_line)
    View longLine;
    @BindView(R.id.long_broad_line)
    View longBroadLine;
    /**
     * Used for resources, level drawables and navigation; the click handlers cast it to
     * BaseActivity, so the holder must be built with an activity context that extends
     * BaseActivity.
     */
    private Context mContext;
    private LayoutInflater mInflater;

    public VHForCarUserInfo(Context context, View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        mContext = context;
        // Starts the car strip with no children; bindData clears it again on each bind.
        carsLayout.removeAllViews();

        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null info changes nothing, so the views keep whatever the previous bind left in them.
     */
    public void bindData(final UserInfo info) {
        if (info != null) {
            if (TextUtils.isEmpty(info.getAvatarPath())) {
                avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
            } else {
                ImageLoaderHelper.displayAvatar(info.getAvatarPath(), avatar);
            }

            // An empty nickname shows a single full-width space rather than an empty string.
            nameTv.setText(MyTextUtils.isEmpty(info.getNickname()) ? "　" : info.getNickname());

            // Made visible first because a reused holder may have hidden it; sex 1 or 2 picks an
            // icon, and any other value hides it again.
            ViewUtils.visible(sexImg);
            if (info.getSex() == 1) {
                sexImg.setImageResource(R.drawable.icon_sex_man_28);
            } else if (info.getSex() == 2) {
                sexImg.setImageResource(R.drawable.icon_sex_woman_28);
            } else {
                ViewUtils.gone(sexImg);
            }

            //签名
            if (!TextUtils.isEmpty(info.getSignature())) {
                ViewUtils.visible(signature);
                signature.setText(info.getSignature());
            } else {
                ViewUtils.gone(signature);
            }



            // Any non-null vip value other than "0" shows the badge, while null and "0" hide it.
            if (!"0".equals(info.vip) && null != info.vip) {
                ViewUtils.visible(vipImg);
            } else {
                ViewUtils.gone(vipImg);
            }

            mGradesImg.setImageResource(UserInfoUtils.getDrawableRes(info.mLvNum, true, mContext));

            // Cleared on every bind because the holder is reused; without this, cars from earlier
            // users would pile up in the strip.
            carsLayout.removeAllViews();
            ArrayList<CarInfo> carInfos = DbHelperCarInfo.getMyCarList(info.getUserId());
            if (carInfos != null && !carInfos.isEmpty()) {
                ViewUtils.visible(carsLayout);
                int num;
                // At most five cars are shown: eight cars give num = 5, and three cars give num =
                // 3.
                if (carInfos.size() > 5) {
                    num = 5;
                } else {
                    num = carInfos.size();
                }
                for (int i = 0; i < num; i++) {
                    // Inflated with a null parent, so the item gets default LinearLayout params
                    // when addView adds it, not the params of its XML root.
                    View rootView = mInflater.inflate(R.layout.topics_item_car_layout, null);

                    AdjustBoundsImageGrayView carAvatar = (AdjustBoundsImageGrayView) rootView.findViewById(R.id.car_avatar);
                    TextView carName = (TextView) rootView.findViewById(R.id.car_name);
                    ImageView carVerifyIv = (ImageView) rootView.findViewById(R.id.car_certify_create_v);

                    CarInfo carInfo = carInfos.get(i);
                    // The default car image is set before the loader call, so the view never keeps
                    // an image from an earlier bind; the loader's last argument is true when the
                    // car has no bound device.
                    carAvatar.setImageResource(R.drawable.icon_def_avatar_car);
                    ImageLoaderHelper.displayCarModel(carInfo.avatarPath, carAvatar, !carInfo.isCarDeviceBound());
                    carName.setText(carInfo.getDisplayName());
                    // The verification badge shows only for verify status 2.
                    carVerifyIv.setVisibility(carInfo.getCarVerifyStatus() == 2 ? View.VISIBLE : View.GONE);
                    carsLayout.addView(rootView);
                }
            } else {
                ViewUtils.gone(carsLayout);
            }

            userLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last argument is -1, the same value VHForCarlooper passes for a click
                    // that is not the ad case.
                    ActivityNav.user().startFriendHomeNotFromPublic(mContext, info.getUserId(), info.getNickname(), ((BaseActivity) mContext).getPageInfo(), -1);
                }
            });

            // The ratio is read as a percentage: below 70 the banner shows the missing share, so
            // 40 gives "60%", which is formatted into the incomplete-profile string.
            int num = UserInfoUtils.getFullRatio(info);
            if (num < 70 && !CarlooperDataUtil.getInstance().isNeedHideUserInfo) {
                ViewUtils.visible(userIncompleteLayout);
                String showStr = (100 - num) + "%";
                showMsgTv.setText(mContext.getResources().getString(R.string.userinfo_incomplete_percent, showStr));
            } else {
                ViewUtils.gone(userIncompleteLayout);
            }
            // Hides this banner and sets the shared flag, so later binds skip the banner in every
            // row.
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.gone(userIncompleteLayout);
                    CarlooperDataUtil.getInstance().isNeedHideUserInfo = true;
                }
            });
            userIncompleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNav.user().startFriendHomeNotFromPublic(mContext, info.getUserId(), info.getNickname(), ((BaseActivity) mContext).getPageInfo(), -1);
                }
            });
        }
    }

    /**
     * A LineType that matches neither case leaves both dividers as they were.
     */
    public void showBottomLine(CarlooperListAdapter.LineType type) {
        switch (type) {
            case LONG:
                ViewUtils.visible(longLine);
                ViewUtils.gone(longBroadLine);
                break;
            case LONG_BROAD:
                ViewUtils.visible(longBroadLine);
                ViewUtils.gone(longLine);
                break;
        }
    }
}
