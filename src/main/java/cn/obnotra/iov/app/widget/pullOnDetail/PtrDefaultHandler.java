package cn.obnotra.iov.app.widget.pullOnDetail;

import android.view.View;

/**
 * The usual answers for a PtrHandler: pulling down is allowed while the content is scrolled to
 * its top, pulling up while it is scrolled to its bottom.
 */
public final class PtrDefaultHandler {

    public static boolean checkCanDoRefreshDown(GroupPullHeadLayout frame, View content) {
        return content != null && !content.canScrollVertically(-1);
    }

    public static boolean checkContentCanBePulledUp(GroupPullHeadLayout frame, View content) {
        return content != null && !content.canScrollVertically(1);
    }
}
