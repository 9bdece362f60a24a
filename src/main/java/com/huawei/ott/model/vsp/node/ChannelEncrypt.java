package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * Copy protection settings for a channel. Every field is a string code listed in the nested
 * interfaces.
 */
public class ChannelEncrypt extends Metadata {

    /** encrypt: Tags encrypted channels. 0: No; 1: Yes  */
    @JsonProperty("encrypt")
    private String encrypt;

    /** hdcpEnable: Tags HDCP-enabled channels. */
    @JsonProperty("hdcpEnable")
    private String hdcpEnable;

    /** macroVision: Macrovision function, applicable to DVB-C. 0: The Macrovision function is disabled.
     * 1: The Macrovision function is in the AGC mode.
     * 2: The Macrovision function is in the two-stripe mode.
     * 3: The Macrovision function is the four-stripe mode.*/
    @JsonProperty("macrovision")
    private String macroVision;

    /** cgmsa: Copy Generation Management System Analog (CGMS-A) function, applicable to DVB-C and IPTV channels.
     * 0: Copying is allowed without restriction.
     * 1: One more generation of copies can be made.
     * 2: Only one generation of copies can be made.
     * 3: Copying is prohibited.*/
    @JsonProperty("CGMSA")
    private String cgmsa;

    /**
     * Returns a CGMSA code from "0" to "3". Compare it with the CGMSA constants using equals.
     */
    public String getCGMSA() {
        return cgmsa;
    }

    /**
     * Returns an encrypt code. The nested interface is named "encrypt" in lower case, the same as
     * the field.
     */
    public String getEncrypt() {
        return encrypt;
    }

    /**
     * Returns an HDCPEnable code: "1" means HDCP is supported and "0" means it is not.
     */
    public String getHDCPEnable() {
        return hdcpEnable;
    }

    /**
     * Returns a MacroVision code from "0" (off) to "3" (four-stripe mode).
     */
    public String getMacroVision() {
        return macroVision;
    }

    public void setCGMSA(String cgmsa) {
        this.cgmsa = cgmsa;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public void setHDCPEnable(String hdcpEnable) {
        this.hdcpEnable = hdcpEnable;
    }

    public void setMacroVision(String macroVision) {
        this.macroVision = macroVision;
    }

    @Override
    public String toString() {
        return "ChannelEncrypt{" +
                "encrypt='" + encrypt + '\'' +
                ", hdcpEnable='" + hdcpEnable + '\'' +
                ", macroVision='" + macroVision + '\'' +
                ", cgmsa='" + cgmsa + '\'' +
                '}';
    }

    /****************************** encrypt definition **************************/
    public interface encrypt {

        /**
         * NOT_ENCRYPT: It is unencrypted.
         */
        String NOT_ENCRYPT = "0";

        /**
         * ENCRYPTED: It is encrypted.
         */
        String ENCRYPTED = "1";
    }

    /****************************** HDCPEnable definition **************************/
    public interface HDCPEnable {

        /**
         * UN_SUPPORT: Not supported.
         */
        String UN_SUPPORT = "0";

        /**
         * SUPPORT: Supported.
         */
        String SUPPORT = "1";
    }

    /****************************** MacroVision definition **************************/
    public interface MacroVision {

        /**
         * OFF: The Macrovision function is disabled.
         */
        String OFF = "0";

        /**
         * AGC: The Macrovision function is in the AGC mode.
         */
        String AGC = "1";

        /**
         * AGC_2_STRIPE: The Macrovision function is in the two-stripe mode.
         */
        String AGC_2_STRIPE = "2";

        /**
         * AGC_4_STRIPE: The Macrovision function is the four-stripe mode.
         */
        String AGC_4_STRIPE = "3";
    }

    /****************************** CGMSA definition **************************/
    public interface CGMSA {

        /**
         * COPY_FREELY: Copying is allowed without restriction.
         */
        String COPY_FREELY = "0";

        /**
         * COPY_NO_MORE: One more generation of copies can be made.
         */
        String COPY_NO_MORE = "1";

        /**
         * COPY_ONCE: Only one generation of copies can be made.
         */
        String COPY_ONCE = "2";

        /**
         * COPY_NEVER: Copying is prohibited.
         */
        String COPY_NEVER = "3";
    }
}
