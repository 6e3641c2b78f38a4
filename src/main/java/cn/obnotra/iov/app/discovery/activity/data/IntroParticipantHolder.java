/*
 * Renders one participant of an activity in a list row and lets the user tap the heart area to
 * send a "together" request. The constructor stores the activity details, which are passed
 * unchanged to the web call. bindData fills the avatar, name, signature, count, heart, gender,
 * VIP, level, distance and car views. It also stores the entity so the request callback can update
 * it. Row taps go to the optional RecyclerItemClickListener with the adapter position. The heart
 * listener is set on each bind and removed after a successful request.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.ParticipantEntity;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.AnimationUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.BindCarResJo;
import cn.obnotra.iov.app.webapi.task.TogetherActivityTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class IntroParticipantHolder extends RecyclerView.ViewHolder {

    /**
     * Used for the level image, distance, statistics, toasts and car layouts. If it is a
     * BaseActivity, responses are dropped once that activity is destroyed.
     */
    Context mContext;
    long mActivityId;
    int mActivityType;
    String mOrgId;
    String mActTitle;
    String mActPic;

    @BindView(R.id.iv_participant_avator)
    ImageView avatorIv;
    @BindView(R.id.iv_star)
    ImageView starIv;
    @BindView(R.id.iv_sex)
    ImageView sexIv;
    @BindView(R.id.tv_star_numbers)
    TextView starNumTv;
    @BindView(R.id.tv_nickname)
    TextView nicknameTv;
    @BindView(R.id.identify_person_icon)
    ImageView mVipIcon;
    @BindView(R.id.tv_distance)
    TextView distanceTv;
    @BindView(R.id.tv_signature)
    TextView signatureTv;
    @BindView(R.id.car_properties_layout)
    LinearLayout mcarLayout;
    @BindView(R.id.star_layout)
    LinearLayout mStarLayout;
    @BindView(R.id.grades_img)
    ImageView mGradesImg;
    /**
     * May be null, and row taps are then ignored.
     */
    private RecyclerItemClickListener mListener = null;
    /**
     * The entity most recently bound. togetherActivity captures it when a request starts, so the
     * callback updates that entity even if the holder is rebound in the meantime.
     */
    private ParticipantEntity mEntity;
    public IntroParticipantHolder(View itemView, Context context, long activityId, int activityType,
                                  String orgId, String actTitle, String actPic,RecyclerItemClickListener mListener) {
        super(itemView);
        mContext = context;
        mActivityId = activityId;
        mActivityType = activityType;
        mOrgId = orgId;
        mActTitle = actTitle;
        mActPic = actPic;
        this.mListener = mListener;
        ButterKnife.bind(this, itemView);
    }


    public void bindData(final ParticipantEntity entity) {

        // A null entity leaves every view and listener exactly as the previous bind left them.
        if (entity != null) {

            mEntity = entity;
            // These values are captured now, so the heart listener acts on the state at bind time
            // rather than on later changes to the entity.
            final String mUserId = entity.uid;
            final int mTogetherCnt = entity.togethercnt;
            final int mTogetherState = entity.metogether;

            if (!TextUtils.isEmpty(entity.pic)) {
                ImageLoaderHelper.displayThumbnail(true, entity.pic, avatorIv, ImageLoaderHelper.OPTIONS_DEF_AVATAR_45);
            } else {
                avatorIv.setImageResource(R.drawable.icon_def_ring_avatar_user);
            }

            // The displayed name falls back from remark to nickname to mobile. For example, an
            // empty remark with the nickname "Sam" shows "Sam".
            nicknameTv.setText(TextUtils.isEmpty(entity.remark) ? // remark：备注名
                    (TextUtils.isEmpty(entity.nickname) ? entity.mobile : entity.nickname) : entity.remark);

            if (TextUtils.isEmpty(entity.des)) {
                ViewUtils.gone(signatureTv);
            } else {
                ViewUtils.visible(signatureTv);
                signatureTv.setText(entity.des);
            }

            starNumTv.setText(mTogetherCnt + AppHelper.getInstance().getContext().getString(R.string.common_text_data_people));

            // metogether：0 表示还未一起，其他表示已一起
            if (entity.metogether == 0) {
                starIv.setImageResource(R.drawable.ico_large_gray_heart);
            } else {
                starIv.setImageResource(R.drawable.ico_large_pink_heart);
            }

            // Only gender 1 shows the male icon. Any other value shows the female icon.
            if (entity.gender == 1) {
                sexIv.setImageResource(R.drawable.icon_sex_man_28);
            } else  {
                sexIv.setImageResource(R.drawable.icon_sex_woman_28);
            }

            // vip is compared with the string "1", so null or any other value hides the badge.
            if ("1".equals(entity.vip)) {
                ViewUtils.visible(mVipIcon);
            } else {
                ViewUtils.gone(mVipIcon);
            }

            mGradesImg.setImageResource(UserInfoUtils.getDrawableRes(entity.lv, true,mContext));

            // A negative or NaN result fails every range test below and falls to the last branch,
            // which hides the label.
            double distance = PeldenoMapUtils.getDistance(mContext, entity.lat, entity.lng);
            ViewUtils.visible(distanceTv);
            // 当前位置与会员之间的距离 500米以下的不显示具体距离
            if (distance >= 0 && distance < 500) {
                distanceTv.setText("<500m");
            } else if (distance >= 500 && distance < 1000) {
                // Whole metres are printed, so 750.6 shows "750m".
                distanceTv.setText((int) distance + "m");
            } else if (distance >= 1000) {
                // Shows one decimal place, so 1234 metres gives "1.2km". String.format uses the
                // default locale, so the decimal separator may be a comma.
                String distanceKm = String.format("%.1f", (distance / 1000));
                distanceTv.setText(distanceKm + "km");
            } else {
                ViewUtils.gone(distanceTv);
            }

            // entity.cars must be non-null here. Each car is copied into a BindCarResJo, with the
            // nickname falling back to the license, and the list is passed to TopicDataUtil
            // together with the car container.
            if (entity.cars.size() > 0) {
                ViewUtils.visible(mcarLayout);
                ArrayList<BindCarResJo> cars = new ArrayList<>();
                for (int i = 0; i < entity.cars.size(); i++) {
                    BindCarResJo carInfo = new BindCarResJo();
                    ParticipantEntity.CarInfo car = entity.cars.get(i);
                    carInfo.bind = car.online;
                    carInfo.carbrand = car.cbrand;
                    carInfo.cid = car.id;
                    carInfo.nick = MyTextUtils.isNotEmpty(car.nickname) ? car.nickname : car.license;
                    carInfo.verify_state = car.verify_state;
                    cars.add(carInfo);
                }
                TopicDataUtil.addCarLayout(mContext, cars, mcarLayout);
            } else {
                ViewUtils.gone(mcarLayout);
            }


            // getAdapterPosition is read at tap time, so the position stays current after items
            // move. It can be NO_POSITION (-1) while the adapter is updating.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onRecyclerItemClick(getAdapterPosition());
                    }
                }
            });

            // The request is sent only while the captured state is 0, meaning not yet together.
            // Otherwise the tap does nothing.
            mStarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTogetherState == 0) {
                        togetherActivity(mUserId,mTogetherCnt);
                    }
                }
            });
        }
    }


    // 一起吧
    private void togetherActivity(final String userId,final int mTogetherCnt) {
        // On success the heart, count and bound entity update locally. Failures and
        // errors only show a toast.
        final ParticipantEntity entity = mEntity;
        // The activity id, type, organizer id, title and picture given to the constructor are sent
        // along with the target user id.
        DiscoveryWebService.getInstance().togetherActivity(true, mActivityId, mActivityType, userId, mOrgId, mActTitle, mActPic, new MyAppServerTaskCallback<TogetherActivityTask.QueryParams, TogetherActivityTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(TogetherActivityTask.QueryParams queryParams, TogetherActivityTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                // A null response, or one not marked as success, is shown as a failure toast.
                if (appServerResJO != null && appServerResJO.isSuccess()) {
                    PeldenoStatsCommonAgent.onEvent(mContext, "050711");
                    if (entity != null) {
                        // Updating the captured entity means a later rebind shows the pink heart
                        // and the new count, and its listener then won't resend.
                        entity.metogether = 1;
                        entity.togethercnt = mTogetherCnt + 1;
                    }
                    // Removing the listener stops this row from sending another request until it
                    // is rebound.
                    mStarLayout.setOnClickListener(null);
                    starIv.setImageResource(R.drawable.ico_large_pink_heart);
                    // Left-to-right evaluation adds the numbers first, so a count of 4 shows "5"
                    // followed by the suffix, not "41".
                    starNumTv.setText(mTogetherCnt + 1 + AppHelper.getInstance().getContext().getString(R.string.common_text_data_people));
                    AnimationUtils.sendHeartAnim(starIv);
                } else {
                    ToastUtils.showFailure(mContext, appServerResJO);
                }
            }

            @Override
            public void onFailure(TogetherActivityTask.QueryParams queryParams, TogetherActivityTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                ToastUtils.showFailure(mContext, appServerResJO);
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showError(mContext);
            }

            @Override
            public boolean acceptResp() {
                // Responses are accepted unless the context is a BaseActivity that has been
                // destroyed. A context that is not a BaseActivity always accepts.
                return !(mContext instanceof BaseActivity) || !((BaseActivity) mContext).isDestroyedCompat();
            }
        });
    }
}
