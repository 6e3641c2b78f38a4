/*
 * Shows recommendation slots followed by channels in one RecyclerView, keeping two separate lists
 * that setData fills after checking the type of the first element. Positions below the slot count
 * are slots; the rest are channels, offset by that count. Each channel row asks the KMusicPlayer
 * singleton whether its channel is playing, both to choose the button icon and background and, on
 * a tap, to decide between pause, resume and start. notifyData redraws every row so those states
 * follow the player.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 酷音主页列表：推荐位在前，频道在后。setData 按元素类型替换其中一部分（空列表不改动）。
 * 点推荐位进入它的专辑；点点播频道进入专辑列表，点直播频道或播放按钮播放/暂停该频道
 */
public class KPlayChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_AD = 1;
    private static final int TYPE_CHANNEL = 2;

    private final Activity mActivity;
    private final LayoutInflater mInflater;
    private final ArrayList<KMusicLst.ADDataList> mAds = new ArrayList<>();
    /**
     * Holds both Demand and Live channels through their shared BaseInfo type; ChannelHolder.bind
     * tells them apart with instanceof.
     */
    private final ArrayList<KMusicLst.BaseInfo> mChannels = new ArrayList<>();

    public KPlayChannelListAdapter(Activity activity, FragmentManager fragmentManager) {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * The raw list is judged only by its first element: if it is an ADDataList, the whole list
     * replaces the slots, otherwise it replaces the channels, so callers pass a list of one kind.
     * Null or empty input returns before touching either part, so this method cannot clear a part.
     */
    @SuppressWarnings("unchecked")
    public void setData(List data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (data.get(0) instanceof KMusicLst.ADDataList) {
            mAds.clear();
            mAds.addAll(data);
        } else {
            mChannels.clear();
            mChannels.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The event is not read; any player change just rebinds all rows so play icons and highlights
     * are redrawn.
     */
    public void notifyData(KplayStateEvent event) {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 slots, positions 0 to 2 are TYPE_AD and position 3 is the first channel.
        return position < mAds.size() ? TYPE_AD : TYPE_CHANNEL;
    }

    @Override
    public int getItemCount() {
        return mAds.size() + mChannels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new AdHolder(mInflater.inflate(R.layout.kplay_ad_item, parent, false));
        }
        return new ChannelHolder(mInflater.inflate(R.layout.kplay_channel_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder type mirrors getItemViewType. Channel rows subtract the slot count, so with 3
        // slots position 3 binds mChannels.get(0).
        if (holder instanceof AdHolder) {
            ((AdHolder) holder).bind(mAds.get(position));
        } else {
            ((ChannelHolder) holder).bind(mChannels.get(position - mAds.size()));
        }
    }

    private class AdHolder extends RecyclerView.ViewHolder {
        private final ImageView mImage;
        private final TextView mTitle;

        AdHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.kplay_ad_img);
            mTitle = (TextView) itemView.findViewById(R.id.kplay_ad_title);
        }

        /**
         * A slot with an empty playid ignores taps. Otherwise a tap opens that collection with the
         * host page info, which needs mActivity to be a BaseActivity for the cast.
         */
        void bind(final KMusicLst.ADDataList ad) {
            mTitle.setText(ad.title);
            ImageLoaderHelper.displayImage(ad.pic, mImage);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyTextUtils.isNotEmpty(ad.playid)) {
                        ActivityNavKPlay.getInstance().startKplayMusic(mActivity, ad.playid,
                                ((BaseActivity) mActivity).getPageInfo());
                    }
                }
            });
        }
    }

    private class ChannelHolder extends RecyclerView.ViewHolder {
        private final ImageView mIcon;
        private final TextView mName;
        private final TextView mDesc;
        private final ImageView mPlayBtn;

        ChannelHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.channel_icon);
            mName = (TextView) itemView.findViewById(R.id.channel_name);
            mDesc = (TextView) itemView.findViewById(R.id.channel_desc);
            mPlayBtn = (ImageView) itemView.findViewById(R.id.channel_play_btn);
        }

        /**
         * Playing state is checked once here to draw the row and again inside the listener, so a
         * tap acts on the player state at tap time, not at bind time.
         */
        void bind(final KMusicLst.BaseInfo channel) {
            final KMusicPlayer player = KMusicPlayer.getInstance();
            mName.setText(channel.cname);
            mDesc.setText(channel.desc);
            ImageLoaderHelper.displayImage(channel.cpath, mIcon);
            final boolean playing = player.isPlaying(KMusicPlayer.IDType.Channel, channel.channelid);
            mPlayBtn.setImageResource(playing ? R.drawable.kplaylist_button_pause : R.drawable.channel_play_btn_selector);
            itemView.setBackgroundColor(mActivity.getResources().getColor(playing ? R.color.playing_bg : R.color.white));
            View.OnClickListener toggle = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Three cases: this channel is playing, so pause it; isActPlaying reports it
                    // without it playing, so resume with play; otherwise start it with
                    // playChannel.
                    if (player.isPlaying(KMusicPlayer.IDType.Channel, channel.channelid)) {
                        player.pause();
                    } else if (player.isActPlaying(KMusicPlayer.IDType.Channel, channel.channelid)) {
                        player.play(mActivity);
                    } else {
                        player.playChannel(channel.channelid, mActivity);
                    }
                }
            };
            mPlayBtn.setOnClickListener(toggle);
            // A live row toggles playback from anywhere in the row. A demand row opens its
            // collection list on a row tap, and only its button plays.
            if (channel instanceof KMusicLst.Live) {
                itemView.setOnClickListener(toggle);
            } else {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavKPlay.getInstance().startKPlayCollectList(mActivity, channel.channelid,
                                ((BaseActivity) mActivity).getPageInfo());
                    }
                });
            }
        }
    }
}
