/*
 * Connects NewsNotificationOptionActivity's five view fields to views found by id, and clears them
 * again. The one-argument constructor searches the activity window's decor view.
 * findRequiredViewAsType looks up each id and casts the view to the declared widget type. unbind
 * works once only: it nulls the stored target first, so a second call throws
 * IllegalStateException.
 */
package cn.obnotra.iov.app.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class NewsNotificationOptionActivity_ViewBinding implements Unbinder {
    private NewsNotificationOptionActivity target;

    @UiThread
    public NewsNotificationOptionActivity_ViewBinding(NewsNotificationOptionActivity target) {
        // Uses the window's decor view as the lookup root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewsNotificationOptionActivity_ViewBinding(NewsNotificationOptionActivity target, View source) {
        this.target = target;

        target.selectState = Utils.findRequiredViewAsType(source, R.id.setting_news_notification_state, "field 'selectState'", RadioGroup.class);
        target.selectAll = Utils.findRequiredViewAsType(source, R.id.setting_news_option_all, "field 'selectAll'", RadioButton.class);
        target.selectClose = Utils.findRequiredViewAsType(source, R.id.setting_news_option_close, "field 'selectClose'", RadioButton.class);
        target.selectAllIcon = Utils.findRequiredViewAsType(source, R.id.news_notification_option_all, "field 'selectAllIcon'", ImageView.class);
        target.selectCloseIcon = Utils.findRequiredViewAsType(source, R.id.news_notification_option_close, "field 'selectCloseIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsNotificationOptionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields means a repeated unbind fails at the null check
        // instead of running again.
        this.target = null;

        target.selectState = null;
        target.selectAll = null;
        target.selectClose = null;
        target.selectAllIcon = null;
        target.selectCloseIcon = null;
    }
}
