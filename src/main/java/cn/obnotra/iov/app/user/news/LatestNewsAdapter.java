/*
 * Feeds a RecyclerView with a mixed list of TopicResJo and ActivityEntity items held in mItems.
 * getItemViewType picks the row kind by instanceof, onCreateViewHolder inflates a TopicHolder or
 * ActivityItemHolder for it, and onBindViewHolder fills that holder. setData and addData pass
 * topics through fillPublisher before storing them, while updateData, deleteTopicData and
 * deleteByPosition change mItems in place and notify the view.
 */
package cn.obnotra.iov.app.user.news;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.discovery.life.model.TopicHolder;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.entity.UserInfoCommonResJo;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's latest news: topics (shown as in the life list) and activities. Keeps its own copy of
 * the items in the caller's order; an activity tap goes to the click listener by position.
 */
public class LatestNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Any item that is not a TopicResJo gets TYPE_ACTIVITY and is cast to ActivityEntity when
     * bound, so only those two kinds belong in mItems.
     */
    private static final int TYPE_TOPIC = 1;
    private static final int TYPE_ACTIVITY = 2;

    private final BaseActivity mActivity;
    /**
     * Passed to each TopicHolder as is; the adapter itself never reads it.
     */
    private final int mCurrentAct;
    private final RecyclerItemClickListener mListener;
    private final List<Object> mItems = new ArrayList<>();

    public LatestNewsAdapter(BaseActivity activity, int currentAct, RecyclerItemClickListener listener) {
        mActivity = activity;
        mCurrentAct = currentAct;
        mListener = listener;
    }

    /** userInfo is the publisher, shown on topics that don't name one. */
    public void setData(List<Object> items, UserInfoCommonResJo userInfo) {
        // Clearing first means a null list leaves the adapter empty instead of keeping the old
        // items.
        mItems.clear();
        if (items != null) {
            for (Object item : items) {
                fillPublisher(item, userInfo);
                mItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void addData(TopicResJo topic, UserInfoCommonResJo userInfo) {
        fillPublisher(topic, userInfo);
        // The new topic goes to the top; the full notify redraws every row since all positions
        // shift by one.
        mItems.add(0, topic);
        notifyDataSetChanged();
    }

    /**
     * Fills only blank fields of a topic from the publisher and never overwrites values already
     * set; non-topics and a null userInfo are left alone. The topic object itself is changed, so
     * the caller's list sees the same values. Example: a topic with an empty path but a nickname
     * gets userInfo's path and keeps its own nickname.
     */
    private static void fillPublisher(Object item, UserInfoCommonResJo userInfo) {
        if (item instanceof TopicResJo && userInfo != null) {
            TopicResJo topic = (TopicResJo) item;
            if (MyTextUtils.isEmpty(topic.uid)) {
                topic.uid = userInfo.uid;
            }
            if (MyTextUtils.isEmpty(topic.nickname)) {
                topic.nickname = userInfo.nickname;
            }
            if (MyTextUtils.isEmpty(topic.path)) {
                topic.path = userInfo.path;
            }
            if (topic.userinfo == null) {
                topic.userinfo = userInfo;
            }
        }
    }

    /** New thumb-up state and counts of a topic; a null value leaves it as it is. */
    public void updateData(String id, Integer praise, Integer praiseNum, Integer commentNum) {
        for (int i = 0; i < mItems.size(); i++) {
            Object item = mItems.get(i);
            // Every topic whose subid matches is updated and redrawn, not just the first; a null
            // id matches none.
            if (item instanceof TopicResJo && id != null && id.equals(((TopicResJo) item).subid)) {
                TopicResJo topic = (TopicResJo) item;
                if (praise != null) {
                    topic.iszan = praise;
                }
                if (praiseNum != null) {
                    topic.znum = praiseNum;
                }
                if (commentNum != null) {
                    topic.rnum = commentNum;
                }
                notifyItemChanged(i);
            }
        }
    }

    public void deleteTopicData(String id) {
        for (int i = 0; i < mItems.size(); i++) {
            Object item = mItems.get(i);
            if (item instanceof TopicResJo && id != null && id.equals(((TopicResJo) item).subid)) {
                // Returning right after the removal avoids skipping an element as indices shift;
                // only the first match is removed.
                mItems.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    public void deleteByPosition(int position) {
        // Out-of-range positions, including RecyclerView.NO_POSITION of -1, are ignored.
        if (position >= 0 && position < mItems.size()) {
            mItems.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position) instanceof TopicResJo ? TYPE_TOPIC : TYPE_ACTIVITY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        if (viewType == TYPE_TOPIC) {
            return new TopicHolder(inflater.inflate(R.layout.life_item_topic, parent, false), mCurrentAct);
        }
        return new ActivityItemHolder(inflater.inflate(R.layout.item_latest_news_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Object item = mItems.get(position);
        if (holder instanceof TopicHolder) {
            ((TopicHolder) holder).bindData((TopicResJo) item);
        } else {
            ActivityEntity entity = (ActivityEntity) item;
            ActivityItemHolder h = (ActivityItemHolder) holder;
            h.title.setText(entity.title);
            h.time.setText(MyDateUtils.toActivityTime(entity.stime, entity.etime));
            h.address.setText(entity.addr);
            ImageLoaderHelper.displayImage(entity.pic, h.pic, ImageLoaderHelper.OPTIONS_DEF_ACTIVITY_BG);
            // A new listener is set on every bind; the position is read at tap time from
            // getAdapterPosition, so it stays right after insertions or removals, and a tap while
            // the row is being removed (NO_POSITION) is dropped.
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (mListener != null && pos != RecyclerView.NO_POSITION) {
                        // The listener receives the index into mItems, which counts topics too, so
                        // callers must look the item up in this adapter's order.
                        mListener.onRecyclerItemClick(pos);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Caches the four views of an activity row so binding does not search the layout each time.
     */
    static class ActivityItemHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final TextView address;
        final ImageView pic;

        ActivityItemHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.latest_news_activity_title);
            time = (TextView) itemView.findViewById(R.id.latest_news_activity_time);
            address = (TextView) itemView.findViewById(R.id.latest_news_activity_addr);
            pic = (ImageView) itemView.findViewById(R.id.latest_news_activity_pic);
        }
    }
}
