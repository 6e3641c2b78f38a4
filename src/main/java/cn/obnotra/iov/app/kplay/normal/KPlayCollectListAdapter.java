/*
 * Lists the collections of one channel. Each row binds cover, name, author and the two count
 * texts, plus two states read from singletons at bind time: whether KMusicPlayer is playing the
 * collection, and whether KMSourceUtil records an earlier like by the current user. Taps on the
 * play button, the like count and the row go to the player, to KMSourceUtil.doActionZan and to the
 * collection screen.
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
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道的二级专辑：封面、名称、作者、播放数和赞数。点行进入专辑，点播放按钮播放/暂停专辑，点赞每个专辑一次
 */
public class KPlayCollectListAdapter extends RecyclerView.Adapter<KPlayCollectListAdapter.CollectHolder> {
    private final Activity mActivity;
    private final ArrayList<KMusicLst.Collection> mData = new ArrayList<>();

    public KPlayCollectListAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Copies the elements into mData instead of keeping the caller's list, so later changes to
     * that list don't show until setData runs again; null leaves the list empty.
     */
    public void setData(List<KMusicLst.Collection> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The event is not read; all rows rebind so each play button matches the player again.
     */
    public void notifyData(KplayStateEvent event) {
        notifyDataSetChanged();
    }

    @Override
    public CollectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CollectHolder(LayoutInflater.from(mActivity).inflate(R.layout.kplay_collect_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CollectHolder holder, int position) {
        holder.bind(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class CollectHolder extends RecyclerView.ViewHolder {
        private final ImageView mCover;
        private final TextView mName;
        private final TextView mAuthor;
        private final TextView mPlayNum;
        private final TextView mZanNum;
        private final ImageView mPlayBtn;

        CollectHolder(View itemView) {
            super(itemView);
            mCover = (ImageView) itemView.findViewById(R.id.collect_cover);
            mName = (TextView) itemView.findViewById(R.id.collect_name);
            mAuthor = (TextView) itemView.findViewById(R.id.collect_author);
            mPlayNum = (TextView) itemView.findViewById(R.id.collect_play_num);
            mZanNum = (TextView) itemView.findViewById(R.id.collect_zan_num);
            mPlayBtn = (ImageView) itemView.findViewById(R.id.collect_play_btn);
        }

        void bind(final KMusicLst.Collection collection) {
            final KMusicPlayer player = KMusicPlayer.getInstance();
            final KMSourceUtil source = KMSourceUtil.getInstance();
            mName.setText(collection.playname);
            mAuthor.setText(collection.author);
            // pnum is passed as the format argument of the kplay_play_num string, while znum is
            // shown as a bare number.
            mPlayNum.setText(mActivity.getString(R.string.kplay_play_num, collection.pnum));
            mZanNum.setText(String.valueOf(collection.znum));
            // The selected state marks a like already recorded for this user id and collection,
            // looked up with hasEverAction.
            mZanNum.setSelected(source.hasEverAction(AppHelper.getInstance().getUserId(),
                    KMusicPlayer.IDType.Collection, collection.playid));
            ImageLoaderHelper.displayImage(collection.ppath, mCover);
            boolean playing = player.isPlaying(KMusicPlayer.IDType.Collection, collection.playid);
            mPlayBtn.setImageResource(playing ? R.drawable.kplaylist_button_pause : R.drawable.channel_play_btn_selector);
            mPlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same three-way choice as the channel list: pause if playing, resume if
                    // isActPlaying, otherwise start the collection with playMusicCollection.
                    if (player.isPlaying(KMusicPlayer.IDType.Collection, collection.playid)) {
                        player.pause();
                    } else if (player.isActPlaying(KMusicPlayer.IDType.Collection, collection.playid)) {
                        player.play(mActivity);
                    } else {
                        player.playMusicCollection(collection.playid, mActivity);
                    }
                }
            });
            mZanNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a true result rebinds the row, which reruns hasEverAction and updates
                    // the selected state. getAdapterPosition gives the row's position at tap time,
                    // which may differ from the position at bind time.
                    if (source.doActionZan(KMusicPlayer.IDType.Collection, collection.playid)) {
                        notifyItemChanged(getAdapterPosition());
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the collection screen for playid with the host's page info; mActivity
                    // must be a BaseActivity for the cast.
                    ActivityNavKPlay.getInstance().startKplayMusic(mActivity, collection.playid,
                            ((BaseActivity) mActivity).getPageInfo());
                }
            });
        }
    }
}
