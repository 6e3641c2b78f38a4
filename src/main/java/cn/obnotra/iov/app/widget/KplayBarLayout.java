/*
 * Shows a compact music bar that switches between an idle layout and a play layout, whose state
 * icon runs a frame animation. The constructor inflates the layout and starts in the play layout
 * with the animation stopped. It also makes the whole bar open the player screen on tap, after
 * logging two statistics events. Callers push content through setKplayMusicInfo and drive the
 * display with the three state methods, which each set both layout visibilities and start or stop
 * the same animation.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class KplayBarLayout extends RelativeLayout {
    private CircularImage mKplayMusicIcon;
    private TextView mKplayMusicName;
    private RelativeLayout mKplayIdleLayout;
    private RelativeLayout mKplayPlayLayout;
    private ImageView mKplayStateIv;
    private AnimationDrawable mAnimationDrawable;


    public KplayBarLayout(Context context) {
        this(context, null);
    }


    public KplayBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public KplayBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.kplay_bar_layout_small, this);
        mKplayPlayLayout = (RelativeLayout) view.findViewById(R.id.kplay_bar_layout_small_layout);
        mKplayMusicIcon = (CircularImage) view.findViewById(R.id.icon_play_music);
        mKplayMusicName = (TextView) view.findViewById(R.id.kplay_play_name);
        mKplayStateIv = (ImageView) view.findViewById(R.id.icon_play_state);
        mKplayIdleLayout = (RelativeLayout) view.findViewById(R.id.kplay_bar_normal_layout);
        mKplayIdleLayout.setVisibility(GONE);
        mKplayPlayLayout.setVisibility(VISIBLE);
        // The background of icon_play_state must be an AnimationDrawable, otherwise this cast
        // throws and the view cannot be built; the three state methods reuse this single instance.
        mAnimationDrawable = (AnimationDrawable) mKplayStateIv.getBackground();
        mAnimationDrawable.stop();
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PeldenoStatsCommonAgent.onEvent(getContext(), "2008");
                StatisticsUtils.onEvent(getContext(), "home_play_bar");
                ActivityNavCar.getInstance().startKplayActivity(getContext(), null);
            }
        });
    }


    /**
     * A null info is ignored, so the bar keeps whatever title and image it showed before.
     */
    public void setKplayMusicInfo(MusicInfo info) {
        if (info != null) {
            mKplayMusicName.setText(info.adname);
            // The default cover is set first so it is what shows until the loader replaces it with
            // the image at info.adpath.
            mKplayMusicIcon.setImageResource(R.drawable.kplay_bar_layout_default_music_img);
            ImageLoaderHelper.displayImage(info.adpath, mKplayMusicIcon, ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT);
        }
    }


    public void setKplayIdleState() {
        mKplayIdleLayout.setVisibility(VISIBLE);
        mKplayPlayLayout.setVisibility(GONE);
        mAnimationDrawable.stop();
    }


    public void setKplayPlayingState() {
        mKplayIdleLayout.setVisibility(GONE);
        mKplayPlayLayout.setVisibility(VISIBLE);
        mAnimationDrawable.start();
    }


    /**
     * Pause keeps the same layout as playing and only stops the animation, which leaves the icon
     * on its current frame.
     */
    public void setKplayPauseState() {
        mKplayIdleLayout.setVisibility(GONE);
        mKplayPlayLayout.setVisibility(VISIBLE);
        mAnimationDrawable.stop();
    }
}
