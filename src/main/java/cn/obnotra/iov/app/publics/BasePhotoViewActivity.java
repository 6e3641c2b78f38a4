/*
 * The photo list arrives in a PhotosData extra; the activity gives the paths to PhotoPagerAdapter
 * and registers itself with PhotoViewPager as touch-intercept listener, and serves as the
 * IPhotoViewActivity its pages use. Page fragments register OnScreenListeners here; every page
 * change updates the title and notifies them all, and the same set decides touch interception.
 */
package cn.obnotra.iov.app.publics;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.photogallery.IPhotoViewActivity;
import cn.obnotra.iov.app.photogallery.PhotoPagerAdapter;
import cn.obnotra.iov.app.photogallery.PhotoViewPager;
import cn.obnotra.iov.app.photogallery.PhotoViewPager.InterceptType;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.peldeno3.R;

import java.io.Serializable;
import java.util.HashSet;

/**
 * Pictures full screen, one page each, starting at the given one; the title counts them. Tapping a
 * picture closes the viewer; a zoomed picture keeps the moves that pan it.
 */
public class BasePhotoViewActivity extends BaseActivity implements IPhotoViewActivity,
        PhotoViewPager.OnInterceptTouchListener {

    /** The pictures (URLs or paths) and the one to show first. */
    public static class PhotosData implements Serializable {
        /**
         * Zero-based; out-of-range values are clamped when the viewer opens.
         */
        public int currentItemIndex;
        public String[] filePath;
    }

    private String[] mPaths;
    private PhotoViewPager mViewPager;
    private PhotoPagerAdapter mPhotoPagerAdapter;
    /**
     * A set, so a listener added twice is notified once; notification order is not defined.
     */
    private final HashSet<OnScreenListener> mScreenListeners = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_photo_view_activity);
        bindHeaderView();
        setLeftTitle();
        PhotosData data = IntentExtra.getPhotosData(getIntent());
        // A missing extra or path array becomes an empty list, so the title and clamping below
        // still work.
        mPaths = data == null || data.filePath == null ? new String[0] : data.filePath;
        mViewPager = (PhotoViewPager) findViewById(R.id.photo_view_pager);
        mPhotoPagerAdapter = new PhotoPagerAdapter(getFragmentManager(), mPaths);
        mViewPager.setAdapter(mPhotoPagerAdapter);
        mViewPager.setOnInterceptTouchListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
                for (OnScreenListener listener : mScreenListeners) {
                    listener.onViewActivated();
                }
            }
        });
        // Clamped into the list: index 5 of 3 pictures opens the third, -1 opens the first; with
        // no pictures min gives -1 and max turns it into 0.
        int current = data == null ? 0 : Math.max(0, Math.min(data.currentItemIndex, mPaths.length - 1));
        mViewPager.setCurrentItem(current);
        showTitle(current);
    }

    private void showTitle(int position) {
        // Position 1 of 3 shows "2/3"; an empty list shows no count.
        setHeaderTitle(mPaths.length == 0 ? "" : (position + 1) + "/" + mPaths.length);
    }

    @Override
    public boolean isFragmentActive(Fragment fragment) {
        // A fragment counts as active when the adapter reports it at the current page.
        return mViewPager.getCurrentItem() == mPhotoPagerAdapter.getItemPosition(fragment);
    }

    @Override
    public void onPhotoViewClick() {
        finish();
    }

    @Override
    public void addScreenListener(OnScreenListener listener) {
        mScreenListeners.add(listener);
    }

    @Override
    public void removeScreenListener(OnScreenListener listener) {
        mScreenListeners.remove(listener);
    }

    @Override
    public InterceptType onTouchIntercept(float activatedX, float activatedY) {
        return PhotoViewPager.interceptOf(mScreenListeners, activatedX, activatedY);
    }
}
