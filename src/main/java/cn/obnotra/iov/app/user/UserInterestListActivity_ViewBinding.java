/*
 * Connects UserInterestListActivity to its layout. The constructor looks up four required views by
 * id and stores them in the activity's fields. It also routes taps on the header's right title to
 * GoUserInfo through a debouncing listener. unbind reverses both steps, and it may run only once.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.cstonline.peldeno3.R;

public class UserInterestListActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private UserInterestListActivity target;

    /**
     * Keeps the clicked view so that unbind can remove its listener.
     */
    private View view2131297660;

    @UiThread
    public UserInterestListActivity_ViewBinding(UserInterestListActivity target) {
        // Uses the window's decor view as the search root, so ids are looked up across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserInterestListActivity_ViewBinding(final UserInterestListActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view has another type; the message names
        // the field it was meant for.
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", LinearLayout.class);
        target.mInterestTitle = Utils.findRequiredViewAsType(source, R.id.interest_title, "field 'mInterestTitle'", TextView.class);
        target.mTagView = Utils.findRequiredViewAsType(source, R.id.interest_list, "field 'mTagView'", GridViewNoVScroll.class);
        view = Utils.findRequiredView(source, R.id.header_right_title, "method 'GoUserInfo'");
        view2131297660 = view;
        // The debouncing listener ignores rapid repeat taps, so the confirm action is not started
        // twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.GoUserInfo();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInterestListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a later unbind call fails fast instead of
        // touching the activity again.
        this.target = null;

        target.mMainLayout = null;
        target.mDataLayout = null;
        target.mInterestTitle = null;
        target.mTagView = null;

        view2131297660.setOnClickListener(null);
        view2131297660 = null;
    }
}
