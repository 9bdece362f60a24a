package com.huawei.ott.sdk.dlna.core.upnp;

import com.huawei.ott.sdk.dlna.core.util.Debug;

import org.w3c.dom.Element;

import java.io.IOException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A service of a device: its URLs, its actions (read from the SCPD on first use) and the state of
 * the control point's event subscription to it.
 */
public class Service
{
    private final String serviceType;

    private final String serviceId;

    private final String descriptionURL;

    private final String controlURL;

    private final String eventSubURL;

    private Map<String, Action> actions;

    private volatile String sid;

    private volatile long timeout;

    Service(String serviceType, String serviceId, String descriptionURL, String controlURL,
            String eventSubURL)
    {
        this.serviceType = serviceType;
        this.serviceId = serviceId;
        this.descriptionURL = descriptionURL;
        this.controlURL = controlURL;
        this.eventSubURL = eventSubURL;
    }

    public String getServiceType()
    {
        return serviceType;
    }

    public String getServiceId()
    {
        return serviceId;
    }

    public String getDescriptionURL()
    {
        return descriptionURL;
    }

    String getControlURL()
    {
        return controlURL;
    }

    String getEventSubURL()
    {
        return eventSubURL;
    }

    /**
     * @return the action of that name from the service description, or null when the service
     *         declares none of that name or its description can't be read (it is read again on
     *         the next call then)
     */
    public synchronized Action getAction(String name)
    {
        if (actions == null)
        {
            try
            {
                actions = loadActions();
            }
            catch (IOException e)
            {
                Debug.warning(e);
                return null;
            }
        }
        return actions.get(name);
    }

    private Map<String, Action> loadActions() throws IOException
    {
        Map<String, Action> loaded = new LinkedHashMap<>();
        if (descriptionURL == null)
        {
            return loaded;
        }
        UPnPHttp.Response response = UPnPHttp.request("GET", new URL(descriptionURL), null, null);
        if (response.status != 200)
        {
            throw new IOException("SCPD " + descriptionURL + " answered " + response.status);
        }
        Element root = UPnPHttp.parse(response.body).getDocumentElement();
        for (Element action : UPnPHttp.children(UPnPHttp.child(root, "actionList"), "action"))
        {
            ArgumentList arguments = new ArgumentList();
            for (Element argument : UPnPHttp.children(UPnPHttp.child(action, "argumentList"),
                    "argument"))
            {
                arguments.add(new Argument(UPnPHttp.childText(argument, "name"),
                        UPnPHttp.childText(argument, "direction"),
                        UPnPHttp.childText(argument, "relatedStateVariable")));
            }
            String name = UPnPHttp.childText(action, "name");
            loaded.put(name, new Action(this, name, arguments));
        }
        return loaded;
    }

    /**
     * @return the subscription's duration in seconds as the device granted it, or 0 when there
     *         is no subscription or it was granted for an infinite time
     */
    public long getTimeout()
    {
        return timeout;
    }

    public String getSID()
    {
        return sid;
    }

    void setSubscription(String sid, long timeout)
    {
        this.sid = sid;
        this.timeout = timeout;
    }

    public boolean isSubscribed()
    {
        return sid != null;
    }
}
