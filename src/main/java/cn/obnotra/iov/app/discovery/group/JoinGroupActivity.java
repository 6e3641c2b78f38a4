/*
 * Lets the user write an application message for joining a group and send it. The group id comes
 * from the launching intent, a text watcher keeps a remaining-character counter and cuts input to
 * MAX_LENGTH, and a tap on the header's right title sends the join request. init must run after
 * ButterKnife.bind in onCreate because it reads the bound edit text and counter view. The field
 * len is shared between init and the watcher, and a successful request closes the screen.
 */
package cn.obnotra.iov.app.discovery.group;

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
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.JoinGroupTask;
import cn.cstonline.peldeno3.R;

public class JoinGroupActivity extends BaseActivity {

    /**
     * Group id read from the launching intent; sending is skipped when it is empty.
     */
    private String gid;
    /**
     * Holds the remaining count right after init, then the trimmed text length once the watcher
     * has run; the counter always shows MAX_LENGTH minus the trimmed length after a change.
     */
    private int len;
    private final int MAX_LENGTH = 100;

    @BindView(R.id.join_group_input)
    EditText mEditText;
    @BindView(R.id.txt_length)
    TextView mTxtLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_group_activity);
        bindHeaderView();
        ButterKnife.bind(this);

        setLeftTitle();
        setHeaderTitle(getString(R.string.application_verification));
        setRightTitle(getString(R.string.send));

        init();
    }

    private void init(){
        gid = IntentExtra.getGroupId(getIntent());

        // Starts the counter at the room left, e.g. 100 for an empty field.
        len = MAX_LENGTH - mEditText.getText().length();
        mTxtLength.setText(String.valueOf(len));

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // onTextChanged has already stored the trimmed length here, so typing "hi " shows
                // 100 - 2 = 98.
                mTxtLength.setText(String.valueOf(MAX_LENGTH - len));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                Editable editable = mEditText.getText();

                // Trimmed, so leading and trailing spaces neither count toward the limit nor
                // survive a cut.
                len = editable.toString().trim().length(); // 当前输入的内容长度

                if (len > MAX_LENGTH) { // 超过长度时，截取最大长度的内容

                    int selEndIndex = Selection.getSelectionEnd(editable);

                    String str = editable.toString().trim();
                    String newStr = str.substring(0, MAX_LENGTH);

                    // Replacing the text fires this watcher again; the nested pass sees exactly
                    // 100 characters and does nothing, so there is no loop.
                    mEditText.setText(newStr);
                    editable = mEditText.getText();

                    int newLen = editable.length(); // 新字符串的长度

                    // Clamps the caret: pasting 120 characters with the caret at 120 leaves it at
                    // 100, since a selection past the new end would be out of range.
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }

                    Selection.setSelection(editable, selEndIndex);
                }
            }
        });
    }

    @OnClick(R.id.header_right_title)
    void SendJoinMsg(){
        // Sends only when both the group id and the typed text are non-empty, otherwise the tap
        // does nothing; the untrimmed text is what gets sent.
        if(MyTextUtils.isNotEmpty(gid)  && MyTextUtils.isNotEmpty(mEditText.getText())){
            GroupWebService.getInstance().joinGroup(gid, mEditText.getText().toString(), new MyAppServerTaskCallback<JoinGroupTask.QueryParams, JoinGroupTask.Body, JoinGroupTask.ResJO>() {
                @Override
                public void onSuccess(JoinGroupTask.QueryParams queryParams, JoinGroupTask.Body body, JoinGroupTask.ResJO resJO) {
                    // The tip is shown only when the response carries a result, but the screen
                    // closes either way on success.
                    if(resJO.result !=null){
                        ToastUtils.showSuccess(mActivity, resJO.result.tip);
                    }
                    finish();
                }

                @Override
                public void onFailure(JoinGroupTask.QueryParams queryParams, JoinGroupTask.Body body, JoinGroupTask.ResJO resJO) {
                    ToastUtils.showFailure(mActivity, resJO);
                }

                @Override
                public void onError(Throwable error) {
                    ToastUtils.showError(mActivity);
                }

                // Returns false once the activity is destroyed, so a response arriving late is not
                // accepted for a dead screen.
                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });
        }
    }
}
