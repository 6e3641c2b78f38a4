/*
 * Lets the user rename a track. The current name, track id and type arrive in the launching
 * Intent, the name is shown for editing, and the header's right title serves as the submit button.
 * A text watcher keeps the clear button and the submit title's color and clickability in step with
 * whether the field is empty. On submit, an unchanged name just closes the screen; a changed one
 * is sent through CarWebService and, on success, returned as RESULT_OK with the new name and trace
 * id. The track type also selects the page id given by getStatsPageInfo.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditTrackNameTask;
import cn.cstonline.peldeno3.R;

public class EditTrackNameActivity extends BaseActivity {

    @BindView(R.id.edt_track_name)
    EditText mEditView;
    @BindView(R.id.menu_right_edit_clean_btn)
    ImageButton mCleanBtn;
    @BindView(R.id.header_right_title)
    TextView mRightView;
    private String mTrackId;
    private String mTrackName;
    private int mTrackType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_track_name);
        bindHeaderView();
        ButterKnife.bind(this);
        initIntentData();
        setLeftTitle();
        setRightTitle(getResources().getString(R.string.complete));
        // The watcher is added before the initial setText below, so the starting text also runs
        // afterTextChanged and sets the clear button and submit state.
        mEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check is not trimmed, so whitespace alone enables submit; complete trims it
                // and rejects it with a toast.
                if (s == null || s.length() == 0) {
                    ViewUtils.gone(mCleanBtn);
                    mRightView.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
                    mRightView.setClickable(false);
                } else {
                    ViewUtils.visible(mCleanBtn);
                    mRightView.setTextColor(getResources().getColor(R.color.header_text));
                    mRightView.setClickable(true);
                }
            }
        });

        mEditView.setText(mTrackName);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        mTrackType = IntentExtra.getTrackType(intent);
        mTrackId = IntentExtra.getTrackId(intent);
        mTrackName = IntentExtra.getTrackName(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only greys the submit title for blank text; clickability is left to the watcher.
        if (mEditView.getText().toString().trim().length() == 0) {
            mRightView.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
        }
    }

    @OnClick(R.id.menu_right_edit_clean_btn)
    void onCleanClick() {
        mEditView.setText("");
    }

    @OnClick(R.id.header_right_title)
    void complete() {
        final String trackName = mEditView.getText().toString().trim();
        if (TextUtils.isEmpty(trackName)) {
            ToastUtils.show(getApplicationContext(), getString(R.string
                    .tips_please_input_track_name));
        } else {
            // The trimmed text is compared with the received name; when they match, the screen
            // closes with no request and no result set.
            if (trackName.equals(mTrackName)) {
                finish();
            } else {
                CarWebService.getInstance().editTrackName(true, mTrackId, trackName, mTrackType, new MyAppServerTaskCallback<EditTrackNameTask.QueryParams, EditTrackNameTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(EditTrackNameTask.QueryParams data, EditTrackNameTask.BodyJO bodyJO,
                                          AppServerResJO appServerResJO) {
                        // The returned Intent carries the new name and the track id, so the caller
                        // can update the matching row.
                        ToastUtils.showSuccess(mActivity,getString(R.string.edit_success));
                        Intent intent = new Intent();
                        IntentExtra.setTrackName(intent, trackName);
                        IntentExtra.setTraceId(intent, mTrackId);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(EditTrackNameTask.QueryParams data, EditTrackNameTask.BodyJO bodyJO,
                                          AppServerResJO resultO) {
                        ToastUtils.showFailure(mActivity, resultO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
            }
        }
    }

    @Override
    public String[] getStatsPageInfo() {

            // Track types 0, 1 and 2 each map to a fixed page id; any other type falls back to the
            // superclass value.
            if (mTrackType == 0){
                return new String[]{"1330011"};
            }else if (mTrackType == 1){
                return new String[]{"1330012"};

            }else if (mTrackType == 2){
                return new String[]{"1330013"};
            }

        return super.getStatsPageInfo();
    }


}
