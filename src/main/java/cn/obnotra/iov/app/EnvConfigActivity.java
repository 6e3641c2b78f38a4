/*
 * Lets the user choose which server environment the app talks to. Each of the six buttons stores
 * one EnvConfig value, rebuilds the dynamic domain setup and closes the screen.
 */
package cn.obnotra.iov.app;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.config.EnvConfig;
import cn.obnotra.iov.app.manager.DynamicDomainManager;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.cstonline.peldeno3.R;

public class EnvConfigActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_env_config);
        bindHeaderView();

        // Binding has to follow setContentView so that the button ids are already in the view
        // tree.
        ButterKnife.bind(this);
        setHeaderTitle(getString(R.string.setting_title_switch_net));
        setLeftTitle();
    }

    @OnClick(R.id.config_dev)
    public void devClick(){
        complete(EnvConfig.DEV);
    }

    @OnClick(R.id.config_test_ip)
    public void testIPClick(){
        complete(EnvConfig.TEST_D_IP);
    }

    @OnClick(R.id.config_test_domain)
    public void testDomainClick(){
        complete(EnvConfig.TEST_D_DOMAIN);
    }

    @OnClick(R.id.config_pre_ip)
    public void preIPClick(){
        complete(EnvConfig.PRE_RELEASE);
    }

    @OnClick(R.id.config_pre_domain)
    public void preDomainClick(){
        complete(EnvConfig.PRE_RELEASE_DOMAIN);
    }

    @OnClick(R.id.config_release)
    public void releaseClick(){
        complete(EnvConfig.RELEASE);
    }

    private void complete(EnvConfig type){
        // Saved as the string form of the EnvConfig value, so readers of the preference get the
        // constant's text.
        SharedPreferencesUtils.putEnvConfig(getApplicationContext(), type + "");

        //每次切换网络的时候，都重新初始化动态域名
        DynamicDomainManager.configDynamicDomain(null);
        // Clearing with null first drops the old environment's domain before a fresh config is
        // requested.
        DynamicDomainManager.getDynamicDomainConfig(this, 0, true);
        finish();
    }
}
