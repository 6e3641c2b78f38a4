/*
 * Shows a list of picture paths in a ViewPager, one FIT_CENTER ImageView per page, with a circle
 * indicator and a "current/total" title. deletePhoto removes the picture on screen and rebuilds
 * the pages, and removing the last one closes the activity. finish returns the remaining list
 * under the same extra key that newIntent used, and getResultPics reads it back for the caller.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.cstonline.peldeno3.R;

/**
 * Pages through the pictures picked for a topic; the header icon deletes the one shown. Leaving
 * returns the pictures kept.
 */
public class PublisTopicPreviewPhotoActivity extends BaseActivity {

    /**
     * This key holds the paths both in the starting intent and in the result.
     */
    private static final String EXTRA_PICS = "preview_pics";
    private static final String EXTRA_INDEX = "preview_index";

    ViewPager mViewPager;
    CirclePageIndicator mIndicator;

    private ArrayList<String> mPics;

    /**
     * The list is copied, so deletions here reach the caller's pictures only when the caller
     * applies the result.
     */
    public static Intent newIntent(Context context, ArrayList<String> pics, int index) {
        Intent intent = new Intent(context, PublisTopicPreviewPhotoActivity.class);
        intent.putStringArrayListExtra(EXTRA_PICS, new ArrayList<>(pics));
        intent.putExtra(EXTRA_INDEX, index);
        return intent;
    }

    public static ArrayList<String> getResultPics(Intent data) {
        ArrayList<String> pics = data.getStringArrayListExtra(EXTRA_PICS);
        // A result without the list reads as empty, never null.
        return pics == null ? new ArrayList<String>() : pics;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_preview_photo_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setRightIcon(R.drawable.topic_delete_photo);
        mPics = getIntent().getStringArrayListExtra(EXTRA_PICS);
        if (mPics == null) {
            mPics = new ArrayList<>();
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPics.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(container.getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String path = mPics.get(position);
                ImageLoaderHelper.displayImage(path.startsWith("/") ? "file://" + path : path, iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and recreate every page after
                // notifyDataSetChanged, so a deleted picture does not stay on screen.
                return POSITION_NONE;
            }
        });
        // The pager opens at the index the caller passed, or at 0 if none was given.
        mIndicator.setViewPager(mViewPager, getIntent().getIntExtra(EXTRA_INDEX, 0));
        mIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        updateTitle();
    }

    private void updateTitle() {
        // The current item is zero-based, so the second of three pictures shows "2/3".
        setHeaderTitle((mViewPager.getCurrentItem() + 1) + "/" + mPics.size());
    }

    void deletePhoto() {
        if (mPics.isEmpty()) {
            return;
        }
        // The picture at the pager's current index, the one on screen, is removed.
        mPics.remove(mViewPager.getCurrentItem());
        if (mPics.isEmpty()) {
            // Removing the only picture closes the screen, which then returns an empty list.
            finish();
            return;
        }
        mViewPager.getAdapter().notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
        updateTitle();
    }

    @Override
    public void finish() {
        // Every exit through finish reports RESULT_OK with the kept list, so the caller replaces
        // its pictures even when nothing was deleted.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_PICS, mPics));
        super.finish();
    }
}
