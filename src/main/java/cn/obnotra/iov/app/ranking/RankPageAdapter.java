/*
 * Serves a fixed list of fragments as the pages of a FragmentPagerAdapter, in list order. Titles
 * come from the application's string resources: position 0 gets the friends title, and every other
 * position gets the everyone title.
 */
package cn.obnotra.iov.app.ranking;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * The two boards of a ranking page: page 0 friends, page 1 everyone.
 */
public class RankPageAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference; the page count follows its size.
     */
    private final ArrayList<Fragment> mFragments;

    public RankPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return PeldenoApplication.getInstance().getString(position == 0 ? R.string.rank_tab_friend : R.string.rank_tab_all);
    }
}
