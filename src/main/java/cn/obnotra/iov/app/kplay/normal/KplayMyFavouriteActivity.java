/*
 * Lists the user's favourite Kplay tracks, with the same bottom player bar and download prompt as
 * the album screen. onCreate binds the views, builds the adapter and a ViewTipModule over the
 * content and data layouts, and registers on the global event bus. Each onResume and each
 * favourite-delete event reloads the list from KMSourceUtil, showing either the list with its
 * count header or a no-data tip. Play-state and download-status events refresh the adapter,
 * download-count events drive the fading prompt, and the two click handlers open the delete and
 * download screens.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.events.DownloadNumNoticeEvent;
import cn.obnotra.iov.app.kplay.events.KplayFavouriteDeleteEvent;
import cn.obnotra.iov.app.kplay.events.PlayTrafficTipEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.kplay.service.AudioService;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class KplayMyFavouriteActivity extends BaseActivity {

    @BindView(R.id.left_tip_text)
    TextView mLeftTipText;
    @BindView(R.id.my_favourite_list_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.kplay_bar_layout)
    KplayBarLayout mKplayBar;
    @BindView(R.id.create_download_tip_text)
    TextView mCreateDownloadText;
    @BindView(R.id.kplay_content_layout)
    RelativeLayout mLayout;
    @BindView(R.id.data_layout)
    RelativeLayout mDataLayout;
    private ViewTipModule mViewTipModule;
    private KplayMyFavouriteAdapter mKplayMyFavouriteAdapter;
    /**
     * Starts empty so that setHeaderCount always has a list to read; each successful load replaces
     * it rather than filling it.
     */
    private ArrayList<MusicInfo> mMyFavouriteList = new ArrayList<>();
    private PlayTrafficTipLayout mPlayTip; //非wifi流量提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kplay_my_favourite_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        initView();
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1210006"};
    }

    private void initView() {
        setLeftTitle();
        mBlockDialog = new BlockDialog(mActivity);
        setHeaderTitle(R.string.kplay_my_favourite);
        //非wifi流量提示初始化
        mPlayTip = new PlayTrafficTipLayout();
        mPlayTip.onCreate(mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mKplayMyFavouriteAdapter = new KplayMyFavouriteAdapter(mActivity);
        mRecyclerView.setAdapter(mKplayMyFavouriteAdapter);
        // Tip module that getFavouriteMusicData uses to show either the loaded state or the
        // no-data tip; it exists before the first load in onResume.
        mViewTipModule = new ViewTipModule(mActivity, mLayout, mDataLayout, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //注册网络变化监听
        KMusicPlayer.getInstance().registerKplayNetChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so favourites changed elsewhere show up here.
        getFavouriteMusicData();
        //设置默认音乐频道
        setDefaultMusicFromChannel();
    }

    private void getFavouriteMusicData() {
        ArrayList<MusicInfo> list = KMSourceUtil.getInstance().getFavoriteList();
        // A null list and an empty list both lead to the no-data tip with its image and text. The
        // count header and the adapter are updated only for a non-empty list.
        if (list != null && list.size() > 0) {
            mViewTipModule.showSuccessState();
            mMyFavouriteList.clear();
            // The field must be reassigned before setHeaderCount reads its size: five favourites
            // give a header count of 5.
            mMyFavouriteList = list;
            mLeftTipText.setText(getString(R.string.kplay_left_tip_already_download, setHeaderCount()));
            mKplayMyFavouriteAdapter.setData(mMyFavouriteList);
        } else {
            mViewTipModule.showNoDataStateWithImgAndTwoText(R.drawable.tip_no_data_sweat, getString(R.string.common_text_have_no_collect), null);
        }
    }

    //设置默认频道为当前频道正在播放的音乐或者上一次最后选择的频道的默认上一次浏览的音乐
    public void setDefaultMusicFromChannel() {
        KMusicPlayer player = KMusicPlayer.getInstance();
        //已经播放的对象
        MusicInfo info = player.getCurrentPlay();
        if (info != null) {
            mKplayBar.setKplayMusicInfo(info);
            // The playing state is set only while the player is playing; otherwise the bar keeps
            // its current state.
            if (player.isPlaying()) {
                mKplayBar.setKplayPlayingState();
            }
        } else { //上一次浏览的频道里上一次浏览的音乐
            Object[] playPoint = KMSourceUtil.getInstance().getDefaultMusicInfo(getUserIdOrEmpty());
            if (playPoint != null && playPoint[0] != null) {
                mKplayBar.setKplayMusicInfo((MusicInfo) playPoint[0]);
            }
        }
    }

    /**
     * 处理 是否显示正在使用流量状态栏
     *
     * @param even
     */
    public void onEventMainThread(PlayTrafficTipEvent even) {
        if (even != null) {
            mPlayTip.setTrafficTip(even.isShow());
        }
    }

    public void onEventMainThread(KplayStateEvent even) {
        if (even != null) {
            mKplayBar.setKplayMusicInfo(even.getMusicInfo());
            switch (even.getPlayState()) {
                case AudioService.STATE_PLAYING:
                    mKplayBar.setKplayPlayingState();
                    break;
                default:
                    mKplayBar.setKplayPauseState();
                    break;
            }
            // Unlike the album screen, the adapter is refreshed without being given the event.
            mKplayMyFavouriteAdapter.notifyData();
        }
    }

    //更新下载或播放状态
    public void onEventMainThread(UpdateDownloadStatusEvent even) {
        // Every download status, not only finished, refreshes the whole adapter.
        if (even != null) {
            mKplayMyFavouriteAdapter.notifyData();
        }
    }

    public void onEventMainThread(KplayFavouriteDeleteEvent even) {
        if (even != null) {
            // A deletion reloads the list, which switches the screen to the no-data tip once the
            // last favourite is gone.
            getFavouriteMusicData();
        }
    }

    public void onEventMainThread(DownloadNumNoticeEvent even) {  //已创建多少个下载事件
        if (even != null) {
            String downloadText = String.format(getString(R.string.kplay_create_download_already_create), even.getNumber());
            mCreateDownloadText.setText(downloadText);
            // The text changes on every event, but the animation starts only while the prompt is
            // GONE, so a running 3600 ms cycle is not restarted.
            if (mCreateDownloadText.getVisibility() == View.GONE) {
                showDownloadPrompt();
            }
        }
    }

    /**
     * Fades the prompt in from 0.4 to 1 over 300 ms; the end of that fade starts
     * hideDownloadPrompt.
     */
    public void showDownloadPrompt() { //动画显示提示文字
        ViewUtils.visible(mCreateDownloadText);
        ObjectAnimator downloadPromptAnimator = ObjectAnimator.ofFloat(mCreateDownloadText, "alpha", 0.4f, 1f);
        downloadPromptAnimator.removeAllListeners();
        downloadPromptAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideDownloadPrompt();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        downloadPromptAnimator.setDuration(300).start();
    }

    public void hideDownloadPrompt() { //动画倒计时自动隐藏提示
        // After a 3000 ms delay, fades to 0.4 over 300 ms, then clears the text and sets the view
        // GONE, ready for the next cycle.
        ObjectAnimator downloadCountDown = ObjectAnimator.ofFloat(mCreateDownloadText, "alpha", 1f, 0.4f);
        downloadCountDown.setStartDelay(3000);
        downloadCountDown.removeAllListeners();
        downloadCountDown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCreateDownloadText.setText("");
                ViewUtils.gone(mCreateDownloadText);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        downloadCountDown.setDuration(300).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the destroyed activity stops receiving bus
        // events.
        EventBusManager.global().unregister(this);
    }

    //收藏数量，列表为空时为0
    private int setHeaderCount() {
        // Returns 0 for a null list and its size otherwise; the result is the format argument of
        // the header tip.
        int count = 0;
        if (mMyFavouriteList == null) {
            count = 0;
        } else {
            count = mMyFavouriteList.size();
        }
        return count;
    }


    @OnClick(R.id.delete_button)
    void delete() {
        // Opens the delete screen, passing this page's info.
        ActivityNavKPlay.getInstance().startKPlayDeleteDownload(mActivity, 3, ((BaseActivity) mActivity).getPageInfo());

    }

    //创建下载
    @OnClick(R.id.create_download_tip_text)
    void startDownloadActivty() {
        // Opens the download-creation screen, passing this page's info.
        ActivityNavKPlay.getInstance().startKPlayDownload(mActivity, getPageInfo());
    }
}
