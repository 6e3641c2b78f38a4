/*
 * Feeds a RecyclerView with a mixed list and picks a holder and layout from each item's class:
 * UserInfo, GroupInfoEntity, PopularizeInfo, and any other class as a car friend. Callers replace
 * the list with setData or append to it with addData, and both redraw every row. During binding,
 * each row picks its bottom line by comparing its view type with the next row's.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.carloopers.data.PopularizeInfo;
import cn.obnotra.iov.app.discovery.group.GroupHolder;
import cn.cstonline.peldeno3.R;

/**
 * The car-friends list: my own row first (UserInfo), then car friends, groups and promotions.
 * A row before one of another kind gets the broad bottom line.
 */
public class CarlooperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * LONG is the line between two rows of the same kind; LONG_BROAD closes a run of one kind or
     * ends the list.
     */
    public enum LineType {
        LONG, LONG_BROAD
    }

    /**
     * View type codes; getItemViewType and onCreateViewHolder must agree on these values.
     */
    private static final int TYPE_ME = 0;
    private static final int TYPE_USER = 1;
    private static final int TYPE_GROUP = 2;
    private static final int TYPE_POPULARIZE = 3;

    private final Activity mActivity;
    /**
     * The adapter's own list; setData and addData copy the caller's element references into it, so
     * later changes to the caller's list are not seen.
     */
    private final List<Object> mItems = new ArrayList<>();

    public CarlooperListAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setData(List<Object> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void addData(List<Object> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked in this order. Any item of another class falls through to TYPE_USER and is later
        // cast to CarlooperInfo, so every item must be one of the four expected classes.
        Object item = mItems.get(position);
        if (item instanceof UserInfo) {
            return TYPE_ME;
        } else if (item instanceof GroupInfoEntity) {
            return TYPE_GROUP;
        } else if (item instanceof PopularizeInfo) {
            return TYPE_POPULARIZE;
        }
        return TYPE_USER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        switch (viewType) {
            case TYPE_ME:
                return new VHForCarUserInfo(mActivity, inflater.inflate(R.layout.carlooper_user_info_layout, parent, false));
            case TYPE_GROUP:
                return new GroupHolder(mActivity, inflater.inflate(R.layout.group_item, parent, false));
            case TYPE_POPULARIZE:
                return new VHForPopularize(mActivity, inflater.inflate(R.layout.carlooper_popularize_item, parent, false));
            default:
                return new VHForCarlooper(mActivity, inflater.inflate(R.layout.carlooper_list_item_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mItems.get(position);
        // Example: items [me, friend, friend, group] give LONG at position 1. Position 2 gets
        // LONG_BROAD because position 3 is a group, and position 3 gets LONG_BROAD as the last
        // row.
        boolean lastOfKind = position + 1 >= mItems.size() || getItemViewType(position + 1) != getItemViewType(position);
        LineType line = lastOfKind ? LineType.LONG_BROAD : LineType.LONG;
        // My own row always gets the broad line, whatever follows it.
        if (holder instanceof VHForCarUserInfo) {
            ((VHForCarUserInfo) holder).bindData((UserInfo) item);
            ((VHForCarUserInfo) holder).showBottomLine(LineType.LONG_BROAD);
        } else if (holder instanceof GroupHolder) {
            ((GroupHolder) holder).onBindView((GroupInfoEntity) item, true);
            ((GroupHolder) holder).showBottomLine(line);
        } else if (holder instanceof VHForPopularize) {
            ((VHForPopularize) holder).bindData((PopularizeInfo) item);
            ((VHForPopularize) holder).showBottomLine(line);
        } else {
            ((VHForCarlooper) holder).bindData((CarlooperInfo) item);
            ((VHForCarlooper) holder).showBottomLine(line);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
