/*
 * Event whose flag, fixed at construction, says whether the tip bar should show.
 */
package cn.obnotra.iov.app.kplay.events;

/**
 * 显示或隐藏"正在使用流量播放"提示条
 */
public class PlayTrafficTipEvent {
    private final boolean mShow;

    public PlayTrafficTipEvent(boolean show) {
        mShow = show;
    }

    public boolean isShow() {
        return mShow;
    }
}
