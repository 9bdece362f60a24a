package com.huawei.ott.sdk.xmpp;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Nonza;
import org.jivesoftware.smack.packet.Stanza;

/**
 * Callbacks for authentication results, connection setup, and incoming messages and receipts.
 */
public interface XMPPListener {
    /**
     * Authenticate Result
     *
     * @param success success or failed
     * @param stanza Authenticate Packet
     */
    void xmppAuthenticateResult(boolean success, Nonza stanza);

    /**
     * XMPP Connection
     *
     * @param localJID local JID
     * @param xmppConnection XMPP connection
     */
    void xmppConnection(String localJID, XMPPConnection xmppConnection);

    /**
     * receive a message packet from network
     *
     * @param packet message
     */
    void xmppReceiveMessage(Stanza packet);
    
    /**
     * receive a receipt packet from network
     *
     * @param packet message
     */
    void xmppReceiveReceiptFrom(Stanza packet);
}
