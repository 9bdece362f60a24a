/*
 * Builds a device from its description document: load() fetches and parses it, picks the root
 * device element and the base URL, and the private constructor reads the name fields and collects
 * services. The services of all embedded devices are gathered into the root's one list.
 */
package com.huawei.ott.sdk.dlna.core.upnp;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.IOException;
import java.net.URL;
import java.util.Vector;

/**
 * A UPnP device as its description document (fetched from the LOCATION of its SSDP answer) gives
 * it: name, UDN, type and services, those of embedded devices included.
 */
public class Device
{
    private final String location;

    private final String friendlyName;

    private final String udn;

    private final String deviceType;

    private final Vector<Service> serviceList = new Vector<>();

    private Device(String location, Element device, URL base)
    {
        this.location = location;
        this.friendlyName = UPnPHttp.childText(device, "friendlyName");
        this.udn = UPnPHttp.childText(device, "UDN");
        this.deviceType = UPnPHttp.childText(device, "deviceType");
        addServices(device, base);
    }

    /**
     * Depth-first: this device's services first, then each embedded device's in document order,
     * all resolved against the one base; names and UDNs of embedded devices are not kept.
     */
    private void addServices(Element device, URL base)
    {
        for (Element service : UPnPHttp.children(UPnPHttp.child(device, "serviceList"), "service"))
        {
            serviceList.add(new Service(UPnPHttp.childText(service, "serviceType"),
                    UPnPHttp.childText(service, "serviceId"),
                    UPnPHttp.resolve(base, UPnPHttp.childText(service, "SCPDURL")),
                    UPnPHttp.resolve(base, UPnPHttp.childText(service, "controlURL")),
                    UPnPHttp.resolve(base, UPnPHttp.childText(service, "eventSubURL"))));
        }
        for (Element embedded : UPnPHttp.children(UPnPHttp.child(device, "deviceList"), "device"))
        {
            addServices(embedded, base);
        }
    }

    /**
     * Reads the description at location. Relative URLs resolve against its URLBase, or else the
     * location itself.
     */
    static Device load(String location) throws IOException
    {
        UPnPHttp.Response response = UPnPHttp.request("GET", new URL(location), null, null);
        if (response.status != 200)
        {
            throw new IOException("description " + location + " answered " + response.status);
        }
        Document document = UPnPHttp.parse(response.body);
        Element root = document.getDocumentElement();
        Element device = UPnPHttp.child(root, "device");
        if (device == null)
        {
            throw new IOException("no device in " + location);
        }
        String urlBase = UPnPHttp.childText(root, "URLBase");
        // A non-empty URLBase is the base for every relative URL; without one, the location of the
        // description is.
        URL base = new URL(urlBase == null || urlBase.isEmpty() ? location : urlBase);
        return new Device(location, device, base);
    }

    public String getLocation()
    {
        return location;
    }

    public String getFriendlyName()
    {
        return friendlyName;
    }

    public String getUDN()
    {
        return udn;
    }

    public String getDeviceType()
    {
        return deviceType;
    }

    /**
     * Returns the list itself, not a copy.
     */
    public Vector getServiceList()
    {
        return serviceList;
    }

    /**
     * @return the service of exactly that type, or null
     */
    public Service getService(String serviceType)
    {
        // Returns the first match, so a root service comes before an embedded one of the same
        // type; a null type throws NullPointerException.
        for (Service service : serviceList)
        {
            if (serviceType.equals(service.getServiceType()))
            {
                return service;
            }
        }
        return null;
    }
}
