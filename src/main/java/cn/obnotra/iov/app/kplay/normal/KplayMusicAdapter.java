/*
 * Shows one collection as a header row at position 0 followed by one row per audio, so audio index
 * i is always at position i + 1. Until setData runs, mCollection is null and there are no rows;
 * after it, the header exists even with no audio. Audio rows read playback state from
 * KMusicPlayer, download status from KMDownloadUtil and favourite state from KMSourceUtil at bind
 * time, and their taps call the same singletons before redrawing.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.XmDownloadUtil;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 专辑页列表：专辑头（封面、名称、作者、播放数、全部播放）和它的音频。点音频播放/暂停，
 * 行内可下载、收藏/取消收藏
 */
public class KplayMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_MUSIC = 2;

    private final Activity mActivity;
    /**
     * Null until setData; the header binds straight from it, and the play-all listener reads it on
     * each tap.
     */
    private KMusicLst.Collection mCollection;
    private final ArrayList<MusicInfo> mData = new ArrayList<>();

    public KplayMusicAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * collection must not be null, since audioes is read without a check; a null audioes only
     * gives a header with no audio rows.
     */
    public void setData(KMusicLst.Collection collection) {
        mCollection = collection;
        mData.clear();
        if (collection.audioes != null) {
            mData.addAll(collection.audioes);
        }
        notifyDataSetChanged();
    }

    /**
     * The event is not read; all rows rebind so the playing highlight follows the player.
     */
    public void notifyData(KplayStateEvent event) {
        notifyDataSetChanged();
    }

    /** 刷新这首音频所在的行（如下载完成后） */
    public void update(String adid) {
        // Checks every row instead of stopping at the first match, so duplicate adids all refresh,
        // and a null adid refreshes nothing. The + 1 skips the header: a match at index 2
        // refreshes position 3.
        for (int i = 0; adid != null && i < mData.size(); i++) {
            if (adid.equals(mData.get(i).adid)) {
                notifyItemChanged(i + 1);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_MUSIC;
    }

    @Override
    public int getItemCount() {
        // Example: 5 audios give 6 rows, and an empty list still gives 1 row for the header.
        return mCollection == null ? 0 : mData.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.kplay_music_header, parent, false));
        }
        return new MusicHolder(inflater.inflate(R.layout.kplay_music_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position - 1 maps an audio row back to its mData index.
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bind();
        } else {
            ((MusicHolder) holder).bind(mData.get(position - 1));
        }
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {
        private final ImageView mCover;
        private final TextView mName;
        private final TextView mAuthor;
        private final TextView mPlayNum;

        HeaderHolder(View itemView) {
            super(itemView);
            mCover = (ImageView) itemView.findViewById(R.id.music_header_cover);
            mName = (TextView) itemView.findViewById(R.id.music_header_name);
            mAuthor = (TextView) itemView.findViewById(R.id.music_header_author);
            mPlayNum = (TextView) itemView.findViewById(R.id.music_header_play_num);
            // Set once per holder and reading mCollection only when tapped, so it plays the
            // collection most recently passed to setData.
            itemView.findViewById(R.id.music_header_play_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KMusicPlayer.getInstance().playMusicCollection(mCollection.playid, mActivity);
                }
            });
        }

        void bind() {
            mName.setText(mCollection.playname);
            mAuthor.setText(mCollection.author);
            mPlayNum.setText(mActivity.getString(R.string.kplay_play_num, mCollection.pnum));
            ImageLoaderHelper.displayImage(mCollection.ppath, mCover);
        }
    }

    private class MusicHolder extends RecyclerView.ViewHolder {
        private final TextView mName;
        private final TextView mSize;
        private final ImageView mDownloadBtn;
        private final TextView mDownloadState;
        private final ImageView mFavouriteBtn;

        MusicHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.music_name_tv);
            mSize = (TextView) itemView.findViewById(R.id.music_size_tv);
            mDownloadBtn = (ImageView) itemView.findViewById(R.id.download_icon);
            mDownloadState = (TextView) itemView.findViewById(R.id.download_state_tv);
            mFavouriteBtn = (ImageView) itemView.findViewById(R.id.favourite_icon);
        }

        void bind(final MusicInfo info) {
            final KMusicPlayer player = KMusicPlayer.getInstance();
            final KMDownloadUtil downloadUtil = KMDownloadUtil.getInstance();
            mName.setText(info.adname);
            // long2M turns the byte count in size into the text shown.
            mSize.setText(downloadUtil.long2M(info.size));
            // The status string picks the control: DOWNLOAD_NOADD shows only the download button;
            // DOWNLOAD_FINISH or DOWNLOAD_ING shows only the state text, reading downloaded for
            // FINISH and downloading otherwise; any other status hides both.
            String status = downloadUtil.getMusicDownloadStauts(info);
            ViewUtils.setVisible(mDownloadBtn, "DOWNLOAD_NOADD".equals(status));
            ViewUtils.setVisible(mDownloadState, "DOWNLOAD_FINISH".equals(status) || "DOWNLOAD_ING".equals(status));
            mDownloadState.setText("DOWNLOAD_FINISH".equals(status) ? R.string.kplay_downloaded : R.string.kplay_downloading);
            // favorited is captured at bind time, and the favourite tap sends its opposite, so a
            // tap adds when the icon is off and removes when it is on; a successful call redraws
            // all rows, which replaces the captured value.
            final boolean favorited = KMSourceUtil.getInstance().isFavorited(info);
            mFavouriteBtn.setImageResource(favorited ? R.drawable.kplay_favourite_on : R.drawable.kplay_favourite_off);
            itemView.setBackgroundColor(mActivity.getResources().getColor(
                    player.isPlaying(KMusicPlayer.IDType.Audio, info.adid) ? R.color.playing_bg : R.color.white));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pause if this audio is playing, resume if isActPlaying reports it, otherwise
                    // start it with playMusic.
                    if (player.isPlaying(KMusicPlayer.IDType.Audio, info.adid)) {
                        player.pause();
                    } else if (player.isActPlaying(KMusicPlayer.IDType.Audio, info.adid)) {
                        player.play(mActivity);
                    } else {
                        player.playMusic(info, mActivity);
                    }
                }
            });
            mDownloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items with xmFlag "2" go to XmDownloadUtil as a one-item list; all others go
                    // to KMDownloadUtil with the host cast to BaseActivity. The row is then
                    // rebound so the status check above runs again.
                    if ("2".equals(info.xmFlag)) {
                        ArrayList<MusicInfo> list = new ArrayList<>();
                        list.add(info);
                        XmDownloadUtil.getInstance().downloadMusicInfos(list);
                    } else {
                        downloadUtil.downloadSingleMusic((BaseActivity) mActivity, info);
                    }
                    notifyItemChanged(getAdapterPosition());
                }
            });
            mFavouriteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The call takes a list of ids, so a one-item list is built; the first
                    // argument is true when the item was not yet favourited, matching the added
                    // toast below.
                    ArrayList<String> ids = new ArrayList<>();
                    ids.add(info.adid);
                    KMSourceUtil.getInstance().favouriteAddOrdel(!favorited, ids, new KMSourceUtil.FavouriteCallBack() {
                        @Override
                        public void onSuccess() {
                            // The wording uses the bind-time value: an item that was favourited
                            // was just cancelled.
                            ToastUtils.showSuccess(mActivity, mActivity.getString(favorited
                                    ? R.string.kplay_favourite_canceled : R.string.kplay_favourite_added));
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onError() {
                            // On error or failure no row is redrawn, so the icon keeps its old
                            // state and the next tap repeats the same request.
                            ToastUtils.showError(mActivity);
                        }

                        @Override
                        public void onFail() {
                            ToastUtils.showFailure(mActivity, mActivity.getString(R.string.common_text_opera_fail));
                        }
                    });
                }
            });
        }
    }
}
