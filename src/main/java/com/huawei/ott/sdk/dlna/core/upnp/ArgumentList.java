package com.huawei.ott.sdk.dlna.core.upnp;

import java.util.Vector;

/**
 * The arguments of an action in their declared order.
 */
public class ArgumentList extends Vector<Argument>
{
    public Argument getArgument(int index)
    {
        return get(index);
    }

    /**
     * @return the first argument of that name, or null
     */
    public Argument getArgument(String name)
    {
        for (int i = 0; i < size(); i++)
        {
            Argument argument = get(i);
            if (argument.getName().equals(name))
            {
                return argument;
            }
        }
        return null;
    }
}
