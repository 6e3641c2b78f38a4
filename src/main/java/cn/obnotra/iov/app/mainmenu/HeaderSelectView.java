/*
 * Builds the header of the contact list, with entries for adding a friend, adding a car, public
 * accounts and the user's groups. Each click handler logs two statistics events and then opens a
 * page through the navigation helpers, using the host activity's page info. The add-friend entry
 * shows a hint and a dot until the user has clicked it once or has allowed contact sync, based on
 * two stored preference flags. While the hint is visible, the first click clears it and shows a
 * contact-matching prompt instead of opening the add-friend page.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.widget.SmallDotView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class HeaderSelectView extends LinearLayout {
    @BindView(R.id.friend_dot)
    SmallDotView friendDotView;
    @BindView(R.id.friend_hint)
    TextView friendHintView;

    private ContactActivity mRightMenuActivity;

    public HeaderSelectView(Context context) {
        super(context);
        // The context is cast to ContactActivity, so the view can only be created by that
        // activity; any other context throws ClassCastException.
        mRightMenuActivity = (ContactActivity) context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated layout's children go into this LinearLayout, and
        // bindings are resolved against it.
        View view = inflater.inflate(R.layout.contact_list_header, this, true);
        ButterKnife.bind(this, view);

        // The hint and dot appear only when both flags are unset; either flag alone hides them.
        if (!SharedPreferencesUtils.isClickedAddFriend(mRightMenuActivity) &&
                !SharedPreferencesUtils.isAuthoritySyncContact(
                        mRightMenuActivity)) {
            friendHintView.setText(getResources().getString(R
                    .string.contacts_friend_hint));
            friendHintView.setVisibility(View.VISIBLE);
            friendDotView.setVisibility(View.VISIBLE);
        } else {
            friendHintView.setVisibility(View.GONE);
            friendDotView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.add_friend)
    void onAddFriend() {
        StatisticsUtils.onEvent(mRightMenuActivity, "friend_add");
        PeldenoStatsCommonAgent.onEvent(mRightMenuActivity, "2101");

        // The hint's visibility serves as this view's state: once it is GONE, whether set in
        // initView or by an earlier click, clicks go straight to the add-friend page.
        if (friendHintView.getVisibility() == View.GONE) {
            ActivityNav.user().startAddFriend(
                    mRightMenuActivity, mRightMenuActivity.getPageInfo(), false);
        } else {
            // The clicked flag is stored before the dialog opens, so the hint stays hidden in
            // later views whichever way the dialog is closed.
            SharedPreferencesUtils.setClickedAddFriend(mRightMenuActivity);
            friendHintView.setVisibility(View.GONE);
            friendDotView.setVisibility(View.GONE);
            DialogUtils.showAlertDialogChoose(mRightMenuActivity, getContext()
                    .getString(R.string.start_phone_list_match), String.format
                    (getContext().getString(R.string
                            .check_who_use_peldeno), getContext().getString(R
                            .string.app_name_inside)), getContext().getString(R
                    .string.common_text_no),
                    getContext().getString(R.string.common_text_yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Only the BUTTON_NEGATIVE result stores sync consent and opens the
                            // mobile contact page; any other button just closes the dialog.
                            if (id == DialogInterface
                                    .BUTTON_NEGATIVE) {
                                SharedPreferencesUtils
                                        .setAuthoritySyncContact
                                                (mRightMenuActivity);
                                ActivityNav.user()
                                        .startMobileContact(
                                                mRightMenuActivity, true,
                                                mRightMenuActivity
                                                        .getPageInfo());
                            }
                        }
                    }
            );
        }
    }

    @OnClick(R.id.add_car)
    void onAddCar() {
        StatisticsUtils.onEvent(mRightMenuActivity, "friend_add_car");
        PeldenoStatsCommonAgent.onEvent(mRightMenuActivity, "2102");

        // Opens the add-car page after logging events "friend_add_car" and "2102".
        ActivityNav.car().startAddCar(
                mRightMenuActivity, mRightMenuActivity.getPageInfo());
    }

    @OnClick(R.id.public_account)
    void onGetPublicAccount() {
        StatisticsUtils.onEvent(mRightMenuActivity, "friend_public");
        PeldenoStatsCommonAgent.onEvent(mRightMenuActivity, "2103");

        // Passes null and false as the navigation helper's extra arguments for the public account
        // page.
        ActivityNav.publicAccount().startPublicAccount(
                mRightMenuActivity, null, mRightMenuActivity.getPageInfo(),
                false);
    }

    @OnClick(R.id.driving_circle)
    void onGetCircleList() {
        StatisticsUtils.onEvent(mRightMenuActivity, "friend_group");
        PeldenoStatsCommonAgent.onEvent(mRightMenuActivity, "2104");

        // Opens the group list through the discovery navigation singleton rather than ActivityNav.
        ActivityNavDiscovery.getInstance().startMyGroupsActivity(
                mRightMenuActivity, mRightMenuActivity.getPageInfo());
    }

}
