/*
 * onCreate looks up the current user's record by id through the app helper, and initView uses it
 * to fill the avatar, nickname and number label. initView dereferences that record, so the lookup
 * must return one. The save handler checks the input locally and updates the label before the
 * server answers. If the request fails or errors, the handler puts back the previous label text.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdatePeldenoNumTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * Lets the signed-in user set a peldeno number. It shows the avatar, nickname and current number,
 * and on success returns the new number as the result content.
 */
public class UpdatePeldenoNoActivity extends BaseActivity {

    @BindView(R.id.update_peldenoNo_user_avatar)
    ImageView mUserAvatar;
    @BindView(R.id.update_peldenoNo_user_nickName)
    TextView mUserNickName;
    @BindView(R.id.update_peldenoNo_user_peldenoNo)
    TextView mUserPeldenoNo;
    @BindView(R.id.update_peldenoNo_input)
    EditText mUpdateInput;

    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_peldeno_no_activity);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        // The lookup is keyed by the signed-in user's id, or by an empty id when none is
        // available.
        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getUserIdOrEmpty());
        initView();
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.kator_no));
        setPageInfoStatic();
        setRightTitle(getString(R.string.save));

        mBlockDialog = new BlockDialog(mActivity);

        // The avatar image is loaded from the record's avatar path into the bound view.
        ImageLoaderHelper.displayAvatar(mUserInfo.getAvatarPath(), mUserAvatar);

        mUserNickName.setText(mUserInfo.getNickname());

        // An empty stored number shows the un_input placeholder after the kator_num prefix instead
        // of a blank.
        String peldenoNo = MyTextUtils.isEmpty(mUserInfo.getPeldenoNum()) ? getString(R.string.un_input) : mUserInfo.getPeldenoNum();
        mUserPeldenoNo.setText(getString(R.string.kator_num) + peldenoNo);
    }

    @OnClick(R.id.header_right_title)
    void onSaveBtn() {
        // Checks run in order: empty, shorter than 6, then MyRegExUtils.checkPeldenoNo. The first
        // failure shows its toast and nothing is sent. For example, "abc12" (5 characters) stops
        // at the length check before the pattern is tried.
        final String peldenoNo = mUpdateInput.getText().toString().trim();
        if (MyTextUtils.isEmpty(peldenoNo)) {
            ToastUtils.show(mActivity, getString(R.string.kator_no_unable_empty));
            return;
        }
        if (peldenoNo.length() < 6) {
            ToastUtils.show(mActivity, getString(R.string.kator_no_check_length));
            return;
        }
        if (!MyRegExUtils.checkPeldenoNo(peldenoNo)) {
            ToastUtils.show(mActivity, getString(R.string.input_right_kator_no));
            return;
        }

        // The current label is saved so both failure paths can restore it exactly.
        final CharSequence oldPeldenoNoText = mUserPeldenoNo.getText();
        // The label is updated right away, so the user sees the new value while the request runs.
        mUserPeldenoNo.setText(getString(R.string.kator_num) + peldenoNo);
        //update peldenoNo
        UserWebService.getInstance().updatePeldenoNum(true, peldenoNo,
                new MyAppServerTaskCallback<UpdatePeldenoNumTask.QueryParams, UpdatePeldenoNumTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(UpdatePeldenoNumTask.QueryParams params, UpdatePeldenoNumTask.BodyJO body, AppServerResJO resp) {
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, mActivity.getString(R.string.save_success));
                        Intent intent = new Intent();
                        // The result carries the trimmed, validated number, not the label text.
                        IntentExtra.setContent(intent, peldenoNo);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(UpdatePeldenoNumTask.QueryParams params, UpdatePeldenoNumTask.BodyJO body, AppServerResJO resp) {
                        mBlockDialog.dismiss();
                        // The label is restored because the server did not accept the number.
                        mUserPeldenoNo.setText(oldPeldenoNoText);
                        ToastUtils.showFailure(mActivity, resp);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mBlockDialog.dismiss();
                        // A transport error also restores the old label, so the label does not
                        // keep an unsaved number.
                        mUserPeldenoNo.setText(oldPeldenoNoText);
                        ToastUtils.showError(mActivity);
                    }
                });
    }
}
