/*
 * Lets the user switch new-message push notifications between "all" and "closed". onCreate reads
 * the current push type from the launching intent, and initView checks the matching radio button.
 * That check fires onCheckedChanged while isFirst is still true, so only the icons update. Later
 * user changes map the checked button to "1" or "0", update the icons and send the type to the
 * server through UserWebService. On a successful local save the activity returns RESULT_OK with
 * the new type in the result intent and finishes.
 */
package cn.obnotra.iov.app.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.SetMessagePushTypeTask;
import cn.cstonline.peldeno3.R;

public class NewsNotificationOptionActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.setting_news_notification_state)
    RadioGroup selectState;
    @BindView(R.id.setting_news_option_all)
    RadioButton selectAll;
    @BindView(R.id.setting_news_option_close)
    RadioButton selectClose;
    @BindView(R.id.news_notification_option_all)
    ImageView selectAllIcon;
    @BindView(R.id.news_notification_option_close)
    ImageView selectCloseIcon;
    /**
     * Push type held as a string. "0" is shown as closed and any other value, including whatever
     * the intent supplied, is shown as all. User selections set "1" or "0".
     */
    private String mPushType;
    /**
     * Keeps the first, programmatic check in initView from sending a server request. It is cleared
     * only after that check has run.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_news_notification_option);
        bindHeaderView();
        // Binding has to follow setContentView so the views exist, and initView below depends on
        // the bound fields.
        ButterKnife.bind(this);
        mPushType = IntentExtra.getValueNewMessagePushType(getIntent());
        initView();
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.new_info_notice));
        setPageInfoStatic();

        mBlockDialog = new BlockDialog(this, getString(R.string.load_ing));

        // The listener is attached before setChecked, so the initial selection also runs
        // onCheckedChanged and draws the matching icon.
        selectState.setOnCheckedChangeListener(this);
        // "0" means notifications are closed
        if ("0".equals(mPushType)) {
            StatisticsUtils.onEvent(mActivity, "user_closemessage");
            selectClose.setChecked(true);
        } else {
            selectAll.setChecked(true);
        }
        // From here on, every change of the checked button triggers a server update.
        isFirst = false;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's current selection instead of checkedId. If neither id matches,
        // mPushType keeps its previous value.
        int checkedRadioButtonId = selectState.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.setting_news_option_all) {
            mPushType = "1";
        } else if (checkedRadioButtonId == R.id.setting_news_option_close) {
            mPushType = "0";
        }
        setView();
        if (!isFirst) {
            setMessagePushType();
        }
    }

    /**
     * Exactly one icon is visible: the close icon for "0", the all icon for anything else.
     */
    private void setView() {
        if ("0".equals(mPushType)) {
            ViewUtils.visible(selectCloseIcon);
            ViewUtils.invisible(selectAllIcon);
        } else {
            ViewUtils.visible(selectAllIcon);
            ViewUtils.invisible(selectCloseIcon);
        }
    }

    private void setMessagePushType() {
        // Blocks the screen while the request runs; each of the three result callbacks dismisses
        // it.
        mBlockDialog.show();
        UserWebService.getInstance().setMessagePushType(true, mPushType,
                new MyAppServerTaskCallback<SetMessagePushTypeTask.QueryParams, SetMessagePushTypeTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(SetMessagePushTypeTask.QueryParams query, SetMessagePushTypeTask.BodyJO body,
                            AppServerResJO result) {
                        // The server accepted the change, but the new type is returned to the
                        // caller only if the values are also saved locally. Otherwise an error
                        // toast is shown and the page stays open.
                        if (getAppHelper().getUserInfoData().saveMyInfo(query.userId, body.toContentValues())) {
                            mBlockDialog.dismiss();
                            ToastUtils.showSuccess(mActivity, getString(R.string.set_success));
                            Intent resultData = new Intent();
                            IntentExtra.setValueNewMessagePushType(resultData, mPushType);
                            setResult(Activity.RESULT_OK, resultData);
                            finish();
                        } else {
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                            Log.e("setMessagePushType", "",
                                    new RuntimeException(":\u66f4\u65b0\u6211\u7684\u4fe1\u606f\u5931\u8d25"));
                        }
                    }

                    @Override
                    public void onFailure(SetMessagePushTypeTask.QueryParams query, SetMessagePushTypeTask.BodyJO body,
                            AppServerResJO result) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses are accepted only while this activity has not been destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

}
