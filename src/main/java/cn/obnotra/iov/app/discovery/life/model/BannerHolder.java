/*
 * Shows a swipeable banner row with one dot per page and turns pages on a timer. bindData loads
 * banners and ad data into the adapter, rebuilds the dots and schedules a BannerTask. That task
 * runs off the handler's thread and only posts a message. The handler moves the pager one page on,
 * wrapping to the first page. The page listener keeps the shared position field and the dot images
 * in step with both timed and manual page changes.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.discovery.life.ad.AdHubData;
import cn.obnotra.iov.app.discovery.life.adapter.BannerAdapter;
import cn.obnotra.iov.app.discovery.life.entity.BannerEntity;
import cn.obnotra.iov.app.manager.TimerTaskManager;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.List;
import java.util.TimerTask;

public class BannerHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.banner_pager)
    ViewPager mBannerPager;
    @BindView(R.id.banner_indicator_layout)
    LinearLayout mIndicatorLayout;
    private BannerAdapter mAdapter = new BannerAdapter();
    private Context mContext;

    private int mBannerPosition = 0;
    /**
     * The handler belongs to the looper of the thread that builds the holder, so the pager is
     * moved there and not on the timer thread. Example with 3 pages: position 2 becomes 3, which
     * is not below the count, so it wraps to 0.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                mBannerPosition++;
                mBannerPosition = (mBannerPosition >= mAdapter.getCount())
                        ? 0 : mBannerPosition;
                mBannerPager.setCurrentItem(mBannerPosition, true);
            }
        }
    };

    private ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // With no dots yet, the position isn't updated. Otherwise the selected page becomes
            // the start point for the next timed step, so a manual swipe carries on from where the
            // user left it.
            if (mIndicatorLayout.getChildCount() > 0) {
                mBannerPosition = position;
                for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
                    ImageView pointView = (ImageView) mIndicatorLayout.getChildAt(i);
                    pointView.setImageResource(i == position ? R.drawable.featrue_point_cur : R.drawable.featrue_point_big);
                }
            }
        }
    };

    private BannerTask mBannerTask;

    public BannerHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mContext = itemView.getContext();
        mBannerPager.addOnPageChangeListener(mPageChangeListener);
        mAdapter = new BannerAdapter();
        mBannerPager.setAdapter(mAdapter);
    }

    public void bindData(BannerEntity entity, List<AdHubData> adHubDatas) {
        if (entity != null) {
            mAdapter.setData(entity.banners, adHubDatas);

            // Dots are removed and rebuilt on each bind so there is one per page. The highlighted
            // dot follows mBannerPosition.
            mIndicatorLayout.removeAllViews();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                ImageView dotView = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The 9 dp left margin is converted to pixels for this device's screen density.
                params.leftMargin = ViewUtils.dip2px(mContext, 9);
                dotView.setImageResource(i == mBannerPosition ?
                        R.drawable.featrue_point_cur : R.drawable.featrue_point_big);
                mIndicatorLayout.addView(dotView, params);
            }

            mBannerTask = new BannerTask();
            // Each bind creates and schedules a new task, passing 4000 as both timing values.
            TimerTaskManager.getInstance().schedule(mBannerTask, 4000, 4000);
        }
    }

    private class BannerTask extends TimerTask {
        @Override
        public void run() {
            // When there are pages, the task only posts message 0 so the handler turns the page.
            // With none, it asks the manager to clear it.
            if (mAdapter != null && mAdapter.getCount() > 0) {
                mHandler.sendEmptyMessage(0);
            } else {
                TimerTaskManager.getInstance().clearTimer(mBannerTask);
            }
        }
    }
}
