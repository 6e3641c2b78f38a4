/*
 * Lets the user send a friend request with a validation message they can edit. onCreate inflates
 * the layout, binds the views, reads the target user id from the launching Intent, and fills the
 * input with a greeting built from the current user's nickname. Tapping send posts the trimmed
 * text and that id through UserWebService. A blocking dialog stays up until one of the callbacks
 * dismisses it and closes the screen.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddFriendTask;
import cn.cstonline.peldeno3.R;

/**
 * 校验信息模块Activity
 */

public class FriendValidationActivity extends BaseActivity {

    @BindView(R.id.friend_validation_input)
    EditText mValidationInput;

    /**
     * Id of the user who receives the request, read once in onCreate and passed unchanged to
     * addFriend.
     */
    private String mFriendId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_validation_activity);
        bindHeaderView();
        // Binding has to come after setContentView, because the views it looks up exist only once
        // the layout is inflated; initView relies on mValidationInput already being bound.
        ButterKnife.bind(mActivity);

        mFriendId = IntentExtra.getUserId(getIntent());

        initView();
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.friend_confirm));
        setPageInfoStatic();

        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
        UserInfo mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getUserIdOrEmpty());
        // Prefills the message from a string resource formatted with the nickname; the user can
        // edit or clear it before sending.
        mValidationInput.setText(getString(R.string.user_friend_i_am, mUserInfo.getNickname()));
        // Moves the cursor to the end so that typing continues after the prefilled greeting.
        mValidationInput.setSelection(mValidationInput.length());
    }

    @OnClick(R.id.friend_validation_send_btn)
    void onSendBtn() {

        // The trimmed text is sent even when it is empty; nothing checks its length or content
        // here.
        String validationStr = mValidationInput.getText().toString().trim();

        mBlockDialog.show();

        // Success, server failure and error each dismiss the dialog, show a toast and finish the
        // activity, so any answer to a send attempt closes the screen.
        UserWebService.getInstance().addFriend(true, mFriendId, validationStr, new MyAppServerTaskCallback<AddFriendTask.QueryParams, AddFriendTask.BodyJO, AppServerResJO>() {

            @Override
            public void onSuccess(AddFriendTask.QueryParams queryParams, AddFriendTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.showSuccess(mActivity, getString(R.string.already_send));
                finish();
            }

            @Override
            public void onFailure(AddFriendTask.QueryParams queryParams, AddFriendTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
                finish();
            }

            @Override
            public boolean acceptResp() {
                // Responses that arrive after the activity is destroyed are refused, so the
                // callbacks above never dismiss a dialog or finish an activity that is already
                // gone.
                return !isDestroyedCompat();
            }
        });
    }

}
