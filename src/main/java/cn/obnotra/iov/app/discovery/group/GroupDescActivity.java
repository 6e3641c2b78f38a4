/*
 * Edits a group introduction with a live length counter. The cap comes from the request code: 300
 * for 2038, otherwise 60. Save trims the text, then either returns it to the caller as the
 * activity result or, when sync is requested, sends it to the server and returns it only after the
 * server accepts it. The cap lives in a static field that onCreate resets on every launch, so the
 * watcher and counter always read the value for the current request.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.cstonline.peldeno3.R;

import java.util.Map;

public class GroupDescActivity extends BaseActivity {
    @BindView(R.id.update_mood_input)
    EditText mMoodInput;
    @BindView(R.id.update_mood_input_length)
    TextView mInputLength;
    /**
     * Static, so shared by all instances; onCreate overwrites it each time, and both the counter
     * and the truncation in the watcher read it.
     */
    public static int MAXLEN = 60;
    private String mMoodContent;
    private boolean mIsNeedSync;
    /**
     * Picks the cap: 2038 gives 300 characters, any other value gives 60.
     */
    private int requestCode;
    private String mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_desc);
        bindHeaderView();
        ButterKnife.bind(mActivity);

        Intent intent = getIntent();
        mMoodContent = IntentExtra.getContent(intent);
        mIsNeedSync = IntentExtra.getIsNeedSync(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        requestCode = IntentExtra.getRequestCode(intent);
        if (2038 == requestCode) {
            MAXLEN = 300;
        } else {
            MAXLEN = 60;
        }
        initView();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{
                "1120015"
        };
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.group_introduce));
        setPageInfoStatic();
        setRightTitle(getString(R.string.save));
        mBlockDialog = new BlockDialog(mActivity);
        mMoodInput.setText(mMoodContent);
        // Puts the cursor at the end of the prefilled text.
        mMoodInput.setSelection(mMoodInput.length());
        // The initial count uses the raw length, while the watcher counts trimmed text. Example:
        // prefilled "ab " shows 3/60 at first, and 2/60 after the next edit.
        mInputLength.setText(mMoodInput.length() + "/" + MAXLEN);
        mMoodInput.addTextChangedListener(new TextWatcher() {
            // Computed in onTextChanged and shown by afterTextChanged, so the counter reflects the
            // length measured during the same edit.
            int len = 0;

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = mMoodInput.getText();
                len = editable.toString().trim().length();
                // Example with MAXLEN 60: a paste brings the trimmed text to 65 characters. The
                // text is replaced by its first 60, and the cursor goes back to its old end,
                // clamped to 60. The setText call fires this watcher again, but 60 is not above
                // the cap, so it stops there.
                if (len > MAXLEN) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString().trim();
                    // 截取新字符串
                    String newStr = str.substring(0, MAXLEN);
                    mMoodInput.setText(newStr);
                    editable = mMoodInput.getText();
                    // 新字符串的长度
                    int newLen = editable.length();
                    // The old cursor end may lie past the shortened text, so it is clamped to the
                    // new length to keep setSelection in range.
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    // 设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                }
            }

            public void afterTextChanged(Editable s) {
                mInputLength.setText(String.valueOf(len) + "/" + String.valueOf(MAXLEN));
            }
        });
    }

    @OnClick(R.id.header_right_title)
    void onSavebtn() {
        String mood = mMoodInput.getText().toString().trim();
        // When sync is not requested, the text is returned directly and the page closes.
        if (mIsNeedSync) {
            EditGroupInfoTask.BodyJOBuilder body = EditGroupInfoTask.BodyJOBuilder.create()
                    .groupId(mGroupId)
                    .groupDesc(mood);
            updateGroupInfo(body);
        } else {
            Intent intent = new Intent();
            IntentExtra.setContent(intent, mood);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void updateGroupInfo(EditGroupInfoTask.BodyJOBuilder body) {
        GroupWebService.getInstance().editGroupInfo(body, new MyAppServerTaskCallback<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO>() {
                    @Override
                    public void onSuccess(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> body, EditGroupInfoTask.ResJO resJO) {
                        // The returned text is read again from the input, trimmed, rather than
                        // reusing the saved value.
                        ToastUtils.showSuccess(mActivity, resJO.getMsg());
                        Intent intent = new Intent();
                        IntentExtra.setContent(intent, mMoodInput.getText().toString().trim());
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> body, EditGroupInfoTask.ResJO resJO) {
                        // On failure or error the page stays open with the text intact, so the
                        // user can try saving again.
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Drops the response once this page is destroyed, so no toast or result is
                        // set on a dead activity.
                        return !GroupDescActivity.this.isDestroyedCompat();
                    }
                }
        );
    }
}
