package cn.obnotra.iov.app.photogallery;

import android.app.Fragment;

/**
 * What a full-screen photo pager screen offers its page fragments: whether a page is the one on
 * screen, taps on a photo, and listeners that may hold back paging while a photo is zoomed.
 */
public interface IPhotoViewActivity {

    boolean isFragmentActive(Fragment fragment);

    void onPhotoViewClick();

    void addScreenListener(OnScreenListener listener);

    void removeScreenListener(OnScreenListener listener);

    /** A page that reacts to becoming (in)active and may keep horizontal moves for itself. */
    interface OnScreenListener {

        void onViewActivated();

        boolean onInterceptMoveLeft(float activatedX, float activatedY);

        boolean onInterceptMoveRight(float activatedX, float activatedY);
    }
}
