/*
 * Fills one list row for a discovered car owner from a CarlooperInfo: avatar, nickname, distance
 * and last-login time, sex, level, mood text, VIP badge, up to five cars, up to two clickable
 * labels, and a row click that opens the user's home page. The constructor reads the last saved
 * location once, and every distance this holder shows is measured from it. bindData rewrites or
 * hides each view because the RecyclerView reuses holders, and bindForSearch runs it, then
 * highlights the matched nickname and hides the time and label lines. setCurrentAct decides how a
 * later click is reported, and showBottomLine chooses a divider.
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
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.discovery.util.SearchUtil;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.BindCarResJo;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.LabelView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cst.android.widget.AdjustBoundsImageGrayView;

import java.util.List;

public class VHForCarlooper extends RecyclerView.ViewHolder {
    @BindView(R.id.id_avatar)
    CircularImage avatar;
    @BindView(R.id.time)
    TextView timeTv;
    @BindView(R.id.name)
    TextView nameTv;
    @BindView(R.id.signature)
    TextView signature;
    @BindView(R.id.sex)
    ImageView sexImg;
    @BindView(R.id.car_layout)
    LinearLayout carsLayout;
    @BindView(R.id.id_userinfo_layout)
    RelativeLayout userinfoLayout;
    @BindView(R.id.label_layout)
    LinearLayout labelLayout;
    @BindView(R.id.long_line)
    View longLine;
    @BindView(R.id.long_broad_line)
    View longBroadLine;
    @BindView(R.id.grades_img)
    ImageView mGradesImg;
    @BindView(R.id.icon_v)
    ImageView vipImg;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Captured when the holder is built, so later location changes are not seen; a null point
     * leaves the distance empty, and so the time line stays hidden.
     */
    private PeldenoMapLatLng mDevicePoint;

    /**
     * Set through setCurrentAct; only the value 102 changes click behaviour, and the field is 0 if
     * it is never set.
     */
    private int mCurrentAct;

    public VHForCarlooper(Context context, View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        mContext = context;
        labelLayout.removeAllViews();
        carsLayout.removeAllViews();

        mInflater = LayoutInflater.from(context);

        mDevicePoint = SharedPreferencesUtils.getLastLoc(mContext);
    }

    public void bindData(final CarlooperInfo info) {
        if (info != null) {
            if (TextUtils.isEmpty(info.path)) {
                avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
            } else {
                ImageLoaderHelper.displayAvatar(info.path, avatar);
            }

            nameTv.setText(MyTextUtils.isEmpty(info.nickname) ? "　" : info.nickname);

            // Hidden first and shown again only when both the distance and time strings turn out
            // non-empty.
            ViewUtils.gone(timeTv);
            if (!TextUtils.isEmpty(info.lat) && !TextUtils.isEmpty(info.lng) && !TextUtils.isEmpty(info.lastlogintime)) {
                String distanceStr = "";
                // Without a saved point distanceStr stays empty, so the check below keeps the
                // whole line hidden.
                if (mDevicePoint != null) {
                    distanceStr = TopicDataUtil.getDistance(mDevicePoint, Double.valueOf(info.lat), Double.valueOf(info.lng));
                }
                long time;
                try {
                    // A login time that fails to parse falls back to now, so a time string can
                    // still be built.
                    time = Long.valueOf(info.lastlogintime);
                } catch (Exception e) {
                    time = System.currentTimeMillis();
                }
                String timeStr = TimeUtils.getCarlooperDisplayTime(time);
                if (!TextUtils.isEmpty(distanceStr) && !TextUtils.isEmpty(timeStr)) {
                    // The line reads as the distance, a bar, then the display time.
                    timeTv.setText(distanceStr + " | " + timeStr);
                    ViewUtils.visible(timeTv);
                }
            }

            // Made visible first because a reused holder may have hidden it; sex 1 or 2 picks an
            // icon, and any other value hides it again.
            ViewUtils.visible(sexImg);
            if (info.sex == 1) {
                sexImg.setImageResource(R.drawable.icon_sex_man_28);
            } else if (info.sex == 2) {
                sexImg.setImageResource(R.drawable.icon_sex_woman_28);
            } else {
                ViewUtils.gone(sexImg);
            }

            mGradesImg.setImageResource(UserInfoUtils.getDrawableRes(info.lv, true, mContext));
            // An empty description shows the mood hint string instead of a blank line.
            signature.setText(TextUtils.isEmpty(info.des) ? mContext.getString(R.string.friend_home_mood_hint) : info.des);

            // Any non-null vip value other than "0" shows the badge.
            if (!"0".equals(info.vip) && null != info.vip) {
                ViewUtils.visible(vipImg);
            } else {
                ViewUtils.gone(vipImg);
            }

            carsLayout.removeAllViews();
            // New params on every bind: the user-info block sits 76dp from the left, and its top
            // margin is 5dp when cars show and 14dp when they don't.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            List<BindCarResJo> carData = info.cars;
            if (carData != null && !carData.isEmpty()) {
                int num;
                // At most five cars are shown: seven cars give num = 5.
                if (carData.size() > 5) {
                    num = 5;
                } else {
                    num = carData.size();
                }
                for (int i = 0; i < num; i++) {
                    View rootView = mInflater.inflate(R.layout.topics_item_car_layout, null);

                    AdjustBoundsImageGrayView carAvatar = (AdjustBoundsImageGrayView) rootView.findViewById(R.id.car_avatar);
                    TextView carName = (TextView) rootView.findViewById(R.id.car_name);
                    ImageView carVerifyIv = (ImageView) rootView.findViewById(R.id.car_certify_create_v);

                    BindCarResJo carInfo = carData.get(i);
                    carAvatar.setImageResource(R.drawable.icon_def_avatar_car);
                    // The loader's last argument is true when the car's bind value is 0.
                    ImageLoaderHelper.displayCarModel(carInfo.carbrand, carAvatar, carInfo.bind == 0);
                    carName.setText(carInfo.nick);
                    // The verification badge shows only for verify_state 2.
                    carVerifyIv.setVisibility(carInfo.verify_state == 2 ? View.VISIBLE : View.GONE);
                    carsLayout.addView(rootView);
                }
                ViewUtils.visible(carsLayout);
                lp.setMargins(ViewUtils.dip2px(mContext, 76), ViewUtils.dip2px(mContext, 5), 0, 0);
            } else {
                ViewUtils.gone(carsLayout);
                lp.setMargins(ViewUtils.dip2px(mContext, 76), ViewUtils.dip2px(mContext, 14), 0, 0);
            }
            userinfoLayout.setLayoutParams(lp);

            labelLayout.removeAllViews();
            if (info.labels != null && !info.labels.isEmpty()) {
                // The i <= 1 bound allows at most two labels, so three labels use indices 0 and 1;
                // a null entry is skipped but still takes one of those two slots.
                for (int i = 0; i < info.labels.size() && i <= 1; i++) {
                    final LabelResJo label = info.labels.get(i);
                    if (label != null) {
                        LabelView labelView = new LabelView(mContext);
                        labelView.setLabel(label.type, label.name);
                        labelView.setOnLabelClickListener(label.url, new LabelView.OnLabelClickListener() {
                            @Override
                            public void onClick(String labStr) {
                                // Opens the carlooper list for this label's type and name; label
                                // is final so the listener can capture it.
                                ActivityNavDiscovery.getInstance().startCarlooperListActivity(mContext, label.type, label.name, ((BaseActivity) mContext).getPageInfo());
                            }
                        });
                        labelLayout.addView(labelView);
                    }
                }
            }

            // Set again on each bind so the click always uses the current info.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int CLICK_AD = 102;
                    Log.e("BMA", "[onClick] nickname = " + info.nickname);
                    // Only when setCurrentAct gave 102 is the ad event logged with the user id and
                    // 102 passed on to the home page; otherwise the last argument is -1. The
                    // general click event is logged on every click.
                    if (mCurrentAct == CLICK_AD) {
                        PeldenoStatsCommonAgent.onADEvent(mContext, "ad3014", info.uid);
                    }
                    PeldenoStatsCommonAgent.onEvent(mContext, "2210");
                    ActivityNav.user().startFriendHomeNotFromPublic(mContext, info.uid, info.nickname, ((BaseActivity) mContext).getPageInfo(), mCurrentAct == CLICK_AD ? CLICK_AD : -1);
                }
            });
        }
    }

    /**
     * A null info skips binding, yet the label and time lines are still cleared and hidden.
     */
    public void bindForSearch(final CarlooperInfo info) {
        if (info != null) {
            bindData(info);
            SearchUtil.hightLightServerMarch(nameTv, info.nickname, info.match);
        }
        // Runs after bindData, so search rows drop the labels it just added.
        labelLayout.removeAllViews();

        ViewUtils.gone(timeTv, labelLayout);
    }

    /**
     * Read when the row is clicked, so a change made after binding still affects the next click.
     */
    public void setCurrentAct(int currentAct) {
        mCurrentAct = currentAct;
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
