package cn.obnotra.iov.app.discovery.life.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pull-to-refresh list that can pause image loading while the list scrolls or flings.
 */
public class PullToRefreshAutoLoadRecyclerView extends PullToRefreshRecyclerView {

    private RecyclerView.OnScrollListener mPauseListener;

    public PullToRefreshAutoLoadRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshAutoLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Pauses imageLoader while the list is dragged (pauseOnScroll) or settles after a fling
     * (pauseOnFling), and resumes it once the list is idle. A later call replaces the earlier one.
     */
    public void setOnPauseParams(final ImageLoader imageLoader, final boolean pauseOnScroll, final boolean pauseOnFling) {
        if (mPauseListener != null) {
            getRefreshableView().removeOnScrollListener(mPauseListener);
        }
        mPauseListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if ((newState == RecyclerView.SCROLL_STATE_DRAGGING && pauseOnScroll)
                        || (newState == RecyclerView.SCROLL_STATE_SETTLING && pauseOnFling)) {
                    imageLoader.pause();
                } else {
                    imageLoader.resume();
                }
            }
        };
        getRefreshableView().addOnScrollListener(mPauseListener);
    }
}
