/*
 * Saves and restores the Weibo token string in one private preferences file, so a later share can
 * reuse an earlier authorization.
 */
package cn.obnotra.iov.app.share.util;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in the app's preferences between shares.
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "weibo_access_token";
    private static final String KEY_TOKEN = "access_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        // Only the token string is written; apply saves it in the background, but a read right
        // after still sees the new value in memory.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_TOKEN, token.getToken()).apply();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        // A fresh token object is built on each read, holding whatever string was stored, or the
        // default when nothing was.
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getString(KEY_TOKEN, ""));
        return token;
    }
}
