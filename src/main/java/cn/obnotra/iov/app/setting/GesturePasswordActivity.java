/*
 * Shows the gesture-password settings screen for the current user. onCreate reads a status code
 * from the launching intent once, and setView uses it to choose the switch image and whether the
 * update row is visible. The two click handlers pass the same status to ActivityNav when they open
 * pattern screens. setView also checks the user's stored TracePassword, alerts if it reports a
 * password set, and then deletes that record.
 */
package cn.obnotra.iov.app.setting;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.TracePassword;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class GesturePasswordActivity extends BaseActivity {

    /**
     * Status codes compared against mGesturePwdStatus; only NOT_SET is tested directly here, and
     * every other value takes the "password exists" branch.
     */
    public static final int VALUE_STATUS_TYPE_NORMAL = 0;
    public static final int VALUE_STATUS_TYPE_NOT_SET = 1;
    public static final int VALUE_STATUS_TYPE_FREEZE = 2;
    @BindView(R.id.privacy_gesture_pwd_switch)
    ImageView mGesturePwdSwitch;
    @BindView(R.id.update_layout)
    ViewGroup mUpdateView;
    /**
     * Read once from the intent in onCreate and never refreshed while this activity lives.
     */
    private int mGesturePwdStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_privacy_gesturepwd);
        bindHeaderView();
        ButterKnife.bind(this);
        // Must run before setView and before any click, since both branch on this value.
        mGesturePwdStatus = IntentExtra.getLockPatternStatus(getIntent());
        setLeftTitle();
        setHeaderTitle(getString(R.string.setting_privacy_privacy_track_title));
        setPageInfoStatic();
        setView();
    }

    /**
     * NOT_SET hides the update row and shows the closed image; any other value, including FREEZE
     * or an unknown code, shows the row and the open image.
     */
    private void setView() {
        //根据状态初始化view
        if (VALUE_STATUS_TYPE_NOT_SET == mGesturePwdStatus) {
            ViewUtils.gone(mUpdateView);
            mGesturePwdSwitch.setImageResource(R.drawable.checkbox_close_bg);
        } else {
            ViewUtils.visible(mUpdateView);
            mGesturePwdSwitch.setImageResource(R.drawable.checkbox_open_bg);
        }
        // 如果设置了手势密码 之前又被删除 则显示对话框
        TracePassword tp = AppHelper.getInstance().getUserInfoData().
                getTracePassword(getUserIdOrEmpty());
        // No stored record means no dialog, but the delete below still runs.
        if (tp != null) {
            if (tp.isPasswordSetted()) {
                //如果之前设置了手势密码 删除后弹出提示框
                DialogUtils.showAlertDialog(this, mResources.getString(R.string.tip),
                        getString(R.string.setting_gesture_reset_ps), mResources.getString(R.string.know), null);
            }
        }
        // Runs on every path after the check, so the alert above depends on the record as it stood
        // before this call.
        AppHelper.getInstance().getUserInfoData().deleteTracePassword(getUserIdOrEmpty());
    }

    @OnClick(R.id.privacy_gesture_pwd_switch)
    void setGesturePwdSwitchClick() {
        StatisticsUtils.onEvent(mActivity, "user_set_secret_protect");
        PeldenoStatsCommonAgent.onEvent(mActivity, "180206");
        // Without a password, the tap starts pattern creation; otherwise it opens the clear screen
        // with the current status.
        if (VALUE_STATUS_TYPE_NOT_SET == mGesturePwdStatus) {
            ActivityNav.common().startCreatePattern(mActivity, mPageInfo);
        } else {
            ActivityNav.common().startClearPattern(mActivity, mGesturePwdStatus, mPageInfo);
        }
    }

    @OnClick(R.id.modify_gesture_pwd)
    public void onModifyGesturePwd() {
        ActivityNav.common().startComparePattern(mActivity, mGesturePwdStatus, mPageInfo);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1910010"};
    }
}
