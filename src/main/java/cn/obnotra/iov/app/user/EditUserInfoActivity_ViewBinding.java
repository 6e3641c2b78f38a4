/*
 * Connects an EditUserInfoActivity to its layout. The constructor looks up each view by id under a
 * root view, stores it in one of the activity's fields, and gives the clickable rows and the
 * header title debounced click handlers that call the activity's edit methods. The clickable views
 * are also kept in this object's own fields so that unbind can detach their listeners later. The
 * activity must create this binding after its content view exists and call unbind when it is done.
 * unbind nulls the activity's view fields and removes every listener, and a second call throws.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.cstonline.peldeno3.R;

import com.wefika.flowlayout.FlowLayout;

@SuppressWarnings("unchecked")
public class EditUserInfoActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in. unbind sets this to null, which is how a repeated
     * unbind is detected.
     */
    private EditUserInfoActivity target;

    /**
     * Clickable views kept only so that unbind can clear their listeners, since none of them is
     * stored in the activity. All are assigned in the two-argument constructor, so unbind depends
     * on that constructor having completed.
     */
    private View view2131299544;
    private View view2131299551;
    private View view2131299549;
    private View view2131299558;
    private View view2131299533;
    private View view2131299535;
    private View view2131299541;
    private View view2131299045;
    private View view2131297660;

    @UiThread
    public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditUserInfoActivity_ViewBinding(final EditUserInfoActivity target, View source) {
        this.target = target;

        View view;
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.user_info_scroll_view, "field 'mScrollView'", ScrollView.class);
        target.mGroupPullHeadLayout = Utils.findRequiredViewAsType(source, R.id.user_info_pull_head_layout, "field 'mGroupPullHeadLayout'", GroupPullHeadLayout.class);
        target.mBackgroundImg = Utils.findRequiredViewAsType(source, R.id.bg_img_view, "field 'mBackgroundImg'", SquareImageView.class);
        target.mUserPeldenoNoTv = Utils.findRequiredViewAsType(source, R.id.user_info_peldenoNo_tv, "field 'mUserPeldenoNoTv'", TextView.class);
        // Bound as a plain View with no type check, so any widget with this id is accepted.
        target.mItemRightArraw = Utils.findRequiredView(source, R.id.item_right_arrow, "field 'mItemRightArraw'");
        target.mUserNickNameTv = Utils.findRequiredViewAsType(source, R.id.user_info_nickName_tv, "field 'mUserNickNameTv'", TextView.class);
        target.mUserMoodTv = Utils.findRequiredViewAsType(source, R.id.user_info_mood_tv, "field 'mUserMoodTv'", TextView.class);
        target.mUserSexTv = Utils.findRequiredViewAsType(source, R.id.user_info_sex_tv, "field 'mUserSexTv'", TextView.class);
        target.mUserBirthTv = Utils.findRequiredViewAsType(source, R.id.user_info_birth_tv, "field 'mUserBirthTv'", TextView.class);
        target.mUserEmailTv = Utils.findRequiredViewAsType(source, R.id.user_info_email_tv, "field 'mUserEmailTv'", TextView.class);
        target.mUserAgeTag = Utils.findRequiredViewAsType(source, R.id.age_tag, "field 'mUserAgeTag'", TextView.class);
        target.mUserCityTv = Utils.findRequiredViewAsType(source, R.id.user_info_city_tv, "field 'mUserCityTv'", TextView.class);
        target.mInterestTagLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'mInterestTagLayout'", FlowLayout.class);
        // From here on, each clickable view is found, saved in its own field and given a listener.
        // The listener captures the final target, so it keeps a reference to the activity until
        // unbind removes it.
        view = Utils.findRequiredView(source, R.id.header_right_title, "method 'saveUserInfo'");
        view2131297660 = view;
        // DebouncingOnClickListener ignores clicks that arrive before the main thread has finished
        // handling the previous one. A quick double tap on the title therefore calls saveUserInfo
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveUserInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_info_peldenoNo, "method 'onSetPeldenoNo'");
        view2131299544 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSetPeldenoNo();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_info_nickName, "method 'onSetNickName'");
        view2131299551 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSetNickName();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_info_mood, "method 'onSetMood'");
        view2131299549 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSetMood();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_info_sex, "method 'onSetSex'");
        view2131299558 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSetSex();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_info_birth, "method 'onSetBirth'");
        view2131299533 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSetBirth();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_info_city, "method 'onSetCity'");
        view2131299535 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSetCity();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_info_email, "method 'onSetEmail'");
        view2131299541 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSetEmail();
            }
        });
        view = Utils.findRequiredView(source, R.id.set_interest_tag, "method 'setInterestTag'");
        view2131299045 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setInterestTag();
            }
        });
    }

    /**
     * An override must call this so that the activity's view fields and listeners are still
     * cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        EditUserInfoActivity target = this.target;
        // Clearing this.target on the next line is what makes a second call reach this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind, the activity holds no references to views from this layout.
        target.mScrollView = null;
        target.mGroupPullHeadLayout = null;
        target.mBackgroundImg = null;
        target.mUserPeldenoNoTv = null;
        target.mItemRightArraw = null;
        target.mUserNickNameTv = null;
        target.mUserMoodTv = null;
        target.mUserSexTv = null;
        target.mUserBirthTv = null;
        target.mUserEmailTv = null;
        target.mUserAgeTag = null;
        target.mUserCityTv = null;
        target.mInterestTagLayout = null;

        // Removing each listener drops the view's link to the anonymous listener and, through it,
        // to the activity.
        view2131297660.setOnClickListener(null);
        view2131297660 = null;
        view2131299544.setOnClickListener(null);
        view2131299544 = null;
        view2131299551.setOnClickListener(null);
        view2131299551 = null;
        view2131299549.setOnClickListener(null);
        view2131299549 = null;
        view2131299558.setOnClickListener(null);
        view2131299558 = null;
        view2131299533.setOnClickListener(null);
        view2131299533 = null;
        view2131299535.setOnClickListener(null);
        view2131299535 = null;
        view2131299541.setOnClickListener(null);
        view2131299541 = null;
        view2131299045.setOnClickListener(null);
        view2131299045 = null;
    }
}
