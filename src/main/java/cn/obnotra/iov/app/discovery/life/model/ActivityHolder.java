/*
 * Fills one recycled list row with an activity's cover, title, time, address, applicant count,
 * friend avatars, counters and an ended badge, and turns taps on the row or its parts into
 * navigation or like/unlike requests. Views are bound in init through ButterKnife, and the bind
 * methods then copy the activity's id and type into fields that every click handler reads later.
 * The general list uses bindData, and search results use bindForSearch, which hides the counters
 * area and highlights the matched part of the title. The row's host must pass setCurrentAct 100
 * before any of the statistics events are sent.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.ActivitiesActivity;
import cn.obnotra.iov.app.discovery.activity.ActivityIntroActivity;
import cn.obnotra.iov.app.discovery.activity.adapter.SignedUserAvatorAdapter;
import cn.obnotra.iov.app.discovery.activity.callback.CancelThumbUpTaskCallback;
import cn.obnotra.iov.app.discovery.activity.callback.ThumbUpTaskCallback;
import cn.obnotra.iov.app.discovery.util.SearchUtil;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ActivityHolder extends RecyclerView.ViewHolder {
    /**
     * Copied from the most recently bound entity, so a click always acts on whatever item the
     * holder shows at that moment.
     */
    private long mActivityId;
    private int mActivityType;

    /**
     * Stays 0 unless setCurrentAct is called, and only the value 100 makes the click handlers send
     * their statistics events.
     */
    private int mCurrentAct;

    @BindView(R.id.life_item_records_layout)
    RelativeLayout mRecordsLayout;
    @BindView(R.id.tv_activity_type)
    TextView typeTv;

    @BindView(R.id.activity_cover_iv)
    RoundedImageView mActivityCoverIv;
    @BindView(R.id.activity_tag_tv)
    TextView mActivityTagTv;
    @BindView(R.id.activity_title_tv)
    TextView mActivityTitleTv;

    @BindView(R.id.activity_time_tv)
    TextView mActivityTimeTv;
    @BindView(R.id.activity_addr_tv)
    TextView mActivityAddrTv;
    @BindView(R.id.activity_participants_tv)
    TextView mActivityParticipantsTv;

    @BindView(R.id.applied_number_tv)
    TextView mAppliedNumberTv;
    @BindView(R.id.applied_user_avators_view)
    RecyclerView mAppliedUserAvatarsView;
    @BindView(R.id.applied_layout)
    RelativeLayout mAppliedLayout;

    @BindView(R.id.browse_number_tv)
    TextView mBrowseNumberTv;
    @BindView(R.id.comment_number_tv)
    TextView mCommentNumberTv;

    @BindView(R.id.thumb_up_layout)
    LinearLayout mThumbUpLayout;
    @BindView(R.id.thumb_up_iv)
    ImageView mThumbUpIv;
    @BindView(R.id.thumb_up_number_tv)
    TextView mThumbUpNumberTv;

    @BindView(R.id.top_divider_line)
    View topDividerLine;

    @BindView(R.id.activity_bottom_space)
    View bottomSpace;

    @BindView(R.id.issue_time_tv)
    TextView mIssueTimeTv;

    @BindView(R.id.iv_activity_or_apply_over)
    ImageView mOverIv;

    private Context mContext;
    private Resources res;

    public ActivityHolder(View itemView) {
        this(itemView, false, false);
    }

    public ActivityHolder(View itemView, boolean isGoneTopLine, boolean showTopType) {
        super(itemView);
        // Must run before the visibility changes below, because the divider and type views are
        // only assigned once ButterKnife binds them.
        init(itemView);
        if (isGoneTopLine) {
            ViewUtils.gone(topDividerLine);
        }
        if (showTopType) {
            ViewUtils.visible(typeTv);
        }
    }

    private void init(View itemView) {
        ButterKnife.bind(this, itemView);
        mContext = itemView.getContext();
        res = mContext.getResources();

        // init applied user avatars view
        mAppliedUserAvatarsView.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false));
        mAppliedUserAvatarsView.setHasFixedSize(true);
        // The avatar strip scrolls horizontally and gets a divider between items.
        mAppliedUserAvatarsView.addItemDecoration(
                new DividerItemDecoration(mContext, 0));

        // setOnClick
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to BaseActivity to read page info, so the holder must be
                // built from a view inflated in a BaseActivity, or this throws ClassCastException.
                if (mContext != null) {
                    if (mCurrentAct == 100) {
                        PeldenoStatsCommonAgent.onADEvent(mContext, "ad3027",
                                String.valueOf(mActivityId));
                    }
                    mContext.startActivity(ActivityIntroActivity.newIntent(mContext, mActivityId,
                            mActivityType,
                            ((BaseActivity) mContext).getPageInfo()));
                }
            }
        });
    }

    public void bindData(ActivityResJo entity) {
        bindData(entity, false);
    }

    /**
     * Each call rewrites every view the row shows and resets the badge, so a recycled holder does
     * not keep anything from its previous item.
     */
    public void bindData(ActivityResJo entity, boolean showType) {
        if (entity != null) {
            mActivityId = entity.actid;
            mActivityType = entity.acttype;

            // The type label shows only when the constructor made it visible and the caller passes
            // showType. Once hidden, it stays hidden for this holder, because nothing here makes
            // it visible again. A type outside 1 to 3 leaves the previous text in place.
            if (typeTv.getVisibility() == View.VISIBLE && showType) {
                switch (entity.type) {
                    // type: //1 发起的活动 2 参与的活动 3历史活动
                    case 1:
                        typeTv.setText(res.getString(R.string.my_organized_activity));
                        break;
                    case 2:
                        typeTv.setText(res.getString(R.string.my_join_activity));
                        break;
                    case 3:
                        typeTv.setText(res.getString(R.string.my_history_activity));
                        break;
                }
            } else {
                ViewUtils.gone(typeTv);
            }

            ImageLoaderHelper.displayImage(entity.pic, mActivityCoverIv,
                    ImageLoaderHelper.OPTIONS_DEF_ACTIVITY_BG);
            mActivityTitleTv.setText(entity.title);

            mActivityTimeTv.setText(res.getString(R.string.activity_time,
                    MyDateUtils.toActivityTime(entity.stime, entity.etime)));

            // A blank address hides its line instead of showing an empty label.
            if (MyTextUtils.isNotBlank(entity.addr)) {
                ViewUtils.visible(mActivityAddrTv);
                mActivityAddrTv.setText(res.getString(R.string.activity_address, entity.addr));
            } else {
                ViewUtils.gone(mActivityAddrTv);
            }

            mActivityParticipantsTv.setText(res.getString(R.string.activity_applied, entity.applycnt));

            List<PhotoResJo> friends = entity.friends;
            // With a null or empty friends list, the whole avatar area is hidden.
            if (friends != null && !friends.isEmpty()) {
                // set friend avators
                ViewUtils.visible(mAppliedLayout);
                List<String> mAvatars = new ArrayList<>();
                int count;
                // At most 5 avatars are shown. For example, 8 friends give 5 avatars, and 3
                // friends give 3.
                if (friends.size() > 5) {
                    count = 5;
                } else {
                    count = friends.size();
                }
                for (int i = 0; i < count; i++) {
                    mAvatars.add(friends.get(i).path);
                }

                // The label shows the full friend count and adds the activity_holder_deng word
                // only from 6 friends up. For example, 8 friends show that word with 8, while 5
                // friends show an empty prefix with 5.
                int size = friends.size();
                mAppliedNumberTv.setText(res.getString(R.string.activity_friends_applied,
                        (size < 6) ? "" : res.getString(R.string.activity_holder_deng), size));
                SignedUserAvatorAdapter avatorAdapter =
                        new SignedUserAvatorAdapter(mContext, mAvatars);
                mAppliedUserAvatarsView.setAdapter(avatorAdapter);
            } else {
                ViewUtils.gone(mAppliedLayout);
            }

            mBrowseNumberTv.setText(String.format(res.getString(R.string.browsing_number), entity.vnum));
            mThumbUpNumberTv.setText(String.valueOf(entity.znum));
            mCommentNumberTv.setText(String.valueOf(entity.rnum));
            // The like state is stored as the image tag, and thumbUp reads it to choose between
            // liking and unliking.
            mThumbUpIv.setTag(entity.iszan);
            mThumbUpIv.setImageResource((entity.iszan == 1) ?
                    R.drawable.ico_thumbed_up : R.drawable.ico_thumb_up);

            mIssueTimeTv.setText(MyDateUtils.toActivityIssueTime(entity.ptime));

            // The badge is hidden first so that only applyended values 1 and 2 show it. Any other
            // value leaves it hidden, even on a recycled row.
            ViewUtils.gone(mOverIv);
            if (entity.applyended == 2) {
                //活动结束
                ViewUtils.visible(mOverIv);
                mOverIv.setImageResource(R.drawable.ic_activity_is_over);
            } else if (entity.applyended == 1) {
                //报名结束
                ViewUtils.visible(mOverIv);
                mOverIv.setImageResource(R.drawable.ic_apply_is_over);
            }
        }
    }

    /**
     * Fills the same row in its search form, and entity.match drives the title highlighting. The
     * counters area, tag, bottom space and divider are hidden. The type label and like tag are
     * left as they were.
     */
    public void bindForSearch(@NonNull String filter, ActivityResJo entity) {
        if (entity != null) {
            mActivityId = entity.actid;
            mActivityType = entity.acttype;

            ViewUtils.gone(mRecordsLayout, mActivityTagTv, bottomSpace, topDividerLine);

            ImageLoaderHelper.displayImage(entity.pic, mActivityCoverIv,
                    ImageLoaderHelper.OPTIONS_DEF_ACTIVITY_BG);

            mActivityTimeTv.setText(mContext.getResources().getString(R.string.activity_time, MyDateUtils.toActivityTime(entity.stime, entity.etime)));

            if (MyTextUtils.isNotBlank(entity.addr)) {
                ViewUtils.visible(mActivityAddrTv);
                mActivityAddrTv.setText(mContext.getResources().getString(R.string.activity_address, entity.addr));
            } else {
                ViewUtils.gone(mActivityAddrTv);
            }

            mActivityParticipantsTv.setText(mContext.getResources()
                    .getString(R.string.activity_applied, entity.applycnt));

            SearchUtil.hightLightServerMarch(mActivityTitleTv, entity.title, entity.match);

            ViewUtils.gone(mOverIv);
            if (entity.applyended == 2) {
                //活动结束
                ViewUtils.visible(mOverIv);
                mOverIv.setImageResource(R.drawable.ic_activity_is_over);
            } else if (entity.applyended == 1) {
                //报名结束
                ViewUtils.visible(mOverIv);
                mOverIv.setImageResource(R.drawable.ic_apply_is_over);
            }
        }
    }

    @OnClick(R.id.thumb_up_layout)
    void thumbUp() {
        // Disabled at once so repeated taps don't send more requests. The layout is handed to the
        // callback together with the icon and count views.
        mThumbUpLayout.setEnabled(false);

        // Unboxes the tag that bindData set. If bindData never ran for this holder, the tag is
        // null and the unboxing throws NullPointerException.
        int tagId = (int) mThumbUpIv.getTag();
        // A tag of 1 means the item is already liked, so the tap cancels the like. Any other value
        // sends a like.
        if (tagId == 1) {
            // 取消点赞
            DiscoveryWebService.getInstance().cancelZanActivity(true,
                    mActivityId,
                    new CancelThumbUpTaskCallback(mContext,
                            mThumbUpIv, mThumbUpNumberTv, mThumbUpLayout));
        } else {
            if (mCurrentAct == 100) {
                PeldenoStatsCommonAgent.onADEvent(mContext, "ad3028",
                        String.valueOf(mActivityId));
            }
            DiscoveryWebService.getInstance().zanActivity(true, mActivityId,
                    new ThumbUpTaskCallback(mContext,
                            mThumbUpIv, mThumbUpNumberTv, mThumbUpLayout));
        }
    }

    @OnClick(R.id.activity_tag_tv)
    void showActivitiesList() {
        if (mContext != null) {
            mContext.startActivity(ActivitiesActivity.newIntent(mContext, ((BaseActivity) mContext).getPageInfo()));
        }
    }

    @OnClick(R.id.comment_number_tv)
    void commentActivity() {
        if (mCurrentAct == 100) {
            PeldenoStatsCommonAgent.onADEvent(mContext, "ad3029",
                    String.valueOf(mActivityId));
        }
        // Opens the activity details for the current item. Like the row click, this needs the
        // context to be a BaseActivity.
        ActivityNav.discovery().startActivityDetails(mContext, mActivityId, mActivityType,
                ((BaseActivity) mContext).getPageInfo());
    }

    public void hideTag() {
        // Makes the tag invisible rather than gone, so the space it takes in the layout is kept.
        ViewUtils.invisible(mActivityTagTv);
    }

    public void showIssueTime() {
        ViewUtils.visible(mIssueTimeTv);
    }

    public void setCurrentAct(int currentAct) {
        // Set this before the user taps; the value 100 turns on the ad statistics events in the
        // click handlers.
        mCurrentAct = currentAct;
    }
}
