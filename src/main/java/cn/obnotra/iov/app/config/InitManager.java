/*
 * Eager singleton returning fixed product settings. Nothing is read from storage or the network,
 * so every call gives the same values.
 */
package cn.obnotra.iov.app.config;

import cn.cstonline.peldeno3.R;

/**
 * Product settings read at start: welcome pages, analytics/push keys (placeholders, not real
 * keys) and whether the messenger channel runs.
 */
public final class InitManager {

    private static final InitManager sInstance = new InitManager();

    public static InitManager getInstance() {
        return sInstance;
    }

    private InitManager() {
    }

    public int[] getWelcomlResIds() {
        // Returns a new array on every call, in welcome page order, so changing it cannot affect
        // later callers.
        return new int[]{R.drawable.welcome_page_1, R.drawable.welcome_page_2,
                R.drawable.welcome_page_3};
    }

    public String getUmengKey() {
        return "placeholder-umeng-key";
    }

    public String getUmengPushAppKey() {
        return "placeholder-umeng-push-key";
    }

    public String getUmengPushAppSecret() {
        return "placeholder-umeng-push-secret";
    }

    /** The messenger TCP channel carries the chat and popup pushes. */
    public boolean enableMessengerPush() {
        return true;
    }
}
