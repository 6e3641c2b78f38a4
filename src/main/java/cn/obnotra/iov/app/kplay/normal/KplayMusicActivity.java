/*
 * Shows the tracks of one Kplay album, picked by the channel id read from the launching intent,
 * and keeps that list and the bottom player bar in step with playback. onCreate rejects an empty
 * id; otherwise it builds the list and registers on the global event bus. Every onResume reloads
 * the album from KMSourceUtil and refreshes the bar from the player or from the last-browsed
 * track. Play-state, download, refresh, traffic-tip and download-count events from the bus then
 * update the bar, the adapter and the animated download prompt. The share button sends the album
 * to the share service and, when the reply carries a result, opens the platform picker.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.events.DownloadNumNoticeEvent;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.events.PlayTrafficTipEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.model.Collections;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.kplay.service.AudioService;
import cn.obnotra.iov.app.share.data.SendKplayCollectionMessage;
import cn.obnotra.iov.app.share.listener.KplayMusicShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ShareRequestTask;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * Kplay专辑音乐界面（点击专辑列表）
 */
public class KplayMusicActivity extends BaseActivity {

    /**
     * Passed as both type arguments of the share request built in share().
     */
    private static final int KPLAY_TYPE = 3; //kplay分享类型
    /**
     * Channel id taken from the intent. An empty value makes onCreate finish the screen; otherwise
     * it is the lookup key in getMusicData and the parameter of the timed stats event ended in
     * onPause.
     */
    private String mIntentStr; //频道id
    @BindView(R.id.frequencyset_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.music_bar_layout)
    KplayBarLayout mKplayBar;
    @BindView(R.id.create_download_tip_text)
    TextView mCreateDownloadText;
    private KplayMusicAdapter mKplayMusicAdapter;
    /**
     * Album currently shown. It stays null until getMusicData finds it, and share() does nothing
     * while it is null; it is reassigned on each resume and each refresh event.
     */
    private KMusicLst.Collection mKCollection;
    private PlayTrafficTipLayout mPlayTip; //非wifi流量提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind below looks up the annotated views in this layout, so the layout must
        // be set first.
        setContentView(R.layout.activity_frequencyset);
        bindHeaderView();
        ButterKnife.bind(this);
        //非wifi流量提示初始化
        mPlayTip = new PlayTrafficTipLayout();
        mPlayTip.onCreate(mActivity);
        getIntentData();
        // A null or empty channel id shows a failure toast and finishes; on this path initView and
        // bus registration are both skipped.
        if (TextUtils.isEmpty(mIntentStr)) {
            ToastUtils.showFailure(mActivity, getString(R.string.common_text_data_param_error));
            finish();
        } else {
            initView();
            // The isRegistered check keeps the same subscriber from being registered twice.
            if (!EventBusManager.global().isRegistered(this)) {
                EventBusManager.global().register(this);
            }
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        // Fixed statistics page code for this screen, returned as a one-element array.
        return new String[]{"1210005"};
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mIntentStr = IntentExtra.getChannelId(intent);
    }

    /**
     * Creates the block dialog used by share() and attaches an empty adapter; the data arrives
     * later, from getMusicData on resume.
     */
    private void initView() {
        setLeftTitle();
        mBlockDialog = new BlockDialog(mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mKplayMusicAdapter = new KplayMusicAdapter(mActivity);
        mRecyclerView.setAdapter(mKplayMusicAdapter);
    }

    //获取对应专辑的数据
    public void getMusicData() {
        // A null lookup leaves the adapter holding whatever it had before, so the list is not
        // cleared.
        mKCollection = KMSourceUtil.getInstance().getCollectionByid(mIntentStr);
        if (mKCollection != null) {
            mKplayMusicAdapter.setData(mKCollection);
        }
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
        // Reloading on every resume picks up album changes made while the screen was hidden; the
        // bar is refreshed right after.
        getMusicData();
        //设置默认音乐频道
        setDefaultMusicFromChannel();
        // Starts a timed stats event that onPause ends with the channel id, so each visible period
        // is measured as one event.
        PeldenoStatsCommonAgent.onStartTimeEvent("20070304");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, false, "20070304", new String[]{mIntentStr});
    }

    //设置默认频道为当前频道正在播放的音乐或者上一次最后选择的频道的默认上一次浏览的音乐
    public void setDefaultMusicFromChannel() {
        KMusicPlayer player = KMusicPlayer.getInstance();
        //已经播放的对象
        MusicInfo info = player.getCurrentPlay();
        // A current track fills the bar. The playing state is set only while the player is
        // playing; otherwise the bar keeps its existing state.
        if (info != null) {
            mKplayBar.setKplayMusicInfo(info);
            if (player.isPlaying()) {
                mKplayBar.setKplayPlayingState();
            }
        } else { //上一次浏览的频道里上一次浏览的音乐
            // Fallback for when nothing has been played. Only the first array element is used,
            // cast to MusicInfo, and a null array or a null first element leaves the bar
            // unchanged.
            Object[] playPoint = KMSourceUtil.getInstance().getDefaultMusicInfo(getUserIdOrEmpty());
            if (playPoint != null && playPoint[0] != null) {
                mKplayBar.setKplayMusicInfo((MusicInfo) playPoint[0]);
            }
        }
    }

    //创建下载
    @OnClick(R.id.create_download_tip_text)
    void startDownloadActivty() {
        // Opens the download-creation screen, passing this page's info.
        ActivityNavKPlay.getInstance().startKPlayDownload(mActivity, getPageInfo());
    }

