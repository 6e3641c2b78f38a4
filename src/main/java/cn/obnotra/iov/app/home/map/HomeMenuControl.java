/*
 * Animates the home screen between a map-strip state and a full-screen map state: a linear
 * Scroller runs over screenH - viewH pixels, and each frame its offset is applied as translationY
 * to the blurred top layer and the bottom views while the title bar slides by 44dp. goDown and
 * goUp start a scroll only when none is running, swap which map layouts are visible and report the
 * in-progress state to the listener. MyRunnable, driven through Stepper, advances each frame and
 * on finishing flips isScreen and reports allScreen or normal. Because every scroll starts at 0,
 * mScrollerLastY carries the accumulated offset from one scroll to the next.
 */
package cn.obnotra.iov.app.home.map;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import cn.obnotra.iov.app.home.PeldenoMenuFragment;
import cn.obnotra.iov.app.util.ViewUtils;

public class HomeMenuControl {

    /**
     * Duration in milliseconds of each scroll, also used as the delay before goUp restores the
     * list margin.
     */
    public int ANIM_TIME = 250;
    /**
     * Placeholder until the constructor replaces it with the decor view height.
     */
    int screenH = 1850;

    int viewH = 0;
    int mLastPosition = 0;
    private HomeMapTitleLayout.OnHomeStateListener mListener;

    private HomeState mHomeState = HomeState.normal;

    private Context mContext;

    private Scroller mScroller;
    private Stepper mStepper;
    private View mTopLayout;
    private View[] mViews;
    private View mHomeMapLayout;
    private View mAllMapLayout;
    private View mClickMapLayout;
    private View mTitleLayout;
    private View mListLayout;
    private View mKPlay;
    //记录上次滑动的距离
    float mScrollerLastY;
    /**
     * Total translation applied on the latest frame: the base offset plus the scroller's current
     * Y.
     */
    float mYScroll;

    float titleSize;
    boolean isScreen; // 是否为上滑出现MAP 模式

    /**
     * @param topLayout       高斯模糊层
     * @param homeMapLayout   上滑界面
     * @param allMapLayout    全屏界面
     * @param clickMapLayout  状态选择界面
     * @param views           底部输入框
     */
    public HomeMenuControl(Activity context, View topLayout, View titleLayout, View homeMapLayout, View allMapLayout, View clickMapLayout, View viewPager, View kPlay, View... views) {
        mContext = context;
        mTopLayout = topLayout;
        mViews = views;
        mHomeMapLayout = homeMapLayout;
        mAllMapLayout = allMapLayout;
        mTitleLayout = titleLayout;
        mClickMapLayout = clickMapLayout;
        mListLayout = viewPager;
        mKPlay = kPlay;

        mScroller = new Scroller(context, new LinearInterpolator());
        mStepper = new Stepper(topLayout, new MyRunnable());

        viewH = ViewUtils.dip2px(context, PeldenoMenuFragment.MAP_HEIGHT);
        screenH = ViewUtils.getDecorViewHeight(context);
        calTitleSize(context);
        ViewUtils.gone(mAllMapLayout);
        ViewUtils.visible(mHomeMapLayout);
    }

    public void setMoveListener(HomeMapTitleLayout.OnHomeStateListener listener) {
        mListener = listener;
    }

    private void calTitleSize(Context context) {
        titleSize = ViewUtils.dip2px(context, 44);
    }

    /**
     * Stores the caller's position, then runs the same downward scroll as goDown().
     */
    public void goDown(int lastPosition) {
        mLastPosition = lastPosition;
        goDown();
    }

    public void goDown() {
        // Ignored while a scroll is still running, so repeated taps cannot stack scrolls or toggle
        // isScreen twice.
        if (mScroller.isFinished()) {
            if (mListener != null) {
                mListener.onMapMove(HomeState.dropDowning);
            }
            // Example: with screenH 1850 and viewH 600, the scroll runs 0→1250 and the layers move
            // 1250 px down.
            int offsetY = screenH - viewH;
            mScroller.startScroll(0, 0, 0, offsetY, ANIM_TIME);
            mStepper.prod();
            ViewUtils.visible(mAllMapLayout);
            ViewUtils.gone(mHomeMapLayout, mClickMapLayout, mKPlay);
            // The bottom margin is cleared at once here, while goUp restores 50dp only after the
            // animation.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mListLayout.getLayoutParams();
            params.bottomMargin = 0;
            mListLayout.setLayoutParams(params);


        }
    }

    public void goUp() {
        if (mScroller.isFinished()) {
            int offsetY = screenH - viewH;
            // Negative distance: with mScrollerLastY at 1250 from the previous goDown, the
            // translation runs 1250 + (0→-1250), back to 0.
            mScroller.startScroll(0, 0, 0, -offsetY, ANIM_TIME);
            mStepper.prod();
            if (mListener != null) {
                mListener.onMapMove(HomeState.dropUpping);
            }

            ViewUtils.visible(mHomeMapLayout, mClickMapLayout);
            ViewUtils.gone(mAllMapLayout);
            //动画结束后恢复列表底部边距
            mListLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mListLayout.getLayoutParams();
                    params.bottomMargin= ViewUtils.dip2px(mContext,50);
                    mListLayout.setLayoutParams(params);
                }
            },ANIM_TIME);

        }
    }


    public boolean isAllScreen() {
        return isScreen;
    }

    class MyRunnable implements Runnable {

        @Override
        public void run() {
            //判断Scroller是否执行完毕：
            if (mScroller.isFinished()) {
                mScrollerLastY = mYScroll;
                // Toggles the mode; this happens only when a scroll completes, so during goDown
                // isScreen is still false.
                isScreen = !isScreen ? true : false;
                if (mListener != null) {
                    mListener.onMapMove(isAllScreen() ? HomeState.allScreen : HomeState.normal);
                }
                return;
            }
            //computeScrollOffset()计算当前滚动位置，之后通过getCurrY()取得
            mScroller.computeScrollOffset();
            //getCurrY()为y的当前变化量，mYScroll为累计的移动距离
            int scrollerY = mScroller.getCurrY();
            mYScroll = (float) scrollerY + mScrollerLastY;
            mTopLayout.setTranslationY(mYScroll);

            for (View view : mViews) {
                view.setTranslationY(mYScroll);
            }
            // Runs 0→1 in both directions, because in goUp the current and final Y are both
            // negative.
            float offsetSacle = scrollerY / (float) mScroller.getFinalY();
            if (!isAllScreen()) {
                // Going down, the title moves from 0 to -titleSize (off the top); going up it
                // moves from -titleSize back to 0.
                mTitleLayout.setTranslationY(-titleSize * offsetSacle);
            } else {
                mTitleLayout.setTranslationY(-titleSize * (1.0f - offsetSacle));
            }

            //继续下一步动画
            mStepper.prod();
        }
    }
}
