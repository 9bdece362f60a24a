/*
 * Keeps one "key=value" query parameter per request path and adds it to later request URLs, so
 * that a request repeats the filter value the server last returned for it. writeFilterValue fills
 * filterMap from the JSON responses of four paths: authenticate, heartbeat, modify-profile and
 * set-global-filter. Each private writer copies one response field onto a fixed set of paths.
 * writeLangType adds a langtype entry for the content-config path. addFilterValueForUrl looks up
 * the request's path and puts the stored pair first in the query, replacing any older value for
 * the same key. The map reads and writes in these methods are done while holding the object's
 * monitor.
 */
package com.huawei.ott.sdk.access.dispatch;

import com.huawei.ott.sdk.log.DebugLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * NGINX代理过滤条件优化器
 */
public class NginxFilterOptimizer {

    /**
     * Created once, when the class loads. The private constructor means this is the only instance,
     * and getInstance hands it out.
     */
    private static NginxFilterOptimizer instance = new NginxFilterOptimizer();

    /**
     * 保存过滤条件MAP
     */
    private HashMap<String, String> filterMap = new HashMap<String, String>();

    /**
     * 用户上一次采用的过滤条件，保存代理会话状态用
     */
    private String userFilter;

    private NginxFilterOptimizer() {
    }

    /**
     * 功能描述：获取单例实例
     * 参数：无
     *
     * @return 单例实例
     */
    public static NginxFilterOptimizer getInstance() {
        return instance;
    }

    /**
     * 功能描述：清理Nginx代理过滤条件信息
     * 参数：无
     */
    public void clear() {
        // Empties filterMap only. userFilter keeps its last value, so getUserFilter still returns
        // it after a clear.
        DebugLog.debug(NginxFilterOptimizer.class.getSimpleName(), "clear");
        synchronized (this) {
            this.filterMap.clear();
        }
    }

    /**
     * 功能描述：获取用户会话级的过滤条件值,该值将被用于Nginx会话保持
     * 参数：
     *
     * @return 用户会话级的过滤条件值
     */
    public String getUserFilter() {
        // Returns the value last stored by writeUserFilter, or null if no response has carried a
        // userFilter field yet.
        return this.userFilter;
    }

    /**
     * 功能描述：向URL(代理请求URL)中插入过滤条件
     * 参数：inUrl-传入URL(代理请求URL)
     *
     * @returnStr 插入过滤条件后的URL(代理请求URL)
     */
    public String addFilterValueForUrl(String inUrl) {

        DebugLog.debug(NginxFilterOptimizer.class.getSimpleName(), "originUrl = " + inUrl);
        // Starts out as the input, so every early return and the malformed-URL path give back the
        // caller's URL unchanged.
        String wrappedUrl = inUrl;

        try {
            URL requestUrl = new URL(inUrl);

            synchronized (this) {
                // filterMap里没有对应的过滤器，直接返回原始的URL
                if (!this.filterMap.containsKey(requestUrl.getPath())) {
                    return wrappedUrl;
                }

                // 获取过滤条件
                String filterKvArr = this.filterMap.get(requestUrl.getPath());
                // Only element 0, the parameter name, is used from this split. The full stored
                // string is what gets inserted. For example, "userFilter=abc" gives the name
                // "userFilter".
                String[] filterKvs = filterKvArr.split("=");

                // split drops trailing empty strings, so a stored value of just "=" gives an empty
                // array; the URL then comes back unchanged.
                if (filterKvs.length == 0) {
                    return wrappedUrl;
                }

                // 判断URL中是否含该过滤条件所在的参数
                if (inUrl.indexOf(filterKvs[0]) == -1) {
                    // 获取url中？前的内容
                    String[] requetsStr = inUrl.split("\\?");

                    // 如果URL中没有附带参数，则直接将url和参数拼接
                    if (requetsStr.length <= 1) {
                        wrappedUrl = inUrl + "?" + filterKvArr;
                    } else {
                        // 如果URL中有附带参数，则将url,过滤参数以及原有参数拼接
                        wrappedUrl = requetsStr[0] + "?" + filterKvArr + "&" + requetsStr[1];
                    }
                } else {
                    // The name appears somewhere in the URL. The query is rebuilt with the stored
                    // pair first, and the old parameters for that name are dropped.
                    String[] requetsStr = inUrl.split("\\?");

                    // There is no query string, so the name matched in the host or path. The URL
                    // is left as it is.
                    if (requetsStr.length <= 1) {
                        return wrappedUrl;
                    }

                    // 获取Url中所有的参数
                    String[] params = requetsStr[1].split("&");

                    StringBuilder sb = new StringBuilder(requetsStr[0]);
                    sb.append("?");

                    // 将过滤参数作为URL首参数添加到URL中
                    sb.append(filterKvArr);

                    // 遍历所有参数，将过滤器参数key匹配的放弃，非匹配的则添加到URL中参数
                    for (int i = 0; i < params.length; i++) {
                        // This is a substring test, so any parameter whose text contains "name="
                        // is skipped. That includes one whose name merely ends with the filter
                        // name.
                        if (params[i].indexOf(filterKvs[0] + "=") == -1) {
                            sb.append("&");
                            sb.append(params[i]);
                        }
                    }

                    wrappedUrl = sb.toString();
                }
            }
        } catch (MalformedURLException e) {
            // The error is logged, and wrappedUrl still holds inUrl, which is returned below.
            DebugLog.error(NginxFilterOptimizer.class.getSimpleName(), e);
        }

        return wrappedUrl;
    }

