/*
 * Connects a FriendHomeActivity to its profile layout. The constructor looks up each view by id
 * under a root view and writes it into the activity's fields. It also attaches debounced click
 * handlers that call the activity's navigation and action methods. Several views are both activity
 * fields and clickable: for these, a single lookup serves both uses, and castView checks the class
 * of the view already found. Clickable views are also retained here so that unbind can later null
 * the activity's view fields, remove each listener, and throw if it is called a second time.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupScrollView;
import cn.cstonline.peldeno3.R;

import com.wefika.flowlayout.FlowLayout;

@SuppressWarnings("unchecked")
public class FriendHomeActivity_ViewBinding implements Unbinder {
    /**
     * The activity receiving the views. unbind nulls it, and that null is the signal that the
     * bindings were already cleared.
     */
    private FriendHomeActivity target;

    /**
     * Views that have click listeners, retained for unbind. Six of them are the same widgets
     * stored in activity fields. The two header views appear only here.
     */
    private View view2131297511;
    private View view2131297505;
    private View view2131297480;
    private View view2131297507;
    private View view2131299554;
    private View view2131299560;
    private View view2131297657;
    private View view2131297660;

    @UiThread
    public FriendHomeActivity_ViewBinding(FriendHomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FriendHomeActivity_ViewBinding(final FriendHomeActivity target, View source) {
        this.target = target;

        View view;
        // Requires a GroupScrollView. Any other class under this id makes the typed lookup throw.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.friend_info_scroll_view, "field 'mScrollView'", GroupScrollView.class);
        target.mGroupPullHeadLayout = Utils.findRequiredViewAsType(source, R.id.friend_info_pull_head_layout, "field 'mGroupPullHeadLayout'", GroupPullHeadLayout.class);
        target.mBackgroundImg = Utils.findRequiredViewAsType(source, R.id.bg_img_view, "field 'mBackgroundImg'", SquareImageView.class);
        // The description names both the field and the method, so a missing id reports both uses.
        // castView then verifies that the same view is a LinearLayout before assigning it.
        view = Utils.findRequiredView(source, R.id.friend_info_dynamic, "field 'mNewDynamicLayout' and method 'goDynamic'");
        target.mNewDynamicLayout = Utils.castView(view, R.id.friend_info_dynamic, "field 'mNewDynamicLayout'", LinearLayout.class);
        // Kept separately from mNewDynamicLayout so that unbind can still reach the view after the
        // activity field is nulled.
        view2131297511 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goDynamic();
            }
        });
        target.mDynamicNum = Utils.findRequiredViewAsType(source, R.id.dynamic_num, "field 'mDynamicNum'", TextView.class);
        target.mDynamicPicLayout = Utils.findRequiredViewAsType(source, R.id.dynamic_layout, "field 'mDynamicPicLayout'", GridView.class);
        target.mFriendPeldenoNo = Utils.findRequiredViewAsType(source, R.id.friend_home_peldenoNo, "field 'mFriendPeldenoNo'", TextView.class);
        target.mFriendCons = Utils.findRequiredViewAsType(source, R.id.friend_home_constellation_tv, "field 'mFriendCons'", TextView.class);
        target.mFriendConsLayout = Utils.findRequiredViewAsType(source, R.id.friend_home_constellation_ll, "field 'mFriendConsLayout'", RelativeLayout.class);
        target.mFriendCity = Utils.findRequiredViewAsType(source, R.id.friend_home_city, "field 'mFriendCity'", TextView.class);
        // The email row is bound here only for display and gets no click handler.
        target.mEmailLayout = Utils.findRequiredViewAsType(source, R.id.user_info_email, "field 'mEmailLayout'", RelativeLayout.class);
        target.mUserEmail = Utils.findRequiredViewAsType(source, R.id.user_info_email_tv, "field 'mUserEmail'", TextView.class);
        target.carListLayout = Utils.findRequiredViewAsType(source, R.id.friend_home_car_list, "field 'carListLayout'", LinearLayout.class);
        target.mCarListLayout = Utils.findRequiredViewAsType(source, R.id.friend_home_car_list_ll, "field 'mCarListLayout'", RelativeLayout.class);
        target.mFriendMood = Utils.findRequiredViewAsType(source, R.id.friend_home_mood, "field 'mFriendMood'", TextView.class);
        target.mFriendRemark = Utils.findRequiredViewAsType(source, R.id.friend_home_remark_tv, "field 'mFriendRemark'", TextView.class);
        // A single lookup feeds both friendRemarkLayout and the onUpdateRemarkBtn click handler.
        // castView requires a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.friend_home_remark, "field 'friendRemarkLayout' and method 'onUpdateRemarkBtn'");
        target.friendRemarkLayout = Utils.castView(view, R.id.friend_home_remark, "field 'friendRemarkLayout'", RelativeLayout.class);
        view2131297505 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUpdateRemarkBtn();
            }
        });
        target.friendDescriptionLayout = Utils.findRequiredViewAsType(source, R.id.friend_home_description, "field 'friendDescriptionLayout'", RelativeLayout.class);
        target.mFriendDescription = Utils.findRequiredViewAsType(source, R.id.friend_request_description, "field 'mFriendDescription'", TextView.class);
        target.mFriendDescriptionTv = Utils.findRequiredViewAsType(source, R.id.friend_request_description_tv, "field 'mFriendDescriptionTv'", TextView.class);
        target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.activity_bottom_layout, "field 'mBottomLayout'", RelativeLayout.class);
        // Both the add and send buttons must be WithImageButton instances. Each one is cast,
        // stored in the activity, retained here and wired to its own handler.
        view = Utils.findRequiredView(source, R.id.friend_home_add_btn, "field 'addFriendBtn' and method 'onAddBtn'");
        target.addFriendBtn = Utils.castView(view, R.id.friend_home_add_btn, "field 'addFriendBtn'", WithImageButton.class);
        view2131297480 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.friend_home_send_btn, "field 'sendMessageBtn' and method 'onSendBtn'");
        target.sendMessageBtn = Utils.castView(view, R.id.friend_home_send_btn, "field 'sendMessageBtn'", WithImageButton.class);
        view2131297507 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendBtn();
            }
        });
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.friend_home_main_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.friend_home_data_layout, "field 'mDataLayout'", RelativeLayout.class);
        target.mUserInterestLayout = Utils.findRequiredViewAsType(source, R.id.user_info_interest_ll, "field 'mUserInterestLayout'", RelativeLayout.class);
        target.mInterestTagLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'mInterestTagLayout'", FlowLayout.class);
        target.mIdentifyPersonImg = Utils.findRequiredViewAsType(source, R.id.user_vip, "field 'mIdentifyPersonImg'", ImageView.class);
        target.mUserSex = Utils.findRequiredViewAsType(source, R.id.user_sex_icon, "field 'mUserSex'", ImageView.class);
        target.mUserAgeTag = Utils.findRequiredViewAsType(source, R.id.user_age_tag, "field 'mUserAgeTag'", TextView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
        target.mGroupRemarkView = Utils.findRequiredViewAsType(source, R.id.group_remark, "field 'mGroupRemarkView'", LinearLayout.class);
        target.mGroupRemarkTxt = Utils.findRequiredViewAsType(source, R.id.group_remark_text, "field 'mGroupRemarkTxt'", TextView.class);
        // Assigned as a plain View without castView, so no class is enforced for mUserQrcodeView.
        view = Utils.findRequiredView(source, R.id.user_info_qrcode, "field 'mUserQrcodeView' and method 'showUserQRCodePage'");
        target.mUserQrcodeView = view;
        view2131299554 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showUserQRCodePage();
            }
        });
        target.mGradesImg = Utils.findRequiredViewAsType(source, R.id.grades_img, "field 'mGradesImg'", ImageView.class);
        target.mRightArrow = Utils.findRequiredViewAsType(source, R.id.right_arrow_img, "field 'mRightArrow'", ImageView.class);
        // Tapping the user info strip calls startMyGrades, and castView requires it to be a
        // LinearLayout.
        view = Utils.findRequiredView(source, R.id.user_info_view, "field 'mUserInfoView' and method 'startMyGrades'");
        target.mUserInfoView = Utils.castView(view, R.id.user_info_view, "field 'mUserInfoView'", LinearLayout.class);
        view2131299560 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startMyGrades();
            }
        });
        // The header icon and title are only clickable. No activity field receives them, so these
        // private fields are the binding's only handles for removing their listeners.
        view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'rightBtn'");
        view2131297657 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rightBtn();
            }
        });
        // The same header title id is bound here to startEditUser. Each binding attaches its own
        // handler to its own activity's view.
        view = Utils.findRequiredView(source, R.id.header_right_title, "method 'startEditUser'");
        view2131297660 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startEditUser();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FriendHomeActivity target = this.target;
        // Because this.target is cleared next, any second call fails here instead of nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each activity field assigned in the constructor is nulled, including the six that share
        // a view with a retained click field.
        target.mScrollView = null;
        target.mGroupPullHeadLayout = null;
        target.mBackgroundImg = null;
        target.mNewDynamicLayout = null;
        target.mDynamicNum = null;
        target.mDynamicPicLayout = null;
        target.mFriendPeldenoNo = null;
        target.mFriendCons = null;
        target.mFriendConsLayout = null;
        target.mFriendCity = null;
        target.mEmailLayout = null;
        target.mUserEmail = null;
        target.carListLayout = null;
        target.mCarListLayout = null;
        target.mFriendMood = null;
        target.mFriendRemark = null;
        target.friendRemarkLayout = null;
        target.friendDescriptionLayout = null;
        target.mFriendDescription = null;
        target.mFriendDescriptionTv = null;
        target.mBottomLayout = null;
        target.addFriendBtn = null;
        target.sendMessageBtn = null;
        target.mMainLayout = null;
        target.mDataLayout = null;
        target.mUserInterestLayout = null;
        target.mInterestTagLayout = null;
        target.mIdentifyPersonImg = null;
        target.mUserSex = null;
        target.mUserAgeTag = null;
        target.mUserName = null;
        target.mGroupRemarkView = null;
        target.mGroupRemarkTxt = null;
        target.mUserQrcodeView = null;
        target.mGradesImg = null;
        target.mRightArrow = null;
        target.mUserInfoView = null;

        // Listeners are removed through the retained fields rather than the activity's fields. The
        // activity's copies were just nulled, and the two header views never had activity fields.
        view2131297511.setOnClickListener(null);
        view2131297511 = null;
        view2131297505.setOnClickListener(null);
        view2131297505 = null;
        view2131297480.setOnClickListener(null);
        view2131297480 = null;
        view2131297507.setOnClickListener(null);
        view2131297507 = null;
        view2131299554.setOnClickListener(null);
        view2131299554 = null;
        view2131299560.setOnClickListener(null);
        view2131299560 = null;
        view2131297657.setOnClickListener(null);
        view2131297657 = null;
        view2131297660.setOnClickListener(null);
        view2131297660 = null;
    }
}
