/*
 * Displays one list of MusicInfo rows in a RecyclerView, either as downloaded items or as
 * in-progress items; setList sets the kind for the whole list. Rows are found by adid with a
 * linear scan. Progress, state and play toggles change the shared MusicInfo objects in place and
 * then refresh only the changed rows, while removals refresh the whole list. The playback event
 * stored by notifyData(KplayStateEvent) is passed to every downloaded-row bind so each row can
 * mark itself against the current track.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class KPlayDownloadAdapter extends RecyclerView.Adapter {

    public static final int TYPE_DOWNLOAD_ITEM = 1;
    public static final int TYPE_DOWNLOAD_ING_ITEM = 2;

    /**
     * -1 means setList has not run yet; onCreateViewHolder then returns hidden placeholder views.
     */
    private int mType = -1;
    private ArrayList<MusicInfo> mData = new ArrayList<>();
    private Context mContext;
    private KplayStateEvent mKplayStateEvent;
    private final LayoutInflater mLayoutInflater;

    public KPlayDownloadAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * The incoming list is copied into mData by reference to each item, so a caller can clear its
     * own list afterwards, but edits made here to an item's fields are still visible to the
     * caller.
     */
    public void setList(ArrayList<MusicInfo> data, int type) {
        mType = type;
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The view type argument is ignored: every row's layout depends only on mType, so one
        // adapter never mixes both row kinds.
        switch (mType) {
            case TYPE_DOWNLOAD_ITEM:
                holder = new VHForDownload(mLayoutInflater.inflate(R.layout.kplay_already_download_list_item, parent, false), mContext);
                break;
            case TYPE_DOWNLOAD_ING_ITEM:
                holder = new VHForDownloading(mLayoutInflater.inflate(R.layout.kplay_downloading_list_item, parent, false), mContext);
                break;
            default:
                View view = new View(parent.getContext());
                view.setVisibility(View.GONE);
                holder = new RecyclerView.ViewHolder(view) {
                };
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (mType) {
            case TYPE_DOWNLOAD_ITEM:
                ((VHForDownload) holder).bindData(mData.get(position), mKplayStateEvent);
                break;
            case TYPE_DOWNLOAD_ING_ITEM:
                ((VHForDownloading) holder).bindData(mData.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Returns the index of the first row whose adid matches, or -1 for an empty id or no match;
     * for example, with rows [A, B, C] the id of B gives 1.
     */
    private int getPosition(String adid) {
        int position = -1;
        if (MyTextUtils.isEmpty(adid)) {
            return position;
        }
        for (int i = 0; i < mData.size(); ++i) {
            MusicInfo musicInfo = mData.get(i);
            if (musicInfo != null && adid.equals(musicInfo.adid)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * No row changes here; the event is stored and all rows are rebound so each row can compare
     * itself against the event's track.
     */
    public void notifyData(KplayStateEvent mKplayStateEvent) {
        this.mKplayStateEvent = mKplayStateEvent;
        notifyDataSetChanged();
    }

    public void setProgress(String adid, long count, long current) {
        int position = getPosition(adid);
        if (position >= 0) {
            MusicInfo musicInfo = mData.get(position);
            if (musicInfo != null) {
                musicInfo.count = count;
                musicInfo.current = current;

                notifyItemChanged(position);
            }
        }
    }

    public void updateXm(String trackid) {
    }

    public void update(String adid, int status) {
        int position = getPosition(adid);
        if (position >= 0) {
            MusicInfo musicInfo = mData.get(position);
            if (musicInfo != null) {
                // a finished download leaves the in-progress list
                if (KMDownloadUtil.STATE_FINISH == status && TYPE_DOWNLOAD_ING_ITEM == mType) {
                    mData.remove(position);
                    // A full refresh is used after the removal because every later row moves up
                    // one position.
                    notifyDataSetChanged();
                } else {
                    musicInfo.state = status;
                    notifyItemChanged(position);
                }
            }
        }
    }

    public void delete(String adid) {
        int position = getPosition(adid);
        if (position >= 0) {
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Toggles play on one row and keeps at most one row in state 5: for rows [X=5, Y=0], calling
     * this for Y first sets X to 6 and then sets Y to 5, while calling it for X sets only X to 6.
     */
    public void notifyData(String adid) {
        int position = getPosition(adid);
        if (position >= 0) {
            MusicInfo musicInfo = mData.get(position);
            if (musicInfo != null) {
                // state 5 is playing, 6 is paused
                if (5 == musicInfo.state) {
                    musicInfo.state = 6;
                    notifyItemChanged(position);
                } else {
                    int playingPos = getPlayingPos();
                    if (playingPos > -1) {
                        MusicInfo pauseInfo = mData.get(playingPos);
                        if (pauseInfo != null) {
                            pauseInfo.state = 6;
                            notifyItemChanged(playingPos);
                        }
                    }
                    musicInfo.state = 5;
                    notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Returns the first row in state 5, or -1 when none is playing.
     */
    private int getPlayingPos() {
        int position = -1;
        for (int i = 0; i < mData.size(); ++i) {
            MusicInfo musicInfo = mData.get(i);
            if (musicInfo != null && 5 == musicInfo.state) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * This is the live internal list, so changes made by the caller affect what the adapter shows
     * without any notification.
     */
    public ArrayList<MusicInfo> getData() {
        return mData;
    }
}
