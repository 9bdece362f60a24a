/*
 * A mutable pair of two nullable values with public fields, compared and hashed by value.
 */
package com.huawei.ott.module.dlna.bean;

import java.util.Objects;

public class DevicePair<F, S>
{
    public F first;
    public S second;

    public DevicePair(F first, S second)
    {
        this.first = first;
        this.second = second;
    }

    /**
     * Empty means both slots are null; one filled slot is enough to make it non-empty.
     */
    public boolean isEmpty()
    {
        return first == null && second == null;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof DevicePair))
        {
            return false;
        }
        DevicePair other = (DevicePair)o;
        return Objects.equals(other.first, first) && Objects.equals(other.second, second);
    }

    @Override
    public int hashCode()
    {
        // XOR of the two hashes, with 0 for null, so equal pairs hash alike; a pair and its
        // swapped form also hash alike.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString()
    {
        return "DevicePair{" + first + " " + second + "}";
    }
}
