/*
 * Shows the details of one public account, whose id and display name come from the launching
 * intent. It loads the account info on create and renders the avatar, type badge, account number,
 * description, up to three photos, and either a follow button or a chat button. A successful load
 * stores the result in mPublicInfo, which the chat, album and render paths later read. Following
 * sends an authorization flag taken from the toggle image's tag and the organization. Unfollowing
 * is reached through the header menu and then navigates home. The notification switch is sent
 * straight away and flipped back if the request fails.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NormalURLSpan;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AttentionPublicTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.GetPublicInfoTask;
import cn.obnotra.iov.app.webapi.task.ModifyPublicChatNotificationTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class PublicDetailActivity extends BaseActivity {
    @BindView(R.id.avatar_image)
    CircularImage mAvatarImage;
    @BindView(R.id.nick_name_text)
    TextView mNickNameText;
    @BindView(R.id.account_text)
    TextView mAccountText;
    @BindView(R.id.desc_text)
    TextView mDescText;
    @BindView(R.id.image1)
    ImageView mImage1;
    @BindView(R.id.image2)
    ImageView mImage2;
    @BindView(R.id.image3)
    ImageView mImage3;
    @BindView(R.id.data_layout)
    ScrollView mDataLayout;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.public_type_image)
    ImageView mPublicTypeImage;
    @BindView(R.id.identify_type)
    TextView mIdentityType;
    @BindView(R.id.attention_btn)
    Button mAttentionBtn;
    @BindView(R.id.action_public_btn)
    Button mActionPublicBtn;
    @BindView(R.id.photo_view)
    LinearLayout mToPhotoGridLayout;
    @BindView(R.id.server_layout)
    LinearLayout mServeAuthorLayout;
    @BindView(R.id.switch_box)
    CheckBox mNotifyCheckBox;
    @BindView(R.id.notification_layout)
    LinearLayout mNotificationLayout;

    @BindView(R.id.serveAuthor_textView)
    TextView mServeAuthorTextView;
    @BindView(R.id.serveAuthor_check)
    ImageView mServerImage;

    /**
     * The three thumbnail slots, in display order; showSuccessView indexes into them, so their
     * count caps how many photos are shown.
     */
    private ImageView[] photoImageArr;

    /**
     * Public account id read from the intent; it is sent with every request here and with the
     * stats page info.
     */
    private String mMerchantId;
    /**
     * Starts as the intent name and is used as the header title; a successful load overwrites it
     * with the server name, but the header is not set again.
     */
    private String publicName;
    private ViewTipModule mViewTipModule;
    /**
     * Built lazily on the first tap of the header right icon, then reused for later taps.
     */
    private CommonActionDialog chooseDialog;
    /**
     * Null until the first successful load; showSuccessView, startPublicChat and GoAlbum all
     * dereference it.
     */
    private GetPublicInfoTask.ResJO.Result mPublicInfo;
    /**
     * Stays empty unless the load reports an organization; attention sends isAuth 1 only when this
     * is non-empty.
     */
    private String mOrganization = "";
    private String mStrUrl;

    /**
     * Copied from the server isForce flag; while true, taps on the authorization image show a
     * toast instead of flipping the choice.
     */
    private boolean mIsForce;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.public_detail_act);
        bindHeaderView();
        ButterKnife.bind(this);
        // Extras must be read before init, because init uses publicName for the header and
        // getPublicDetail sends mMerchantId.
        getIntentExtra();
        init();
    }

    @Override
    public String[] getStatsPageInfo() {
        // Pairs a fixed page code with the current account id for statistics.
        return new String[]{"1130003", mMerchantId};
    }

    private void init() {
        setLeftTitle();
        setHeaderTitle(publicName);
        setPageInfoStatic();
        // Inherited blocking dialog, shown while the follow, unfollow and chat requests are in
        // flight.
        mBlockDialog = new BlockDialog(mActivity);
        // The tip module switches between the main and data layouts, and its callback re-requests
        // the details, which serves as the retry after a failed load.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getPublicDetail();
            }
        });

        photoImageArr = new ImageView[]{mImage1, mImage2, mImage3};

        getPublicDetail();

        mServerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mIsForce) {
                    ToastUtils.show(mActivity, getString(R.string.car_bind_need_right_to_operate));
                } else {
                    // The tag holds the current choice as a Boolean; the false set below, or the
                    // true set by JudgeIsShowServerAuthor, means the cast meets a value before any
                    // click.
                    boolean isChecked = (Boolean) mServerImage.getTag();
                    // The image and tag flip together: a checked choice shows the normal image and
                    // stores false, and the reverse.
                    mServerImage.setImageResource(isChecked ? R.drawable.btn_service_author_normal :
                            R.drawable.btn_service_author_checked);
                    mServerImage.setTag(!isChecked);
                }
            }
        });
        mServerImage.setTag(false);
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        mMerchantId = IntentExtra.getPublicId(intent);
        publicName = IntentExtra.getPublicName(intent);
    }

    /**
     * Runs once from init and again whenever the tip module asks for data.
     */
    void getPublicDetail() {
        PublicWebService.getInstance().getPublicDetail(true, mMerchantId, new MyAppServerGetTaskCallback<GetPublicInfoTask.QueryParams, GetPublicInfoTask.ResJO>() {
            @Override
            public void onSuccess(GetPublicInfoTask.QueryParams urlPathParams, Void o, GetPublicInfoTask.ResJO response) {
                mPublicInfo = response.result;
                publicName = response.result.publicname;
                showSuccessView();
                GetPublicInfoTask.ResJO.Result res = response.result;
                // Only when the account is not yet followed ("0") is the authorization section
                // configured.
                if ("0".equals(res.attention)) {
                    JudgeIsShowServerAuthor(res);
                }
                // setChecked does not fire the click binding on the switch, so showing the server
                // value does not send a modify request.
                mNotifyCheckBox.setChecked(res.notification == 1);
                mViewTipModule.showSuccessState();
            }

            @Override
            public void onFailure(GetPublicInfoTask.QueryParams urlPathParams, Void o, GetPublicInfoTask.ResJO response) {
                // The tip state key distinguishes a server failure ("error_1") from a transport
                // error ("error_2").
                mViewTipModule.showFailState("error_" + 1);
                ToastUtils.showFailure(mActivity, response);
            }

            @Override
            public void onError(Throwable t) {
                mViewTipModule.showFailState("error_" + 2);
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // Reports false once the activity is destroyed, so a late response is not applied
                // to dead views.
                return !isDestroyedCompat();
            }
        });
    }


    void showSuccessView() {
        ImageLoaderHelper.displayAvatar(mPublicInfo.logo, mAvatarImage);
        mNickNameText.setText(mPublicInfo.publicname);
        // ptype 1 gets the business badge and 2 the personal badge; any other value leaves the
        // layout's default image and text.
        if (mPublicInfo.ptype == 1) {
            mPublicTypeImage.setImageResource(R.drawable.public_identify_business);
            mIdentityType.setText(getString(R.string.identify_business));
        } else if (mPublicInfo.ptype == 2) {
            mPublicTypeImage.setImageResource(R.drawable.public_identity_person);
            mIdentityType.setText(getString(R.string.identify_person));
        }
        mAccountText.setText(getString(R.string.public_account_content, mPublicInfo.publicNo));
        mDescText.setText(mPublicInfo.des);
        // Photo count is capped at the three slots. For example, five photos fill slots 0 to 2.
        // Two photos make slots 0 and 1 visible, while slot 2 keeps its layout visibility. An
        // empty array hides the whole photo row.
        int photoLen = mPublicInfo.photo.length;
        if (photoLen > 0) {
            if (photoLen > 3) {
                photoLen = 3;
            }
            for (int i = 0; i < photoLen; ++i) {
                ViewUtils.visible(photoImageArr[i]);
                ImageLoaderHelper.displayAvatar(mPublicInfo.photo[i], photoImageArr[i]);
            }
        } else {
            ViewUtils.gone(mToPhotoGridLayout);
        }

        // force 1 only hides the follow button and leaves the chat button and notification row as
        // they are. Otherwise attention "1" shows chat mode with the more icon and notification
        // row, and "0" shows the follow button and hides the row.
        if (mPublicInfo.force == 1) {
            ViewUtils.gone(mAttentionBtn);
        } else if ("1".equals(mPublicInfo.attention)) {
            showAttentionMode();
            setRightIcon(R.drawable.friend_home_more_btn);
            ViewUtils.visible(mNotificationLayout);
        } else if ("0".equals(mPublicInfo.attention)) {
            showUnAttentionMode();
            ViewUtils.gone(mNotificationLayout);
        }
    }

    @OnClick(R.id.attention_btn)
    void attention() {
        //关注
        PeldenoStatsCommonAgent.onADEvent(mActivity, "ad3013", mMerchantId);
        mBlockDialog.show();
        // Authorization is requested only when the toggle is checked and an organization exists. A
        // checked toggle with an empty organization still sends 0.
        int isAuth = 0;
        if ((Boolean) mServerImage.getTag() && !TextUtils.isEmpty(mOrganization)) {
            isAuth = 1;
        }
        // The "1" argument marks a follow; unfollow sends "0" through the same service call.
        PublicWebService.getInstance().attentionPublic(true, mMerchantId, "8", "1", isAuth, new
                MyAppServerTaskCallback<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO>() {

                    @Override
                    public void onSuccess(AttentionPublicTask.QueryParams urlPathParams, AttentionPublicTask.BodyJO postParams, AttentionPublicTask.ResJO appServerResJO) {

                        ToastUtils.showSuccess(mActivity, getString(R.string.focus_success));
                        setRightIcon(R.drawable.friend_home_more_btn);
                        // After following, the authorization section is hidden and the screen
                        // switches to chat mode. mPublicInfo.attention is not updated.
                        ViewUtils.gone(mServeAuthorLayout);
                        ViewUtils.visible(mNotificationLayout);
                        showAttentionMode();
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onFailure(AttentionPublicTask.QueryParams urlPathParams, AttentionPublicTask.BodyJO postParams, AttentionPublicTask.ResJO appServerResJO) {
                        ToastUtils.showFailure(mActivity, getString(R.string.focus_failure));
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastUtils.showError(mActivity);
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }

                });
    }

    @OnClick(R.id.action_public_btn)
    void startPublicChat() {
        mBlockDialog.show();
        GroupWebService.getInstance().getGroup(true, mMerchantId, "8", new
                MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupTask.QueryParams urlPathParams, GetGroupTask.BodyJO postParams, GetGroupTask.ResJO appServerResJO) {

                        // Navigation happens only when the server returns a non-empty group id;
                        // otherwise the dialog just closes. The chat title comes from mPublicInfo,
                        // so this needs a prior successful load.
                        if (appServerResJO.result != null &&
                                MyTextUtils.isNotEmpty(appServerResJO.result.gid)) {
                            ActivityNav.publicAccount().startPublicChatActivity(
                                    mActivity,
                                    mMerchantId,
                                    appServerResJO.result.gid,
                                    mPublicInfo.publicname,
                                    null);
                        }
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onFailure(GetGroupTask.QueryParams urlPathParams, GetGroupTask.BodyJO postParams, GetGroupTask.ResJO appServerResJO) {
                        ToastUtils.showFailure(mActivity, appServerResJO);
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastUtils.showError(mActivity);
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    //取消关注
    private void unfollow() {
        mBlockDialog.show();
        // Same attention call as follow, but with "0" and without the authorization flag.
        PublicWebService.getInstance().attentionPublic(
                true,
                mMerchantId,
                "8",
                "0",
                new MyAppServerTaskCallback<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO>() {

                    @Override
                    public void onSuccess(AttentionPublicTask.QueryParams urlPathParams,
                                          AttentionPublicTask.BodyJO postParams,
                                          AttentionPublicTask.ResJO appServerResJO) {

                        ToastUtils.showSuccess(mActivity, getString(R.string.cancel_focus_success));

                        // Local public-account data is updated only when the response carries a
                        // result, keyed by user id (or empty), account id and group id.
                        if (appServerResJO.result != null) {
                            getAppHelper().getPublicData().onPublicUnfollow(getUserIdOrEmpty(), mMerchantId, appServerResJO.result.gid);
                        }

                        // After a successful unfollow the user is sent to the home screen rather
                        // than kept on this page.
                        ActivityNav.home().startHomeActivity(mActivity);

                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onFailure(AttentionPublicTask.QueryParams urlPathParams, AttentionPublicTask.BodyJO postParams, AttentionPublicTask.ResJO appServerResJO) {
                        ToastUtils.showFailure(mActivity, getString(R.string.cancel_focus_failure));
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastUtils.showError(mActivity);
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                }
        );
    }

    void showAttentionMode() {
        ViewUtils.gone(mAttentionBtn);
        ViewUtils.visible(mActionPublicBtn);
    }

    void showUnAttentionMode() {
        ViewUtils.gone(mActionPublicBtn);
        ViewUtils.visible(mAttentionBtn);
    }

    @OnClick(R.id.header_right_icon)
    void rightBtn() {
        // The menu holds a single "cancel focus" entry, so any tapped position triggers unfollow.
        if (chooseDialog == null) {
            chooseDialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> fontColorList = new ArrayList<>();
            fontColorList.add(new ActionDialogAdapter.FontColor(getString(R.string.cancel_focus), R.color.action_dialog_btn_tx));
            chooseDialog.addDialogContent(fontColorList);
            chooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(final int position) {
                    chooseDialog.dismiss();
                    unfollow();
                }
            });
        }
        chooseDialog.show();
    }

    @OnClick(R.id.history_view)
    void GoHistoryMessage() {
        // History message page URL for this account, opened in the common web view.
        mStrUrl = WebViewUrl.getHistoryMsg(mMerchantId);
        new CommonWebViewActivity.CommonWebviewHeaderController().isNeedCloseBtn = false;
        ActivityNav.common().startCommonWebView(mActivity, mStrUrl, null);
    }

    @OnClick(R.id.more_album)
    void GoAlbum() {
        // Passes the full photo array and this page's info, so it needs mPublicInfo to be loaded.
        ActivityNav.publicAccount().startPhotoGridActivity(mActivity, mPublicInfo.photo, ((BaseActivity) mActivity).getPageInfo());
    }

    private void JudgeIsShowServerAuthor(GetPublicInfoTask.ResJO.Result result) {
        // 是否是默认选中
        boolean isDefault = result.isDefault == 1;
        // 是否是必选
        boolean isForce = result.isForce == 1;
        String organization = result.organization;
        // 授权连接
        String authUrl = result.authUrl;

        mIsForce = isForce;
        if (!TextUtils.isEmpty(organization)) {
            mOrganization = organization;
            ViewUtils.visible(mServeAuthorLayout);
            mServerImage.setImageResource(R.drawable.btn_service_author_checked);
            mServerImage.setTag(true);
            // The follow button is disabled only when authorization is forced and not
            // pre-selected. For example, isForce 1 with isDefault 0 disables it, while isForce 1
            // with isDefault 1 enables it. The toggle itself always starts checked here.
            mAttentionBtn.setEnabled(!isForce || isDefault);
            setAuthText(organization, authUrl);
        } else {
            ViewUtils.gone(mServeAuthorLayout);
            mAttentionBtn.setEnabled(true);
        }
    }

    /**
     * Colors the text from index 3 up to its last space, then turns the last four characters into
     * a grey, underlined link to the URL. For a 20-character string the link covers indexes 16 to
     * 20. It relies on the formatted string having a space after index 3 and at least four
     * characters.
     */
    private void setAuthText(String organization, String url) {
        String agreementText = getString(R.string.car_add_accept_agreement, organization);
        SpannableString spanString = new SpannableString(agreementText);
        spanString.setSpan(new ForegroundColorSpan(Color.rgb(0xFF, 0xAE, 0x00)), 3, spanString.toString().lastIndexOf(" "),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new NormalURLSpan(url), spanString.toString().length() - 4,
                spanString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), spanString.toString().length() - 4,
                spanString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new UnderlineSpan(), spanString.toString().length() - 4,
                spanString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mServeAuthorTextView.setText(spanString);
        // LinkMovementMethod is needed for taps on the URL span to be dispatched to it.
        mServeAuthorTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.switch_box)
    void setNotifyCheckBox() {
        // By the time the click binding runs, the switch already shows its new state, so this is
        // the requested setting.
        final int isNotify = mNotifyCheckBox.isChecked() ? 1 : 0;
        PublicWebService.getInstance().modifyPublicChatNotification(
                true, mMerchantId, isNotify, new MyAppServerTaskCallback<ModifyPublicChatNotificationTask.QueryParams, ModifyPublicChatNotificationTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(ModifyPublicChatNotificationTask.QueryParams urlPathParams, ModifyPublicChatNotificationTask.BodyJO postParams, AppServerResJO appServerResJO) {

                    }

                    @Override
                    public void onFailure(ModifyPublicChatNotificationTask.QueryParams urlPathParams, ModifyPublicChatNotificationTask.BodyJO postParams, AppServerResJO appServerResJO) {
                        // Toggling back restores the state from before the tap; success needs no
                        // action because the switch already shows the new value.
                        mNotifyCheckBox.toggle();
                        ToastUtils.showFailure(mActivity, appServerResJO);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mNotifyCheckBox.toggle();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }
}
