/*
 * Keeps the app's server addresses in step with a host config fetched at run time.
 * getDynamicDomainConfig asks the environment's bootstrap URL, and a changed config is either
 * applied or only stored. When applied through configDynamicDomain, it rewrites static host fields
 * of BaseAppServerUrl by reflection, rebuilds every URL class, sets the cmd and messenger sockets
 * and the SSO cookie domains, then persists it. getLocalConfigData reads the persisted JSON and
 * applies it at most once per process, guarded by sLocalApplied. Storing and applying are
 * serialised on the class lock, but the network callback itself is not.
 */
package cn.obnotra.iov.app.manager;

import android.content.Context;
import android.content.SharedPreferences;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.config.CmdChannelConfigs;
import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.config.EnvConfig;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DynamicDomainGetTask;
import cn.obnotra.iov.app.webapi.task.DynamicDomainGetTask.DynamicDomainConfigData;
import cn.obnotra.iov.app.webapi.url.AppCrawlerUrl;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.app.webapi.url.BaseAppServerUrl;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.app.webapi.url.PeldenoServiceServerUrl;
import cn.obnotra.iov.app.webapi.url.PopupAppServerUrl;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Server hosts come from a config the bootstrap address of the chosen EnvConfig answers with.
 * The last config is kept, so the next start applies it before the network answers.
 */
public final class DynamicDomainManager {
    private static final String TAG = DynamicDomainManager.class.getSimpleName();
    private static final String PREFS_NAME = "dynamic_domain_config";
    private static final String KEY_CONFIG = "config";
    /**
     * Starting from retryCount 0, requests go out with 0, 1 and 2 and then stop, so a chain makes
     * at most three requests.
     */
    private static final int MAX_RETRY = 3;

    /** Whether the stored config was applied in this process. */
    private static volatile boolean sLocalApplied;

    /**
     * Applies cfg's hosts and stores it. null forgets the stored config (after an environment
     * switch), so the next request asks for a whole new one.
     */
    public static synchronized void configDynamicDomain(DynamicDomainConfigData cfg) {
        // Takes the context from the application singleton, since callers pass none.
        Context context = PeldenoApplication.getInstance();
        if (cfg == null) {
            // commit() writes synchronously, and with sLocalApplied false the next changed config
            // fetched by getDynamicDomainConfig is applied at once rather than only stored.
            getPrefs(context).edit().remove(KEY_CONFIG).commit();
            sLocalApplied = false;
            return;
        }
        applyConfig(cfg.config);
        // The whole response object is saved, not only its config section, so changeflag and
        // forceuse are kept with it.
        saveConfig(context, cfg);
        sLocalApplied = true;
    }

