package com.huawei.ott.sdk.xmpp;

import org.jivesoftware.smack.packet.Message;

/**
 * Tells the sender of a push ("swipe") message whether the receiver confirmed it in time.
 */
public interface XMPPCallback
{
    void onDeliveryReceiptReceived(Message message);

    void onDeliveryReceiptTimeout(Message message);
}
