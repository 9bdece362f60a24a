/*
 * Pairs one table entry with one occurrence's values and fills those values into the entry's texts
 * on request, in whichever language each call asks for.
 */
package com.huawei.oneKey;

/**
 * A diagnosis: a table entry with the values of one occurrence put into its "%s" places, in order.
 */
public class DiagnoseModel {
    private final DiagnoseNode node;
    private final String[] args;

    public DiagnoseModel(DiagnoseNode node, String[] args) {
        this.node = node;
        // The array is copied, so later changes to the caller's array do not alter this model;
        // null becomes no values.
        this.args = args == null ? new String[0] : args.clone();
    }

    public String getTraceId() {
        return node.traceId;
    }

    public int getErrorCode() {
        return node.errorCode;
    }

    public String getStatus() {
        return node.status;
    }

    /** lang 1 is English, anything else Chinese. */
    public String getDescription(int lang) {
        return fill(lang == 1 ? node.descriptionEnglish : node.description);
    }

    public String getSolution(int lang) {
        return fill(lang == 1 ? node.solutionEnglish : node.solution);
    }

    private String fill(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        int from = 0;
        int argIndex = 0;
        int at;
        // Each "%s" takes the next value in order, a missing value leaves it empty and extra
        // values are ignored: "Error %s at %s" with {"404"} gives "Error 404 at ".
        while ((at = text.indexOf("%s", from)) >= 0) {
            out.append(text, from, at).append(argIndex < args.length ? args[argIndex++] : "");
            from = at + 2;
        }
        return out.append(text.substring(from)).toString();
    }
}
