/*
 * onViewCreated sets a channel adapter over mChannels, acts on the channel page where the pager
 * comes to rest, and registers on the global event bus. It refreshes the source cache when the
 * user has changed, fills the channels from the cache and may auto-play. It then fetches the
 * catalogue and favourites from the server again and shows the guide once. refreshChannels
 * rebuilds mChannels from KMSourceUtil and scrolls to the playing channel; player state events,
 * refresh events and onRestart re-run it. mAdapter also tells whether the view is alive: it is
 * null before onViewCreated and after onDestroyView, and the refresh and server callbacks do
 * nothing then.
 */
package cn.obnotra.iov.app.drive.drivekplay;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CommonLightGuideView;
import cn.obnotra.iov.app.widget.looppager.LoopRecyclerViewPager;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾驶模式的酷音页：频道一页一个，左右滑动换频道（正在播放时滑到哪个频道就播哪个），
 * 每页可播放/暂停，箭头切上一首/下一首；"更多"进入酷音主页，群聊按钮进入车辆所在的车友圈。
 * 打开时若设置了自动播放且没在播放，播放上次的音频。
 */
public class KplayFragment extends BaseFragment {

    LoopRecyclerViewPager mChannelPager;
    LinearLayout mMainOpView;
    RelativeLayout mRootLayout;
    LinearLayout mKplayDefaultLayout;
    RelativeLayout mKplayArrowLayout;
    ImageView mRightArraw;
    ImageView mLeftArraw;
    View mBtnPop;
    CommonLightGuideView mGuideView;
    ImageView mImageButton;

    private Unbinder mUnbinder;
    private final ArrayList<KMusicLst.BaseInfo> mChannels = new ArrayList<>();
    private ChannelPagerAdapter mAdapter;
    /**
     * Index of the page last settled on or scrolled to; -1 until one is chosen. A settle on this
     * same page does nothing.
     */
    private int mCurrentPage = -1;
    /**
     * Set on the first autoPlay call, so the cached-list path and the server callback together
     * trigger playback at most once. It is not reset in onDestroyView.
     */
    private boolean mAutoPlayChecked;

