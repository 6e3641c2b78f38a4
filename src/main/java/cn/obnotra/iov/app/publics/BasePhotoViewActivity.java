package cn.obnotra.iov.app.publics;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.io.Serializable;

/**
 * Pictures full screen, one page each, starting at the given one; the title counts them.
 */
public class BasePhotoViewActivity extends BaseActivity {

    /** The pictures (URLs or paths) and the one to show first. */
    public static class PhotosData implements Serializable {
        public int currentItemIndex;
        public String[] filePath;
    }

    private String[] mPaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_photo_view_activity);
        bindHeaderView();
        setLeftTitle();
        PhotosData data = IntentExtra.getPhotosData(getIntent());
        mPaths = data == null || data.filePath == null ? new String[0] : data.filePath;
        ViewPager pager = (ViewPager) findViewById(R.id.photo_view_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPaths.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(mActivity);
                ImageLoaderHelper.displayImage(mPaths[position], image, ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        int current = data == null ? 0 : Math.max(0, Math.min(data.currentItemIndex, mPaths.length - 1));
        pager.setCurrentItem(current);
        showTitle(current);
    }

    private void showTitle(int position) {
        setHeaderTitle(mPaths.length == 0 ? "" : (position + 1) + "/" + mPaths.length);
    }
}
