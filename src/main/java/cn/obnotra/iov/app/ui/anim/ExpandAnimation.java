/*
 * Each animation frame writes an interpolated height into the view's layout params and reapplies
 * them, so layout runs again at that height.
 */
package cn.obnotra.iov.app.ui.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Changes a view's height from one value to another over the animation.
 */
public class ExpandAnimation extends Animation {

    private final View mView;
    private final int mFromHeight;
    private final int mToHeight;

    public ExpandAnimation(View view, int fromHeight, int toHeight) {
        mView = view;
        mFromHeight = fromHeight;
        mToHeight = toHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams lp = mView.getLayoutParams();
        // Example: from 0 to 200 at interpolatedTime 0.5 sets 100; the cast truncates toward zero.
        lp.height = (int) (mFromHeight + (mToHeight - mFromHeight) * interpolatedTime);
        mView.setLayoutParams(lp);
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the framework that the view's bounds change.
        return true;
    }
}
