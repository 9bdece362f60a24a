/*
 * Returns fixed version text for the module, once as a multi-line note and once as a single line.
 */
package com.huawei.ott.sqm;

public class OTTSQM {
    public static String getModifyNote() {
        StringBuilder modifyNote = new StringBuilder();
        modifyNote.append("Version:20.0.24.19\r\n");
        modifyNote.append("Original development : 20190219\r\n");
        return modifyNote.toString();
    }

    public static String getVersion() {
        return "OTT SQM Version:20.0.24.19,Original development : 20190219";
    }
}
