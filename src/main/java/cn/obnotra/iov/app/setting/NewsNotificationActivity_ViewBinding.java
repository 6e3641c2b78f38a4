/*
 * Connects NewsNotificationActivity's annotated fields to views in its layout and routes clicks on
 * the four switches to the activity's click handlers. The constructor looks up each view by id and
 * casts it to the field's type. For the four switches it also keeps the view and attaches a
 * debounced click listener. unbind clears every field, removes those listeners, and can run only
 * once.
 */
package cn.obnotra.iov.app.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.ListViewNoVScroll;
import cn.cstonline.peldeno3.R;

public class NewsNotificationActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind detects this and fails.
     */
    private NewsNotificationActivity target;

    /**
     * The clicked views are kept only so that unbind can remove their listeners.
     */
    private View view2131299060;
    private View view2131299059;
    private View view2131299063;
    private View view2131299064;

    @UiThread
    public NewsNotificationActivity_ViewBinding(NewsNotificationActivity target) {
        // Uses the window's decor view as the root, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewsNotificationActivity_ViewBinding(final NewsNotificationActivity target, View source) {
        this.target = target;

        View view;
        // A missing id makes the lookup throw an error naming the field; the quoted text is used
        // only in that message.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroolView, "field 'mScrollView'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.setting_news_notification_layout, "field 'mNewSwitchBtn' and method 'newsNotificationClick'");
        // The same view is both the mNewSwitchBtn field and the click source, so
        // newsNotificationClick reads the state of the view that was clicked.
        target.mNewSwitchBtn = Utils.castView(view, R.id.setting_news_notification_layout, "field 'mNewSwitchBtn'", CheckBox.class);
        view2131299060 = view;
        // The debouncing listener ignores further clicks until its re-enable has been posted on
        // the main thread, so a rapid double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newsNotificationClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_news_notification_disturb, "field 'mDisturbSwitchBtn' and method 'disturbBtnClick'");
        target.mDisturbSwitchBtn = Utils.castView(view, R.id.setting_news_notification_disturb, "field 'mDisturbSwitchBtn'", CheckBox.class);
        view2131299059 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.disturbBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_news_notification_switch_sound, "field 'mSoundSwitchBtn' and method 'soundBtnClick'");
        target.mSoundSwitchBtn = Utils.castView(view, R.id.setting_news_notification_switch_sound, "field 'mSoundSwitchBtn'", CheckBox.class);
        view2131299063 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.soundBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_news_notification_switch_vibrate, "field 'mVibrateSwitchBtn' and method 'vibrateBtnClick'");
        target.mVibrateSwitchBtn = Utils.castView(view, R.id.setting_news_notification_switch_vibrate, "field 'mVibrateSwitchBtn'", CheckBox.class);
        view2131299064 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.vibrateBtnClick();
            }
        });
        target.mSoundVibrateHint = Utils.findRequiredViewAsType(source, R.id.sound_vibrate_hint, "field 'mSoundVibrateHint'", TextView.class);
        target.mNewsNotificationHint = Utils.findRequiredViewAsType(source, R.id.news_notification_hint, "field 'mNewsNotificationHint'", TextView.class);
        target.mCarMessageManagerLayout = Utils.findRequiredViewAsType(source, R.id.car_message_manager_layout, "field 'mCarMessageManagerLayout'", LinearLayout.class);
        target.mCarListView = Utils.findRequiredViewAsType(source, R.id.car_list_view, "field 'mCarListView'", ListViewNoVScroll.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsNotificationActivity target = this.target;
        // A second call throws because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScrollView = null;
        target.mNewSwitchBtn = null;
        target.mDisturbSwitchBtn = null;
        target.mSoundSwitchBtn = null;
        target.mVibrateSwitchBtn = null;
        target.mSoundVibrateHint = null;
        target.mNewsNotificationHint = null;
        target.mCarMessageManagerLayout = null;
        target.mCarListView = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        view2131299060.setOnClickListener(null);
        view2131299060 = null;
        view2131299059.setOnClickListener(null);
        view2131299059 = null;
        view2131299063.setOnClickListener(null);
        view2131299063 = null;
        view2131299064.setOnClickListener(null);
        view2131299064 = null;
    }
}
