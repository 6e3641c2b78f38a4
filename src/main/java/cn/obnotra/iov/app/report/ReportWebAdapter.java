/*
 * Shows a list of URLs as pages, building a new ReportWebFragment for each page with its URL in
 * the "url" argument. setList replaces the list and redraws; null counts as empty.
 */
package cn.obnotra.iov.app.report;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * The drive report pages of DriveReportWebViewActivity: one ReportWebFragment per URL.
 */
public class ReportWebAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> mUrls = new ArrayList<>();

    public ReportWebAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    public void setList(ArrayList<String> urls) {
        mUrls = urls == null ? new ArrayList<String>() : urls;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment; the state pager adapter saves the state of pages it
        // drops and calls this again when one is needed.
        ReportWebFragment fragment = new ReportWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", mUrls.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }
}