    /**
     * 功能描述：获取上送的请求URL中是否包含全局过滤接口
     * 参数：inRequestUrl-请求URL
     *
     * @return 是否包含全局过滤接口
     */
    public boolean isVspInterfaceContainFilter(String inRequestUrl) {
        // compareTo returning 0 means the strings are equal. The result is true for the same four
        // paths whose responses writeFilterValue processes.
        final String requestPath = URLFormat.getPath(inRequestUrl);
        // 判断当前是否是认证、心跳、修改Profile或设置过滤条件接口
        return (0 == requestPath.compareTo(VspUrlPath.VspForAuthenticate)
                || 0 == requestPath.compareTo(VspUrlPath.VspForOnlineHeartbeat)
                || 0 == requestPath.compareTo(VspUrlPath.VspForModifyProfile)
                || 0 == requestPath.compareTo(VspUrlPath.VspForSetGlobalFilterCond)
        );
    }

    /**
     * 功能描述：存储用户上送的过滤条件并将下次请求的过滤条件与上次保持一致，避免被NGINX分流到不同的Server Group，无法保持会话
     * 参数：inResult-请求服务器后返回的Json数据
     *
     * @param inRequestUrl 用户请求URL
     */
    public void writeFilterValue(JSONObject inResult, String inRequestUrl) {
        DebugLog.debug(NginxFilterOptimizer.class.getSimpleName(), "requestUrl = " + inRequestUrl);
        String requestPath = URLFormat.getPath(inRequestUrl);
        // 如果接口非认证、心跳、修改Profile及设置过滤条件接口，直接返回
        if (0 != requestPath.compareTo(VspUrlPath.VspForAuthenticate)
                && 0 != requestPath.compareTo(VspUrlPath.VspForOnlineHeartbeat)
                && 0 != requestPath.compareTo(VspUrlPath.VspForModifyProfile)
                && 0 != requestPath.compareTo(VspUrlPath.VspForSetGlobalFilterCond)
        ) {
            // Responses from any other path leave filterMap untouched.
            return;
        }

        // 切换用户时认证接口，需要清理过滤条件缓存
        if (0 == requestPath.compareTo(VspUrlPath.VspForAuthenticate)) {
            // Authentication starts a new user session, so filters stored for the previous user
            // are dropped before this response's fields are written.
            clear();
        }

        // All five writers run under one lock, so a concurrent addFilterValueForUrl cannot read a
        // response that has been only partly applied. Each writer acts only when its field is
        // present and not JSON null, so absent fields keep their earlier entries.
        synchronized (this) {
            // 写入userFilter
            writeUserFilter(inResult);

            // 写入节目单列表过滤条件
            writeUserPlaybillListFilter(inResult);

            // 写入节目单详情过滤条件
            writeUserPlaybillDetailFilter(inResult);

            // 写入 VOD 列表过滤条件
            writeUserVODListFilter(inResult);

            // 写入 VOD 详情过滤条件
            writeUserVODDetailFilter(inResult);
        }
    }

