package com.huawei.ott.sdk.access.dispatch;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Splits a request URL such as "http://host:port/VSP/V3/AddPVR?from=x&a=1" into the parts the access
 * layer dispatches on: the path ("/VSP/V3/AddPVR"), the interface name ("AddPVR") and the query
 * parameters.
 */
public final class URLFormat
{
    private static final String SCHEME_SEPARATOR = "://";

    private URLFormat()
    {
    }

    /**
     * @return the path of the URL without host and query; "" when there is none
     */
    public static String getPath(String url)
    {
        if (TextUtils.isEmpty(url))
        {
            return "";
        }
        String rest = url;
        int scheme = rest.indexOf(SCHEME_SEPARATOR);
        if (scheme != -1)
        {
            rest = rest.substring(scheme + SCHEME_SEPARATOR.length());
            int slash = rest.indexOf('/');
            rest = slash == -1 ? "" : rest.substring(slash);
        }
        int query = rest.indexOf('?');
        if (query != -1)
        {
            rest = rest.substring(0, query);
        }
        int fragment = rest.indexOf('#');
        if (fragment != -1)
        {
            rest = rest.substring(0, fragment);
        }
        return rest;
    }

    /**
     * @return the last segment of the path, the name of the platform interface; "" when there is none
     */
    public static String interfaceName(String url)
    {
        String path = getPath(url);
        while (path.endsWith("/"))
        {
            path = path.substring(0, path.length() - 1);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * @return the query parameters by name (a name without '=' maps to ""); empty when there are none
     */
    public static HashMap<String, String> parameter(String url)
    {
        HashMap<String, String> parameters = new HashMap<String, String>();
        if (TextUtils.isEmpty(url))
        {
            return parameters;
        }
        int query = url.indexOf('?');
        if (query == -1 || query == url.length() - 1)
        {
            return parameters;
        }
        String queryString = url.substring(query + 1);
        int fragment = queryString.indexOf('#');
        if (fragment != -1)
        {
            queryString = queryString.substring(0, fragment);
        }
        for (String pair : queryString.split("&"))
        {
            if (pair.isEmpty())
            {
                continue;
            }
            int equals = pair.indexOf('=');
            if (equals == -1)
            {
                parameters.put(pair, "");
            }
            else
            {
                parameters.put(pair.substring(0, equals), pair.substring(equals + 1));
            }
        }
        return parameters;
    }
}
