/*
 * Asks for the programs around a point in time. The date marks that point, preNumber and
 * nextNumber say how many playbills to fetch before and after it, type picks which programs count,
 * and isFillProgram chooses whether program details are filled. All values are strings, which a
 * JSON mapper writes under their @JsonProperty keys.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

// 节目单上下文查询参数
public class QueryPlaybillContext extends ExtensionField {

    @Override
    public String toString() {
        return "QueryPlaybillContext{" +
                "date='" + date + '\'' +
                ", type='" + type + '\'' +
                ", preNumber='" + preNumber + '\'' +
                ", nextNumber='" + nextNumber + '\'' +
                ", isFillProgram='" + isFillProgram + '\'' +
                '}';
    }

    /**
     * These type codes differ from QueryPlaybill.Type: here "0" excludes expired live programs and
     * "2" includes them, so the constants of the two classes cannot be swapped.
     */
    public interface Type {

        // 所有直播（包含已过期节目）
        public static final String ALL_LIVE_INCLUDE_EXPIRE = "2";

        // 录播节目
        public static final String RECORD_PROGRAMS = "1";

        // 所有直播+已录制成功的回看节目
        public static final String RECORDED_SUCCESS_TVOD = "3";

        // 所有直播+回看+录播
        public static final String ALL_TVOD = "4";

        // 正常直播（不包含已过期节目）
        public static final String LIVE_EXCLUDE_EXPIRE = "0";

    }

    /**
     * Values for isFillProgram, the same "0"/"1" pair that QueryPlaybill.IsFillProgram uses.
     */
    public interface FillType {

        // 不填充
        public static final String NOT_FILL = "0";

        // 填充
        public static final String FILL = "1";

    }

    // 查询节目前后节目单的参数：播放时间
    @JsonProperty("date")
    private String date;

    // 节目单类型，见Type
    @JsonProperty("type")
    private String type;

    // 要查询前面几个节目
    @JsonProperty("preNumber")
    private String preNumber;

    // 要查询后面几个节目
    @JsonProperty("nextNumber")
    private String nextNumber;

    // 是否填充节目，见FillType
    @JsonProperty("isFillProgram")
    private String isFillProgram;

    public String getDate() {
        return date;
    }

    public String getIsFillProgram(){
        return isFillProgram;
    }

    public String getNextNumber() {
        return nextNumber;
    }

    public String getPreNumber() {
        return preNumber;
    }

    public String getType() {
        return type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIsFillProgram(String isFillProgram) {
        this.isFillProgram = isFillProgram;
    }

    public void setNextNumber(String nextNumber) {
        this.nextNumber = nextNumber;
    }

    /**
     * For example, preNumber "2" with nextNumber "3" asks for two playbills before the date and
     * three after it.
     */
    public void setPreNumber(String preNumber) {
        this.preNumber = preNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

}
