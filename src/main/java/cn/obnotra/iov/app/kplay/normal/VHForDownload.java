/*
 * Shows one downloaded audio item in a RecyclerView row with a play or pause icon and handles its
 * taps. bindData fills the name and collection texts, then decides whether the row looks playing.
 * It uses the KplayStateEvent when that event carries a MusicInfo, and otherwise asks
 * KMusicPlayer. Each bind installs fresh click and long-click listeners that capture that call's
 * MusicInfo. A tap toggles playback, and a long press offers deletion through XmDownloadUtil for
 * rows whose xmFlag is "2" and through KMDownloadUtil for the rest.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.XmDownloadUtil;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.kplay.service.AudioService;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.cstonline.peldeno3.R;

public class VHForDownload extends RecyclerView.ViewHolder {
    private final TextView mAudioName;
    private final TextView mAudioSetName;
    private final ImageView mPlayBtn;
    private final Context mContext;
    private final View mItemView;
    private KMDownloadUtil downloadUtil;
    private View mShortLine;
    private View mLongLine;
    private KMusicPlayer mKPlayer;

    private <T extends View> T findById(final int id) {
        return MyViewUtils.findById(mItemView, id);
    }

    public VHForDownload(View itemView, Context context) {
        super(itemView);
        this.mItemView = itemView;
        this.mContext = context;
        downloadUtil = KMDownloadUtil.getInstance();
        mKPlayer = KMusicPlayer.getInstance();
        mAudioName = findById(R.id.music_name_tv);
        mAudioSetName = findById(R.id.music_set_name_tv);
        mPlayBtn = findById(R.id.download_play_or_pause_icon);
        mShortLine = findById(R.id.list_line_short);
        mLongLine = findById(R.id.list_line_long);
    }

    /**
     * event may be null, in which case the player is asked directly. A null musicInfo returns at
     * once, so the row keeps its previous item's texts and listeners.
     */
    public void bindData(final MusicInfo musicInfo, KplayStateEvent event) {

        if (musicInfo == null) {
            return;
        }
        // Every branch below calls setPlayOrPauseBtn, so this transparent background is always
        // replaced before the bind ends.
        mItemView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        mAudioName.setText(musicInfo.adname);
        mAudioSetName.setText(musicInfo.colectionName);
        // Example: an event for adid A in STATE_PLAYING marks row A as playing and every other row
        // as not playing. An event for A in any other state marks A as not playing too.
        if (event!=null&&event.getMusicInfo()!=null){
            MusicInfo eventInfo = event.getMusicInfo();
            if (musicInfo.adid.equals(eventInfo.adid)){
                if (event.getPlayState()== AudioService.STATE_PLAYING){
                    setPlayOrPauseBtn(true);
                }else {
                    setPlayOrPauseBtn(false);
                }
            }else {
                setPlayOrPauseBtn(false);
            }
        }else if (mKPlayer.isPlaying(KMusicPlayer.IDType.Audio, musicInfo.adid)){
           setPlayOrPauseBtn(true);
       }else {
            setPlayOrPauseBtn(false);
        }

        // The listener captures this bind's musicInfo, and each rebind replaces it with the new
        // item's.
        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKPlayer.isPlaying(KMusicPlayer.IDType.Audio,musicInfo.adid)){
                    mKPlayer.pause();
                }else {
                    mKPlayer.playMusic(musicInfo,mContext);
                }

            }
        });


        mItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The item currently loaded in the player cannot be deleted here; returning false
                // leaves that long press unconsumed.
                MusicInfo playInfo = mKPlayer.getCurrentPlay();
                if (playInfo != null && musicInfo.adid.equals(playInfo.adid)) {
                    return false;
                } else {
                    // Items with xmFlag "2" skip the state check and may be deleted in any state.
                    if ("2".equals(musicInfo.xmFlag)) {
                        DialogUtils.showAlertDialogChoose(mContext, mContext.getResources().getString(R.string.tip),
                                mContext.getResources().getString(R.string.kplay_delete_or_not),
                                mContext.getResources().getString(R.string.cancel),
                                mContext.getResources().getString(R.string.delete),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Deletion runs only for BUTTON_NEGATIVE; other buttons
                                        // just close the dialog.
                                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                                            XmDownloadUtil.getInstance().clearDownloadedMusicInfo(musicInfo);
                                        }
                                    }
                                });
                    } else {
                        // Other items offer deletion only when finished, paused, failed or
                        // waiting. A download in progress gets no dialog, though the press is
                        // still consumed.
                        if (KMDownloadUtil.STATE_FINISH == musicInfo.state
                                || KMDownloadUtil.STATE_PAUSE == musicInfo.state
                                || KMDownloadUtil.STATE_FAIL == musicInfo.state
                                || KMDownloadUtil.STATE_WAIT == musicInfo.state
                                ) {

                            DialogUtils.showAlertDialogChoose(mContext, mContext.getResources().getString(R.string.tip),
                                    mContext.getResources().getString(R.string.kplay_delete_or_not),
                                    mContext.getResources().getString(R.string.cancel),
                                    mContext.getResources().getString(R.string.delete),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                                downloadUtil.deleteDownload(musicInfo);
                                            }
                                        }
                                    });
                        }
                        return true;
                    }
                    // Reached after the dialog for an xmFlag "2" item has been shown.
                    return true;
                }

            }
        });


    }
    /**
     * true shows the pause icon on the playing background, and false shows the play selector on
     * white, so the background always matches the icon.
     */
    private void setPlayOrPauseBtn(boolean isPlayOrPause){
        mPlayBtn.setImageResource(isPlayOrPause?
                R.drawable.kplaylist_button_pause :R.drawable.channel_play_btn_selector);
        mItemView.setBackgroundColor(isPlayOrPause?mContext.getResources().getColor(R.color.playing_bg)
                : mContext.getResources().getColor(R.color.white));
    }

}
