/*
 * Holds the topics shown by a RecyclerView and creates a TopicHolder per row, handing it the
 * screen's source value. setData loads or appends pages, updateData patches the counters of rows
 * with a matching subid in place, and daleteData removes matching rows.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cn.obnotra.iov.app.discovery.life.model.TopicHolder;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.cstonline.peldeno3.R;

/**
 * Topic rows of a topic list; currentAct tells TopicInfoEvents posted from these rows apart.
 */
public class TopicListAdapter extends RecyclerView.Adapter<TopicHolder> {

    private final Activity mActivity;
    /**
     * Passed to every TopicHolder this adapter creates.
     */
    private final int mCurrentAct;
    private final List<TopicResJo> mTopics = new ArrayList<>();

    public TopicListAdapter(Activity activity, int currentAct) {
        mActivity = activity;
        mCurrentAct = currentAct;
    }

    /**
     * Replaces the rows (isAllNotify) or appends a further page.
     */
    public void setData(List<TopicResJo> topics, boolean isAllNotify) {
        if (isAllNotify) {
            mTopics.clear();
        }
        // An empty list with isAllNotify true leaves the adapter with no rows.
        mTopics.addAll(topics);
        notifyDataSetChanged();
    }

    /**
     * New counters of one topic; a null value leaves that counter as it is.
     */
    public void updateData(String id, Integer praise, Integer praiseNum, Integer commentNum, Integer seeNum) {
        // Every row with a matching subid is patched and redrawn, so duplicates of one topic stay
        // in step.
        for (int i = 0; i < mTopics.size(); i++) {
            TopicResJo topic = mTopics.get(i);
            if (topic.subid != null && topic.subid.equals(id)) {
                // For example, updateData(id, null, 5, null, null) only sets znum to 5.
                topic.iszan = praise != null ? praise : topic.iszan;
                topic.znum = praiseNum != null ? praiseNum : topic.znum;
                topic.rnum = commentNum != null ? commentNum : topic.rnum;
                topic.vnum = seeNum != null ? seeNum : topic.vnum;
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Removes each row whose subid equals id, then redraws the whole list.
     */
    public void daleteData(String id) {
        Iterator<TopicResJo> it = mTopics.iterator();
        while (it.hasNext()) {
            if (it.next().subid.equals(id)) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicHolder(LayoutInflater.from(mActivity).inflate(R.layout.life_item_topic, parent, false), mCurrentAct);
    }

    @Override
    public void onBindViewHolder(TopicHolder holder, int position) {
        holder.bindData(mTopics.get(position));
    }

    @Override
    public int getItemCount() {
        return mTopics.size();
    }
}
