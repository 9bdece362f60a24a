package com.huawei.ott.sdk.dlna.core.upnp.event;

/**
 * One evented state variable of a NOTIFY: its name and new value.
 */
public class Property
{
    private final String name;

    private final String value;

    public Property(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }
}