    @OnClick(R.id.header_right_icon) //分享
    void share() {
        // With no album loaded yet, the click is ignored: no stats are sent and no request is
        // made.
        if (mKCollection != null) {
            PeldenoStatsCommonAgent.onADEvent(mActivity, "ad3006", mKCollection.channelId, mKCollection.playid);
            PeldenoStatsCommonAgent.onEvent(mActivity, "1210005001");

            //提交数据需要转成对应的bean
            Collections mCollections = new Collections();
            mCollections.playid = mKCollection.playid;
            mCollections.pubtime = mKCollection.pubtime;
            mCollections.playname = mKCollection.playname;
            mCollections.pnum = mKCollection.pnum;
            mCollections.ppath = mKCollection.ppath;
            mCollections.znum = mKCollection.znum;
            mCollections.author = mKCollection.author;
            mCollections.audioes = new ArrayList<>();
            if (mKCollection.audioes != null) {
                for (MusicInfo audio : mKCollection.audioes) {
                    if (audio != null) {
                        // Audioes is an inner class, so each entry is created through the owning
                        // Collections instance.
                        Collections.Audioes audioes = mCollections.new Audioes();
                        audioes.adid = audio.adid;
                        audioes.adname = audio.adname;
                        audioes.adurl = audio.adurl;
                        audioes.adpath = audio.adpath;
                        audioes.author = audio.author;
                        audioes.download = audio.download;
                        mCollections.audioes.add(audioes);
                    }
                }
            }

            // The block dialog stays up until one of the three callbacks below dismisses it.
            mBlockDialog.show();

            // getMusicData can replace mKCollection, on resume or on a refresh event, before the
            // reply arrives; this final copy pins the album the request was built from.
            final KMusicLst.Collection sharedCollection = mKCollection;
            DiscoveryWebService.getInstance().shareRequest(true, mKCollection.playid, KPLAY_TYPE,
                    KPLAY_TYPE, mCollections, new MyAppServerTaskCallback<ShareRequestTask.QueryParams,
                            ShareRequestTask.BodyJO, ShareRequestTask.ResJO>() {
                        @Override
                        public boolean acceptResp() {
                            // Returns false once the activity is destroyed, telling the task that
                            // the response is no longer wanted.
                            return !isDestroyedCompat();
                        }

                        @Override
                        public void onSuccess(ShareRequestTask.QueryParams queryJO,
                                              ShareRequestTask.BodyJO bodyJO,
                                              ShareRequestTask.ResJO resJO) {
                            mBlockDialog.dismiss();
                            // A reply without a result only closes the dialog: no message is built
                            // and no picker opens.
                            if (resJO != null && resJO.result != null) {
                                String url = resJO.result.url;
                                String imgUrl = resJO.result.pic;
                                String title = resJO.result.title;
                                String content = resJO.result.content;
                                // Reads the collection as it was when the request was sent, for the
                                // id and path.
                                SendKplayCollectionMessage mMessage = new SendKplayCollectionMessage(title,
                                        imgUrl, sharedCollection.playid, content, url, sharedCollection.ppath);
                                //分享到第三方平台
                                KplayMusicShareListener shareListener = new KplayMusicShareListener(mActivity, mMessage);
                                ShareUtils.showSharePlatformDialog(mActivity, 204, shareListener, null, null);
                            }
                        }

                        @Override
                        public void onFailure(ShareRequestTask.QueryParams queryJO,
                                              ShareRequestTask.BodyJO bodyJO,
                                              ShareRequestTask.ResJO resJO) {
                            mBlockDialog.dismiss();
                            // A failure hands the response object to the toast helper, while
                            // onError below shows a generic error instead.
                            ToastUtils.showFailure(mActivity, resJO);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                        }
                    });

        }
    }

    /**
     * Any state other than STATE_PLAYING shows the pause state; the whole event is then handed to
     * the adapter.
     */
    public void onEventMainThread(KplayStateEvent even) { //播放状态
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
            mKplayMusicAdapter.notifyData(even);
        }
    }

    public void onEventMainThread(UpdateDownloadStatusEvent even) { //更新下载进度
        // Only finished downloads are handled, and progress and other statuses are ignored. The
        // event's id is mapped through KMDownloadUtil.getAudioId before the adapter updates that
        // entry.
        if (even != null && KMDownloadUtil.STATE_FINISH == even.getStatus()) {
            String id = KMDownloadUtil.getInstance().getAudioId(even.getAudioId());
            mKplayMusicAdapter.update(id);
        }
    }

    /**
     * 刷新专辑数据
     *
     * @param even
     */
    public void onEventMainThread(KplayRefershEvent even) {
        // Re-reads the album so the list reflects the refreshed source; the bar is not touched.
        getMusicData();
    }

    //已创建多少个下载事件
    public void onEventMainThread(DownloadNumNoticeEvent even) {
        if (even != null) {
            // The text is updated on every event, but the animation starts only while the prompt
            // is GONE. Events that arrive during the 3600 ms show-and-hide cycle therefore change
            // only the text.
            String downloadText = String.format(getString(R.string.kplay_create_download_already_create), even.getNumber());
            mCreateDownloadText.setText(downloadText);
            if (mCreateDownloadText.getVisibility() == View.GONE) {
                showDownloadPrompt();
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


    /**
     * Makes the prompt visible and fades its alpha from 0.4 to 1 over 300 ms; the end of that fade
     * starts hideDownloadPrompt, which chains the two animations.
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

    /**
     * Waits 3000 ms, then fades from 1 to 0.4 over 300 ms, so showing and hiding takes 300 + 3000
     * + 300 = 3600 ms. The text is cleared and the view set GONE only at the end, which lets the
     * next count event start a new cycle.
     */
    public void hideDownloadPrompt() { //动画倒计时自动隐藏提示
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

}
