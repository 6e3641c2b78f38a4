/*
 * Each frame writes an interpolated width into the view's layout params. setExpand supplies the
 * end points and must be called before the animation starts, since both fields otherwise stay 0
 * and every frame sets the width to 0.
 */
package cn.obnotra.iov.app.ui.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Changes a view's width between the values given to setExpand over the animation.
 */
public class XExpandAnimation extends Animation {

    private final View mView;
    private int mFromWidth;
    private int mToWidth;

    public XExpandAnimation(View view) {
        mView = view;
    }

    public void setExpand(int fromWidth, int toWidth) {
        mFromWidth = fromWidth;
        mToWidth = toWidth;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams lp = mView.getLayoutParams();
        // Example: from 100 to 40 at 0.25 gives 85.
        lp.width = (int) (mFromWidth + (mToWidth - mFromWidth) * interpolatedTime);
        mView.setLayoutParams(lp);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
