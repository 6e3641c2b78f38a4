/*
 * Hosts four favorites pages (service, merchant, topic, activity) in a view pager with a sliding
 * tab strip. Titles are resolved from the application context when the activity is constructed;
 * the fragments are created in initViewPager and served by the inner adapter by index. The titles
 * array and the fragment list must therefore keep the same order and length. onCreate sets the
 * layout, binds header and body views, then sets the header and the pager.
 */
package cn.obnotra.iov.app.user.favorites;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.widget.SlidingTableTabLayout;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends BaseActivity {

    @BindView(R.id.id_favorite_viewpager)
    ViewPager mViewPager;

    @BindView(R.id.sliding_tab_layout)
    SlidingTableTabLayout mSlidingTableTabLayout;

    /**
     * Resolved at field initialisation, before onCreate runs, through the application context;
     * index i must name the fragment at index i in mFragmentList.
     */
    private String[] mPageTitles = new String[]{
            AppHelper.getInstance().getContext()
                    .getString(R.string.common_text_title_server),
            AppHelper.getInstance().getContext()
                    .getString(R.string.common_text_title_merchant),
            AppHelper.getInstance().getContext()
                    .getString(R.string.common_text_title_topic),
            AppHelper.getInstance().getContext()
                    .getString(R.string.common_text_title_activity)};
    private FavoritePageAdapter mAdapter;

    //Page Fragment
    private List<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_favorite_activity);

        bindHeaderView();
        ButterKnife.bind(this);

        initViews();
        initViewPager();
    }

    private void initViews() {
        setHeaderTitle(R.string.favorite_title);
        setLeftTitle();

        setPageInfoStatic();
    }

    private void initViewPager() {
        // Clearing first keeps a repeated call from doubling the page list.
        mFragmentList.clear();
        mFragmentList.add(new FavoriteServiceFragment());
        mFragmentList.add(new FavoriteBusinessFragment());
        mFragmentList.add(new FavoriteTopicFragment());
        mFragmentList.add(new FavoriteEventsFragment());

        mAdapter = new FavoritePageAdapter(getFragmentManager());

        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // With four pages, a limit of 3 keeps every page alive once created, so switching tabs
        // does not recreate the web fragments.
        mViewPager.setOffscreenPageLimit(3);
        // The tab strip is attached after the adapter is set so it can read the page count and
        // titles.
        mSlidingTableTabLayout.setViewPager(mViewPager);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1980001"};
    }

    public class FavoritePageAdapter extends FragmentPagerAdapter {

        public FavoritePageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the prebuilt instance; FragmentPagerAdapter calls getItem only when the fragment
         * for that position is not already in the manager.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions run 0 to 3, matching the four titles.
            return mPageTitles[position];
        }
    }
}
