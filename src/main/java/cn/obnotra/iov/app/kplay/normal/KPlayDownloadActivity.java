/*
 * Shows the user's downloaded tracks and their in-progress downloads as two swipeable tabs, with
 * the playback bar and a traffic tip around them. onCreate inflates the layout, binds views,
 * registers on the global event bus and then builds the pager and tab strip; the tab strip is
 * added into the header created by bindHeaderView. Each time a tab is selected, the matching
 * fragment reloads its list. The playback bar is filled from KMusicPlayer on every resume and then
 * kept current by KplayStateEvent, while PlayTrafficTipEvent toggles the traffic tip; the bus
 * registration made in onCreate is released in onDestroy.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.home.MainPagerAdapter;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.events.PlayTrafficTipEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.kplay.service.AudioService;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.app.widget.SlidingTabLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class KPlayDownloadActivity extends BaseActivity {

    @BindView(R.id.kplay_bar_layout)
    KplayBarLayout mKplayBar;
    @BindView(R.id.my_download_viewpager)
    ViewPager mDownloadPager;

    private DownloadAdapter mDownloadAdapter;
    private PlayTrafficTipLayout mPlayTip;

    private static final int DOWNLAOD_FRAGMENT = 0;
    private static final int DOWNLAOD_ING_FRAGMENT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kplay_download_activity);
        // The header must exist before initFragments runs, because the tab strip is added into
        // mHeaderView there.
        bindHeaderView();
        // Binding has to happen before initView, which reads mDownloadPager and mKplayBar.
        ButterKnife.bind(mActivity);
        // The isRegistered guard stops a second registration of the same instance, since
        // registering twice on the bus is not allowed.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
        initView();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1210007"};
    }

    private void initView() {
        setLeftTitle();
        setPageInfoTitle(getString(R.string.kplay_my_download));
        initFragments();
        // The tip layout is created after the fragments and kept in a field so that
        // onEventMainThread(PlayTrafficTipEvent) can toggle it later.
        mPlayTip = new PlayTrafficTipLayout();
        mPlayTip.onCreate(mActivity);
    }

    private void initFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // The add order fixes the tab indices: 0 is the downloaded list and 1 the in-progress
        // list, and the casts in onPageChanged rely on this order.
        fragments.add(KPlayDownloadFragment.newInstance());
        fragments.add(KPlayDownLoadingFragment.newInstance());
        mDownloadAdapter = new DownloadAdapter(getFragmentManager());
        mDownloadAdapter.setList(fragments);
        mDownloadPager.setAdapter(mDownloadAdapter);
        SlidingTabLayout slidingTabLayout = new SlidingTabLayout(mActivity);
        slidingTabLayout.setDownloadSelectedBmp();
        slidingTabLayout.setViewPager(mDownloadPager);
        slidingTabLayout.setOnPageChangedListener(new SlidingTabLayout.OnPageChangedListener() {
            @Override
            public void onPageChanged(int position) {
                // The fragment comes from the adapter's own list, so the refresh goes to the same
                // instance the pager is showing.
                Fragment fragment = mDownloadAdapter.getItem(position);
                switch (position) {
                    case DOWNLAOD_FRAGMENT:
                        ((KPlayDownloadFragment) fragment).refresh();
                        break;
                    case DOWNLAOD_ING_FRAGMENT:
                        ((KPlayDownLoadingFragment) fragment).refresh();
                        break;
                    default:
                        break;
                }
            }
        });
        slidingTabLayout.setBackgroundResource(R.drawable.sliding_tab_normal_bg);
        mHeaderView.addHeaderLayoutView(slidingTabLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this on each resume updates the bar to match any play state that changed while
        // this screen was in the background.
        setDefaultMusic();
        // This timing event is paired with onEndTimeEvent in onPause under the same id, so each
        // visible stretch is measured once.
        PeldenoStatsCommonAgent.onStartTimeEvent("20070303");
    }

    @Override
    protected void onStart() {
        super.onStart();
        KMusicPlayer.getInstance().registerKplayNetChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "20070303");
    }

    public void setDefaultMusic() {
        KMusicPlayer musicPlayer = KMusicPlayer.getInstance();
        MusicInfo mCurrentMusic = musicPlayer.getCurrentPlay();
        // When a track is loaded, the bar shows it and switches to the playing look only while the
        // player is actually playing.
        if (mCurrentMusic != null) {
            if (musicPlayer.isPlaying()) {
                mKplayBar.setKplayMusicInfo(musicPlayer.getCurrentPlay());
                mKplayBar.setKplayPlayingState();
            } else if (!musicPlayer.isPlaying()) {
                mKplayBar.setKplayMusicInfo(musicPlayer.getCurrentPlay());
            }
        } else {
            // With nothing loaded, a default track for the user (or the empty id when no user is
            // known) is looked up; only the first element of the returned array is used, and
            // nothing is shown if that element is null.
            Object[] result = KMSourceUtil.getInstance().getDefaultMusicInfo(getUserIdOrEmpty());
            if (result != null && result[0] != null) {
                mKplayBar.setKplayMusicInfo((MusicInfo) result[0]);
            }
        }
    }

    public void onEventMainThread(PlayTrafficTipEvent event) {
        if (event != null) {
            mPlayTip.setTrafficTip(event.isShow());
        }
    }

    public void onEventMainThread(KplayStateEvent event) {
        if (event != null && event.getMusicInfo() != null) {
            mKplayBar.setKplayMusicInfo(event.getMusicInfo());
            switch (event.getPlayState()) {
                // Any state other than STATE_PLAYING, including buffering or stopped if they are
                // sent, shows the paused look.
                case AudioService.STATE_PLAYING:
                    mKplayBar.setKplayPlayingState();
                    break;
                default:
                    mKplayBar.setKplayPauseState();
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    private class DownloadAdapter extends MainPagerAdapter {

        /**
         * The titles are resolved when the adapter is built and indexed by pager position, so they
         * must stay in the same order as the fragments added in initFragments.
         */
        private String[] mTabTitles = new String[]{
                getString(R.string.already_download),
                getString(R.string.download_ing)
        };

        public DownloadAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }
    }
}
