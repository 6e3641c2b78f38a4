/*
 * Shows a car's medal records on two swipeable tabs, day first and then month, with the tab strip
 * following the pager. onCreate reads the car id from the intent and builds the titles before the
 * pager is set up. The adapter reads the activity's fragment list and title array by position, so
 * both must keep the same order and length.
 */
package cn.obnotra.iov.app.car.events;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.events.medal.DayMedalFragment;
import cn.obnotra.iov.app.car.events.medal.MonthMedalFragment;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.widget.SlidingTableTabLayout;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class MedalSpecificActivity extends BaseActivity {

    private String mCarId;

    @BindView(R.id.sliding_tab_layout)
    SlidingTableTabLayout mSlidingTableTabLayout;
    @BindView(R.id.medal_view_pager)
    ViewPager mViewPager;

    private MedalPageAdapter mPageAdapter;

    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private String[] mPageTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_specific_list);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setPageInfoStatic();

        mCarId = IntentExtra.getCarId(getIntent());
        mPageTitles = new String[]{getResources().getString(R.string.car_medal_text_day), getResources().getString(R.string.car_medal_text_month)};
        initViewPager();
    }

    /**
     * Gives other code access to the car id read from the launching intent in onCreate.
     */
    public String getCarId() {
        return mCarId;
    }

    /**
     * Clearing the list first means a second call would not duplicate the pages. The tab layout is
     * attached after the adapter is set, so it can read the page count and titles.
     */
    private void initViewPager() {
        mFragmentList.clear();
        mFragmentList.add(new DayMedalFragment());
        mFragmentList.add(new MonthMedalFragment());

        mPageAdapter = new MedalPageAdapter(getFragmentManager());
        mViewPager.setAdapter(mPageAdapter);

        mViewPager.setCurrentItem(0);
        mSlidingTableTabLayout.setViewPager(mViewPager);
    }

    /**
     * An inner class, so it reads the activity's lists directly. FragmentPagerAdapter asks getItem
     * for a page only when its FragmentManager does not already hold one for that position.
     */
    public class MedalPageAdapter extends FragmentPagerAdapter {

        public MedalPageAdapter(FragmentManager fm) {
            super(fm);
        }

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
            // Titles are indexed by the same position as the fragments: 0 is day and 1 is month.
            return mPageTitles[position];
        }
    }


}
