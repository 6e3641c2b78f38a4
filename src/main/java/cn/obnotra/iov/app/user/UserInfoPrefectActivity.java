/*
 * Collects a display name on a page the user cannot leave with the back key, and saves it to the
 * server. onCreate reads a bind type from the launching intent, and initView uses that value to
 * decide whether the left header title is shown. The save button checks the name, blocks the
 * screen with a wait dialog and calls updateMyInfoByGuide. The callback dismisses the dialog in
 * every outcome. Only a successful save moves on: to the home page when the bind type is 3,
 * otherwise to the add-friend page.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoByGuideTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoByGuideTask;
import cn.cstonline.peldeno3.R;

public class UserInfoPrefectActivity extends BaseActivity {

    @BindView(R.id.nick_name_edit)
    EditText mNickNameEidt;
    /**
     * Holds -1 until getIntentParam reads the bind type; the value 3 selects the no-header branch
     * in initView and the go-home branch after a successful save.
     */
    private int type_bind = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_register_complete_info);
        bindHeaderView();
        // Binding must happen before the name field is used, and getIntentParam must run before
        // initView because initView branches on type_bind.
        ButterKnife.bind(mActivity);
        getIntentParam();
        initView();
    }

    private void getIntentParam() {
        Intent intent = getIntent();
        type_bind = IntentExtra.getMobileBindType(intent);
    }

    private void initView() {
        // With bind type 3 the left header title is left as the layout defines it; any other value
        // makes it visible and fills it.
        if (type_bind == 3) {
        } else {
            ViewUtils.visible(findViewById(R.id.header_left_title));
            setLeftTitle();
        }
        setHeaderTitle(getString(R.string.info_complete));
        setPageInfoStatic();
        // onSaveBtn shows and dismisses this dialog, so it has to exist before the save button can
        // be pressed.
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
    }


    @OnClick(R.id.save_btn)
    void onSaveBtn() {
        // Trimming makes a whitespace-only entry such as "   " become "", which then triggers the
        // empty-name alert instead of a request.
        String nickName = mNickNameEidt.getText().toString().trim();

        if (MyTextUtils.isEmpty(nickName)) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.name_unable_empty));
        } else {
            mBlockDialog.show();
            UserWebService.getInstance().updateMyInfoByGuide(true, nickName, new UpdateMyInfoByGuideTaskCallback() {
                @Override
                public void onSuccess(UpdateMyInfoByGuideTask.QueryParams queryParams, UpdateMyInfoByGuideTask.BodyJO args, AppServerResJO result) {
                    super.onSuccess(queryParams, args, result);

                    mBlockDialog.dismiss();
                    // Type 3 clears the back stack down to home and does not call finish itself;
                    // other types open the add-friend page with this page's incoming page info and
                    // false, then finish this page.
                    if (type_bind == 3) {
                        ActivityNav.home().startHomeFlagIsClearTop(mActivity);
                        ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
                    } else {
                        ActivityNav.user().startAddFriend(mActivity,IntentExtra.getPageInfo(getIntent()),false);
                        ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
                        finish();
                    }
                }

                @Override
                public void onFailure(UpdateMyInfoByGuideTask.QueryParams queryParams, UpdateMyInfoByGuideTask.BodyJO args, AppServerResJO result) {
                    super.onFailure(queryParams, args, result);
                    mBlockDialog.dismiss();
                    ToastUtils.showFailure(mActivity, getString(R.string.save_failure));
                }


                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);

                }

                // Responses are accepted only while this activity is not destroyed, so the dialog
                // and navigation are not run against a dead page.
                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consuming back by returning true keeps the user on this page; all other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
