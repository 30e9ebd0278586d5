/*
 * Maps each server environment to a string resource holding its bootstrap URL. getEnvType resolves
 * the stored choice by enum name. getDynamicDomainUrl then returns either a URL built from the
 * system property or that environment's resource.
 */
package cn.obnotra.iov.app.config;

import android.content.Context;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.cstonline.peldeno3.R;

/**
 * Server environments. Each has its bootstrap (dynamic domain) address as a setting:
 * string env_config_url_&lt;name&gt; in res/values/settings.xml. The system property
 * peldeno.server (a base URL) overrides all of them.
 */
public enum EnvConfig {
    DEV(R.string.env_config_url_dev),
    TEST_D_IP(R.string.env_config_url_test_d_ip),
    TEST_D_DOMAIN(R.string.env_config_url_test_d_domain),
    PRE_RELEASE(R.string.env_config_url_pre_release),
    PRE_RELEASE_DOMAIN(R.string.env_config_url_pre_release_domain),
    RELEASE(R.string.env_config_url_release);

    public static final String SERVER_PROPERTY = "peldeno.server";
    private static final String BOOTSTRAP_PATH = "/config/dynamic_domain";

    private final int mUrlResId;

    EnvConfig(int urlResId) {
        mUrlResId = urlResId;
    }

    /**
     * The environment chosen in EnvConfigActivity, RELEASE when none was chosen.
     */
    public static EnvConfig getEnvType() {
        String name = SharedPreferencesUtils.getEnvConfig(PeldenoApplication.getInstance());
        if (name != null) {
            // Matches by exact constant name; an unknown name falls through to RELEASE, just like
            // a missing one.
            for (EnvConfig config : values()) {
                if (config.name().equals(name)) {
                    return config;
                }
            }
        }
        return RELEASE;
    }

    /**
     * The address DynamicDomainManager asks for the server hosts.
     */
    public String getDynamicDomainUrl(Context context) {
        String server = System.getProperty(SERVER_PROPERTY);
        // A blank property counts as unset.
        if (server != null && !server.trim().isEmpty()) {
            server = server.trim();
            // All trailing slashes are removed, so a value ending in two slashes still joins
            // BOOTSTRAP_PATH with exactly one.
            while (server.endsWith("/")) {
                server = server.substring(0, server.length() - 1);
            }
            return server + BOOTSTRAP_PATH;
        }
        // The resource value is returned as stored, without trimming.
        return context.getString(mUrlResId);
    }
}