    public static KplayFragment newInstance() {
        return new KplayFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drive_kplay, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        mAdapter = new ChannelPagerAdapter();
        mChannelPager.setAdapter(mAdapter);
        mChannelPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The page is read only once scrolling has stopped. A result of -1 (no item
                    // fully visible) or the page already current is skipped. Because
                    // showCurrentChannel sets mCurrentPage before it scrolls, its own scroll does
                    // not count as a user choice.
                    int page = ((LinearLayoutManager) mChannelPager.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    if (page >= 0 && page != mCurrentPage) {
                        onChannelSelected(page);
                    }
                }
            }
        });
        mBtnPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCarGroups();
            }
        });
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
        String userId = AppHelper.getInstance().getUserId();
        // The source cache is rebuilt only when it holds another user's data; with no logged-in
        // user it is left as it is.
        if (userId != null && !userId.equals(KMSourceUtil.getInstance().getDataUerid())) {
            KMSourceUtil.getInstance().refreshCache(userId);
        }
        refreshChannels();
        // Auto-play is tried here only when cached channels exist; otherwise the catalogue
        // callback tries it once the list arrives.
        if (!mChannels.isEmpty()) {
            autoPlay();
        }
        loadData();
        showGuide();
    }

    /** 设置了自动播放（默认）且没在播放时，播放上次的音频；只在进入时做一次 */
    private void autoPlay() {
        if (mAutoPlayChecked) {
            return;
        }
        mAutoPlayChecked = true;
        KMusicPlayer player = KMusicPlayer.getInstance();
        String userId = AppHelper.getInstance().getUserId();
        // Only "0" turns auto-play off; any other stored value, including none at all, plays the
        // last audio when nothing is playing.
        if (!player.isPlaying() && !"0".equals(DbHelperKPlayerConfig.queryKMusicSetAutoSwitch(userId))) {
            player.play(mActivity);
        }
    }

    /** 目录和收藏都从服务器再取一次 */
    private void loadData() {
        final String userId = AppHelper.getInstance().getUserId();
        KMSourceUtil.getInstance().getKPlayListFromServer(userId, new KMSourceUtil.GetKPlayListCallBack() {
            @Override
            public void onSuccess(KMusicLst kMusicLst) {
                refreshChannels();
                // The answer may arrive after onDestroyView; a null adapter means there is no view
                // left, and refreshChannels also returns then.
                if (mAdapter != null && !mChannels.isEmpty()) {
                    autoPlay();
                }
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFail() {
            }
        });
        KMSourceUtil.getInstance().getFavlstFromServer(new KMSourceUtil.GetFavoriteListCallBack() {
            @Override
            public void onSuccess(List<MusicInfo> datas) {
                // A favourites answer only rebuilds the channels, which may add or drop the
                // favourite channel, and never starts playback.
                refreshChannels();
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFail() {
            }
        });
    }

    /** 频道：目录里的频道，有收藏时最后加上"我的收藏"；翻到当前音频所在的频道 */
    private void refreshChannels() {
        // There is nothing to show before the view exists or after it is destroyed.
        if (mAdapter == null) {
            return;
        }
        KMSourceUtil source = KMSourceUtil.getInstance();
        mChannels.clear();
        mChannels.addAll(source.getChannelList());
        // The favourite channel goes last, and only when there is at least one favourite.
        if (!source.getFavoriteList().isEmpty()) {
            mChannels.add(source.getChannelByid(KMSourceUtil.FAVORITE_CHANNEL_ID));
        }
        mAdapter.notifyDataSetChanged();
        // With no channels, only the default layout shows, and the pager and its controls are
        // hidden.
        ViewUtils.setVisible(mKplayDefaultLayout, mChannels.isEmpty());
        ViewUtils.setVisible(mChannelPager, !mChannels.isEmpty());
        ViewUtils.setVisible(mMainOpView, !mChannels.isEmpty());
        showCurrentChannel();
    }

    private void showCurrentChannel() {
        MusicInfo current = KMusicPlayer.getInstance().getCurrentPlay();
        // Page choice: the playing track's channel, else the previous page while it is still in
        // range, else 0. For example, with 3 channels, nothing playing and mCurrentPage 5, page 0
        // is chosen.
        int page = current == null ? -1 : indexOfChannel(current.channelid);
        if (page < 0) {
            page = mCurrentPage >= 0 && mCurrentPage < mChannels.size() ? mCurrentPage : 0;
        }
        // With no channels, page 0 fails this check, so nothing scrolls and mCurrentPage keeps its
        // value.
        if (page < mChannels.size()) {
            mCurrentPage = page;
            mChannelPager.scrollToPosition(page);
        }
        // The prev/next arrows show only when the current track's channel holds more than one
        // track.
        ViewUtils.setVisible(mKplayArrowLayout, current != null
                && KMSourceUtil.getInstance().getMusicListByChannel(current.channelid).size() > 1);
    }

    private int indexOfChannel(String channelId) {
        // A null channel id skips the loop and gives -1.
        for (int i = 0; channelId != null && i < mChannels.size(); i++) {
            if (channelId.equals(mChannels.get(i).channelid)) {
                return i;
            }
        }
        return -1;
    }

    /** 翻到另一个频道：正在播放时改播这个频道，否则只把它设为当前 */
    private void onChannelSelected(int page) {
        mCurrentPage = page;
        KMusicLst.BaseInfo channel = mChannels.get(page);
        KMusicPlayer player = KMusicPlayer.getInstance();
        // When isActPlaying reports this channel, it is already the player's channel and nothing
        // changes.
        if (player.isActPlaying(KMusicPlayer.IDType.Channel, channel.channelid)) {
            return;
        }
        // While audio plays, settling on a page switches playback to that channel. When paused,
        // pauseWithoutPlay only makes that channel's track current, without sound.
        if (player.isPlaying()) {
            player.playChannel(channel.channelid, mActivity);
        } else {
            MusicInfo info = KMSourceUtil.getInstance().getMusicInfoByChannel(channel.channelid);
            if (info != null) {
                player.pauseWithoutPlay(info);
            }
        }
    }

    private void toggleChannel(KMusicLst.BaseInfo channel) {
        KMusicPlayer player = KMusicPlayer.getInstance();
        // A tap pauses this channel when it is playing, resumes it when isActPlaying reports it,
        // and otherwise starts playing it.
        if (player.isPlaying(KMusicPlayer.IDType.Channel, channel.channelid)) {
            player.pause();
        } else if (player.isActPlaying(KMusicPlayer.IDType.Channel, channel.channelid)) {
            player.play(mActivity);
        } else {
            player.playChannel(channel.channelid, mActivity);
        }
    }

    /** 第一次进入时指向"更多"按钮的引导；按钮布局好之后才有位置 */
    private void showGuide() {
        if (SharedPreferencesUtils.isDisplayKplayGuide(mActivity)) {
            return;
        }
        // The flag is stored before the guide is drawn, so the guide appears only on the first
        // entry.
        SharedPreferencesUtils.setDisplayKplayGuide(mActivity, true);
        // Posted so that it runs after layout; before that the button's position and size are
        // still 0. The guide points at the button's centre, in its parent's coordinates.
        mImageButton.post(new Runnable() {
            @Override
            public void run() {
                final float x = mImageButton.getLeft() + mImageButton.getWidth() / 2f;
                final float y = mImageButton.getTop() + mImageButton.getHeight() / 2f;
                mGuideView.setContent(getString(R.string.kplay_guide_more), x, y, false, 2, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mGuideView.close(x, y);
                    }
                });
            }
        });
    }

    /** 我的车加入的车友圈，选一个进入群聊 */
    private void toCarGroups() {
        AppHelper helper = AppHelper.getInstance();
        String userId = helper.getUserId();
        ArrayList<String> groupIds = new ArrayList<>();
        ArrayList<CarInfo> cars = helper.getCarData().getMyCarList(userId);
        // A circle is listed once as soon as one of my cars is in it, and the break stops
        // duplicate ids. With a null car list no circle is listed, and the page still opens with
        // an empty array.
        for (CircleInfoForSearch circle : helper.getContactData().getGroupDataForSearch(userId)) {
            for (int i = 0; cars != null && i < cars.size(); i++) {
                if (helper.getGroupData().isCarInGroup(userId, cars.get(i).carId, circle.groupId)) {
                    groupIds.add(circle.groupId);
                    break;
                }
            }
        }
        ActivityNavKPlay.getInstance().startCarJoinGroup(mActivity, groupIds.toArray(new String[groupIds.size()]),
                ((BaseActivity) mActivity).getPageInfo());
    }

    /** 宿主页面回到前台：收藏或播放可能在别的页面变了 */
    public void onRestart() {
        refreshChannels();
    }

    public void onEventMainThread(KplayStateEvent event) {
        // Events that arrive after onDestroyView, when mAdapter is null, are ignored.
        if (event != null && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            showCurrentChannel();
        }
    }

    public void onEventMainThread(KplayRefershEvent event) {
        refreshChannels();
    }

    void playNext() {
        KMusicPlayer.getInstance().playNext();
    }

    void playPrew() {
        KMusicPlayer.getInstance().playPrew();
    }

    void toKplayMainPage() {
        ActivityNavKPlay.getInstance().startKPlayChannelList(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    void finishKplayFragment() {
        mActivity.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This unregister pairs with the registration in onViewCreated, so the fragment stops
        // getting events while it has no view.
        EventBusManager.global().unregister(this);
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        // Nulling the adapter marks the view as gone for the server callbacks and the event
        // handlers.
        mAdapter = null;
    }

    private class ChannelPagerAdapter extends RecyclerView.Adapter<PageHolder> {
        @Override
        public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PageHolder(LayoutInflater.from(mActivity).inflate(R.layout.kplay_drive_channel_item, parent, false));
        }

        @Override
        public void onBindViewHolder(PageHolder holder, int position) {
            holder.bind(mChannels.get(position));
        }

        @Override
        public int getItemCount() {
            return mChannels.size();
        }
    }

    private class PageHolder extends RecyclerView.ViewHolder {
        private final ImageView mCover;
        private final TextView mName;
        private final TextView mMusic;
        private final ImageView mPlay;

        PageHolder(View itemView) {
            super(itemView);
            mCover = (ImageView) itemView.findViewById(R.id.drive_channel_cover);
            mName = (TextView) itemView.findViewById(R.id.drive_channel_name);
            mMusic = (TextView) itemView.findViewById(R.id.drive_channel_music);
            mPlay = (ImageView) itemView.findViewById(R.id.drive_channel_play);
        }

        void bind(final KMusicLst.BaseInfo channel) {
            KMusicPlayer player = KMusicPlayer.getInstance();
            MusicInfo current = player.getCurrentPlay();
            // The card shows the current track when it belongs to this channel, otherwise the
            // track KMSourceUtil stores for the channel; with neither, the track line is empty.
            MusicInfo music = current != null && channel.channelid.equals(current.channelid) ? current
                    : KMSourceUtil.getInstance().getMusicInfoByChannel(channel.channelid);
            mName.setText(channel.cname);
            mMusic.setText(music == null ? "" : music.adname);
            ImageLoaderHelper.displayImage(channel.cpath, mCover);
            // The pause icon shows only while this channel is the one playing; a state event
            // rebinds every page to update it.
            mPlay.setImageResource(player.isPlaying(KMusicPlayer.IDType.Channel, channel.channelid)
                    ? R.drawable.kplaylist_button_pause : R.drawable.channel_play_btn_selector);
            mPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleChannel(channel);
                }
            });
        }
    }
}
