/*
 * Stand-in for the XMPP library maker's extension (org.jivesoftware.smack.hw), which no registry
 * serves; written from its callers in the app's XMPP code. The successful sign-in answer of the
 * TOKEN mechanism, with the heartbeat settings the server may give (null when it gives none).
 */
package org.jivesoftware.smack.hw;

import org.jivesoftware.smack.packet.Nonza;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class MsaAuthSuccess implements Nonza
{
    public static final String ELEMENT = "success";

    public static final String NAMESPACE = "urn:xmpp:sm:hw_ext";

    private final String heartbeat;

    private final String heartbeatTimes;

    public MsaAuthSuccess(String heartbeat, String heartbeatTimes)
    {
        this.heartbeat = heartbeat;
        this.heartbeatTimes = heartbeatTimes;
    }

    /**
     * @return the heartbeat interval in seconds
     */
    public String getHeartbeat()
    {
        return heartbeat;
    }

    public String getHeartbeatTimes()
    {
        return heartbeatTimes;
    }

    @Override
    public String getNamespace()
    {
        return NAMESPACE;
    }

    @Override
    public String getElementName()
    {
        return ELEMENT;
    }

    @Override
    public CharSequence toXML(String enclosingNamespace)
    {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement(ELEMENT).xmlnsAttribute(NAMESPACE);
        xml.optAttribute("heartbeat", heartbeat);
        xml.optAttribute("heartbeatTimes", heartbeatTimes);
        xml.closeEmptyElement();
        return xml;
    }
}
