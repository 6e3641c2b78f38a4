/*
 * Shows the collections of one music channel in a list, with a player bar and a header popup menu.
 * onCreate looks up the channel from the id in the launching intent; if none is found it shows a
 * failure toast and finishes, otherwise it builds the views and registers on the global event bus.
 * Each onResume reloads the collection list and the track shown in the player bar. Event-bus
 * handlers then keep the bar, the list, the traffic tip and a download-count prompt in step with
 * playback and download events. Timing statistics start in onResume and end in onPause, keyed by
 * the channel id.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.events.DownloadNumNoticeEvent;
import cn.obnotra.iov.app.kplay.events.PlayTrafficTipEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.kplay.service.AudioService;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class KPlayCollectListActivity extends BaseActivity {
    private Context mContext;
    /**
     * Resolved from the intent in getIntentData; it stays null only when the lookup fails, in
     * which case onCreate finishes before initView or event-bus registration.
     */
    private KMusicLst.BaseInfo mChannelInfo;

    @BindView(R.id.special_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.collect_bar_layout)
    KplayBarLayout mKplayBar;
    private KPlayCollectListAdapter sAdapter;
    /**
     * Replaced with a fresh list from KMSourceUtil on each getCollectionData call rather than
     * edited in place.
     */
    private List<KMusicLst.Collection> conList = new ArrayList<>();

    @BindView(R.id.create_download_tip_text)
    TextView mCreateDownloadText;

    /**
     * Created in initView; its visibility is driven by PlayTrafficTipEvent.
     */
    private PlayTrafficTipLayout mPlayTip;

    @BindView(R.id.header_right_title)
    TextView mHeaderRightTitle;
    /**
     * Built lazily on the first header tap by initCarMoreMenuPopup and reused on later taps.
     */
    private ListPopupWindow kPlayMinePopup;
    private KplayMinePopAdapter mKplayMinePopAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_list);

        bindHeaderView();
        // Binding must finish before initView, which uses mRecyclerView.
        ButterKnife.bind(this);

        getIntentData();

        // On the failure path no views are set up and the activity is never registered, so none of
        // the onEventMainThread handlers run for it.
        if (mChannelInfo == null) {
            ToastUtils.showFailure(mActivity, getString(R.string.common_text_data_param_error));
            finish();
        } else {
            initView();
            // The isRegistered check keeps a second registration of the same instance from
            // happening.
            if (!EventBusManager.global().isRegistered(this)) {
                EventBusManager.global().register(this);
            }
        }

    }

    @Override
    public String[] getStatsPageInfo() {
        // Returns a single page identifier for the statistics agent.
        return new String[]{"1210004"};
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered again on every onStart, so returning to the activity re-registers it.
        KMusicPlayer.getInstance().registerKplayNetChangeListener(this);

    }

    private void getIntentData() {
        Intent intent = getIntent();
        String channelId = IntentExtra.getChannelId(intent);
        // May return null for an unknown id; onCreate checks for this.
        mChannelInfo = KMSourceUtil.getInstance().getChannelByid(channelId);
    }

    public String getChannelId() {
        // Only valid after onCreate found the channel; it dereferences mChannelInfo without a
        // check.
        return mChannelInfo.channelid;
    }

    private void initView() {

        setHeaderTitle(mChannelInfo.cname);
        setLeftTitle();
        setRightTitle(getString(R.string.kplay_mine));

        // Must exist before any PlayTrafficTipEvent arrives; onCreate registers on the bus only
        // after initView, which guarantees this.
        mPlayTip = new PlayTrafficTipLayout();
        mPlayTip.onCreate(mActivity);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        sAdapter = new KPlayCollectListAdapter(mActivity);
        mRecyclerView.setAdapter(sAdapter);
    }

    /**
     * Pulls the channel's current collections and pushes them into the adapter; does nothing when
     * the channel was not resolved.
     */
    public void getCollectionData() {
        if (mChannelInfo != null) {
            conList = KMSourceUtil.getInstance().getCollectionById(mChannelInfo.channelid);
            sAdapter.setData(conList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCollectionData();
        setDefaultMusicFromChannel();
        // 统计
        PeldenoStatsCommonAgent.onStartTimeEvent("20070302");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 统计
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, false,
                "20070302", new String[]{mChannelInfo.channelid});

    }

    /**
     * Prefers the track the player currently holds. It marks the bar as playing only when the
     * player is playing, and otherwise leaves the bar's play state untouched. With no current
     * track, it asks KMSourceUtil for a default track for the user and shows element 0 of the
     * returned array. A null array or a null first element leaves the bar unchanged.
     */
    public void setDefaultMusicFromChannel() {
        KMusicPlayer musicPlayer = KMusicPlayer.getInstance();
        MusicInfo musicInfo = musicPlayer.getCurrentPlay();

        if (musicInfo != null) {
            mKplayBar.setKplayMusicInfo(musicInfo);
            if (musicPlayer.isPlaying()) {
                mKplayBar.setKplayPlayingState();
            }
            // Returning here skips the default-track lookup whenever a current track exists.
            return;
        }

        // 获取默认曲目
        Object[] playPoint = KMSourceUtil.getInstance().getDefaultMusicInfo(getUserIdOrEmpty());
        if (null == playPoint) {
            return;
        }
        MusicInfo defaultMusic = (MusicInfo) playPoint[0];
        if (defaultMusic != null) {
            mKplayBar.setKplayMusicInfo(defaultMusic);
        }
    }

    @OnClick(R.id.header_right_title)
    void startMyDownloader() {
        // Opens the popup menu anchored under the header's right title.
        showCarMoreMenuPopup(mHeaderRightTitle);
    }


    @OnClick(R.id.create_download_tip_text)
    void startDownloadActivty() {
        //进入创建中的Activity
        ActivityNavKPlay.getInstance().startKPlayDownload(mContext, getPageInfo());
    }

    /**
     * Main-thread event-bus handler that shows or hides the traffic tip.
     */
    public void onEventMainThread(PlayTrafficTipEvent event) {
        if (event != null) {
            mPlayTip.setTrafficTip(event.isShow());
        }
    }

    public void onEventMainThread(KplayStateEvent event) {
        if (event != null) {
            mKplayBar.setKplayMusicInfo(event.getMusicInfo());
            // Any state other than STATE_PLAYING, such as stopped or buffering, shows the pause
            // state.
            switch (event.getPlayState()) {
                case AudioService.STATE_PLAYING:
                    mKplayBar.setKplayPlayingState();
                    break;
                default:
                    mKplayBar.setKplayPauseState();
                    break;
            }
            // The adapter also receives the event, so list rows can reflect the current track and
            // state.
            sAdapter.notifyData(event);
        }
    }

    public void onEventMainThread(DownloadNumNoticeEvent event) {
        if (event != null) {
            // Fills the event's count into the string resource's format placeholder.
            String informDesc = String.format(getString(R.string.kplay_create_download_already_create), event.getNumber());
            mCreateDownloadText.setText(informDesc);

            // Starts the fade sequence only when the prompt is hidden. If it is already showing,
            // only its text changes, so repeated events don't stack animations.
            if (mCreateDownloadText.getVisibility() == View.GONE) {
                showDownloadPrompt();
            }
        }
    }

    /**
     * Makes the prompt visible and fades alpha from 0.4 to 1.0 over 300 ms. When that ends it
     * chains into hideDownloadPrompt, which waits 3000 ms, fades back to 0.4 over 300 ms, then
     * clears and hides the text. One full cycle therefore takes about 3.6 s.
     */
    public void showDownloadPrompt() {
        ViewUtils.visible(mCreateDownloadText);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mCreateDownloadText, "alpha", 0.4f, 1.0f);
        animator.removeAllListeners();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Chaining here is what makes the prompt dismiss itself without any caller
                // scheduling it.
                hideDownloadPrompt();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(300).start();
    }

    public void hideDownloadPrompt() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mCreateDownloadText, "alpha", 1.0f, 0.4f);
        // Holds the prompt at full opacity for 3 s before it fades out.
        animator.setStartDelay(3000);
        animator.removeAllListeners();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCreateDownloadText.setText("");
                // Setting GONE here is what lets the visibility check in the
                // DownloadNumNoticeEvent handler start a new cycle on the next event.
                ViewUtils.gone(mCreateDownloadText);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(300).start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in onCreate.
        EventBusManager.global().unregister(this);
    }


    private void initCarMoreMenuPopup() {
        this.kPlayMinePopup = new ListPopupWindow(mActivity);
        // The adapter is given the popup itself, so menu items can act on it, for example to
        // dismiss it.
        this.mKplayMinePopAdapter = new KplayMinePopAdapter(mActivity, this.kPlayMinePopup);

        this.kPlayMinePopup.setAdapter(this.mKplayMinePopAdapter);
        this.kPlayMinePopup.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.kplay_mine_bg));
        this.kPlayMinePopup.setModal(true);
        // Fixed 126 dp width; showCarMoreMenuPopup subtracts the same 126 to align the popup.
        this.kPlayMinePopup.setWidth(ViewUtils.dip2px(mActivity, 126));
        this.kPlayMinePopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
    }

    private void showCarMoreMenuPopup(View anchorView) {
        if (this.kPlayMinePopup == null) {
            initCarMoreMenuPopup();
        }
        this.kPlayMinePopup.setAnchorView(anchorView);
        // Right-aligns the popup with its anchor: the anchor width in dp minus the popup's 126 dp,
        // converted back to pixels. For example, a 300 px anchor at density 2 is 150 dp, 150 − 126
        // = 24 dp, giving a 48 px offset.
        this.kPlayMinePopup.setHorizontalOffset(ViewUtils.dip2px(mActivity, ImageUtils.px2dip(mActivity, anchorView.getWidth()) - 126));
        this.kPlayMinePopup.setVerticalOffset(ViewUtils.dip2px(mActivity, 2));
        // The first show() creates the popup's ListView, since getListView returns null before the
        // popup has been shown.
        this.kPlayMinePopup.show();
        ListView popListView = this.kPlayMinePopup.getListView();
        popListView.setDivider(mActivity.getResources().getDrawable(R.drawable.kplay_item_line));
        popListView.setDividerHeight(ViewUtils.dip2px(mActivity, 0.5f));
        popListView.setVerticalScrollBarEnabled(false);
        // A transparent selector removes the pressed highlight on menu rows.
        popListView.setSelector(new ColorDrawable(0));
        // Shown again so the divider and selector changes made after the first show take effect.
        this.kPlayMinePopup.show();
    }
}
