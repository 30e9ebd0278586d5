/*
 * Stand-in for Sina Weibo's com.sina.weibo.sdk.auth.Oauth2AccessToken (not served on Maven Central):
 * the access token of a Weibo authorisation, read from the "access_token" value it returns.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {

    private String token = "";

    /**
     * Reads only access_token; the Weibo SDK also reads uid and expires_in.
     */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.setToken(bundle.getString("access_token", ""));
        return accessToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
