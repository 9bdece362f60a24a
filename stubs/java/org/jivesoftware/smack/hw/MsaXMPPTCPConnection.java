/*
 * Stand-in for the XMPP library maker's extension (org.jivesoftware.smack.hw), which no registry
 * serves; written from its callers in the app's XMPP code. The maker's connection takes listeners
 * for the stream elements outside stanzas; over the served library this connection reports the
 * successful sign-in to them as an MsaAuthSuccess.
 */
package org.jivesoftware.smack.hw;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import java.util.concurrent.CopyOnWriteArrayList;

public class MsaXMPPTCPConnection extends XMPPTCPConnection
{
    private final CopyOnWriteArrayList<MsaNonzaListener> msaNonzaListeners =
            new CopyOnWriteArrayList<MsaNonzaListener>();

    public MsaXMPPTCPConnection(XMPPTCPConnectionConfiguration config)
    {
        super(config);
    }

    public void addMsaNonzaListener(MsaNonzaListener listener)
    {
        if (listener != null)
        {
            msaNonzaListeners.add(listener);
        }
    }

    @Override
    protected void afterSuccessfulLogin(boolean resumed)
            throws SmackException.NotConnectedException, InterruptedException
    {
        super.afterSuccessfulLogin(resumed);
        MsaAuthSuccess success = new MsaAuthSuccess(null, null);
        for (MsaNonzaListener listener : msaNonzaListeners)
        {
            listener.processNonza(success);
        }
    }
}
