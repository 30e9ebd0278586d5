package cn.obnotra.iov.app.config;

/**
 * Values from the dynamic domain config.
 */
public final class Configs {
    /** Domains the SSO cookie may be set on in RELEASE (sso_cookie_domains). */
    public static volatile String[] SSO_COOKIE_ALLOWED_DOMAINS = new String[0];
}