    /**
     * 功能描述：在请求GetContentConfig时把链路上带的字段替换为SDK内部存储的语言类型
     * 参数：inLang-语言类型
     */
    public void writeLangType(String inLang) {
        DebugLog.debug(NginxFilterOptimizer.class.getSimpleName(), "lang = " + inLang);
        // This overwrites any earlier language entry. An authenticate response clears it, so it
        // stays absent until this method runs again.
        synchronized (this) {
            // 更新GetContentConfig接口过滤条件
            filterMap.put(VspUrlPath.VspForGetContentConfig, "langtype=" + inLang);
        }
    }

    /**
     * 功能描述：将用户上一次的超级过滤条件保存，代替代理服务器存储的超级过滤条件
     * 参数：inResult-请求服务器后返回的Json数据
     */
    private void writeUserFilter(JSONObject inResult) {
        // 写入userFilter
        if (!inResult.isNull("userFilter")) {
            // isNull is true both for a missing key and for JSON null, so only present values get
            // here. optString turns numbers and booleans into their text.
            String filterItem = inResult.optString("userFilter");

            if (null != filterItem) {
                DebugLog.debug(NginxFilterOptimizer.class.getSimpleName(), " userFilter= " + filterItem);

                // 频道类接口，需要存储和下发超级过滤器条件
                filterMap.put(VspUrlPath.VspForQueryChannelSubjectList, "userFilter=" + filterItem);//VspForQueryChannelSubjectList
                // The same userFilter pair is stored for all four channel-query paths.
                filterMap.put(VspUrlPath.VspForQueryChannelStcPropsBySubject, "userFilter=" + filterItem);// VspForQueryChannelStcPropsBySubject
                filterMap.put(VspUrlPath.VspForQueryMosaicChannelList, "userFilter=" + filterItem);// VspForQueryMosaicChannelList

                filterMap.put(VspUrlPath.VspForQueryAllChannel, "userFilter=" + filterItem);// VspForQueryAllChannel
                // userFilter is set only here; clear does not reset it.
                userFilter = filterItem;
            }
        }
    }

    /**
     * 功能描述：将用户上一次的节目单列表超级过滤条件保存，代替代理服务器存储的超级过滤条件
     * 参数：inResult-请求服务器后返回的Json数据
     */
    private void writeUserPlaybillListFilter(JSONObject inResult) {
        // 写入userPlaybillListFilter
        if (!inResult.isNull("userPlaybillListFilter")) {

            // Stored for four playbill-list paths: stc props, context stc props, hot playbill and
            // playbill version.
            String filterItem = inResult.optString("userPlaybillListFilter");

            if (null != filterItem) {
                DebugLog.debug(NginxFilterOptimizer.class.getSimpleName(), " userPlaybillListFilter= " + filterItem);

                // 节目单列表类接口，需要存储和下发超级过滤器条件
                filterMap.put(VspUrlPath.VspForQueryPlaybillListStcProps, "userPlaybillListFilter=" + filterItem);
                filterMap.put(VspUrlPath.VspForQueryPlaybillContextStcProps, "userPlaybillListFilter=" + filterItem);
                filterMap.put(VspUrlPath.VspForQueryHotPlaybill, "userPlaybillListFilter=" + filterItem);
                filterMap.put(VspUrlPath.VspForQueryPlaybillVersion, "userPlaybillListFilter=" + filterItem);
            }
        }
    }

    /**
     * 功能描述：将用户上一次的节目单详情超级过滤条件保存，代替代理服务器存储的超级过滤条件
     * 参数：inResult-请求服务器后返回的Json数据
     */
    private void writeUserPlaybillDetailFilter(JSONObject inResult) {
        // 写入userPlaybillDetailFilter
        if (!inResult.isNull("userPlaybillDetailFilter")) {
            // Only the single playbill-detail path gets this pair.
            String filterItem = inResult.optString("userPlaybillDetailFilter");

            if (null != filterItem) {
                DebugLog.debug(NginxFilterOptimizer.class.getSimpleName(), " userPlaybillDetailFilter= " + filterItem);

                // 节目单类接口，需要存储和下发超级过滤器条件
                filterMap.put(VspUrlPath.VspForQueryPlaybill, "userPlaybillDetailFilter=" + filterItem);
            }
        }
    }

