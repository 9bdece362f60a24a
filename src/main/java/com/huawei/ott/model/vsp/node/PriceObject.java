/*
 * Names the object whose price is asked for: an ID, a type code from Type saying what the ID
 * refers to, and a content type from ContentType.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PriceObject extends ExtensionField {

    @JsonProperty("ID")
    private String id;

    @JsonProperty("type")
    private String type;

    @JsonProperty("contentType")
    private String contentType;

    /**
     * 返回请求字段的可选值的常量类
     */
    public interface Type {
        // 分别为类别编码--3、顶层商品编码-- 2、媒体文件编码--1
        String CATEGORY = "3";

        /**
         * The type codes are strings, declared in the order 3, 2, 1, 4, 5, so match them by
         * constant, not by position or numeric range.
         */
        String CONTENT = "2";

        String CONTENT_MEDIA_FILE = "1";

        String MEDIA_FILE = "4"; // 查询单个媒体文件价格

        String WHOLE_FEATURE = "5"; // 查询整部包的价格

    }

    public interface ContentType {
        String VOD = "VOD";

        String PROGRAM = "PROGRAM";

        String CHANNEL = "CHANNEL";

        /**
         * VAS exists only here, not in PlaylistContent.ContentType.
         */
        String VAS = "VAS";
    }

    public String getContentType() {
        return contentType;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PriceObject{" + "id='" + id + '\'' + ", type='" + type + '\'' + ", contentType='" + contentType + '\''
                + '}';
    }

}
