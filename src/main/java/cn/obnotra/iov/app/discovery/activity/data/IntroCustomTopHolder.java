/*
 * Shows an activity's cover image, name, time and organizer in a list row, and opens the activity
 * details page when the cover or the info area is tapped. The constructor binds the views and
 * stores the activity id and type. bindData fills the views from an IntroTopEntity. onClick
 * navigates with the stored id and type, not with anything taken from the entity.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.model.IntroTopEntity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class IntroCustomTopHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.activity_cover_iv)
    ImageView coverIv;
    @BindView(R.id.activity_name_tv)
    TextView activityNameTv;
    @BindView(R.id.activity_time_tv)
    TextView activityTimeTv;
    @BindView(R.id.tv_activity_organizer)
    TextView activityOrganizer;
    @BindView(R.id.activity_info_layout)
    View mActivityInfoLayout;
    String mCoverUrl;
    Activity mContext;
    long mActivityId;
    int mActivityType;


    /**
     * context must be a BaseActivity, because onClick casts it to read the page info used for
     * navigation.
     */
    public IntroCustomTopHolder(View itemView, Activity context,long activityId,int activityType) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mContext = context;
        mActivityId = activityId;
        mActivityType = activityType;
        ButterKnife.bind(this, itemView);
        // Both clickable views share this holder as their listener, and onClick tells them apart
        // by view id.
        coverIv.setOnClickListener(this);
        mActivityInfoLayout.setOnClickListener(this);
    }


    /**
     * data must be non-null. Every text and the image are overwritten, so a recycled holder keeps
     * no earlier values.
     */
    public void bindData(IntroTopEntity data) {
        mCoverUrl = data.coverUrl;
        ImageLoaderHelper.displayImage(data.coverUrl, coverIv, ImageLoaderHelper.OPTIONS_RECTANGLE_BG);
        activityNameTv.setText(data.activityName);
        activityTimeTv.setText(data.activityTime);
        activityOrganizer.setText(data.activityOrganizer);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_cover_iv:
            case R.id.activity_info_layout:
                // The id and type are fixed at construction, so every entity bound to this holder
                // opens the same activity.
                ActivityNav.discovery().startActivityDetails(mContext,mActivityId,mActivityType,((BaseActivity)mContext).getPageInfo());
                break;
        }
    }
}
