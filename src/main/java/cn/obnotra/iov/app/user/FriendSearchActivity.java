/*
 * Shows the add-friend screen: a keyword search box plus shortcuts to the user's own QR code, the
 * scanner, groups, adding a car, public accounts and phone contacts. onCreate loads the signed-in
 * user's info and reads from the launching intent whether the contacts row may show its reminder
 * dot. setMobileDot applies that flag, and onResume reapplies it, so the dot disappears once
 * onContactAddBtn has stored the click in shared preferences. Each click handler records
 * statistics events before navigating, and onStart requests the friend list each time the screen
 * becomes visible.
 */
package cn.obnotra.iov.app.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback;
import cn.obnotra.iov.app.widget.SmallDotView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

/**
 * Description：添加好友Activity
 */

public class FriendSearchActivity extends BaseActivity {

    @BindView(R.id.mobile_contact_hint)
    TextView mobileContactHintTv;
    @BindView(R.id.QR_peldeno_no)
    TextView myQRPeldenoNoTv;//显示我的二维码号
    @BindView(R.id.friend_search_input_edit)
    EditText mEditInput;
    @BindView(R.id.friend_dot)
    SmallDotView mDot;
    @BindView(R.id.common_right_arrow)
    View mRightArrow;

    private boolean isShownDot;
    /**
     * Signed-in user's profile, read once in onCreate and used by qr() to fill the QR code page.
     */
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_search_activity);
        bindHeaderView();
        // Binding must follow setContentView, because the annotated fields are looked up in the
        // inflated layout and initView and setMobileDot dereference them.
        ButterKnife.bind(mActivity);
        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getUserIdOrEmpty());

        initView();
        // Must be read before setMobileDot, which uses it to choose between the dot and the arrow.
        isShownDot = IntentExtra.getAddFriendFromType(getIntent());
        setMobileDot();
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.add_friend));
        setPageInfoStatic();
        // Records a statistics event each time the search box gains focus; losing focus records
        // nothing.
        mEditInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    PeldenoStatsCommonAgent.onEvent(mActivity, "290301");
                }
            }
        });
    }

    private void setMobileDot() {
        // The dot and hint show only when the intent asked for them and the contacts row has never
        // been tapped; otherwise the hint is emptied. Dot and arrow are toggled together, so
        // exactly one of them is visible.
        if (!isShownDot || SharedPreferencesUtils.isClickedAddFriend(mActivity)) {
            mobileContactHintTv.setHint("");
            ViewUtils.gone(mDot);
            ViewUtils.visible(mRightArrow);
        } else {
            mobileContactHintTv.setHint(getResources().getString(R.string.contacts_friend_hint));
            ViewUtils.visible(mDot);
            ViewUtils.gone(mRightArrow);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, not just the first, so coming back from another screen requests
        // the friend list again.
        UserWebService.getInstance().getFriendsList(true, new GetFriendsListTaskCallback());
    }

    @OnClick(R.id.friend_search_btn)
    void onSearchBtn() {
        StatisticsUtils.onEvent(mActivity, "friend_input");
        // Trimming makes input of only spaces count as empty, so it is rejected with a toast
        // instead of starting a search.
        String searchStr = mEditInput.getText().toString().trim();

        if (MyTextUtils.isEmpty(searchStr)) {
            ToastUtils.show(mActivity, getString(R.string.input_search_content));
            return;
        }

        ActivityNav.user().startFriendSearch(mActivity, searchStr, mPageInfo);
    }

    @OnClick(R.id.my_qr_layout)
    void qr() {
        // Opens the QR page only when the profile carries a QR code; with an empty one the tap
        // does nothing.
        if (MyTextUtils.isNotEmpty(mUserInfo.getQrcode())) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "290302");
            ActivityNav.qrcode().startUserQRCodePage(mActivity, mPageInfo, mUserInfo.getQrcode(),
                    mUserInfo.getNickname(), mUserInfo.getAvatarPath(), mUserInfo.getSex());
        }
    }

    @OnClick(R.id.scan_layout)
    void scan() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "290303");
        ActivityNav.qrcode().startScanQRCodePage(mActivity, mPageInfo);
    }

    @OnClick(R.id.group_layout)
    void group() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "290304");
        ActivityNavDiscovery.getInstance().startDiscoveryResultActivity(mActivity, "", "more_group_result", getPageInfo());
    }

    @OnClick(R.id.add_car_layout)
    void addCar() {
        //添加车妖精
        StatisticsUtils.onEvent(mActivity, "friend_add_car");
        PeldenoStatsCommonAgent.onEvent(mActivity, "2102");

        PeldenoStatsCommonAgent.onEvent(mActivity, "290306");
        ActivityNav.car().startAddCar(mActivity, getPageInfo());
    }

    @OnClick(R.id.public_account_layout)
    void onGetPublicAccount() {
        //获取公共账号
        StatisticsUtils.onEvent(mActivity, "friend_public");
        PeldenoStatsCommonAgent.onEvent(mActivity, "2103");

        PeldenoStatsCommonAgent.onEvent(mActivity, "290305");

        ActivityNav.publicAccount().startPublicAccountSearchList(mActivity, null, getPageInfo());
    }

    @OnClick(R.id.mobile_contact_layout)
    void onContactAddBtn() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "290203");

        // Stored before the consent check, so onResume hides the reminder dot whether or not the
        // user goes on to allow contact matching.
        SharedPreferencesUtils.setClickedAddFriend(mActivity);
        boolean isAuthority = SharedPreferencesUtils.isAuthoritySyncContact(mActivity);

        // Consent is asked for only until it has been recorded; after that, taps open the contacts
        // screen directly.
        if (!isAuthority) {
            DialogUtils.showAlertDialogChoose(mActivity,
                    getString(R.string.start_phone_list_match),
                    String.format(getString(R.string.check_who_use_peldeno),
                            getString(R.string.app_name_inside)),
                    getString(R.string.common_text_no), getString(R.string.common_text_yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Only the negative button stores consent and opens the contacts
                            // screen; the other button just closes the dialog.
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                SharedPreferencesUtils.setAuthoritySyncContact(mActivity);

                                ActivityNav.user().startMobileContact(mActivity, true, getPageInfo());
                            }
                        }
                    });
        } else {
            ActivityNav.user().startMobileContact(mActivity, true, getPageInfo());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied here because the stored click flag can change while another screen is on top,
        // as when onContactAddBtn opened the contacts page.
        setMobileDot();
    }
}
