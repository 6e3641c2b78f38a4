/*
 * Shows one friend-related message, either an application (msgType "98") or a recommendation (any
 * other type), and lets the user ignore, agree or add. onCreate reads the Message from the intent,
 * and initView fetches the sender's profile. On success, updateData fills the views from the
 * stored result and picks either buttons or a result line from the message status. Agreeing and
 * adding go through web requests behind a blocking dialog, while ignoring updates the view at
 * once; both outcomes are recorded through AppHelper's friend-message data.
 */
package cn.obnotra.iov.app.mainmenu;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendInfoTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddFriendTask;
import cn.obnotra.iov.app.webapi.task.GetFriendInfoTask;
import cn.obnotra.iov.app.webapi.task.SetFriendRequestVerityTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class DetailFriendRequestActivity extends BaseActivity {
    /**
     * Message passed in the intent; its msgType, senderId, msgId, msgBody and status drive every
     * branch on this screen.
     */
    private Message mMessage;
    /**
     * Profile response from the last successful fetch; it stays null until then, and updateData
     * and rightBtnClick both read from it.
     */
    private GetFriendInfoTask.ResJO result;
    /**
     * Switches between the data and failure views, and reruns loadFriendsInfo when the user asks
     * to retry.
     */
    private ViewTipModule mViewTipModule;

    @BindView(R.id.friend_avatar)
    ImageView mAvatar;
    @BindView(R.id.friend_nickname)
    TextView mNickName;
    @BindView(R.id.friend_detail)
    TextView mDetail;
    @BindView(R.id.request_extra)
    TextView mExtra;
    @BindView(R.id.button_layout)
    LinearLayout mBtnLayout;
    @BindView(R.id.btn_left)
    Button mBtnLeft;
    @BindView(R.id.btn_right)
    Button mBtnRight;
    @BindView(R.id.deal_result)
    TextView mResult;
    @BindView(R.id.sex_img)
    ImageView mSexImg;

    @BindView(R.id.main_layout)
    ViewGroup mMainLayout;
    @BindView(R.id.data_layout)
    LinearLayout mDataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_friend_request);
        bindHeaderView();
        // Binding has to follow setContentView, since the bound views come from that layout.
        ButterKnife.bind(this);
        // initView reads msgType and senderId from this message, so it must be set first.
        mMessage = IntentExtra.getChatMessage(getIntent());
        initView();
    }

    private void initView() {
        setLeftTitle();
        setPageInfoStatic();

        if ("98".equals(mMessage.msgType)) {
            setHeaderTitle(getString(R.string.friend_application));
        } else {
            setHeaderTitle(getString(R.string.recommend_friends));
        }

        // Shared by the agree and add requests: it is shown before each request and dismissed by
        // setFriendValidationMessageAgreed or onErrorView.
        mBlockDialog = new BlockDialog(mActivity);
        loadFriendsInfo();
        // The retry callback issues the same profile request again.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        loadFriendsInfo();
                    }
                });
    }

    private void loadFriendsInfo() {
        UserWebService.getInstance().getFriendInfo(true, mMessage.senderId,
                new GetFriendInfoTaskCallback() {

                    @Override
                    public void onSuccess(
                            GetFriendInfoTask.QueryParams queryParams,
                            Void bodyParams, GetFriendInfoTask.ResJO result) {
                        super.onSuccess(queryParams, bodyParams, result);
                        mViewTipModule.showSuccessState();
                        // The profile is stored before updateData runs, because updateData reads
                        // every profile field from this.result.
                        DetailFriendRequestActivity.this.result = result;
                        updateData();
                    }

                    @Override
                    public void onFailure(
                            GetFriendInfoTask.QueryParams queryParams,
                            Void bodyParams, GetFriendInfoTask.ResJO result) {
                        super.onFailure(queryParams, bodyParams, result);
                        // Failure and error pass different codes to the tip view; in both cases
                        // the data stays hidden and retry remains available.
                        mViewTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mViewTipModule.showFailState("error_2");
                    }

                    // Reports false once the activity is destroyed, so responses are not applied
                    // to a torn-down screen.
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }

                });
    }

    private void updateData() {
        // The default avatar is set first, so a failed or slow image load still shows a
        // placeholder instead of an earlier picture.
        mAvatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(result.result.path, mAvatar);
        // Sex 1 and 2 choose the icons; any other value leaves the image as inflated.
        switch (result.result.sex) {
            case 1:
                mSexImg.setImageResource(R.drawable.icon_sex_man_28);
                break;
            case 2:
                mSexImg.setImageResource(R.drawable.icon_sex_woman_28);
                break;
            default:
                break;
        }
        mNickName.setText(result.result.nickname);
        mDetail.setText(getUserInfoString());
        if ("98".equals(mMessage.msgType)) {
            //申请消息
            SpannableString extra = new SpannableString(getString(R.string.user_info_extra)
                    + (TextUtils.isEmpty(mMessage.msgBody) ? getString(R.string.common_text_have_no) : MessageBody.parseTextMsgBody(mMessage.msgBody).txt));
            // Colors the first five characters of the combined text. An empty msgBody is shown as
            // the have-no string instead of being parsed.
            extra.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_list_content_color)), 0, 5, 33);
            mExtra.setText(extra);
        } else {
            //推荐消息
            SpannableString msp = new SpannableString(getString(R.string.user_info_phone_contact) + (TextUtils.isEmpty(mMessage.msgBody) ?
                    getString(R.string.common_text_have_no) : MessageBody.parseTextMsgBody(mMessage.msgBody).txt));
            // Same layout as the application branch, but here the colored span covers the first
            // six characters.
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_list_content_color)), 0, 6, 33);
            mExtra.setText(msp);
        }
        // Status must not be null: a String switch on null throws NullPointerException. "20" shows
        // the ignored wording, "10" the agreed one, "1" shows the buttons, and any other value leaves
        // both views as inflated.
        switch (mMessage.addFriendsMsgStatus) {
            case "20":
                mBtnLayout.setVisibility(View.GONE);
                mResult.setVisibility(View.VISIBLE);
                if ("98".equals(mMessage.msgType))
                    mResult.setText(getString(R.string.user_ignore_apply));
                else mResult.setText(getString(R.string.user_ignore_friend));
                break;
            case "10":
                mBtnLayout.setVisibility(View.GONE);
                mResult.setVisibility(View.VISIBLE);
                if ("98".equals(mMessage.msgType))
                    mResult.setText(getString(R.string.user_agree_apply));
                else mResult.setText(getString(R.string.user_add_friend));
                break;
            case "1":
                mBtnLayout.setVisibility(View.VISIBLE);
                mResult.setVisibility(View.GONE);
                if ("98".equals(mMessage.msgType)) {
                    mBtnLeft.setText(getString(R.string.user_text_ignore));
                    mBtnRight.setText(getString(R.string.user_text_agree));
                } else {
                    mBtnLeft.setText(getString(R.string.user_text_ignore));
                    mBtnRight.setText(getString(R.string.user_text_add));
                }
                break;
        }
    }

    /**
     * Builds the line under the nickname. With a birthday and a province, it yields the age, the
     * years-of-age word, a full-width space, the constellation, another full-width space and the
     * province name. A province without a birthday gives only the province name, and with neither
     * the result is an empty string.
     */
    private String getUserInfoString() {
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(result.result.birthday)) {
            sb.append(MyDateUtils.getCurrentAgeByBirthday(result.result.birthday) + getString(R.string.user_text_years_of_age) + "　");
            sb.append(UserInfoUtils.getConstellation(result.result.birthday) + "　");
        }

        if (!TextUtils.isEmpty(result.result.province)) {
            // The province value from the profile is turned into a display name through the shared
            // city data.
            sb.append(AppHelper.getInstance().getCityData().getProvinceName(result.result.province));
        }

        return sb.toString();
    }

    /**
     * Ignoring makes no web request; see setFriendValidationMessageRefused.
     */
    @OnClick(R.id.btn_left)
    void leftBtnClick() {
        setFriendValidationMessageRefused();
    }

    /**
     * Applications are agreed to by sender id; recommendations add the profile's uid and pass on
     * its validate flag.
     */
    @OnClick(R.id.btn_right)
    void rightBtnClick() {
        if ("98".equals(mMessage.msgType)) {
            agreeFriendRequest(mMessage);
        } else {
            addFriendRequest(mMessage, result.result.uid, result.result.validate);
        }
    }

    /**
     * Opens the sender's home page with the message id and the current page info.
     */
    @OnClick(R.id.user_info_layout)
    void userInfoClick() {
        //跳转用户详情
        ActivityNav.user().startFriendHomeFromNewFriend(mActivity, mMessage.senderId, mMessage.senderNickname, mMessage.msgId, mPageInfo);
    }

    private void agreeFriendRequest(final Message message) {
        //同意好友申请
        mBlockDialog.show();
        // The blocking dialog stays up until the callback dismisses it, either through the agreed
        // path or through onErrorView.
        UserWebService.getInstance().setFriendRequestVerity(true, message.senderId,
                new MyAppServerTaskCallback<SetFriendRequestVerityTask.QueryParams,
                        SetFriendRequestVerityTask.BodyJO, AppServerResJO>() {

                    @Override
                    public void onSuccess(SetFriendRequestVerityTask.QueryParams queryParams,
                                          SetFriendRequestVerityTask.BodyJO bodyParams,
                                          AppServerResJO result) {
                        // The message captured as the parameter is the mMessage passed in by
                        // rightBtnClick, so that message is marked agreed.
                        setFriendValidationMessageAgreed(message);
                    }

                    @Override
                    public void onFailure(SetFriendRequestVerityTask.QueryParams queryParams,
                                          SetFriendRequestVerityTask.BodyJO bodyParams,
                                          AppServerResJO result) {
                        onErrorView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onErrorView();
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * When mFriendValidate is 1, the user is sent to the validation screen and nothing on this
     * screen changes. Otherwise the friend is added directly, and the result view updates on
     * success.
     */
    private void addFriendRequest(final Message message, String friendId,
                                  int mFriendValidate) {
        //添加好友
        if (mFriendValidate == 1) {//验证
            // No dialog is shown on this path, so nothing needs dismissing.
            ActivityNav.user().startFriendValidation(mActivity, friendId, ((BaseActivity) mActivity).getPageInfo());
        } else {
            mBlockDialog.show();
            UserWebService.getInstance().addFriend(true, friendId, null,
                    new MyAppServerTaskCallback<AddFriendTask.QueryParams,
                            AddFriendTask.BodyJO, AppServerResJO>() {

                        @Override
                        public void onSuccess(
                                AddFriendTask.QueryParams queryParams,
                                AddFriendTask.BodyJO bodyParams,
                                AppServerResJO result) {
                            setFriendValidationMessageAgreed(message);
                        }

                        @Override
                        public void onFailure(
                                AddFriendTask.QueryParams queryParams,
                                AddFriendTask.BodyJO bodyParams, AppServerResJO result) {
                            onErrorView();
                        }

                        @Override
                        public void onError(Throwable e) {
                            onErrorView();
                        }

                        @Override
                        public boolean acceptResp() {
                            return !isDestroyedCompat();
                        }

                    });
        }
    }

    /**
     * Hides the buttons, shows the ignored wording for the message type, and records the refusal
     * under the current user id and msgId.
     */
    private void setFriendValidationMessageRefused() {
        //忽略申请&忽略好友推荐
        mBtnLayout.setVisibility(View.GONE);
        mResult.setVisibility(View.VISIBLE);
        if ("98".equals(mMessage.msgType))
            mResult.setText(getString(R.string.user_ignore_apply));
        else mResult.setText(getString(R.string.user_ignore_friend));
        AppHelper.getInstance().addFriendsMsgData().setMessageRefused(
                AppHelper.getInstance().getUserId(), mMessage.msgId);
    }

    /**
     * Called only from success callbacks: it dismisses the dialog those requests showed, then
     * mirrors setFriendValidationMessageRefused with the agreed wording.
     */
    private void setFriendValidationMessageAgreed(final Message message) {
        //同意好友申请&添加好友推荐
        mBlockDialog.dismiss();
        mBtnLayout.setVisibility(View.GONE);
        mResult.setVisibility(View.VISIBLE);
        if ("98".equals(mMessage.msgType))
            mResult.setText(getString(R.string.user_agree_apply));
        else mResult.setText(getString(R.string.user_add_friend));
        // The agreed state is recorded against the current user id and the message's msgId.
        AppHelper.getInstance().addFriendsMsgData().setMessageAgreed(
                AppHelper.getInstance().getUserId(), message.msgId);
    }

    /**
     * The buttons stay visible after an error, so the user can try the same action again.
     */
    private void onErrorView() {
        //错误消息
        mBlockDialog.dismiss();
        ToastUtils.showError(mActivity);
    }
}
