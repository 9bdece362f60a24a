package e.a.b;

/**
 * Hides the path and query of a URL in logs, keeping the scheme and host:
 * "https://host/a/b?x=1" gives "https://host/***".
 */
public final class UrlMasker {
    private UrlMasker() {
    }

    public static String mask(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        int scheme = url.indexOf("://");
        int start = scheme < 0 ? 0 : scheme + 3;
        int slash = url.indexOf('/', start);
        if (slash < 0) {
            return url;
        }
        return url.substring(0, slash + 1) + "***";
    }
}
