/*
 * Lets the user enter a short interest tag, checks it, sends it to the server and hands it back to
 * the calling screen. A text watcher keeps mContent in step with the trimmed input and shows or
 * hides the clear button. The confirm tap checks mContent, then calls addInterestLabel, whose
 * callbacks close the blocking dialog. On success the screen finishes with RESULT_OK and the tag
 * in the result intent; otherwise a toast is shown. onCreate must create mBlockDialog before any
 * confirm tap, because every callback branch dismisses it.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddInterestLabelTask;
import cn.cstonline.peldeno3.R;

public class AddInterestTagActivity extends BaseActivity {

    @BindView(R.id.common_item_input)
    EditText mEditText;
    @BindView(R.id.edit_clean_btn)
    ImageButton mCleanBtn;

    /**
     * Trimmed current input, rewritten on every text change; it stays null until the user first
     * edits the field.
     */
    private String mContent;

    /**
     * Character cap installed as an InputFilter; a value of zero or less skips the filter, and
     * with 6 a seventh typed character is rejected.
     */
    private int maxLength = 6;

    /**
     * Result of the most recent Chinese-character check; it is only read inside onConfirm.
     */
    private boolean isNormal = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_interest_tag_activity);
        bindHeaderView();
        // Binding must follow setContentView so the annotated views exist in the inflated layout.
        ButterKnife.bind(this);
        setLeftTitle();
        setRightTitle(getString(R.string.confirm));
        mBlockDialog = new BlockDialog(this, getString(R.string.loading));
        if (maxLength > 0) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming turns input of only spaces into an empty string, so "  " is treated
                // like no input for both the clear button and onConfirm.
                mContent = s.toString().trim();
                if (MyTextUtils.isNotEmpty(mContent)) {
                    ViewUtils.visible(mCleanBtn);
                } else {
                    ViewUtils.gone(mCleanBtn);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @OnClick(R.id.edit_clean_btn)
    void onCleanText() {
        // setText notifies the text watcher, which resets mContent to an empty string and
        // re-evaluates the clear button.
        mEditText.setText("");
    }


    @OnClick(R.id.header_right_title)
    void onConfirm() {
        // The empty check runs first, then the Chinese check; the request is sent only when both
        // pass.
        if (MyTextUtils.isEmpty(mContent)) {
            ToastUtils.show(mActivity, getString(R.string.input_interest_tag));
        } else {
            isNormal = MyRegExUtils.checkChinese(mContent);
            if (!isNormal) {
                ToastUtils.show(mActivity, getString(R.string.input_chinese_character));
            } else {
                addInterestLabel();
            }
        }
    }

    private void addInterestLabel() {
        // Shown before the request starts; each of the three callbacks dismisses it.
        mBlockDialog.show();
        UserWebService.getInstance().AddInterestLabel(mContent, new MyAppServerGetTaskCallback<AddInterestLabelTask.QueryParams, AddInterestLabelTask.ResJO>() {
            @Override
            public void onSuccess(AddInterestLabelTask.QueryParams queryParams, Void aVoid, AddInterestLabelTask.ResJO resJO) {
                mBlockDialog.dismiss();
                Intent intent = new Intent();
                // The caller receives the same trimmed value that was sent to the server.
                IntentExtra.setContent(intent,mContent);
                setResult(RESULT_OK,intent);
                finish();

            }

            @Override
            public void onFailure(AddInterestLabelTask.QueryParams queryParams, Void aVoid, AddInterestLabelTask.ResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity,resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);

            }

            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed, so responses arriving after that
                // are not applied.
                return !isDestroyedCompat();
            }
        });
    }
}