    /**
     * 功能描述：将用户上一次的VOD列表中的超级过滤条件保存，代替代理服务器存储的超级过滤条件
     * 参数：inResult-请求服务器后返回的Json数据
     */
    private void writeUserVODListFilter(JSONObject inResult) {
        // 写入userVODListFilter
        if (!inResult.isNull("userVODListFilter")) {
            // Stored for three VOD paths: subject list, list by subject and recommended list.
            String filterItem = inResult.optString("userVODListFilter");

            if (null != filterItem) {
                DebugLog.debug(NginxFilterOptimizer.class.getSimpleName(), " userVODListFilter= " + filterItem);

                // 点播类接口，需要存储和下发超级过滤器条件
                filterMap.put(VspUrlPath.VspForQueryVODSubjectList, "userVODListFilter=" + filterItem); // VspForQueryVODSubjectList
                filterMap.put(VspUrlPath.VspForQueryVODListStcPropsBySubject, "userVODListFilter=" + filterItem); // VspForQueryVODListStcPropsBySubject
                filterMap.put(VspUrlPath.VspForQueryRecmVODList, "userVODListFilter=" + filterItem); // VspForQueryRecmVODList
            }
        }
    }

    /**
     * 功能描述：将用户上一次的VOD的详情过滤条件保存，代替代理服务器存储的超级过滤条件
     * 参数：inResult-请求服务器后返回的Json数据
     */
    private void writeUserVODDetailFilter(JSONObject inResult) {
        // 写入userVODDetailFilter
        if (!inResult.isNull("userVODDetailFilter")) {
            // Only the subject-detail path gets this pair.
            String filterItem = inResult.optString("userVODDetailFilter");

            if (null != filterItem) {
                DebugLog.debug(NginxFilterOptimizer.class.getSimpleName(), " userVODDetailFilter= " + filterItem);

                // 点播详情类接口，需要存储和下发超级过滤器条件
                filterMap.put(VspUrlPath.VspForQuerySubjectDetail, "userVODDetailFilter=" + filterItem);
            }
        }
    }

    /**
     * 保存VSP接口URL
     */
    interface VspUrlPath {
        /**
         * 认证接口
         */
        String VspForAuthenticate = "/VSP/V3/Authenticate";

        /**
         * 在线心跳接口
         */
        String VspForOnlineHeartbeat = "/VSP/V3/OnLineHeartbeat";

        /**
         * 设置超级过滤条件接口
         */
        String VspForSetGlobalFilterCond = "/VSP/V3/SetGlobalFilterCond";

        /**
         * 获取客户端配置接口
         */
        String VspForGetContentConfig = "/VSP/V3/GetContentConfig";


        /**
         * 修改Profile接口
         */
        String VspForModifyProfile = "/VSP/V3/ModifyProfile";

        /**
         * 查询所有频道列表信息
         */
        String VspForQueryAllChannel = "/VSP/V3/QueryAllChannel";

        /**
         * 查询直播栏目频道列表
         */
        String VspForQueryChannelStcPropsBySubject = "/VSP/V3/QueryChannelStcPropsBySubject";
        /**
         * 查询频道栏目列表
         */
        String VspForQueryChannelSubjectList = "/VSP/V3/QueryChannelSubjectList";

        /**
         * 查询热门节目单列表
         */
        String VspForQueryHotPlaybill = "/VSP/V3/QueryHotPlaybill";
        /**
         * 查询马赛克频道列表信息
         */
        String VspForQueryMosaicChannelList = "/VSP/V3/QueryMosaicChannelList";

        /**
         * 查询节目单详情
         */
        String VspForQueryPlaybill = "/VSP/V3/QueryPlaybill";
        /**
         * 在上下文中查询节目单列表
         */
        String VspForQueryPlaybillContextStcProps = "/VSP/V3/QueryPlaybillContextStcProps";
        /**
         * 查询节目单列表
         */
        String VspForQueryPlaybillListStcProps = "/VSP/V3/QueryPlaybillListStcProps";
        /**
         * 查询节目单频道版本信息
         */
        String VspForQueryPlaybillVersion = "/VSP/V3/QueryPlaybillVersion";
        /**
         * 查询推荐VOD列表
         */
        String VspForQueryRecmVODList = "/VSP/V3/QueryRecmVODList";

        /**
         * 查询栏目详情
         */
        String VspForQuerySubjectDetail = "/VSP/V3/QuerySubjectDetail";

        /**
         * 查询VOD节目列表，按照栏目查询
         */
        String VspForQueryVODListStcPropsBySubject = "/VSP/V3/QueryVODListStcPropsBySubject";
        /**
         * 查询VOD栏目列表
         */
        String VspForQueryVODSubjectList = "/VSP/V3/QueryVODSubjectList";
    }
}
