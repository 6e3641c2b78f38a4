/*
 * Shows a scrollable feed of topics and activities with a search row, optional banner and
 * recommend rows, and a filter row, loaded page by page from DiscoveryWebService. On start,
 * loadDataFromCache draws rows saved in the database for the current filter type and then calls
 * getLifeList, which rebuilds the list on refresh or appends a page otherwise. Each successful
 * response also writes up to three pages back to the database. mLifeData, mStickyFilterIndex,
 * mCachePageIndex and isSuccess are shared between the cache loader, the network callback, the
 * scroll listener and the event-bus handlers. Filter changes come from a lazily built dialog, and
 * TopicInfoEvent messages patch, insert or remove single rows and their cached copies.
 */
package cn.obnotra.iov.app.discovery.life;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.data.content.FindCache;
import cn.obnotra.iov.app.data.database.DbHelperFindCache;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.life.ad.AdHubData;
import cn.obnotra.iov.app.discovery.life.adapter.LifeAdapter;
import cn.obnotra.iov.app.discovery.life.entity.BannerEntity;
import cn.obnotra.iov.app.discovery.life.entity.EmptyEntity;
import cn.obnotra.iov.app.discovery.life.entity.FilterEntity;
import cn.obnotra.iov.app.discovery.life.entity.RecommendEntity;
import cn.obnotra.iov.app.discovery.life.entity.RefreshEntity;
import cn.obnotra.iov.app.discovery.life.entity.SearchEntity;
import cn.obnotra.iov.app.discovery.life.widget.PullToRefreshAutoLoadRecyclerView;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.LifeFilterEvent;
import cn.obnotra.iov.app.sys.eventbus.events.OnClickRefreshViewEvent;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.AnimationUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.task.GetLifeListTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hubcloud.adhubsdk.NativeAd;
import com.hubcloud.adhubsdk.NativeAdListener;
import com.hubcloud.adhubsdk.NativeAdResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fragment that owns the feed list and receives pull-to-refresh callbacks for both directions:
 * pull down reloads page one, pull up requests the next page.
 */
