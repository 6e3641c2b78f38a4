/*
 * Edits the remark for one friend. The friend id and current remark come from the launching
 * intent, the remark fills an input, and a tap on the header's right title sends the trimmed text
 * through UserWebService. onCreate binds views before getIntentData and initView run, because
 * initView writes into the bound input. On success the screen posts a global RefreshDataEvent and
 * returns the new text with RESULT_OK. On failure or error it stays open and shows a toast, and
 * the clear button shows only while the trimmed input is non-empty.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.RefreshDataEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateFriendRemarkTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateFriendRemarkTask;
import cn.cstonline.peldeno3.R;

public class UpdateFriendRemarkActivity extends BaseActivity {

    @BindView(R.id.update_remark_input)
    EditText contentInput;
    @BindView(R.id.edit_clean_btn)
    ImageButton cleanBtn;

    private String mFriendId;
    private String mFriendRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_friend_remark_activity);
        bindHeaderView();
        // ButterKnife.bind fills contentInput and cleanBtn and wires both click handlers, so the
        // calls after it can use those fields.
        ButterKnife.bind(mActivity);
        getIntentData();
        initView();
    }

    /**
     * Reads the friend id, which becomes the request target, and the remark that seeds the input.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mFriendId = IntentExtra.getUserId(intent);
        mFriendRemark = IntentExtra.getFriendRemark(intent);
    }

    void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.comment));
        setPageInfoStatic();
        setRightTitle(getString(R.string.save));

        // mBlockDialog is inherited from BaseActivity; it is created here and shown for the length
        // of the request in completeClick.
        mBlockDialog = new BlockDialog(mActivity);

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The text is trimmed, so input of only spaces counts as empty and hides the clear
                // button.
                String content = s.toString().trim();
                if (MyTextUtils.isNotEmpty(content)) {
                    ViewUtils.visible(cleanBtn);
                } else {
                    ViewUtils.gone(cleanBtn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The watcher is added first, so this setText runs it and the clear button matches the
        // initial remark; the selection then puts the cursor after the last character.
        contentInput.setText(mFriendRemark);
        contentInput.setSelection(contentInput.length());
    }

    @OnClick(R.id.edit_clean_btn)
    void onCleanText() {
        contentInput.setText("");
    }

    @OnClick(R.id.header_right_title)
    void completeClick() {
        // Nothing is validated here, so blank input is sent as an empty remark; content is final
        // so the success callback can return the same value.
        final String content = contentInput.getText().toString().trim();
        mBlockDialog.show();
        UserWebService.getInstance().updateFriendRemark(
                true,
                mFriendId,
                content,
                new UpdateFriendRemarkTaskCallback() {
                    @Override
                    public void onSuccess(
                            UpdateFriendRemarkTask.QueryParams query,
                            UpdateFriendRemarkTask.BodyJO body,
                            AppServerResJO responseJO) {
                        super.onSuccess(query, body, responseJO);
                        // The event goes out before finish so screens listening on the global bus
                        // can reload their data.
                        EventBusManager.global().post(new RefreshDataEvent(true));
                        mBlockDialog.dismiss();
                        Intent intent = new Intent();
                        // The caller reads the saved remark from the result intent's content
                        // extra.
                        IntentExtra.setContent(intent, content);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(
                            UpdateFriendRemarkTask.QueryParams query,
                            UpdateFriendRemarkTask.BodyJO body,
                            AppServerResJO responseJO) {
                        super.onFailure(query, body, responseJO);
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, getString(R.string.update_remark_failure));
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once isDestroyedCompat reports the activity destroyed,
                        // telling the callback that the response no longer belongs to a live
                        // screen.
                        return !isDestroyedCompat();
                    }
                });
    }

}
