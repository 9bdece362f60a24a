/*
 * Wraps a login-history result: the latest successful login plus the list of current valid logins,
 * both set only by Jackson. toString returns fixed text with no field values.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

public class UserLoginHistoryInfo extends Metadata {

    /**
     * 当前账号最新的一条登陆成功记录.
     */
    @JsonProperty("latestSuccessItem")
    private UserLoginHistoryItem latestSuccessItem;

    /**
     * 当前有效的登陆记录列表.
     */
    @JsonProperty("curValidLoginItem")
    private List<UserLoginHistoryItem> curValidLoginItem;

    @Override
    public String toString() {
        return "UserLoginHistoryInfo" + "{security..}";
    }

}
