package cn.obnotra.iov.app.home.map;

import android.view.View;

/**
 * Runs one step of an animation on the next frame of the given view; the step calls prod() again
 * until it is done.
 */
public class Stepper {

    private final View mView;
    private final Runnable mStep;

    public Stepper(View view, Runnable step) {
        mView = view;
        mStep = step;
    }

    public void prod() {
        mView.postOnAnimation(mStep);
    }
}
