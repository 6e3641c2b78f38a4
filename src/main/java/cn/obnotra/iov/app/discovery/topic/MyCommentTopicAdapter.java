/*
 * Binds a list of comment items and a single user to rows that show that user's avatar and name,
 * the comment's time and text, and the topic it belongs to. setData appends to or replaces the
 * items, and delete removes them by comment id; both then redraw the whole list. Tapping a row
 * opens its topic's detail page through ActivityNav and passes the hosting activity's page info.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.task.GetMyCommentTopicTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

/**
 * My comments, each with the topic it is on (author and text); a tap opens that topic.
 */
public class MyCommentTopicAdapter extends RecyclerView.Adapter<MyCommentTopicAdapter.Holder> {

    private final BaseActivity mActivity;
    /**
     * Items in display order. The adapter owns this list, and callers change it only through
     * setData and delete.
     */
    private final List<GetMyCommentTopicTask.ResJO.Item> mItems = new ArrayList<>();
    /**
     * Every row shows this same user. It stays null until a setData call passes a user.
     */
    private GetMyCommentTopicTask.ResJO.User mUser;

    public MyCommentTopicAdapter(BaseActivity activity) {
        mActivity = activity;
    }

    public void setData(List<GetMyCommentTopicTask.ResJO.Item> items, GetMyCommentTopicTask.ResJO.User user, boolean isAllNotify) {
        // When isAllNotify is true the list is replaced; when it is false the new items are
        // appended. For example, 20 more after 20 already shown give 40 rows.
        if (isAllNotify) {
            mItems.clear();
        }
        mItems.addAll(items);
        // A null user keeps the one set earlier, so appended pages need not carry it again.
        if (user != null) {
            mUser = user;
        }
        notifyDataSetChanged();
    }

    public void delete(String commentId) {
        // The iterator's remove drops every item with that comment id without skipping the item
        // that follows it.
        Iterator<GetMyCommentTopicTask.ResJO.Item> it = mItems.iterator();
        while (it.hasNext()) {
            if (it.next().cid.equals(commentId)) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CircularImage avatarIv;
        final TextView nameTv;
        final TextView timeTv;
        final TextView contentTv;
        final TextView topicTv;

        Holder(View v) {
            super(v);
            avatarIv = (CircularImage) v.findViewById(R.id.comment_avatar_iv);
            nameTv = (TextView) v.findViewById(R.id.comment_name_tv);
            timeTv = (TextView) v.findViewById(R.id.comment_time_tv);
            contentTv = (TextView) v.findViewById(R.id.comment_content_tv);
            topicTv = (TextView) v.findViewById(R.id.comment_topic_tv);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mActivity).inflate(R.layout.my_comment_topic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final GetMyCommentTopicTask.ResJO.Item item = mItems.get(position);
        // Until a user is set, the avatar and name are left as they were.
        if (mUser != null) {
            ImageLoaderHelper.displayAvatar(mUser.path, holder.avatarIv);
            holder.nameTv.setText(mUser.nickname);
        }
        // ptime is in seconds and is multiplied by 1000 to get milliseconds, so 60 becomes 60000.
        // A value of zero or less shows no time.
        holder.timeTv.setText(item.ptime > 0 ? TimeUtils.getHomeDisplayTime(item.ptime * 1000) : "");
        holder.contentTv.setText(item.content);
        holder.topicTv.setText(item.subject == null ? "" : item.subject.nickname + ": " + item.subject.content);
        // The listener is set on every bind because holders are reused. It captures this
        // position's item, so a recycled row opens the topic it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item without a subject does nothing when tapped.
                if (item.subject != null) {
                    ActivityNav.discovery().startTopicDetail(mActivity, item.subject.subid, mActivity.getPageInfo());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
