/*
 * Renders a mixed feed in a RecyclerView in which each element's class decides its row type:
 * search box, banner, recommendations, filter, topic, activity, empty placeholder or refresh row.
 * getItemViewType maps the class to a type constant, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder casts the element back and hands it to that holder. Banner ads
 * arrive separately in adHubDatas. When ads exist but the list has no banner, getItemCount inserts
 * an empty banner entry, and the banner row is bound with both its entity and the current ads. An
 * element of any other class becomes a hidden, empty row.
 */
package cn.obnotra.iov.app.discovery.life.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.activity.data.EmptyDataHolder;
import cn.obnotra.iov.app.discovery.life.ad.AdHubData;
import cn.obnotra.iov.app.discovery.life.entity.BannerEntity;
import cn.obnotra.iov.app.discovery.life.entity.EmptyEntity;
import cn.obnotra.iov.app.discovery.life.entity.FilterEntity;
import cn.obnotra.iov.app.discovery.life.entity.RecommendEntity;
import cn.obnotra.iov.app.discovery.life.entity.RefreshEntity;
import cn.obnotra.iov.app.discovery.life.entity.SearchEntity;
import cn.obnotra.iov.app.discovery.life.model.ActivityHolder;
import cn.obnotra.iov.app.discovery.life.model.BannerHolder;
import cn.obnotra.iov.app.discovery.life.model.FilterHolder;
import cn.obnotra.iov.app.discovery.life.model.RecommendHolder;
import cn.obnotra.iov.app.discovery.life.model.RefreshHolder;
import cn.obnotra.iov.app.discovery.life.model.SearchHolder;
import cn.obnotra.iov.app.discovery.life.model.TopicHolder;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class LifeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SEARCH = 1;
    private static final int TYPE_BANNER = 2;
    private static final int TYPE_RECOMMEND = 3;
    private static final int TYPE_FILTER = 4;
    private static final int TYPE_TOPIC = 5;
    private static final int TYPE_ACTIVITY = 6;
    private static final int TYPE_EMPTY = 7;
    private static final int TYPE_REFRESH = 8;
    /**
     * The caller's list is held, not copied, and this adapter may insert into it. It must
     * therefore be mutable, and changes from either side are shared.
     */
    private List<Object> mObjects;
    /**
     * Passed only to TopicHolder.
     */
    private int mCurrentAct;
    /**
     * Height given to the empty placeholder row; it stays 0 until setEmptyViewHeight is called.
     */
    private int mEmptyViewHeight;

    /**
     * Filled from outside. A TreeMap returns its values in key string order, so, for example, a
     * key starting "10#" sorts before one starting "2#".
     */
    public final TreeMap<String, AdHubData> adHubDatas;

    public LifeAdapter(List<Object> objects, int currentAct) {
        mObjects = objects;
        mCurrentAct = currentAct;
        adHubDatas = new TreeMap<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_SEARCH:
                // The search row gets a fixed id string, which this adapter passes through without
                // reading.
                holder = new SearchHolder(inflater.inflate(R.layout.search_layout, parent, false), "1500001006");
                break;
            case TYPE_BANNER:
                holder = new BannerHolder(inflater.inflate(R.layout.life_item_banner, parent, false));
                break;
            case TYPE_RECOMMEND:
                holder = new RecommendHolder(inflater.inflate(R.layout.life_item_recommend, parent, false));
                break;
            case TYPE_FILTER:
                holder = new FilterHolder(inflater.inflate(R.layout.life_item_filter, parent, false));
                break;
            case TYPE_TOPIC:
                holder = new TopicHolder(inflater.inflate(R.layout.life_item_topic, parent, false), mCurrentAct);
                break;
            case TYPE_ACTIVITY:
                holder = new ActivityHolder(inflater.inflate(R.layout.life_item_activity, parent, false));
                break;
            case TYPE_EMPTY:
                holder = new EmptyDataHolder(inflater.inflate(R.layout.empty_data_layout, parent, false), parent.getContext());
                break;
            case TYPE_REFRESH:
                holder = new RefreshHolder(inflater.inflate(R.layout.refresh_item, parent, false));
                break;
            // Type 0 from getItemViewType lands here and gets a GONE plain View, so an unknown
            // element takes up no space.
            default:
                View view = new View(parent.getContext());
                view.setVisibility(View.GONE);
                holder = new RecyclerView.ViewHolder(view) {
                };
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_BANNER:
                ((BannerHolder) holder).bindData((BannerEntity)mObjects.get(position), new ArrayList<>(adHubDatas.values()));
                break;
            case TYPE_RECOMMEND:
                ((RecommendHolder) holder).bindData((RecommendEntity)mObjects.get(position));
                break;
            case TYPE_FILTER:
                ((FilterHolder) holder).bindData((FilterEntity)mObjects.get(position));
                break;
            case TYPE_TOPIC:
                ((TopicHolder) holder).bindData((TopicResJo)mObjects.get(position));
                break;
            case TYPE_ACTIVITY:
                ((ActivityHolder) holder).bindData((ActivityResJo)mObjects.get(position));
                break;
            case TYPE_EMPTY:
                ((EmptyDataHolder) holder).bindData(R.drawable.tip_no_data_sweat, R.string.empty_data_suggest1, mEmptyViewHeight);
                break;
            // Search and refresh rows show only their inflated layout and need no element data.
            case TYPE_SEARCH:
            case TYPE_REFRESH:
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The banner check runs before the size is read, so the count already includes an entry
        // inserted on the first query after ads arrive.
        checkNeedAddBanner();
        return mObjects == null ? 0 : mObjects.size();
    }

    /**
     * 由于Banner数据来源有两个，一个是从接口拿的，另外一个是AdHub拿的。所以当最后拿到两个源数据时
     * 在LifeAdapter内部对Banner数据进行添加
     */
    private void checkNeedAddBanner() {
        // Nothing happens until ads are present and the list has at least one element, because the
        // insert goes at index 1.
        if (adHubDatas.isEmpty() || mObjects == null || mObjects.isEmpty()) {
            return;
        }
        boolean isHas = false;
        for (Object o : mObjects) {
            if (BannerEntity.class.isInstance(o)) {
                isHas = true;
                break;
            }
        }

        // The inserted entity has an empty banner list, so its row shows only ads. It goes second,
        // after the first element; for example, [search, topic] becomes [search, banner, topic].
        if (!isHas) {
            BannerEntity entity = new BannerEntity();
            entity.banners = new ArrayList<>();
            mObjects.add(1, entity);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is not a declared type and stands for any unmatched class; it leads to the default
        // case in onCreateViewHolder.
        int type = 0;
        Object data = mObjects.get(position);
        if (SearchEntity.class.isInstance(data)) {
            type = TYPE_SEARCH;
        } else if (BannerEntity.class.isInstance(data)) {
            type = TYPE_BANNER;
        } else if (RecommendEntity.class.isInstance(data)) {
            type = TYPE_RECOMMEND;
        } else if (FilterEntity.class.isInstance(data)) {
            type = TYPE_FILTER;
        } else if (TopicResJo.class.isInstance(data)) {
            type = TYPE_TOPIC;
        } else if (ActivityResJo.class.isInstance(data)) {
            type = TYPE_ACTIVITY;
        } else if (EmptyEntity.class.isInstance(data)) {
            type = TYPE_EMPTY;
        } else if (RefreshEntity.class.isInstance(data)) {
            type = TYPE_REFRESH;
        }
        return type;
    }

    public void setEmptyViewHeight(int height) {
        mEmptyViewHeight = height;
    }
}