public class LifeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * Current filter type: 0, 1, 2, 3 or 20, as handled by getFilterString and the filter dialog.
     * It is static, so the value is shared by every instance, and it is reloaded from
     * SharedPreferences in onViewCreated.
     */
    private static int mLastFilterType = 0;

    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.recycler_view)
    PullToRefreshAutoLoadRecyclerView mRecyclerView;
    @BindView(R.id.prompt_text)
    TextView mRefreshPromptTxt;
    @BindView(R.id.filter_sticky_header_layout)
    RelativeLayout mFilterStickyHeaderLayout;
    @BindView(R.id.filter_result_tv)
    TextView mFilterTv;

    private ViewTipModule mTipModule;
    private Unbinder unbinder;
    /**
     * Mixed-type rows rendered by LifeAdapter, in this order: SearchEntity at 0, then optional
     * BannerEntity and RecommendEntity, then FilterEntity, then TopicResJo or ActivityResJo items,
     * plus optional RefreshEntity or EmptyEntity.
     */
    private List<Object> mLifeData = new ArrayList<>();
    private LifeAdapter mAdapter;
    private String mAppVersion;
    /**
     * Gate for scroll-triggered paging. It is set true only by a successful response and cleared
     * when an auto-load starts, so only one auto-load is pending at a time, and a failed load
     * stops auto-paging until a later success.
     */
    private boolean isSuccess;
    private CommonActionDialog dialog;
    /**
     * True once cached rows are shown or a page succeeds. While it is true, failed refreshes keep
     * the existing list instead of switching to the failure tip.
     */
    private boolean mHasCacheData;
    /**
     * Position of the FilterEntity row in mLifeData: 1 plus one for each banner or recommend row
     * above it. The scroll listener, RefreshEntity placement and addItem all depend on it.
     */
    private int mStickyFilterIndex = 1;
    /**
     * Number of successful pages since the last refresh; only pages 0 to 2 are written to the
     * database cache.
     */
    private int mCachePageIndex;
    /**
     * Exact number of recommends a response must carry before they are shown as a recommend row.
     */
    private final int INDEX = 2;
    private BlockDialog mBlockDialog;

    public static LifeFragment newInstance() {
        return new LifeFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_life, container, false);
    }

    /**
     * Setup order matters: the tip module, adapter, version name, stored filter type and block
     * dialog must all exist before loadDataFromCache, which uses them to look up and display
     * cached rows and to start the first request.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Guarded so that recreating the view doesn't register this fragment on the event bus
        // twice.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
        mTipModule = new ViewTipModule(mActivity, mMainLayout, mRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                // Retry action from the failure or loading placeholder; it reloads page one for
                // the current filter.
                getLifeList(mLastFilterType, true);
            }
        });
        mTipModule.showLodingState();

        initRecyclerView();
        mAppVersion = AppHelper.getInstance().getVersionName();
        mLastFilterType = SharedPreferencesUtils.getLifeLastFilterType();
        mBlockDialog = new BlockDialog(mActivity);
        loadDataFromCache();
    }

    private void initRecyclerView() {
        // BOTH enables pull-down refresh and pull-up paging; onSuccess switches to PULL_FROM_START
        // when a refresh returns no items and back to BOTH when items arrive.
        mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setOnPauseParams(ImageLoader.getInstance(), true, true);
        // The adapter wraps the same mLifeData list, so every change below must be followed by a
        // notify call.
        mAdapter = new LifeAdapter(mLifeData, 1);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                //悬停过滤条计算
                mFilterStickyHeaderLayout.setVisibility(firstVisibleItemPosition >= mStickyFilterIndex ? View.VISIBLE : View.GONE);

                Log.v(tag, "onScrolled() firstVisibleItemPosition("
                        + firstVisibleItemPosition
                        + "), lastVisibleItemPosition("
                        + lastVisibleItemPosition
                        + "), totalItemCount("
                        + totalItemCount
                        + "), dy("
                        + dy
                        + ")");
                // Auto-loads the next page when the fourth-from-last row becomes the last visible
                // row while scrolling down. For example, with 24 rows the load fires at position
                // 20. The equality means a fast fling that skips that exact position does not
                // trigger it.
                if (lastVisibleItemPosition == totalItemCount - 4 && dy > 0 && isSuccess && !mRecyclerView.isRefreshing()) {
                    Log.d(tag, "onScrolled()  开始自动加载下一页数据。。。");
                    isSuccess = false;
                    getLifeList(mLastFilterType, false);
                }
            }
        });
    }

    /**
     * 从数据库缓存获取
     */
    private void loadDataFromCache() {
        // Reset first so that an empty cache leaves failure handling to the network callbacks.
        mHasCacheData = false;
        List<FindCache> lifeCaches = DbHelperFindCache.getLifeCaches(getUserId(), mAppVersion, String.valueOf(mLastFilterType));
        Log.d(tag, "loadDataFromCache() mLastFilterType=" + mLastFilterType + "；当前获取数据类型为：" + getFilterString(mLastFilterType));
        // With no cached rows the current list is left as it is until the server answers.
        if (lifeCaches.isEmpty()) {
            Log.d(tag, "loadDataFromCache() 数据库【无】生活缓存，从服务器获取该类型数据。");
            getLifeList(mLastFilterType, true);
        } else {
            Log.d(tag, "loadDataFromCache() 数据库【有】生活缓存，先读取数据库缓存数据，再请求服务器数据。");
            mHasCacheData = true;
            mLifeData.clear();
            mLifeData.add(new SearchEntity());
            // The cached rows rebuild the same layout as a refresh: the search row at 0 and the
            // filter row inserted at mStickyFilterIndex once banner and recommend rows are
            // counted.
            mStickyFilterIndex = 1;
            for (FindCache cache : lifeCaches) {
                try {
                    switch (cache.type) {
                        case "topic":
                        case "localTopic":
                            TopicResJo topicEntity = MyJsonUtils.jsonToBean(cache.dataStr, TopicResJo.class);
                            mLifeData.add(topicEntity);
                            break;

                        case "activity":
                            ActivityResJo activityEntity = MyJsonUtils.jsonToBean(cache.dataStr, ActivityResJo.class);
                            mLifeData.add(activityEntity);
                            break;

                        case "banner":
                            BannerEntity bannerEntity = MyJsonUtils.jsonToBean(cache.dataStr, BannerEntity.class);
                            // The banner is always placed directly under the search row, whatever
                            // order the cached rows come in.
                            mLifeData.add(1, bannerEntity);
                            mStickyFilterIndex++;
                            break;

                        case "recommend":
                            RecommendEntity recommendEntity = MyJsonUtils.jsonToBean(cache.dataStr, RecommendEntity.class);
                            mLifeData.add(recommendEntity);
                            mStickyFilterIndex++;
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    Log.e(tag, "loadDataFromCache() 转换数据库数据出错：" + e.getMessage());
                }
            }

            //添加过滤条目
            String filter = getFilterString(mLastFilterType);
            mFilterTv.setText(filter);
            FilterEntity entity = new FilterEntity();
            entity.setFilter(filter);
            // Inserted after the loop so it sits below the banner and recommend rows and above the
            // topic and activity rows. Example: search, banner, recommend gives index 3, so the
            // filter row becomes position 3.
            mLifeData.add(mStickyFilterIndex, entity);

            mTipModule.showSuccessState();
            mAdapter.notifyDataSetChanged();
            // Position 1 skips past the search row.
            mRecyclerView.scrollToPosition(1);
            // The cached rows are only a placeholder; a fresh first page is always requested
            // afterwards.
            getLifeList(mLastFilterType, true);
        }
    }

    @Override
    public void onDestroyView() {
        // Views are unbound before the fragment is unregistered from the event bus.
        unbinder.unbind();
        super.onDestroyView();
        EventBusManager.global().unregister(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getLifeList(mLastFilterType, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        getLifeList(mLastFilterType, false);
    }

    @OnClick(R.id.filter_sticky_header_layout)
    void filter() {
        showFilterDialog();
    }

    /**
     * 手动触发刷新事件
     */
    public void manualRefresh() {
        Log.d(tag, "manualRefresh() 点击发现按钮触发的刷新事件。");
        //当前为上拉模式，切换为下拉模式
        if (mRecyclerView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            mRecyclerView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        //滚动到顶部
        mRecyclerView.scrollToPosition(0);
        //重新请求当前Filter类型接口
        getLifeList(mLastFilterType, true);
        PeldenoStatsCommonAgent.onEvent(mActivity, "1500001007");
    }

    /**
     * The dialog is built once and reused. Item positions 0 to 4 map to filter types 0, 20, 1, 2
     * and 3; position 5 opens a web page instead. Picking the active type only closes the dialog.
     */
    private void showFilterDialog() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1500001003");
        if (dialog == null) {
            dialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> fontColorList = new ArrayList<>();
            String[] strings = getResources().getStringArray(R.array.life_filter);
            for (int i = 0; i < strings.length; i++) {
                fontColorList.add(new ActionDialogAdapter.FontColor(strings[i]));

            }
            dialog.addDialogContent(fontColorList);
            dialog.addOnClickListener(new RecyclerItemClickListener() {

                @Override
                public void onRecyclerItemClick(int position) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    switch (position) {

                        case 0:
                            PeldenoStatsCommonAgent.onEvent(mActivity, "1500003001", "1");
                            if (mLastFilterType != 0) {
                                Log.d(tag, "showFilterDialog() 通过筛选对话框，即将获取【全部】类型数据");
                                mLastFilterType = 0;
                                // Blocks the screen until one of the getLifeList callbacks
                                // dismisses it; loadDataFromCache always ends in a getLifeList
                                // call.
                                mBlockDialog.show();
                                loadDataFromCache();
                            }
                            break;

                        case 1:
                            PeldenoStatsCommonAgent.onEvent(mActivity, "1500003001", "5");
                            if (mLastFilterType != 20) {
                                Log.d(tag, "showFilterDialog() 通过筛选对话框，即将获取【活动】类型数据");
                                mLastFilterType = 20;
                                mBlockDialog.show();
                                loadDataFromCache();
                            }
                            break;

                        case 2:
                            PeldenoStatsCommonAgent.onEvent(mActivity, "1500003001", "3");
                            if (mLastFilterType != 1) {
                                Log.d(tag, "showFilterDialog() 通过筛选对话框，即将获取【热门话题】类型数据");
                                mLastFilterType = 1;
                                mBlockDialog.show();
                                loadDataFromCache();
                            }
                            break;

                        case 3:
                            PeldenoStatsCommonAgent.onEvent(mActivity, "1500003001", "2");
                            if (mLastFilterType != 2) {
                                Log.d(tag, "showFilterDialog() 通过筛选对话框，即将获取【最新话题】类型数据");
                                mLastFilterType = 2;
                                mBlockDialog.show();
                                loadDataFromCache();
                            }
                            break;

                        case 4:
                            PeldenoStatsCommonAgent.onEvent(mActivity, "1500003001", "4");
                            if (mLastFilterType != 3) {
                                Log.d(tag, "showFilterDialog() 通过筛选对话框，即将获取【附近话题】类型数据");
                                mLastFilterType = 3;
                                mBlockDialog.show();
                                loadDataFromCache();
                            }
                            break;

                        case 5:
                            Log.d(tag, "showFilterDialog() 通过筛选对话框，即将跳转【更多话题】页面");
                            PeldenoStatsCommonAgent.onEvent(mActivity, "1500003001", "6");
                            PeldenoDataUtils.openUrl(mActivity, WebViewUrl.getTopicMoreUrl(), "jump_mode_normal");
                            break;

                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Event-bus entry point that opens the same filter dialog as tapping the sticky header.
     */
    public void onEventMainThread(LifeFilterEvent event) {
        if (event != null) {
            showFilterDialog();
        }
    }

    /**
     * Event-bus entry point that scrolls to the top and reloads page one.
     */
    public void onEventMainThread(OnClickRefreshViewEvent event) {
        if (event != null) {
            mRecyclerView.scrollToPosition(0);
            getLifeList(mLastFilterType, true);
        }
    }

    /**
     * Requests one page for the given type. isRefresh rebuilds the list from page one, and false
     * appends the next page using the paging parameter saved by the previous response. The type is
     * stored first, so the last requested filter becomes the one restored on the next start.
     */
    private void getLifeList(final int type, final boolean isRefresh) {
        SharedPreferencesUtils.saveLifeLastFilterType(type);
        String param = SharedPreferencesUtils.getLifeLastRequestParam(type);
        Log.d(tag, "getLifeList() type(" + type + "), isRefresh(" + isRefresh + "), param(" + param + ")");
        DiscoveryWebService.getInstance().getLifeList(true, type, param, isRefresh,
                new MyAppServerGetTaskCallback<GetLifeListTask.QueryParams, GetLifeListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetLifeListTask.QueryParams params, Void data, GetLifeListTask.ResJO resObj) {
                        if (mBlockDialog.isShowing()) {
                            mBlockDialog.dismiss();
                        }
                        // Stops any pull-to-refresh spinner whatever the result.
                        onViewRefreshComplete();
                        GetLifeListTask.ResJO.ResultItem result = resObj.result;
                        if (resObj.isSuccess() && result != null) {
                            mTipModule.showSuccessState();
                            isSuccess = true;
                            mHasCacheData = true;
                            List<FindCache> findCaches = new ArrayList<>();
                            // A refresh clears the list, the sticky index and the page counter,
                            // and deletes this filter's cached rows, so the database holds only
                            // pages from this refresh onward.
                            if (isRefresh) {
                                SharedPreferencesUtils.saveLifeLastRefreshTime(result.freshtime);
                                mLifeData.clear();
                                mLifeData.add(new SearchEntity());
                                //悬停过滤条重置
                                mStickyFilterIndex = 1;
                                //重置缓存分页
                                mCachePageIndex = 0;
                                //清，全部缓存
                                DbHelperFindCache.deleteFindCaches(getUserId(), mAppVersion,
                                        1, String.valueOf(type));
                                // 刷新成功顶部提示
                                if (type == 0) {
                                    // A negative lastIndex means nothing new. Otherwise lastIndex
                                    // + 1 items are new; for example, lastIndex 4 gives a count of
                                    // 5 in the tip.
                                    if (result.lastIndex >= 0) {
                                        String tipStr = String.format(getString(R.string.update_num_tip), (result.lastIndex + 1));
                                        mRefreshPromptTxt.setText(tipStr);
                                    } else {
                                        mRefreshPromptTxt.setText(getString(R.string.no_update));
                                    }
                                    AnimationUtils.showDownloadPrompt(mRefreshPromptTxt);
                                }

                            }

                            // Measured after any clearing. On refresh this is 1 (the search row),
                            // so any added header or item makes the list grow and triggers a
                            // redraw.
                            int originalSize = mLifeData.size();
                            // 保存分页参数
                            SharedPreferencesUtils.saveLifeLastRequestParam(result.param, type);

                            //最顶上的banner
                            if (isRefresh && result.banners != null && !result.banners.isEmpty()) {
                                BannerEntity entity = new BannerEntity();
                                entity.banners = result.banners;
                                mLifeData.add(entity);
                                mStickyFilterIndex++;
                                //缓存
                                if (mCachePageIndex < 3) {
                                    FindCache cache = new FindCache();
                                    cache.appVersion = mAppVersion;
                                    cache.category = 1;
                                    cache.filter = String.valueOf(type);
                                    cache.type = "banner";
                                    cache.dataStr = MyJsonUtils.beanToJson(entity);
                                    findCaches.add(cache);
                                }
                            }

                            //banner下面的推荐内容
                            RecommendEntity recommendEntity = new RecommendEntity();
                            if (isRefresh && result.recommends != null && result.recommends.size() == INDEX) {
                                recommendEntity.recommends = result.recommends;
                                mLifeData.add(recommendEntity);
                                mStickyFilterIndex++;
                            }
                            if (isRefresh && !TextUtils.isEmpty(result.sign_url)) {
                                // The emptiness check is taken before signUrl is assigned; only an
                                // entity that was empty at that point is appended here, so one
                                // appended by the recommends branch is not added again.
                                boolean empty = recommendEntity.isEmpty();
                                recommendEntity.signUrl = result.sign_url;
                                if (empty) {
                                    mLifeData.add(recommendEntity);
                                    mStickyFilterIndex++;
                                }
                            }

                            //推荐内容缓存
                            if (isRefresh && mCachePageIndex < 3 && !recommendEntity.isEmpty()) {
                                FindCache cache = new FindCache();
                                cache.appVersion = mAppVersion;
                                cache.category = 1;
                                cache.filter = String.valueOf(type);
                                cache.type = "recommend";
                                cache.dataStr = MyJsonUtils.beanToJson(recommendEntity);
                                findCaches.add(cache);
                            }

                            Log.i(tag, "getLifeList#onSuccess() StickyFilterIndex=" + mStickyFilterIndex + "; mCachePageIndex=" + mCachePageIndex);

                            //添加过滤条目
                            if (isRefresh) {
                                String filter = getFilterString(type);
                                mFilterTv.setText(filter);
                                FilterEntity entity = new FilterEntity();
                                entity.setFilter(filter);
                                mLifeData.add(entity);
                            }

                            // 添加数据
                            if (result.lifelist != null && !result.lifelist.isEmpty()) {
                                // Items arrived, so pull-up paging is re-enabled if an earlier
                                // empty refresh had restricted the list to pull-down.
                                if (mRecyclerView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                                    mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                                for (GetLifeListTask.ResJO.LifeList life : result.lifelist) {
                                    FindCache cache = new FindCache();
                                    cache.appVersion = mAppVersion;
                                    cache.category = 1;
                                    cache.filter = String.valueOf(type);
                                    // An entry with neither a subject nor an activity adds no row,
                                    // but its cache object is still queued with no type set.
                                    if (life.subject != null) {
                                        mLifeData.add(life.subject);
                                        cache.type = "topic";
                                        cache.dataStr = MyJsonUtils.beanToJson(life.subject);
                                        cache.dataId = life.subject.subid;
                                        cache.browseNumber = life.subject.vnum;
                                        cache.praisedNumber = life.subject.znum;
                                        cache.commentNumber = life.subject.rnum;
                                    } else if (life.activity != null) {
                                        mLifeData.add(life.activity);
                                        cache.type = "activity";
                                        cache.dataStr = MyJsonUtils.beanToJson(life.activity);
                                        cache.dataId = String.valueOf(life.activity.actid);
                                        cache.browseNumber = life.activity.vnum;
                                        cache.praisedNumber = life.activity.znum;
                                        cache.commentNumber = life.activity.rnum;
                                    }
                                    //生活列表缓存
                                    if (mCachePageIndex < 3) {
                                        findCaches.add(cache);
                                    }
                                }

                                //刷新列表图标
                                if (isRefresh && result.lastIndex >= 0) {
                                    // Puts the refresh marker right after the last new item.
                                    // Example: with the filter row at 3, the items start at 4;
                                    // with lastIndex 4 the fifth new item sits at 8, so the marker
                                    // goes to 4 + 3 + 2 = 9.
                                    mLifeData.add(result.lastIndex + mStickyFilterIndex + 2, new RefreshEntity());
                                }

                            } else {
                                // An empty refresh result leaves only the header rows, and an
                                // EmptyEntity fills the remaining height.
                                if (mRecyclerView != null && isRefresh) {
                                    mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                                    //当前View测量高度
                                    int usedHeight = 0;
                                    // Sums the heights of the header rows; each float dimension is
                                    // truncated to int when it is added.
                                    for (Object object : mLifeData) {
                                        if (object instanceof SearchEntity) {
                                            usedHeight += getResources().getDimension(R.dimen.search_bar_height);
                                        } else if (object instanceof BannerEntity) {
                                            usedHeight += getResources().getDimension(R.dimen.life_banner_height);
                                        } else if (object instanceof RecommendEntity) {
                                            usedHeight += getResources().getDimension(R.dimen.life_recommend_height);
                                        } else if (object instanceof FilterEntity) {
                                            usedHeight += getResources().getDimension(R.dimen.life_filter_height);
                                        }
                                    }

                                    int height = mRecyclerView.getMeasuredHeight();
                                    // Example: a measured height of 1000 with 600 used by headers
                                    // gives a 400-pixel empty row. The value is not clamped, so it
                                    // can be negative if the headers exceed the list height.
                                    int emptyHeight = height - usedHeight;
                                    mAdapter.setEmptyViewHeight(emptyHeight);
                                    mLifeData.add(new EmptyEntity());
                                }
                            }

                            Log.i(tag, "getLifeList#onSuccess() originalSize="
                                    + originalSize + "; size=" + mLifeData.size());
                            // Redraws only when rows were added, so an empty non-refresh page
                            // leaves the view untouched.
                            if (mLifeData.size() > originalSize) {
                                mAdapter.notifyDataSetChanged();
                                if (isRefresh) {
                                    mRecyclerView.scrollToPosition(1);
                                }
                            }
                            // Rows are written only for the first three pages after a refresh; the
                            // counter keeps rising so later pages skip the database.
                            if (mCachePageIndex < 3) {
                                DbHelperFindCache.insertFindCache(getUserId(), mAppVersion, findCaches);
                            }
                            mCachePageIndex++;
                        } else {
                            // A response flagged unsuccessful shows the failure tip on refresh
                            // even when cached rows are on screen.
                            if (isRefresh) {
                                mTipModule.showFailState("error_1");
                            }
                        }
                    }

                    @Override
                    public void onFailure(final GetLifeListTask.QueryParams params, final Void data,
                                          final GetLifeListTask.ResJO resObj) {
                        if (mBlockDialog.isShowing()) {
                            mBlockDialog.dismiss();
                        }
                        onViewRefreshComplete();
                        // Failures during paging, or while cached rows are visible, leave the list
                        // unchanged.
                        if (isRefresh && !mHasCacheData) {
                            mTipModule.showFailState("error_1");
                        }
                    }

                    @Override
                    public void onError(final Throwable error) {
                        if (mBlockDialog.isShowing()) {
                            mBlockDialog.dismiss();
                        }
                        onViewRefreshComplete();
                        if (isRefresh && !mHasCacheData) {
                            mTipModule.showFailState("error_2");
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        // Reports whether responses should still be accepted: false once
                        // isDestroyedCompat() is true.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void loadAd() {
        NativeAd nativeAd1 = new NativeAd(mActivity, "AD_UNIT_ID_1", new AdHubNativeAdListener(1, "AD_UNIT_ID_1"));
        NativeAd nativeAd2 = new NativeAd(mActivity, "AD_UNIT_ID_2", new AdHubNativeAdListener(2, "AD_UNIT_ID_2"));
        NativeAd nativeAd3 = new NativeAd(mActivity, "AD_UNIT_ID_3", new AdHubNativeAdListener(3, "AD_UNIT_ID_3"));
        NativeAd nativeAd4 = new NativeAd(mActivity, "AD_UNIT_ID_4", new AdHubNativeAdListener(4, "AD_UNIT_ID_4"));
        nativeAd1.loadAd();
        nativeAd2.loadAd();
        nativeAd3.loadAd();
        nativeAd4.loadAd();
    }

    /**
     * Guarded because the callback can arrive after the view is gone or when no refresh gesture is
     * active.
     */
    private void onViewRefreshComplete() {
        if (mRecyclerView != null && mRecyclerView.isRefreshing()) {
            mRecyclerView.onRefreshComplete();
        }
    }

    /**
     * Maps a filter type to the label shown in the filter row and sticky header; type 0 and any
     * unknown type yield an empty label.
     */
    private String getFilterString(int type) {
        String filter;
        switch (type) {
            case 0:
                filter = "";
                break;

            case 1:
                filter = getString(R.string.filter_hot_topic);
                break;

            case 2:
                filter = getString(R.string.filter_latest_topic);
                break;

            case 3:
                filter = getString(R.string.filter_near_topic);
                break;

            case 20:
                filter = getString(R.string.filter_activity);
                break;

            default:
                filter = "";
                break;
        }
        return filter;
    }

    /**
     * Dispatches by event type: 1 patches counters, 2 removes a topic, 3 inserts a topic. Other
     * values are ignored.
     */
    public void onEventMainThread(TopicInfoEvent event) {
        if (1 == event.getType()) {
            Log.d(tag, "[执行 update 操作]");
            updateItem(event);
        } else if ((2 == event.getType())) {
            Log.d(tag, "[执行 delete 操作]" + "  注：目前只有用户自己发表的话题有delete操作");
            deleteItem(event);
        } else if ((3 == event.getType())) {
            Log.d(tag, "[执行 add 操作] 注：目前只有用户发表的话题有add操作");
            addItem(event);
        }
    }

    private void addItem(TopicInfoEvent event) {
        TopicResJo topic;
        // New topics are not shown while the activity filter (20) is active.
        if (event.getTopicInfo() != null && mLastFilterType != 20) {
            Log.d(tag, "[处理新增本地发表话题事件]");
            topic = event.getTopicInfo();
            if (!mLifeData.isEmpty()) {
                //添加一个,不全部刷新
                int location = mStickyFilterIndex + 1;
                mLifeData.add(location, topic);
                mAdapter.notifyItemInserted(location);
                Log.d(tag, ":本地发表话题插入List位置：" + location);
            } else {
                //直接添加
                mLifeData.add(topic);
                mAdapter.notifyDataSetChanged();
                //去除placehoder
                mTipModule.showSuccessState();
            }

            //本地发表的话题也要插入数据库
            List<FindCache> caches = new ArrayList<>();
            // The topic is saved under the current filter type with type "localTopic", so
            // loadDataFromCache restores it as a TopicResJo.
            FindCache cache = createFindCache(topic);
            caches.add(cache);
            DbHelperFindCache.insertFindCache(getUserId(), mAppVersion, caches);
        }
    }

    /**
     * Removes only the first topic whose subid matches and deletes its cached rows; an id with no
     * match changes nothing.
     */
    private void deleteItem(TopicInfoEvent event) {
        for (int i = 0; i < mLifeData.size(); i++) {
            if (TopicResJo.class.isInstance(mLifeData.get(i)) && ((TopicResJo) mLifeData.get(i)).subid.equals(event.getId())) {
                mLifeData.remove(i);
                mAdapter.notifyItemRemoved(i);
                //删除缓存
                DbHelperFindCache.deleteLifeCaches(getUserId(), mAppVersion, event.getId());
                return;
            }
        }
    }

    private void updateItem(TopicInfoEvent event) {
        // Action 1 changes nothing, action 8 targets activities by actid, and any other action
        // targets topics by subid. Each counter is replaced only when the event carries a non-null
        // value.
        switch (event.getCurrentAct()) {

            case 1:
                break;

            case 8:
                for (int i = 0; i < mLifeData.size(); i++) {
                    Object object = mLifeData.get(i);
                    if (object instanceof ActivityResJo) {
                        ActivityResJo activity = (ActivityResJo) object;
                        if (String.valueOf(activity.actid).equals(event.getId())) {
                            activity.vnum = event.getSeeNum() != null ? event.getSeeNum() : activity.vnum;
                            activity.znum = event.getPraiseNum() != null ? event.getPraiseNum() : activity.znum;
                            activity.iszan = event.getPraise() != null ? event.getPraise() : activity.iszan;
                            activity.rnum = event.getCommentNum() != null ? event.getCommentNum() : activity.rnum;
                            Log.d(tag, "[活动] from：活动详情页面数据更新。vnum="
                                            + activity.vnum + "; znum=" + activity.znum + "; iszan="
                                            + activity.iszan + "; rnum=" + activity.rnum);
                            mAdapter.notifyItemChanged(i);
                            FindCache cache = createFindCache(activity);
                            DbHelperFindCache.updateLifeCaches(getUserId(), mAppVersion, String.valueOf(activity.actid), cache);
                            // Leaves the loop after the first matching activity; the outer break
                            // leaves the switch.
                            break;
                        }
                    }
                }
                break;

            default:
                // Unlike the activity case, this loop does not stop at a match, so every row with
                // the same subid is updated.
                for (int i = 0; i < mLifeData.size(); i++) {
                    if (TopicResJo.class.isInstance(mLifeData.get(i))
                            && ((TopicResJo) mLifeData.get(i)).subid.equals(event.getId())) {
                        TopicResJo topic = (TopicResJo) mLifeData.get(i);
                        topic.vnum = event.getSeeNum() != null ? event.getSeeNum() : topic.vnum;
                        topic.znum = event.getPraiseNum() != null ? event.getPraiseNum() : topic.znum;
                        topic.iszan = event.getPraise() != null ? event.getPraise() : topic.iszan;
                        topic.rnum = event.getCommentNum() != null ? event.getCommentNum() : topic.rnum;
                        mAdapter.notifyItemChanged(i);
                        FindCache cache = createFindCache(topic);
                        //更新缓存（包含本地发表话题缓存）
                        DbHelperFindCache.updateLifeCaches(getUserId(), mAppVersion, topic.subid, cache);
                    }
                }
                break;

        }

    }

    @NonNull
    private FindCache createFindCache(TopicResJo topic) {
        FindCache cache = new FindCache();
        cache.appVersion = mAppVersion;
        cache.category = 1;
        cache.filter = String.valueOf(mLastFilterType);
        cache.dataStr = MyJsonUtils.beanToJson(topic);
        cache.type = "localTopic";
        cache.dataId = topic.subid;
        cache.browseNumber = topic.vnum;
        cache.praisedNumber = topic.znum;
        cache.commentNumber = topic.rnum;
        cache.praiseState = topic.iszan;
        return cache;
    }

    @NonNull
    private FindCache createFindCache(ActivityResJo activity) {
        FindCache cache = new FindCache();
        cache.appVersion = mAppVersion;
        cache.category = 1;
        cache.filter = String.valueOf(mLastFilterType);
        cache.dataStr = MyJsonUtils.beanToJson(activity);
        cache.type = "localTopic";
        cache.dataId = String.valueOf(activity.actid);
        cache.browseNumber = activity.vnum;
        cache.praisedNumber = activity.znum;
        cache.commentNumber = activity.rnum;
        cache.praiseState = activity.iszan;
        return cache;
    }

    @Override
    public void onResume() {
        super.onResume();
        PeldenoStatsCommonAgent.onStartTimeEvent("2203");
    }

    /**
     * Ends the timed stats event started in onResume, tagged with the id for the current filter;
     * an unmapped filter type skips it.
     */
    @Override
    public void onStop() {
        super.onStop();
        String typeId = getTypeId();
        if (!TextUtils.isEmpty(typeId)) {
            PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, false, "2203", new String[]{typeId});
        }
    }

    /**
     * Maps filter types 0, 1, 2, 3 and 20 to stats ids; any other type returns null.
     */
    private String getTypeId() {
        String typeId = null;
        switch (mLastFilterType) {
            case 0:
                typeId = "1";
                break;
            case 1:
                typeId = "3";
                break;
            case 2:
                typeId = "2";
                break;
            case 3:
                typeId = "4";
                break;
            case 20:
                typeId = "5";
                break;
        }
        return typeId;
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1500001"};
    }

    /**
     * Listens for one native ad unit. Ads are stored in the adapter's shared adHubDatas map under
     * keys built from the unit's sort index, unit id and image index.
     */
    private class AdHubNativeAdListener implements NativeAdListener {

        private final int mAdUnitSortIndex;
        private final String mAdUnitId;

        AdHubNativeAdListener(int adUnitSortIndex, String adUnitId) {
            this.mAdUnitSortIndex = adUnitSortIndex;
            this.mAdUnitId = adUnitId;
        }

        /**
         * Removes every entry whose key belongs to this unit, using the iterator so removal during
         * traversal is allowed.
         */
        private void deleteAllAd() {
            Iterator<Map.Entry<String, AdHubData>> iterator = mAdapter.adHubDatas.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, AdHubData> entry = iterator.next();
                String key = entry.getKey();
                if (AdHubData.isSameUintKey(mAdUnitSortIndex, mAdUnitId, key)) {
                    iterator.remove();
                }
            }
        }

        @Override
        public void onAdLoaded(NativeAdResponse response) {
            Log.d("ADHUB", "mAdUnitId: " + mAdUnitId + "，ImageUrls: " + response.getImageUrls());

            // Old entries for this unit are cleared before the new response is stored, so a unit
            // never keeps a stale ad next to a fresh one.
            deleteAllAd();
            int i = 0;
            if (i < response.getImageUrls().size()) {
                AdHubData adHubData = new AdHubData();
                adHubData.response = response;
                adHubData.imageIndex = i;
                mAdapter.adHubDatas.put(AdHubData.getDataKey(mAdUnitSortIndex, mAdUnitId, i), adHubData);
            }

            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onAdFailed(int errorcode) {
            Log.d("ADHUB", "mAdUnitId: " + mAdUnitId + "，onFailed reason: " + errorcode);
            // Only error code 3 clears this unit's stored ads; other failures leave previously
            // loaded ads in place.
            if (errorcode == 3) {
                deleteAllAd();
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
