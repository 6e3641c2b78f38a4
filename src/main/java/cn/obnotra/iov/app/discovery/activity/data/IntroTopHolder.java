/*
 * Shows an activity's header row: cover image, name, time, organizer, an optional address, and a
 * badge for an ended activity or closed sign-up. Tapping the cover or the info area opens the
 * activity details page, using the id and type given to the constructor rather than values from
 * the bound entity. bindData resets the address and badge visibility on every call, so a recycled
 * row carries nothing over.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.model.IntroTopEntity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class IntroTopHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    @BindView(R.id.iv_activity_cover)
    ImageView coverIv;
    @BindView(R.id.tv_activity_name)
    TextView activityName;
    @BindView(R.id.tv_activity_time)
    TextView activityTime;
    @BindView(R.id.tv_activity_organizer)
    TextView activityOrganizer;
    @BindView(R.id.activity_info_layout)
    RelativeLayout infoLayout;
    @BindView(R.id.tv_activity_addr)
    TextView activityAddr; // 活动的地址
    @BindView(R.id.layout_activity_addr)
    LinearLayout activityLayoutAddr;
    @BindView(R.id.iv_activity_or_apply_is_over)
    ImageView mIvOver;
    String mCoverUrl;
    Activity mContext;
    long mActivityId;
    int mActivityType;

    /**
     * context must be a BaseActivity, because onClick casts it to get the page info.
     */
    public IntroTopHolder(View itemView,Activity context,long activityId,int activityType) {
        super(itemView);
        mContext = context;
        mActivityId = activityId;
        mActivityType = activityType;
        ButterKnife.bind(this, itemView);
        infoLayout.setOnClickListener(this);
        coverIv.setOnClickListener(this);
    }

    /**
     * data must be non-null.
     */
    public void bindData(IntroTopEntity data){
        mCoverUrl = data.coverUrl;
        ImageLoaderHelper.displayImage(data.coverUrl,coverIv, ImageLoaderHelper.OPTIONS_RECTANGLE_BG);
        activityName.setText(data.activityName);
        activityTime.setText(data.activityTime);
        activityOrganizer.setText(data.activityOrganizer);

        // A blank address hides the whole address row. The text view inside is only touched when
        // there is an address to show.
        if (!MyTextUtils.isBlank(data.activityAddr)){
            ViewUtils.visible(activityLayoutAddr);
            ViewUtils.visible(activityAddr);
            activityAddr.setText(data.activityAddr);
        } else{
            ViewUtils.gone(activityLayoutAddr);
        }

        // The badge is hidden first, so a recycled row does not keep an earlier badge when neither
        // condition below holds.
        ViewUtils.gone(mIvOver);
        // State 3 is checked first, so an ended activity shows the ended badge even when
        // applyended is also 1.
        if (data.activityState == 3){
            // 活动已结束
            ViewUtils.visible(mIvOver);
            mIvOver.setImageResource(R.drawable.ic_activity_is_over);
        } else if (data.applyended == 1){
            // 报名已结束
            ViewUtils.visible(mIvOver);
            mIvOver.setImageResource(R.drawable.ic_apply_is_over);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than the two registered ids fall through the switch and do
        // nothing.
        switch (v.getId()){
            case R.id.activity_info_layout:
            case R.id.iv_activity_cover:
                ActivityNav.discovery().startActivityDetails(mContext,mActivityId,mActivityType,((BaseActivity)mContext).getPageInfo());
                break;
        }
    }
}
