/*
 * Shows one unfinished download in a RecyclerView row and lets the user control it. bindData sets
 * the name and then, by download state, shows either a progress bar with a size label or a status
 * text. It also installs click and long-click listeners that capture the bound MusicInfo. A tap
 * pauses or resumes through KMDownloadUtil. A long press offers deletion only for items that are
 * not playing, not flagged "2", and finished, paused, failed or waiting. Progress for "2"-flagged
 * items comes from XmDownloadUtil, and for others from the item's own current and count fields.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.XmDownloadUtil;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.cstonline.peldeno3.R;

public class VHForDownloading extends RecyclerView.ViewHolder {
    private final TextView mAudioName;
    private final TextView mDownloadText;
    private final LinearLayout mProgressLayout;
    private  ProgressBar mProgressBar;
    private  TextView mProgressText;
    /**
     * Cast to BaseActivity when a tap pauses or resumes, so the context given must be one.
     */
    private final Context mContext;
    private final View mItemView;
    private KMDownloadUtil mDownloadUtil;
    private View mShortLine;
    private View mLongLine;
    private XmDownloadUtil mXmDownloadUtil;

    private <T extends View> T findById(final int id) {
        return MyViewUtils.findById(mItemView, id);
    }

    public VHForDownloading(View itemView, Context context) {
        super(itemView);
        this.mItemView = itemView;
        this.mContext = context;
        mDownloadUtil = KMDownloadUtil.getInstance();
        mXmDownloadUtil=XmDownloadUtil.getInstance();
        mAudioName = findById(R.id.music_name_tv);
        mDownloadText = findById(R.id.download_waiting_success_text);
        mProgressLayout = findById(R.id.download_progress_layout);
        mProgressBar = findById(R.id.download_progress);
        mProgressText = findById(R.id.download_progress_text);
        mShortLine = findById(R.id.list_line_short);
        mLongLine=findById(R.id.list_line_long);
    }

    /**
     * A null musicInfo binds nothing, so the row keeps its former texts and listeners.
     */
    public void bindData(final MusicInfo musicInfo) {
        if (musicInfo != null) {
            mAudioName.setText(musicInfo.adname);
                // States other than 1 to 4 skip this switch. Their progress and text views keep
                // whatever the recycled row last showed.
                    switch (musicInfo.state) {
                        case KMDownloadUtil.STATE_DOWNLOADING:
                            setDownloading(musicInfo);
                            break;
                        case KMDownloadUtil.STATE_PAUSE:
                            pauseDownload();
                            break;
                        case KMDownloadUtil.STATE_FAIL:
                            resumeDownload();
                            break;
                        case KMDownloadUtil.STATE_WAIT:
                            waitDownload();
                            break;
                    }

            // A tap in state 1 pauses. In states 2 and 3 it resumes from the pause point. Other
            // states ignore the tap.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // musicInfo.state is read at tap time, not at bind. A state change on the
                        // same object therefore picks the matching action even before the row is
                        // rebound.
                        switch (musicInfo.state) {
                            case KMDownloadUtil.STATE_DOWNLOADING:
                                mDownloadUtil.pauseDownload((BaseActivity) mContext, musicInfo, true);
                                break;
                            case KMDownloadUtil.STATE_PAUSE:
                            case KMDownloadUtil.STATE_FAIL:
                                mDownloadUtil.startDownloadFromPause((BaseActivity) mContext, musicInfo);
                                break;
                         }
                }
            });
            mItemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MusicInfo playInfo = KMusicPlayer.getInstance().getCurrentPlay();
                    if (playInfo != null && musicInfo.adid.equals(playInfo.adid)) {
                        //long click current playing music
                        return false;
                    } else {

                        // Items flagged "2" get no delete dialog here, but their long press is
                        // still consumed by the final return.
                        if (!"2".equals(musicInfo.xmFlag)) {
                            // A downloading item is not offered for deletion; a tap pauses it,
                            // after which a long press can delete it.
                            if (KMDownloadUtil.STATE_FINISH == musicInfo.state
                                    || KMDownloadUtil.STATE_PAUSE == musicInfo.state
                                    || KMDownloadUtil.STATE_FAIL == musicInfo.state
                                    || KMDownloadUtil.STATE_WAIT == musicInfo.state) {

                                DialogUtils.showAlertDialogChoose(mContext, mContext.getResources().getString(R.string.tip),
                                        mContext.getResources().getString(R.string.kplay_delete_or_not),
                                        mContext.getResources().getString(R.string.cancel),
                                        mContext.getResources().getString(R.string.delete),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // Deletion runs only for BUTTON_NEGATIVE; other
                                                // buttons just close the dialog.
                                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                                    mDownloadUtil.deleteDownload(musicInfo);
                                                }

                                            }
                                        });
                            }
                            return true;
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * waitDownload, resumeDownload and pauseDownload all hide the progress layout and show the
     * status text, differing only in string and colour; this one is for STATE_WAIT.
     */
    private void waitDownload() {
        ViewUtils.gone(mProgressLayout);
        ViewUtils.visible(mDownloadText);
        mDownloadText.setText(mContext.getString(R.string.kplay_wait_download));
        mDownloadText.setTextColor(mContext.getResources().getColor(R.color.common_list_content_color));
    }

    /**
     * Used for STATE_FAIL: it shows the re-download text in the fail colour, the only state drawn
     * in that colour.
     */
    private void resumeDownload() {
        ViewUtils.gone(mProgressLayout);
        ViewUtils.visible(mDownloadText);
        mDownloadText.setText(mContext.getString(R.string.kplay_re_download));
        mDownloadText.setTextColor(mContext.getResources().getColor(R.color.kplay_download_fail_text));
    }

    /**
     * Used for STATE_PAUSE: it shows the begin-download text in the normal list colour.
     */
    private void pauseDownload() {
        ViewUtils.gone(mProgressLayout);
        ViewUtils.visible(mDownloadText);
        mDownloadText.setText(mContext.getString(R.string.kplay_begin_download));
        mDownloadText.setTextColor(mContext.getResources().getColor(R.color.common_list_content_color));
    }

    /**
     * Shows the bar and hides the status text, the reverse of the three methods above, then fills
     * in the numbers.
     */
    private void setDownloading(MusicInfo musicInfo) {
        ViewUtils.visible(mProgressLayout);
        ViewUtils.gone(mDownloadText);
        setProgress(musicInfo);
    }

    /**
     * Sizes are cast from long to int for the ProgressBar, so a value above Integer.MAX_VALUE
     * would wrap and give a wrong bar.
     */
    private void setProgress(MusicInfo musicInfo) {
        if ("2".equals(musicInfo.xmFlag)) {
            long count = mXmDownloadUtil.getDownloadSize(musicInfo);
            mProgressBar.setMax((int) count);
            long current = mXmDownloadUtil.getDownloadedSize(musicInfo);
            mProgressBar.setProgress((int) current);

            String currentM = "";
            // An empty downloaded-size string is shown as "0M", so the label never begins with a
            // bare slash; for example an empty string gives "0M/" followed by the total size text.
            if ("".equals(mXmDownloadUtil.getDownloadedSizeStr(musicInfo))) {
                currentM = "0M";
            } else {
                currentM = mXmDownloadUtil.getDownloadedSizeStr(musicInfo);
            }
            mProgressText.setText(currentM+"/"+mXmDownloadUtil.getDownloadSizeStr(musicInfo));
        } else {
            String currentM = "";
            // Same "0M" fallback, with the text made by long2M from musicInfo.current and the
            // total taken from fileSizeStr.
            if ("".equals(mDownloadUtil.long2M(musicInfo.current))) {
                currentM = "0M";
            } else {
                currentM = mDownloadUtil.long2M(musicInfo.current);
            }
            // count is the bar's maximum, so current and count must be in the same unit for the
            // bar to fill correctly.
            mProgressBar.setMax((int) musicInfo.count);
            // While the label reads "0M", the bar is empty.
            if (!"0M".equals(currentM)) {
                mProgressBar.setProgress((int) musicInfo.current);
            } else {
                mProgressBar.setProgress(0);
            }
            mProgressText.setText(currentM+"/"+musicInfo.fileSizeStr);
        }
    }

}
