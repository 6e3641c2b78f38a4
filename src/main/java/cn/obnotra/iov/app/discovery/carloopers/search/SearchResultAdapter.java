/*
 * Lists the search hits of one kind and picks a holder from each item's class. It reuses the
 * group, activity, topic and car-friend holders of the other lists through their bindForSearch
 * methods. setDataList replaces the rows and the keyword together and redraws everything.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.VHForCarlooper;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.group.GroupHolder;
import cn.obnotra.iov.app.discovery.life.model.ActivityHolder;
import cn.obnotra.iov.app.discovery.life.model.TopicHolder;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.cstonline.peldeno3.R;

/**
 * The full result list of one kind (car friends, groups, activities or topics), keyword
 * highlighted.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int USER = 0;
    private static final int GROUP = 1;
    private static final int ACTIVE = 2;
    private static final int TOPIC = 3;

    private final BaseActivity mActivity;
    /**
     * A copy of the caller's references; later changes to the caller's list are not seen until the
     * next setDataList.
     */
    private final List<Object> mItems = new ArrayList<>();
    private String mFilter;

    public SearchResultAdapter(BaseActivity activity) {
        mActivity = activity;
    }

    /**
     * items must not be null. The keyword is only stored for binding; it does not filter the rows.
     */
    public void setDataList(String filter, List<Object> items) {
        mFilter = filter;
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mItems.get(position);
        // Checked in this order. Anything that is not a group, activity or topic counts as a car
        // friend and is cast to CarlooperInfo, so every item must be one of these four classes.
        if (item instanceof GroupInfoEntity) {
            return GROUP;
        } else if (item instanceof ActivityResJo) {
            return ACTIVE;
        } else if (item instanceof TopicResJo) {
            return TOPIC;
        }
        return USER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // Only the group and car-friend holders receive the activity; the activity and topic
        // holders are built from their view alone.
        switch (viewType) {
            case GROUP:
                return new GroupHolder(mActivity, inflater.inflate(R.layout.group_item, parent, false));
            case ACTIVE:
                return new ActivityHolder(inflater.inflate(R.layout.life_item_activity, parent, false));
            case TOPIC:
                return new TopicHolder(inflater.inflate(R.layout.life_item_topic, parent, false), 0);
            default:
                return new VHForCarlooper(mActivity, inflater.inflate(R.layout.carlooper_list_item_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mItems.get(position);
        // Groups and car friends are bound without the keyword, while activities and topics
        // receive it.
        if (holder instanceof GroupHolder) {
            ((GroupHolder) holder).bindForSearch((GroupInfoEntity) item);
        } else if (holder instanceof ActivityHolder) {
            ((ActivityHolder) holder).bindForSearch(mFilter, (ActivityResJo) item);
        } else if (holder instanceof TopicHolder) {
            ((TopicHolder) holder).bindForSearch(mFilter, (TopicResJo) item);
        } else {
            ((VHForCarlooper) holder).bindForSearch((CarlooperInfo) item);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
