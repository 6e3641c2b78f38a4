/*
 * Builds the activity intro screen as a RecyclerView whose row kinds come from each item's class:
 * a top block, a ranking page, an apply-state row and participant rows. The fixed activity details
 * given at construction are handed to the holders when they are created, while each item is handed
 * over in onBindViewHolder. setList replaces the whole content. The state listener goes to the
 * apply-state holder, and the item listener goes to participant holders.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.obnotra.iov.app.discovery.activity.data.IntroApplyStateHolder;
import cn.obnotra.iov.app.discovery.activity.data.IntroCustomTopHolder;
import cn.obnotra.iov.app.discovery.activity.data.IntroParticipantHolder;
import cn.obnotra.iov.app.discovery.activity.data.IntroRankHolder;
import cn.obnotra.iov.app.discovery.activity.data.IntroTopHolder;
import cn.obnotra.iov.app.discovery.activity.listener.ApplyStateChangeListener;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.IntroApplyStateEntity;
import cn.obnotra.iov.app.discovery.activity.model.IntroRankEntity;
import cn.obnotra.iov.app.discovery.activity.model.IntroTopEntity;
import cn.obnotra.iov.app.discovery.activity.model.ParticipantEntity;
import cn.cstonline.peldeno3.R;

/**
 * Rows of the activity intro: the top (custom activities, topViewType 4, have their own), the
 * ranking page, the apply-state row and one row per participant.
 */
public class ActivityIntroAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TOP = 0;
    private static final int TYPE_CUSTOM_TOP = 4;
    private static final int TYPE_RANK = 1;
    private static final int TYPE_APPLY_STATE = 2;
    private static final int TYPE_PARTICIPANT = 3;

    private final Activity mActivity;
    private final long mActivityId;
    private final int mActivityType;
    private final String mOrgId;
    private final String mTitle;
    private final String mPic;
    private final ApplyStateChangeListener mStateListener;
    private final RecyclerItemClickListener mItemListener;
    /**
     * The adapter owns this list and only setList fills it, so later changes to the caller's list
     * do not reach the adapter.
     */
    private final List<Object> mList = new ArrayList<>();

    public ActivityIntroAdapter(Activity activity, long activityId, int activityType, String orgId, String title,
                                String pic, ApplyStateChangeListener stateListener, RecyclerItemClickListener itemListener) {
        mActivity = activity;
        mActivityId = activityId;
        mActivityType = activityType;
        mOrgId = orgId;
        mTitle = title;
        mPic = pic;
        mStateListener = stateListener;
        mItemListener = itemListener;
    }

    /**
     * Copies the rows and redraws.
     */
    public void setList(List<Object> list) {
        // Clearing before adding makes each call a full replacement, and an empty list empties the
        // screen. A null list throws at addAll.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mList.get(position);
        // A top item with topViewType 4 uses the custom top layout, and any other value uses the
        // standard one; for example, 0 and 1 both give TYPE_TOP.
        if (item instanceof IntroTopEntity) {
            return ((IntroTopEntity) item).topViewType == 4 ? TYPE_CUSTOM_TOP : TYPE_TOP;
        } else if (item instanceof IntroRankEntity) {
            return TYPE_RANK;
        } else if (item instanceof IntroApplyStateEntity) {
            return TYPE_APPLY_STATE;
        }
        // Every item that is not a top, rank or apply-state entity falls through to
        // TYPE_PARTICIPANT and is later cast to ParticipantEntity.
        return TYPE_PARTICIPANT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // TYPE_PARTICIPANT has no case of its own and is served by the default branch.
        switch (viewType) {
            case TYPE_TOP:
                return new IntroTopHolder(inflater.inflate(R.layout.activity_intro_top, parent, false), mActivity, mActivityId, mActivityType);
            case TYPE_CUSTOM_TOP:
                return new IntroCustomTopHolder(inflater.inflate(R.layout.activity_intro_custom_top, parent, false), mActivity, mActivityId, mActivityType);
            case TYPE_RANK:
                // The rank page reuses the web item layout and receives only the activity.
                return new IntroRankHolder(inflater.inflate(R.layout.activity_detail_web_item, parent, false), mActivity);
            case TYPE_APPLY_STATE:
                return new IntroApplyStateHolder(inflater.inflate(R.layout.activity_intro_apply_state, parent, false), mStateListener);
            default:
                return new IntroParticipantHolder(inflater.inflate(R.layout.activity_intro_participant, parent, false), mActivity,
                        mActivityId, mActivityType, mOrgId, mTitle, mPic, mItemListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mList.get(position);
        // Dispatch goes by the holder's class rather than the view type. Each branch casts the
        // item to the entity type that getItemViewType matched for that holder.
        if (holder instanceof IntroTopHolder) {
            ((IntroTopHolder) holder).bindData((IntroTopEntity) item);
        } else if (holder instanceof IntroCustomTopHolder) {
            ((IntroCustomTopHolder) holder).bindData((IntroTopEntity) item);
        } else if (holder instanceof IntroRankHolder) {
            ((IntroRankHolder) holder).bindData((IntroRankEntity) item);
        } else if (holder instanceof IntroApplyStateHolder) {
            ((IntroApplyStateHolder) holder).bindData((IntroApplyStateEntity) item);
        } else if (holder instanceof IntroParticipantHolder) {
            ((IntroParticipantHolder) holder).bindData((ParticipantEntity) item);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
