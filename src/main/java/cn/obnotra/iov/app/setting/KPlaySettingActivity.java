package cn.obnotra.iov.app.setting;

import android.os.Bundle;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.cstonline.peldeno3.R;

public class KPlaySettingActivity extends BaseActivity {
    @BindView(R.id.check_wifi_switch)
    CheckBox mCheckIsWifi;
    @BindView(R.id.check_auto_switch)
    CheckBox mCheckIsPlay;
    @BindView(R.id.check_auto_enter_switch)
    CheckBox mCheckAutoEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kplay_setting);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.setting_kplay_setting));
        setPageInfoStatic();
        setSwitchView();
    }

    /**
     * Only the exact string "0" unchecks a box, so any other stored value, including null, shows
     * as checked.
     */
    private void setSwitchView() {
        //设置自动进入开车模式
        if ("0".equals(DbHelperKPlayerConfig.queryAutoEnterDriveMode(getUserIdOrEmpty()))) {
            mCheckAutoEnter.setChecked(false);
        } else {
            mCheckAutoEnter.setChecked(true);
        }
        //是否允许wifi网络下播放
        if ("0".equals(DbHelperKPlayerConfig.queryKMusicSetWIFISwitch(getUserIdOrEmpty()))) {
            mCheckIsWifi.setChecked(false);
        } else {
            mCheckIsWifi.setChecked(true);
        }
        //是否自动播放
        if ("0".equals(DbHelperKPlayerConfig.queryKMusicSetAutoSwitch(getUserIdOrEmpty()))) {
            mCheckIsPlay.setChecked(false);
        } else {
            mCheckIsPlay.setChecked(true);
        }
    }

    @OnClick(R.id.check_auto_enter_switch)
    void setCheckAutoEnter() {
        // CheckBox toggles itself before click listeners run, so this is already the state the
        // user chose.
        boolean isClickCheck = mCheckAutoEnter.isChecked();
        // Stored as text: checked saves "1" and unchecked saves "0", matching the "0" test in
        // setSwitchView.
        int switchValue = isClickCheck ? 1 : 0;
        DbHelperKPlayerConfig.saveAutoEnterDriveMode(getUserIdOrEmpty(), String.valueOf(switchValue));
    }

    @OnClick(R.id.check_wifi_switch)
    void setCheckIsWifi() {
        boolean isClickCheck = mCheckIsWifi.isChecked();
        int switchValue = isClickCheck ? 1 : 0;
        DbHelperKPlayerConfig.saveKMusicSetWIFISwitch(getUserIdOrEmpty(), String.valueOf(switchValue));
    }

    @OnClick(R.id.check_auto_switch)
    void setCheckIsPlay() {
        boolean isClickCheck = mCheckIsPlay.isChecked();
        int switchValue = isClickCheck ? 1 : 0;
        DbHelperKPlayerConfig.saveKMusicSetAutoSwitch(getUserIdOrEmpty(), String.valueOf(switchValue));
    }

    @OnClick(R.id.copyright_statement)
    void startCopyRight(){
        ActivityNav.user().startCopyrightStatement(mActivity, getPageInfo());
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1910013"};
    }
}
