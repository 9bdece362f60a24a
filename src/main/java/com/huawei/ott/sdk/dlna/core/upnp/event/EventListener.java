package com.huawei.ott.sdk.dlna.core.upnp.event;

/**
 * Told of each GENA NOTIFY that reaches the control point for one of its subscriptions.
 */
public interface EventListener
{
    void eventNotifyReceived(String sid, long seq, PropertyList propertyList);
}
