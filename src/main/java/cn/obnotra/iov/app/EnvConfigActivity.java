/*
 * Shows a screen of six environment choices; each click hands one EnvConfig constant to complete,
 * which saves it, resets and refetches the dynamic domain configuration, and closes the screen.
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
        // Binding has to follow setContentView, because the click targets are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        setHeaderTitle(getString(R.string.setting_title_switch_net));
        setLeftTitle();
    }

    @OnClick(value = R.id.config_dev)
    public void devClick() {
        complete(EnvConfig.DEV);
    }

    @OnClick(value = R.id.config_test_ip)
    public void testIPClick() {
        complete(EnvConfig.TEST_D_IP);
    }

    @OnClick(value = R.id.config_test_domain)
    public void testDomainClick() {
        complete(EnvConfig.TEST_D_DOMAIN);
    }

    @OnClick(value = R.id.config_pre_ip)
    public void preIPClick() {
        complete(EnvConfig.PRE_RELEASE);
    }

    @OnClick(value = R.id.config_pre_domain)
    public void preDomainClick() {
        complete(EnvConfig.PRE_RELEASE_DOMAIN);
    }

    @OnClick(value = R.id.config_release)
    public void releaseClick() {
        complete(EnvConfig.RELEASE);
    }

    private void complete(EnvConfig config) {
        // Saves the choice as text, taken from the constant's toString.
        SharedPreferencesUtils.putEnvConfig(getApplicationContext(), config + "");
        // Clears the current domain configuration with null before requesting it again for the
        // newly saved environment.
        DynamicDomainManager.configDynamicDomain(null);
        DynamicDomainManager.getDynamicDomainConfig(this, 0, true);
        // Closes right away and leaves the fetch to DynamicDomainManager.
        finish();
    }
}
