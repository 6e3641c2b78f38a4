/*
 * Edits a short mood text passed in through the launching intent and returns the trimmed result to
 * the caller. initView fills the field, puts the cursor at the end and attaches a watcher that
 * cuts any text beyond MAXLEN characters and keeps the counter label in step. Saving puts the
 * trimmed text into a result intent with RESULT_OK and finishes the activity.
 */
package cn.obnotra.iov.app.user;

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
import cn.cstonline.peldeno3.R;

public class UpdateMoodActivity extends BaseActivity {

    /**
     * Upper bound in Java chars, enforced by the watcher and shown as the counter's denominator.
     */
    public static final int MAXLEN=60;
    @BindView(R.id.update_mood_input)
    EditText mMoodInput;
    @BindView(R.id.update_mood_input_length)
    TextView mInputLength;
    private String mMoodContent;
    private boolean mIsNeedSync;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_mood_activity);
        bindHeaderView();
        // Views are bound before the intent is read, because initView fills them right after.
        ButterKnife.bind(mActivity);
        final Intent intent=getIntent();
        mMoodContent = IntentExtra.getContent(intent);
        mIsNeedSync = IntentExtra.getIsNeedSync(intent);
        initView();
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.user_info_mood));
        setPageInfoStatic();
        setRightTitle(getString(R.string.save));
        mBlockDialog = new BlockDialog(mActivity);
        mMoodInput.setText(mMoodContent);
        // The text is set before the watcher is attached, so the preloaded content triggers no
        // truncation and the counter starts at its full length.
        mMoodInput.setSelection(mMoodInput.length());
        mInputLength.setText(mMoodInput.length()+"/"+MAXLEN);
        mMoodInput.addTextChangedListener(new TextWatcher() {
            // Last measured length, shared by onTextChanged and afterTextChanged so the counter
            // shows the length after any truncation.
            private int len=0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = mMoodInput.getText();
                len = editable.toString().length();
                // For example, pasting that brings 58 characters to 65 with the cursor at 65 cuts
                // the text to 60, and the cursor, now past the end, is clamped to 60. setText
                // re-enters this watcher, and the nested pass sees 60, sets len to 60 and cuts
                // nothing more.
                if (len > MAXLEN) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String newStr = editable.toString().substring(0, MAXLEN);
                    mMoodInput.setText(newStr);
                    editable = mMoodInput.getText();
                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                mInputLength.setText(String.valueOf(len)+"/"+String.valueOf(MAXLEN));

            }
        });
    }

    @OnClick(R.id.header_right_title)
    void onSavebtn() {
            // Trimmed, so leading or trailing spaces counted against the limit are dropped from
            // the result.
            String mood=mMoodInput.getText().toString().trim();
            Intent intent = new Intent();
            IntentExtra.setContent(intent,mood);
            setResult(RESULT_OK, intent);
            finish();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1920010"};
    }
}
