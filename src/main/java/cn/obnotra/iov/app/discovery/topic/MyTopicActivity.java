/*
 * Hosts two tabs in a ViewPager: position 0 shows MyPublishTopicFragment and position 1
 * MyCommentTopicFragment, with titles from mTopTitle shown by SlidingTableTabLayout. onCreate sets
 * the layout before binding views, then builds the pager.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.widget.SlidingTableTabLayout;
import cn.cstonline.peldeno3.R;

public class MyTopicActivity extends BaseActivity {
    @BindView(R.id.sliding_tab_layout)
    SlidingTableTabLayout mSlidingTableTabLayout;
    @BindView(R.id.my_topic_viewpager)
    ViewPager mViewPager;

    /**
     * Tab titles; their count of two sets getCount, so getItem is only asked for positions 0 and
     * 1.
     */
    private String[] mTopTitle = new String[]{AppHelper.getInstance().getString(R.string.discover_me_publish), AppHelper.getInstance().getString(R.string.discover_me_comment)};

    myTopicAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_mine);

        bindHeaderView();
        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        setHeaderTitle(R.string.my_topic);
        setLeftTitle();

        initViewPager();
    }

    private void initViewPager() {
        mAdapter = new myTopicAdapter(getFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // Attached after the adapter is set, so the tab strip can read the page count and titles
        // from it.
        mSlidingTableTabLayout.setViewPager(mViewPager);
    }

    /**
     * As a state pager adapter, it may destroy and recreate page fragments on demand, so getItem
     * builds a new instance on each call.
     */
    private class myTopicAdapter extends FragmentStatePagerAdapter {
        public myTopicAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = MyPublishTopicFragment.newInstance();
                    break;
                case 1:
                    fragment = MyCommentTopicFragment.newInstance();
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return mTopTitle.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTopTitle[position];
        }
    }
}
