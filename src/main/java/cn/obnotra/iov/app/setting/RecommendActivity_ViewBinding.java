/*
 * Attaches RecommendActivity's four share buttons to its click handlers and detaches them again.
 * No activity fields are bound. Each button is looked up by id only to set a
 * DebouncingOnClickListener, whose doClick calls the matching share method. The view is kept in
 * its own field for unbind. A second unbind throws IllegalStateException, because the first one
 * nulls target before removing the listeners.
 */
package cn.obnotra.iov.app.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class RecommendActivity_ViewBinding implements Unbinder {
    private RecommendActivity target;

    private View view2131299082;
    private View view2131299083;
    private View view2131299078;
    private View view2131299077;

    @UiThread
    public RecommendActivity_ViewBinding(RecommendActivity target) {
        // Searches for the buttons under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecommendActivity_ViewBinding(final RecommendActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing from the layout; the description string
        // names the bound method for that error.
        view = Utils.findRequiredView(source, R.id.share_weixin_btn, "method 'shareByWeixin'");
        view2131299082 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareByWeixin();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_wxfriends_btn, "method 'shareByFriends'");
        view2131299083 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareByFriends();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_qq_btn, "method 'shareByQQ'");
        view2131299078 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareByQQ();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_more_btn, "method 'moreByShare'");
        view2131299077 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.moreByShare();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // There are no activity fields to clear, so unbind only guards against a repeat call and
        // releases the listeners.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Detaching each listener drops the anonymous listener, which holds the activity through
        // target.
        view2131299082.setOnClickListener(null);
        view2131299082 = null;
        view2131299083.setOnClickListener(null);
        view2131299083 = null;
        view2131299078.setOnClickListener(null);
        view2131299078 = null;
        view2131299077.setOnClickListener(null);
        view2131299077 = null;
    }
}
