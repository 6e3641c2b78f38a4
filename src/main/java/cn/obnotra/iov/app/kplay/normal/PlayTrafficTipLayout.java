/*
 * Adds a tip view as the last child of the activity's content view and shows or hides it through
 * setTrafficTip; its close button reports the manual close to KMusicPlayer. onCreate must run
 * before setTrafficTip, since mTipView is null until then.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

/**
 * "正在使用流量播放"提示条：onCreate 时加到页面底部，随 PlayTrafficTipEvent 显示或隐藏，点关闭后本次网络下不再显示
 */
public class PlayTrafficTipLayout {
    private View mTipView;

    public void onCreate(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        mTipView = LayoutInflater.from(activity).inflate(R.layout.kplay_play_traffic_tip, content, false);
        content.addView(mTipView);
        mTipView.findViewById(R.id.traffic_tip_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KMusicPlayer.getInstance().manualClosedPlayTrafficTip();
            }
        });
        // Starts from the player's current curPrompte value, so a page opened while the tip is due
        // shows it at once.
        setTrafficTip(KMusicPlayer.getInstance().curPrompte);
    }

    public void setTrafficTip(boolean show) {
        ViewUtils.setVisible(mTipView, show);
    }
}
