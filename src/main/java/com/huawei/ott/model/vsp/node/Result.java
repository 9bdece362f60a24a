/*
 * Reads the return code and message of a reply. Both stay strings, so callers compare the code as
 * text.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * The result part of every VSP reply: a return code ("000000000" is success) and its message.
 */
public class Result extends Metadata {

    @JsonProperty("retCode")
    private String returnCode;

    @JsonProperty("retMsg")
    private String returnMessage;

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }

    @Override
    public String toString() {
        // Prints both fields inside quotes. A null field appears as null inside the quotes,
        // because string concatenation turns null into that text.
        return "Result{" + "returnCode='" + returnCode + '\'' + ", returnMessage='" + returnMessage + '\'' + '}';
    }
}
