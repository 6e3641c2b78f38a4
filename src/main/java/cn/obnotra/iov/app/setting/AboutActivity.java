/*
 * Shows the about screen: a header title, the app version line and an update row. It also has
 * links to the welcome, clause and recommend screens. The views and click handlers are wired by
 * the generated binding class. On every onResume the update row is rebuilt from version data
 * cached in shared preferences, so its dot, clickability and hint follow the latest cached check.
 * Each click handler logs its stats events before it opens its target.
 */
package cn.obnotra.iov.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.config.EnvConfig;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.mainmenu_about_log)
    ImageView mLog;

    @BindView(R.id.mainmenu_about_version_tv)
    TextView mVersionTv;

    @BindView(R.id.mainmenu_about_update)
    FullHorizontalButton mUpdateItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and the header bound before ButterKnife.bind, because the binding
        // looks its views up in the window's decor view. initViews comes last because it uses
        // mVersionTv.
        setContentView(R.layout.about_act);
        bindHeaderView();
        ButterKnife.bind(this);

        initViews();
    }

    void initViews() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.about) + getString(R.string.app_name_inside));
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity);

        // When the product config asks for it, the version text gets a 15dp top margin and a 117dp
        // square size and is then set to gone, so no version string shows. Otherwise it reads the
        // app name, a space and getVersonName(). The cast needs the view's parent to be a
        // LinearLayout.
        if (ProductConfigs.getInstance().isShowTwoDimensionForAbout()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVersionTv.getLayoutParams();
            layoutParams.setMargins(0, ViewUtils.dip2px(mActivity, 15), 0, 0);
            layoutParams.width = ViewUtils.dip2px(mActivity, 117);
            layoutParams.height = ViewUtils.dip2px(mActivity, 117);
            mVersionTv.setLayoutParams(layoutParams);
            mVersionTv.setVisibility(View.GONE);
        } else {
            mVersionTv.setText(getString(R.string.app_name_inside) + " " + getVersonName());
        }
    }

    /**
     * Adds an environment tag to the app version. For example, with version 2.1.0 a DEV build
     * gives "2.1.0 dev". RELEASE uses getReleaseVersionName() with no tag. An env type that
     * matches no case keeps the first value, which is the version followed by "unknown".
     */
    private String getVersonName() {
        String versonName = getAppHelper().getVersionName() + "unknown";
        switch (EnvConfig.getEnvType()) {
            case DEV:
                versonName = getAppHelper().getVersionName() + " dev";
                break;
            case TEST_D_IP:
                versonName = getAppHelper().getVersionName() + " test_d_ip";
                break;
            case TEST_D_DOMAIN:
                versonName = getAppHelper().getVersionName() + " test_d_domain";
                break;
            case PRE_RELEASE:
                versonName = getAppHelper().getVersionName() + " pre_release";
                break;
            case PRE_RELEASE_DOMAIN:
                versonName = getAppHelper().getVersionName() + " pre_release_domain";
                break;
            case RELEASE:
                versonName = getAppHelper().getReleaseVersionName();
                break;
        }
        return versonName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkUpdate();
    }

    /**
     * Reads the cached version data, not the network, on every onResume. Any exception is printed
     * and ignored, and the row stays as it was.
     */
    private void checkUpdate() {
        try {
            final CheckVersionUpdateTask.ResJO.Result result = SharedPreferencesUtils.getLatestVersonData(this);
            if (result != null && result.needUpdate()) {
                mUpdateItem.setTipsDotVisibility(View.VISIBLE);
                // This runs after the binding has set the click listener, so setClickable decides
                // whether taps reach toUpdate. Taps get through only while an update is pending.
                mUpdateItem.setClickable(true);
                mUpdateItem.setHintText(getString(R.string.about_tip_update) + result.getVersionName());
            } else {
                mUpdateItem.setTipsDotVisibility(View.GONE);
                mUpdateItem.setClickable(false);
                mUpdateItem.setHintText(getVersonName() + getString(R.string.about_tip_update_new));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.mainmenu_about_update)
    void toUpdate() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100702");
        StatisticsUtils.onEvent(mActivity, "user_update");
        // The dialog gets the cached version data read again here, not the result that checkUpdate
        // saw.
        CheckAppUpdateService.showDialog(this, SharedPreferencesUtils.getLatestVersonData(this));
    }

    @OnClick(R.id.mainmenu_about_welcome)
    void toWelcome() {
        ActivityNav.user().startWelcome(mActivity, null);
    }

    @OnClick(R.id.mainmenu_about_protocol)
    void toProtocol() {
        ActivityNav.user().startMoreAboutClause(mActivity, mPageInfo);
    }

    @OnClick(R.id.mainmenu_about_recommend)
    void recommend() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100701");
        Intent intent = new Intent(this, RecommendActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        startActivity(intent);
    }

    /**
     * Single page id that the base class can use for stats on this screen.
     */
    @Override
    public String[] getStatsPageInfo() {
        return new String[]{
                "1910015"
        };
    }

}
