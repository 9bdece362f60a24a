package com.huawei.ott.sdk.dlna.core.upnp;

import com.huawei.ott.sdk.dlna.core.util.Debug;

import org.w3c.dom.Element;

import java.io.IOException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A UPnP action of a service. Input values are set by name, then postControlAction() sends the
 * SOAP request to the service's control URL and stores the returned out values in the arguments.
 */
public class Action
{
    private final Service service;

    private String name;

    private ArgumentList argumentList;

    private int errorCode;

    private String errorDescription;

    Action(Service service, String name, ArgumentList argumentList)
    {
        this.service = service;
        this.name = name;
        this.argumentList = argumentList;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public ArgumentList getArgumentList()
    {
        return argumentList;
    }

    public void setArgumentList(ArgumentList argumentList)
    {
        this.argumentList = argumentList;
    }

    public Argument getArgument(String name)
    {
        return argumentList.getArgument(name);
    }

    /**
     * Sets the value of the argument of that name; a name the action has no argument for is
     * ignored.
     */
    public void setArgumentValue(String name, String value)
    {
        Argument argument = argumentList.getArgument(name);
        if (argument != null)
        {
            argument.setValue(value);
        }
    }

    public void setArgumentValue(String name, int value)
    {
        setArgumentValue(name, Integer.toString(value));
    }

    public ArgumentList getOutputArgumentList()
    {
        ArgumentList out = new ArgumentList();
        for (Argument argument : argumentList)
        {
            if (argument.isOutDirection())
            {
                out.add(argument);
            }
        }
        return out;
    }

    /** The UPnP error code of the last failed post (0 when it was not a UPnP error). */
    public int getErrorCode()
    {
        return errorCode;
    }

    public String getErrorDescription()
    {
        return errorDescription;
    }

    public boolean postControlAction()
    {
        return postControlAction(true);
    }

    /**
     * Sends the action with its in arguments in declared order.
     *
     * @param clearOutput true to empty every out value first, so that a value the answer lacks
     *                    reads as null; false keeps the values of the last answer for those
     * @return true when the device answered 200 with the action's response
     */
    public synchronized boolean postControlAction(boolean clearOutput)
    {
        errorCode = 0;
        errorDescription = null;
        if (service.getControlURL() == null)
        {
            errorDescription = "no control URL";
            return false;
        }
        if (clearOutput)
        {
            for (Argument argument : argumentList)
            {
                if (argument.isOutDirection())
                {
                    argument.setValue(null);
                }
            }
        }
        StringBuilder body = new StringBuilder();
        body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" ")
                .append("s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>")
                .append("<u:").append(name).append(" xmlns:u=\"")
                .append(service.getServiceType()).append("\">");
        for (Argument argument : argumentList)
        {
            if (argument.isInDirection())
            {
                body.append('<').append(argument.getName()).append('>')
                        .append(UPnPHttp.escape(argument.getValue()))
                        .append("</").append(argument.getName()).append('>');
            }
        }
        body.append("</u:").append(name).append("></s:Body></s:Envelope>");
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("CONTENT-TYPE", "text/xml; charset=\"utf-8\"");
        headers.put("SOAPACTION", "\"" + service.getServiceType() + "#" + name + "\"");
        try
        {
            UPnPHttp.Response response = UPnPHttp.request("POST",
                    new URL(service.getControlURL()), headers, body.toString());
            Element root = response.body.isEmpty() ? null
                    : UPnPHttp.parse(response.body).getDocumentElement();
            if (response.status != 200)
            {
                Element error = root == null ? null : UPnPHttp.find(root, "UPnPError");
                if (error != null)
                {
                    String code = UPnPHttp.childText(error, "errorCode");
                    errorCode = code == null ? 0 : Integer.parseInt(code);
                    errorDescription = UPnPHttp.childText(error, "errorDescription");
                }
                Debug.warning("[" + name + "] answered " + response.status + " " + errorCode);
                return false;
            }
            Element result = root == null ? null : UPnPHttp.find(root, name + "Response");
            if (result == null)
            {
                errorDescription = "no " + name + "Response";
                return false;
            }
            for (Element value : UPnPHttp.children(result, null))
            {
                Argument argument = argumentList.getArgument(UPnPHttp.localName(value));
                if (argument != null && argument.isOutDirection())
                {
                    argument.setValue(value.getTextContent());
                }
            }
            return true;
        }
        catch (IOException | RuntimeException e)
        {
            errorDescription = e.getMessage();
            Debug.warning(e);
            return false;
        }
    }
}