    /**
     * The stored config, or null. Its hosts are applied on the first call in a process.
     */
    public static synchronized DynamicDomainConfigData getLocalConfigData(Context context) {
        // Reads the JSON that saveConfig wrote; a missing or empty value means there is no stored
        // config.
        String json = getPrefs(context).getString(KEY_CONFIG, null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        DynamicDomainConfigData data = null;
        // A stored string that fails to parse is logged and treated as absent: data stays null,
        // nothing is applied and null is returned.
        try {
            data = MyJsonUtils.jsonToBean(json, DynamicDomainConfigData.class);
        } catch (Exception e) {
            Log.e(TAG, "stored config unreadable", e);
        }
        // Applies only on the first successful read in a process. A config that a later fetch
        // merely stored is therefore not applied until the next process start.
        if (data != null && !sLocalApplied) {
            applyConfig(data.config);
            sLocalApplied = true;
        }
        return data;
    }

    /**
     * Asks the bootstrap address for the host config. A changed config is applied at once when
     * applyNow is set, the server says "forceuse" or none is in use yet; otherwise it is stored
     * for the next start. Failed
     * requests are tried again until retryCount reaches MAX_RETRY.
     */
    public static void getDynamicDomainConfig(Context context, final int retryCount,
                                              final boolean applyNow) {
        // Keeps the application context, so the callback and its retries do not hold on to the
        // caller's context.
        final Context appContext = context.getApplicationContext();
        // The bootstrap URL depends on the current environment type, so after an environment
        // switch the request goes to the new environment's address.
        String url = EnvConfig.getEnvType().getDynamicDomainUrl(appContext);
        CommonDataWebService.getInstance().getDynamicDomainConfig(appContext, url,
                new MyAppServerTaskCallback<DynamicDomainGetTask.QueryParams, Void, DynamicDomainGetTask.ResJO>() {
                    @Override
                    public void onSuccess(DynamicDomainGetTask.QueryParams queryParams, Void body,
                                          DynamicDomainGetTask.ResJO resJO) {
                        // A missing result or config, or any changeflag other than "1", leaves
                        // both the hosts in use and the stored copy untouched.
                        DynamicDomainConfigData data = resJO.result;
                        // changeflag "0": the stored config is still current.
                        if (data == null || data.config == null || !"1".equals(data.changeflag)) {
                            return;
                        }
                        // With no config in use yet there is nothing to keep until later.
                        if (applyNow || !sLocalApplied
                                || DynamicDomainConfigData.USE_RIGHT_NOW.equals(data.forceuse)) {
                            // Goes through the synchronized path that applies, stores and sets
                            // sLocalApplied together.
                            configDynamicDomain(data);
                        } else {
                            // Only persisted, and the hosts in use stay as they are. Example:
                            // changeflag "1", forceuse not USE_RIGHT_NOW, applyNow false and a
                            // config already applied; the stored copy takes effect through
                            // getLocalConfigData in the next process.
                            saveConfig(appContext, data);
                        }
                    }

                    @Override
                    public void onFailure(DynamicDomainGetTask.QueryParams queryParams, Void body,
                                          DynamicDomainGetTask.ResJO resJO) {
                        // resJO may be null on failure, so its message is read only when present.
                        Log.w(TAG, "getDynamicDomainConfig failure: " + (resJO != null ? resJO.getMsg() : null));
                        // Failure and error both retry with the same applyNow; only retryCount
                        // grows.
                        retry(appContext, retryCount, applyNow);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.w(TAG, "getDynamicDomainConfig error: " + throwable);
                        retry(appContext, retryCount, applyNow);
                    }
                });
    }

    private static void retry(Context context, int retryCount, boolean applyNow) {
        // Example: a failure at retryCount 2 gives 3 < 3, which is false, so the chain ends and
        // the current hosts stay as they are.
        if (retryCount + 1 < MAX_RETRY) {
            getDynamicDomainConfig(context, retryCount + 1, applyNow);
        }
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static synchronized void saveConfig(Context context, DynamicDomainConfigData data) {
        // Serialised to JSON and written with commit(), so the stored copy is complete when this
        // returns; it also holds the class lock like the other synchronized methods.
        getPrefs(context).edit().putString(KEY_CONFIG, MyJsonUtils.beanToJson(data)).commit();
    }

    private static void applyConfig(DynamicDomainConfigData.Config config) {
        // A response without a config section changes nothing, not even the derived URLs.
        if (config == null) {
            return;
        }
        if (config.http_hosts != null) {
            for (DynamicDomainConfigData.Config.HttpKeyHost keyHost : config.http_hosts) {
                // Only entries whose key starts with "host" and that carry a host value are
                // considered. Keys that do not start with "host" are never used to reach a
                // BaseAppServerUrl field.
                if (keyHost == null || keyHost.key == null || !keyHost.key.startsWith("host")
                        || keyHost.host == null) {
                    continue;
                }
                try {
                    // getField finds public fields only, inherited ones included; the field is
                    // written only when it is static and of type String.
                    Field field = BaseAppServerUrl.class.getField(keyHost.key);
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                        // Surrounding spaces and trailing slashes are removed, e.g. " h// "
                        // becomes "h".
                        field.set(null, trimSlash(keyHost.host));
                    }
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    // An unknown or inaccessible key is logged and skipped; the remaining entries
                    // still apply.
                    Log.w(TAG, "unknown host key: " + keyHost.key);
                }
            }
        }
        // Runs after all host fields are set, and even when http_hosts is absent, so every URL
        // class rebuilds from the current hosts.
        initUrls();

        if (config.tcp_hosts != null) {
            for (DynamicDomainConfigData.Config.TcpKeyHostPort tcp : config.tcp_hosts) {
                if (tcp == null) {
                    continue;
                }
                // Only the keys cmd and messenger are recognised and other keys are ignored; host
                // and port are copied as given, without trimming.
                if ("cmd".equals(tcp.key)) {
                    CmdChannelConfigs.cmdHost = tcp.host;
                    CmdChannelConfigs.cmdPort = tcp.port;
                } else if ("messenger".equals(tcp.key)) {
                    CmdChannelConfigs.messengerHost = tcp.host;
                    CmdChannelConfigs.messengerPort = tcp.port;
                }
            }
        }

        List<String> domains = config.sso_cookie_domains;
        // A missing list keeps the current allowed domains; an empty list replaces them with an
        // empty array.
        if (domains != null) {
            Configs.SSO_COOKIE_ALLOWED_DOMAINS = domains.toArray(new String[domains.size()]);
        }
    }

    private static void initUrls() {
        AppCrawlerUrl.initUrl();
        ApplicationOpenServerUrl.initUrl();
        CarAppServerUrl.initUrl();
        ChatAppServerUrl.initUrl();
        CommonDataServerUrl.initUrl();
        DiscoveryServerUrl.initUrl();
        GroupAppServerUrl.initUrl();
        PeldenoServiceServerUrl.initUrl();
        PopupAppServerUrl.initUrl();
        PublicAppServerUrl.initUrl();
        UserAppServerUrl.initUrl();
        WebViewUrl.initUrl();
    }

    private static String trimSlash(String host) {
        // Trims first, so a slash followed by spaces is still removed. The loop strips any number
        // of slashes, so a host made only of slashes becomes empty.
        String h = host.trim();
        while (h.endsWith("/")) {
            h = h.substring(0, h.length() - 1);
        }
        return h;
    }
}
