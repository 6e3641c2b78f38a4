/*
 * Decides which touch moves this list takes for itself, so that mainly horizontal drags pass on to
 * the views inside it. The raw screen position is saved on ACTION_DOWN, and each ACTION_MOVE is
 * measured against that point. Moves that are small or not mainly vertical are refused at once.
 * All others go to the superclass.
 */
package cn.obnotra.iov.app.applicationopen.widget.drag;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.home.map.MyHomeRecycleView;

public class MainRecyclerView extends MyHomeRecycleView {

    /**
     * Position of the last ACTION_DOWN; ACTION_MOVE never updates it, so each delta is measured
     * from the start of the gesture.
     */
    private float oldRawX = 0;
    private float oldRawY = 0;

    public MainRecyclerView(Context context) {
        this(context, null);
    }

    public MainRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The context is cast to Activity, so building this view with any other kind of context
        // throws ClassCastException.
        ScreenUtils.initScreen((Activity) context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                oldRawX = e.getRawX();
                oldRawY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float nowRawX = e.getRawX();
                final float nowRawY = e.getRawY();
                float deltaX = Math.abs(nowRawX - oldRawX);
                // Absolute distances in px; only the vertical one is converted to dp before it is
                // compared.
                float deltaY = Math.abs(nowRawY - oldRawY);
                //向竖直方向滑动的距离小于5dp，或者竖向除以横向距离不大于1（即水平移动不小于垂直移动），
                // 说明水平滑动距离为主，不拦截事件
                if (ScreenUtils.px2dp(deltaY) < 5
                        || (deltaX != 0 && deltaY / deltaX <= 1)) {
                    // Example: 20 px right and 10 px down gives 10 / 20 = 0.5, which is at most 1,
                    // so the move is not intercepted. When deltaX is 0 only the 5 dp test applies.
                    return false;
                }
                break;
            default:
                break;
        }
        // ACTION_DOWN, other actions and clearly vertical moves all end here, and the superclass
        // makes the final choice.
        return super.onInterceptTouchEvent(e);
    }
}
