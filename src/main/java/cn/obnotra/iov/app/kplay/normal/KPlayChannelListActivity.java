/*
 * Lists K-play channels and ads in a pull-to-refresh RecyclerView, with a bottom bar for the
 * current track and a header menu. initView sets up the list and the tip module, shows the channel
 * list cached in the database, then asks the server for fresh data. A server success gives the ads
 * to the adapter and rereads the cache, while failures show an error state. EventBus events on the
 * main thread update the traffic tip, the bottom bar's track and state, and the list after a
 * refresh. The register in onCreate is undone in onDestroy.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.events.PlayTrafficTipEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.kplay.service.AudioService;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播列表页面
 */
public class KPlayChannelListActivity extends BaseActivity {
    @BindView(R.id.kplay_list)
    PullToRefreshRecyclerView mKplayPullRecyclerView;
    @BindView(R.id.header_right_title)
    TextView mHeaderRightTitle;
    @BindView(R.id.kplay_content_layout)
    RelativeLayout mLayout;
    private KplayMinePopAdapter mKplayMinePopAdapter;
    private KPlayChannelListAdapter mKPlayListAdapter;
    private ViewTipModule mViewTipModule;
    private PlayTrafficTipLayout mPlayTip;
    @BindView(R.id.channel_bar_layout)
    KplayBarLayout mKplayBar;
    private ArrayList<KMusicLst.ADDataList> mAdList = new ArrayList<>();
    private ArrayList<KMusicLst.BaseInfo> mChannelList = new ArrayList<>();
    private String mDataMusicLstStr = "";
    private ListPopupWindow kPlayMinePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kplay_list);
        bindHeaderView();
        ButterKnife.bind(this);
        // The callback is null, so this activity gets no notice when the favourites request ends.
        KMSourceUtil.getInstance().getFavlstFromServer(null);
        initView();
        // Guarded so the activity is registered at most once; the onEventMainThread methods below
        // receive events only while registered, until onDestroy.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1210003"};
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(R.string.kplay_title);
        setRightTitle(getString(R.string.kplay_mine));
        mPlayTip = new PlayTrafficTipLayout();
        mPlayTip.onCreate(mActivity);

        // Only a pull down from the top triggers a refresh, and it calls getChannelData(true) so
        // the pull spinner is closed when the request ends.
        mKplayPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mKplayPullRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mKPlayListAdapter = new KPlayChannelListAdapter(mActivity, getFragmentManager());
        mKplayPullRecyclerView.setAdapter(mKPlayListAdapter);
        mKplayPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getChannelData(true);
            }
        });
        // The tip module covers the list with loading or error states; its getData callback
        // reloads as a first load, not as a pull refresh.
        mViewTipModule = new ViewTipModule(
                mActivity, mLayout, mKplayPullRecyclerView,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        getChannelData(false);
                    }
                });
        // Cached channels from the database appear first, before the server request below returns.
        initData();
        getChannelData(false);
    }

    public void onEventMainThread(PlayTrafficTipEvent event) {
        if (event != null) {
            mPlayTip.setTrafficTip(event.isShow());
        }
    }

    @OnClick(R.id.header_right_title)
    void startMyDownloader() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1210004001");
        showMenuPopup(mHeaderRightTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setDefaultMusicFromChannel();
        PeldenoStatsCommonAgent.onStartTimeEvent("20070301");
    }

    @Override
    protected void onStart() {
        super.onStart();
        KMusicPlayer.getInstance().registerKplayNetChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "20070301");
    }

    /**
     * The bottom bar shows the current track and its playing state. With nothing current, it falls
     * back to the user's default track, read from playPoint[0].
     */
    public void setDefaultMusicFromChannel() {
        KMusicPlayer mKMusicPlayer = KMusicPlayer.getInstance();
        MusicInfo musicInfo = mKMusicPlayer.getCurrentPlay();
        if (musicInfo != null) {
            mKplayBar.setKplayMusicInfo(musicInfo);
            // A paused current track leaves the bar's play state as it was; only the playing state
            // is set here.
            if (mKMusicPlayer.isPlaying()) {
                mKplayBar.setKplayPlayingState();
            }
        } else {
            // 获取底部默认播放歌曲信息
            Object[] playPoint = KMSourceUtil.getInstance().getDefaultMusicInfo(getUserIdOrEmpty());
            // getDefaultMusicInfo may return null or an array whose first slot is empty, and
            // either case leaves the bar unchanged.
            if (playPoint != null && playPoint[0] != null) {
                mKplayBar.setKplayMusicInfo((MusicInfo) playPoint[0]);
            }
        }
    }

    /**
     * isDataRefresh tells which loading UI started the request: true for the pull gesture, whose
     * spinner must be completed, false for the tip module, whose state is switched to success or
     * failure.
     */
    public void getChannelData(final boolean isDataRefresh) {
        KMSourceUtil.getInstance().getKPlayListFromServer(getUserIdOrEmpty(), new KMSourceUtil.GetKPlayListCallBack() {
            @Override
            public void onSuccess(KMusicLst musicLst) {
                if (isDataRefresh) {
                    mKplayPullRecyclerView.onRefreshComplete();
                } else {
                    mViewTipModule.showSuccessState();
                }
                // A null list still ends the loading UI as a success but leaves the shown data
                // untouched.
                if (musicLst != null) {
                    mAdList = musicLst.ad;
                    mKPlayListAdapter.setData(mAdList);
                    // initData refills the channels only when the string stored in the database
                    // differs from the one last loaded.
                    mChannelList.clear();
                    initData();
                }

            }

            @Override
            public void onFail() {
                if (isDataRefresh) {
                    mKplayPullRecyclerView.onRefreshComplete();
                }
                // Both failure paths show the tip module's fail state, even after a pull refresh;
                // only the tag passed differs.
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError() {
                if (isDataRefresh) {
                    mKplayPullRecyclerView.onRefreshComplete();
                }
                mViewTipModule.showFailState("error_2");
            }
        });
    }

    private void initData() {
        String dataStr = DbHelperKPlayerConfig.queryKMusicLstStr(getUserIdOrEmpty());
        // An empty stored string, or one equal to mDataMusicLstStr, skips the reload, so repeated
        // calls with unchanged data do not reset the adapter.
        if (!TextUtils.isEmpty(dataStr) && !mDataMusicLstStr.equals(dataStr)) {
            mDataMusicLstStr = dataStr;
            mChannelList.clear();
            mChannelList.addAll(KMSourceUtil.getInstance().getChannelList());
            // With no channels the pull spinner is closed instead of switching the tip module to
            // success.
            if (mChannelList.size() < 1) {
                mKplayPullRecyclerView.onRefreshComplete();
            } else {
                mViewTipModule.showSuccessState();
            }
            mKPlayListAdapter.setData((List) mChannelList);
        }
    }

    public void onEventMainThread(KplayStateEvent event) {
        if (event != null) {
            mKplayBar.setKplayMusicInfo(event.getMusicInfo());
            // Any state other than STATE_PLAYING shows the pause state on the bar.
            switch (event.getPlayState()) {
                case AudioService.STATE_PLAYING:
                    mKplayBar.setKplayPlayingState();
                    break;
                default:
                    mKplayBar.setKplayPauseState();
                    break;
            }
            mKPlayListAdapter.notifyData(event);
        }

    }

    /**
     * Rebuilds the channel list from KMSourceUtil's current data, then hands the adapter the
     * channels and the ads from the last server success.
     */
    public void onEventMainThread(KplayRefershEvent event) {
        mChannelList.clear();
        mChannelList.addAll(KMSourceUtil.getInstance().getChannelList());
        mKPlayListAdapter.setData((List) mChannelList);
        mKPlayListAdapter.setData(mAdList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    private void initCarMoreMenuPopup() {
        kPlayMinePopup = new ListPopupWindow(mActivity);
        mKplayMinePopAdapter = new KplayMinePopAdapter(mActivity, kPlayMinePopup);
        kPlayMinePopup.setAdapter(mKplayMinePopAdapter);
        kPlayMinePopup.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.kplay_mine_bg));
        kPlayMinePopup.setModal(true);
        kPlayMinePopup.setWidth(ViewUtils.dip2px(mActivity, 126));
        kPlayMinePopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
    }

    private void showMenuPopup(View anchorView) {
        // The popup is built on the first click and reused after that.
        if (kPlayMinePopup == null) {
            initCarMoreMenuPopup();
        }
        kPlayMinePopup.setAnchorView(anchorView);
        // The anchor width is converted to dip, the 126 dip popup width is subtracted, and the
        // result is converted back to pixels, so the popup's right edge lines up with the
        // anchor's; a 60 dip anchor gives an offset of -66 dip.
        int hOffset = ViewUtils.dip2px(mActivity, ImageUtils.px2dip(mActivity, anchorView.getWidth()) - 126);
        kPlayMinePopup.setHorizontalOffset(hOffset);
        kPlayMinePopup.setVerticalOffset(ViewUtils.dip2px(mActivity, 2));
        kPlayMinePopup.show();
        // ListPopupWindow only creates its list view once shown, so the list styling sits between
        // the two show() calls.
        ListView popListView = kPlayMinePopup.getListView();
        popListView.setDivider(mActivity.getResources().getDrawable(R.drawable.kplay_item_line));
        popListView.setDividerHeight(ViewUtils.dip2px(mActivity, 0.5f));
        popListView.setVerticalScrollBarEnabled(false);
        // A transparent selector removes the row press highlight.
        popListView.setSelector(new ColorDrawable(0));
        kPlayMinePopup.show();
    }
}
