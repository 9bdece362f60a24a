package com.huawei.ott.sdk.dlna.core.upnp;

/**
 * One argument of a UPnP action, as its service description declares it: a name, the direction
 * ("in" or "out") and the state variable it relates to. The value is what is sent (in) or what
 * the last response carried (out).
 */
public class Argument
{
    private String name;

    private final String direction;

    private final String relatedStateVariable;

    private String value;

    public Argument(String name, String direction, String relatedStateVariable)
    {
        this.name = name;
        this.direction = direction;
        this.relatedStateVariable = relatedStateVariable;
    }

    public String getName()
    {
        return name;
    }

    public String getDirection()
    {
        return direction;
    }

    public String getRelatedStateVariableName()
    {
        return relatedStateVariable;
    }

    public boolean isInDirection()
    {
        return "in".equalsIgnoreCase(direction);
    }

    public boolean isOutDirection()
    {
        return "out".equalsIgnoreCase(direction);
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
