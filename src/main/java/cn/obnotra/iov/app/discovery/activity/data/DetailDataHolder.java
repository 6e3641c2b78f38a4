/*
 * Shows and updates the comment, thumb-up and browse counts of one activity detail row. bindData
 * copies counts from a DetailCountEntity into the fields and text views. thumbUp sends a thumb-up
 * or cancel request through DiscoveryWebService and posts a TopicInfoEvent with the expected new
 * state and count on the global event bus. Tapping the comment count posts a CommentActivityEvent.
 * The thumb-up state lives as an Integer tag on mThumbUpIv, read by both bindData and thumbUp,
 * where 0 means not thumbed up.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.discovery.activity.callback.CancelThumbUpTaskCallback;
import cn.obnotra.iov.app.discovery.activity.callback.ThumbUpTaskCallback;
import cn.obnotra.iov.app.discovery.activity.model.DetailCountEntity;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CommentActivityEvent;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.cstonline.peldeno3.R;

public class DetailDataHolder extends RecyclerView.ViewHolder {

    long mActivityId;
    int mCommentNumber;
    int mThumbUpState = -1;       // 记录当前点赞状态
    int mThumbUpNumber = -1;      // 当前点赞数
    int mBrowseCnt = -1;            // 当前浏览数
    Context mContext;

    @BindView(R.id.comment_number_tv)
    TextView mCommentsTv;

    @BindView(R.id.thumb_up_layout)
    LinearLayout mThumbUpLayout;

    @BindView(R.id.thumb_up_number_tv)
    TextView mThumbUpNumTv;

    @BindView(R.id.thumb_up_iv)
    ImageView mThumbUpIv;

    @BindView(R.id.browse_number_tv)
    TextView mScannsTv;

    @BindView(R.id.empty_top_view)
    View mEmptyTopView;

    @BindView(R.id.empty_bottom_view)
    View mEmptyBottomView;

    public DetailDataHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mContext = itemView.getContext();
        // Starting the tag at 0 keeps the Integer casts in bindData and thumbUp from failing when
        // bindData has only received null.
        mThumbUpIv.setTag(0);
        ViewUtils.visible(mEmptyTopView, mEmptyBottomView);
    }

    public void bindData(DetailCountEntity dataEntity) {
        if (dataEntity != null) {
            mActivityId = dataEntity.activityId;
            mCommentNumber = dataEntity.commentNumber;
            mBrowseCnt = dataEntity.scanNumber;

            mScannsTv.setText(String.format(mContext.getResources().getString(R.string.topic_see_number), mBrowseCnt));
            mCommentsTv.setText(String.valueOf(mCommentNumber));

            // The -1 sentinels let only the first non-null entity set the thumb count and state. A
            // later rebind after a tap therefore keeps the locally changed values.
            if (mThumbUpNumber == -1) {
                mThumbUpNumber = dataEntity.thumbUpNumber;
                mThumbUpNumTv.setText(String.valueOf(dataEntity.thumbUpNumber));
            }

            if (mThumbUpState == -1) {
                mThumbUpState = dataEntity.thumbUpStatus;
                mThumbUpIv.setTag(mThumbUpState);
            }

            mThumbUpIv.setImageResource(
                    (Integer)mThumbUpIv.getTag() == 0 ? R.drawable.ico_thumb_up : R.drawable.ico_thumbed_up);
        }
    }

    @OnClick(R.id.thumb_up_layout)
    void thumbUp() {
        mThumbUpLayout.setEnabled(false);

        // Tag 1 means the row is thumbed up, so the tap cancels it; any other value sends a new
        // thumb-up. The layout is disabled first to block repeat taps and is handed, with the icon
        // and count views, to the callback.
        int preState = (int)mThumbUpIv.getTag();
        if (preState == 1) {
            DiscoveryWebService.getInstance().cancelZanActivity(true,
                    mActivityId,
                    new CancelThumbUpTaskCallback(mContext, mThumbUpIv, mThumbUpNumTv, mThumbUpLayout));
        } else {
            DiscoveryWebService.getInstance().zanActivity(true,
                    mActivityId,
                    new ThumbUpTaskCallback(mContext, mThumbUpIv, mThumbUpNumTv, mThumbUpLayout));
        }

        // Prefix ++ or -- updates the field before the event is built. With 5 thumbs and preState
        // 0, the field and the event both hold 6 and the new state is 1.
        TopicInfoEvent event = new TopicInfoEvent(
                8,
                1,
                String.valueOf(mActivityId),
                preState == 1 ? 0 : 1,
                preState == 1 ? --mThumbUpNumber : ++mThumbUpNumber,
                mCommentNumber,
                mBrowseCnt);
        EventBusManager.global().post(event);
    }

    @OnClick(R.id.comment_number_tv)
    void commentActivity() {
        EventBusManager.global().post(new CommentActivityEvent(true));
    }

}
