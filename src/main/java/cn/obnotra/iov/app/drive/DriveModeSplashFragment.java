/*
 * Shows a full-screen splash image that fades after a pause and then asks the host activity to
 * move on. The host must implement OnSwitchFragmentListener. onAttach stores it, the end of the
 * fade calls switchToMapFragment on it, and hiding this fragment calls showMapMask. Creating the
 * view also records in shared preferences that the splash has been shown.
 */
package cn.obnotra.iov.app.drive;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.cstonline.peldeno3.R;

public class DriveModeSplashFragment extends BaseFragment {

    private OnSwitchFragmentListener mCallback;

    public static DriveModeSplashFragment newInstance() {
        DriveModeSplashFragment fragment = new DriveModeSplashFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        try {
            // A failed cast is rethrown with the activity's description, so a host missing the
            // interface fails at attach time.
            mCallback = (OnSwitchFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSwitchFragmentListener!");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView splashImageView = new ImageView(mActivity);
        splashImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        splashImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        splashImageView.setImageResource(R.drawable.drive_mode_splash_bg);
        // Fades from full opacity to 0.3, not to zero, so the image stays partly visible until the
        // host removes it.
        ObjectAnimator contentAlpha = ObjectAnimator.ofFloat(splashImageView, "alpha", 1f, 0.3f);
        contentAlpha.setInterpolator(new AccelerateInterpolator());
        // With a 3000 ms delay and a 500 ms duration, the callback fires about 3.5 s after
        // start().
        contentAlpha.setStartDelay(3000l);
        contentAlpha.setDuration(500l);
        contentAlpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCallback.switchToMapFragment();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        contentAlpha.start();
        return splashImageView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Written on each view creation; KplayActivity checks driveSplashNeedShow before adding
        // this fragment.
        SharedPreferencesUtils.putDriveSplashShow(mActivity);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the hide transition is acted on; showing the fragment again does nothing here.
        if(hidden) {
            mCallback.showMapMask();
        }
    }
}
