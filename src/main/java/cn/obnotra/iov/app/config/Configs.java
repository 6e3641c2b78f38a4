package cn.obnotra.iov.app.config;

/** Fixed settings shared by several parts of the app. */
public final class Configs {

    /** Domain suffixes the SSO cookie may be set for in the RELEASE environment. */
    public static final String[] SSO_COOKIE_ALLOWED_DOMAINS = {"localhost"};
}
