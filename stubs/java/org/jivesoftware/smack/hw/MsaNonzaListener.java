/*
 * Stand-in for the XMPP library maker's extension (org.jivesoftware.smack.hw), which no registry
 * serves; written from its callers in the app's XMPP code. Told of the stream elements outside
 * stanzas (here: the sign-in answer) of an MsaXMPPTCPConnection.
 */
package org.jivesoftware.smack.hw;

import org.jivesoftware.smack.packet.Nonza;

public interface MsaNonzaListener
{
    void processNonza(Nonza nonza);
}
