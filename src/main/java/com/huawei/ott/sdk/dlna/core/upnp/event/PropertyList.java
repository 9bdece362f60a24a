package com.huawei.ott.sdk.dlna.core.upnp.event;

import java.util.Vector;

/**
 * The properties of one NOTIFY in the order they were sent.
 */
public class PropertyList extends Vector<Property>
{
    public Property getProperty(int index)
    {
        return get(index);
    }
}
