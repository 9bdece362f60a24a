/*
 * Holds the operator and value of one search criterion and tells which operator it is, so a
 * SearchCap can compare a node's property against the value.
 */
package com.huawei.ott.sdk.dlna.std.server.object;

/**
 * One criterion of a search on a property (see SearchCap): operator and value, such as contains "news".
 */
public class SearchCriteria
{
    /**
     * The symbol operators match by exact equals, so " = " with spaces matches none; a null
     * operation makes every test false.
     */
    public static final String EQ = "=";
    public static final String LT = "<";
    public static final String LE = "<=";
    public static final String GT = ">";
    public static final String GE = ">=";
    public static final String CONTAINS = "contains";
    public static final String DOES_NOT_CONTAIN = "doesNotContain";

    private String operation;

    private String value;

    public SearchCriteria(String operation, String value)
    {
        this.operation = operation;
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    public boolean isEQ()
    {
        return EQ.equals(operation);
    }

    public boolean isLT()
    {
        return LT.equals(operation);
    }

    public boolean isLE()
    {
        return LE.equals(operation);
    }

    public boolean isGT()
    {
        return GT.equals(operation);
    }

    public boolean isGE()
    {
        return GE.equals(operation);
    }

    /**
     * Word operators ignore case: "Contains" and "CONTAINS" both count as contains.
     */
    public boolean isContains()
    {
        return CONTAINS.equalsIgnoreCase(operation);
    }

    public boolean isDoesNotContain()
    {
        return DOES_NOT_CONTAIN.equalsIgnoreCase(operation);
    }
}
