/*
 * Shows one favourite audio item in a RecyclerView row and handles taps on it. bindData stores the
 * MusicInfo and fills the name, size and set-name texts. It picks which download indicator to show
 * from the status string KMDownloadUtil returns, and tints the row when KMusicPlayer reports this
 * adid as playing. The click and long-click handlers read the stored mMusicInfo, so they act on
 * the item last bound. A tap on the download icon starts a download, a tap on the row toggles play
 * or pause, and a long press asks before removing the item from favourites and posting a delete
 * event.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.XmDownloadUtil;
import cn.obnotra.iov.app.kplay.events.KplayFavouriteDeleteEvent;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * The holder itself listens to both the download icon and the row, and each handler tells them
 * apart by view id.
 */
public class VHFMyFavourite extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {

    /**
     * Cast to BaseActivity when a download starts, so the context passed in must be one; it also
     * supplies resources and the dialog.
     */
    private Context mContext;
    private final View mItemView;
    private RelativeLayout mRelativeLayout;
    private TextView mAudioNameTv;
    private TextView mAudioSetName;
    private TextView mMusicSize;
    private TextView mDownLoadedTv;
    private ImageView mDownLoadBtn;
    private ImageView mUnDownLoadBtn;
    private MusicInfo mMusicInfo;
    private KMDownloadUtil mKMDownloadUtil;
    private KMusicPlayer mKPlayer;
    private XmDownloadUtil mXmDownloadUtil;

    /**
     * The view type comes from the field being assigned, so no cast is written at each call.
     */
    private <T extends View> T findById(final int id) {
        return MyViewUtils.findById(mItemView, id);
    }

    public VHFMyFavourite(View itemView, Context context) {
        super(itemView);
        mItemView = itemView;
        mContext = context;
        mKPlayer = KMusicPlayer.getInstance();
        mKMDownloadUtil = KMDownloadUtil.getInstance();
        mXmDownloadUtil = XmDownloadUtil.getInstance();

        mRelativeLayout= (RelativeLayout) itemView.findViewById(R.id.download_list_item);
        mAudioNameTv = (TextView) itemView.findViewById(R.id.music_name_tv);
        mAudioSetName = findById(R.id.music_set_name_tv);
        mDownLoadBtn = (ImageView) itemView.findViewById(R.id.download_icon);
        mUnDownLoadBtn = (ImageView) itemView.findViewById(R.id.undownload_icon);
        mDownLoadedTv = (TextView) itemView.findViewById(R.id.downloaded_tv);
        mMusicSize= (TextView) itemView.findViewById(R.id.music_size_tv);



        // The long-press listener is set only on the row, so holding the download icon never opens
        // the delete dialog.
        mDownLoadBtn.setOnClickListener(this);
        mRelativeLayout.setOnClickListener(this);
        mRelativeLayout.setOnLongClickListener(this);
    }

    public void bindData(MusicInfo musicInfo){

        // Rows without channelid or adid are not bound. The recycled views keep their earlier
        // values, and mMusicInfo is cleared so the click handlers do nothing.
        if (musicInfo == null || TextUtils.isEmpty(musicInfo.channelid) ||TextUtils.isEmpty(musicInfo.adid)){
            mMusicInfo = null;
            return;
        }
        // All three indicators are reset before the switch so a recycled row drops the previous
        // item's icon. A status not matched below leaves the download icon invisible and the other
        // two gone.
        ViewUtils.gone(mDownLoadedTv,mUnDownLoadBtn);
        ViewUtils.invisible(mDownLoadBtn);
        mMusicInfo=musicInfo;
        mAudioNameTv.setText(musicInfo.adname);
        mMusicSize.setText(musicInfo.fileSizeStr);
        mAudioSetName.setText(musicInfo.playname);

        // Example: DOWNLOAD_FINISH shows only the downloaded label, while DOWNLOAD_ING and
        // CAN_NOT_DOWNLOAD both show only the undownload icon.
        String stauts = mKMDownloadUtil.getMusicDownloadStauts(musicInfo);
        switch (stauts) {
            case "DOWNLOAD_NOADD":
                mDownLoadBtn.setImageResource(R.drawable.music_button_download);
                ViewUtils.visible(mDownLoadBtn);
                ViewUtils.gone(mDownLoadedTv, mUnDownLoadBtn);
                break;
            case "DOWNLOAD_FINISH":
                ViewUtils.visible(mDownLoadedTv);
                ViewUtils.gone(mUnDownLoadBtn,mDownLoadBtn);
                break;
            case "DOWNLOAD_ING":
                ViewUtils.visible(mUnDownLoadBtn);
                ViewUtils.gone(mDownLoadedTv, mDownLoadBtn);
                break;
            case "CAN_NOT_DOWNLOAD":
                ViewUtils.visible(mUnDownLoadBtn);
                ViewUtils.gone(mDownLoadedTv, mDownLoadBtn);
                break;

        }

        // Both branches set a colour because the recycled row may still carry the playing tint of
        // another item.
        if (mKPlayer.isPlaying(KMusicPlayer.IDType.Audio, musicInfo.adid)) {
            mRelativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.playing_bg));
        } else {
            mRelativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

    }

    @Override
    public void onClick(View v) {
        if (mMusicInfo == null) {
            return;
        }
        switch (v.getId()) {
            // The refresh event is posted right after the request is made, without waiting for the
            // download to progress.
            case R.id.download_icon:
                mKMDownloadUtil.downloadSingleMusic((BaseActivity)mContext,mMusicInfo);
                EventBusManager.global().post(new KplayRefershEvent());
                break;
            case R.id.download_list_item:
                // Same player check as the tint in bindData: a tap pauses the item when it is the
                // one playing, otherwise starts it.
                if (mKPlayer.isPlaying(KMusicPlayer.IDType.Audio,mMusicInfo.adid)){
                    mKPlayer.pause();
                }else {
                    mKPlayer.playMusic(mMusicInfo,mContext);
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true even with no item consumes the press, so no regular click follows it.
        if (mMusicInfo == null) {
            return true;
        }
        final String deleteTitle = mContext.getString(R.string.delete);
        final String cancelTitle = mContext.getString(R.string.cancel);
        switch (v.getId()) {
            case R.id.download_list_item:
                DialogUtils.showAlertDialogChoose(mContext, mContext.getString(R.string.tip),
                        mContext.getString(R.string.kplay_delete_or_not), cancelTitle, deleteTitle, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Only BUTTON_NEGATIVE removes the favourite; any other button
                                // just closes the dialog.
                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    // favouriteAddOrdel takes a list of ids, so the single adid is
                                    // wrapped in one.
                                    ArrayList<String> list = new ArrayList<>();
                                    list.add(mMusicInfo.adid);
                                    KMSourceUtil.getInstance()
                                            .favouriteAddOrdel(false, list, new KMSourceUtil.FavouriteCallBack() {
                                                @Override
                                                public void onSuccess() {
                                                    // Only a successful removal posts
                                                    // KplayFavouriteDeleteEvent; the fail and error
                                                    // callbacks post nothing.
                                                    EventBusManager.global()
                                                            .post(new KplayFavouriteDeleteEvent(mMusicInfo.adid));
                                                }

                                                @Override
                                                public void onFail() {
                                                }

                                                @Override
                                                public void onError() {
                                                }
                                            });
                                }
                            }
                        });
                break;

        }
        return true;
    }
}
