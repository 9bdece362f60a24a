/*
 * Plays a UPnP media renderer only as far as the app's control point needs. One player state is
 * kept in volatile fields: the SOAP handler changes it, and the getters, the X-getPlayerState
 * answer and the GENA events read it back. start() must run before any address method or request.
 * Unlike a UPnP device, it listens for M-SEARCH on a unicast loopback port of its own rather than
 * the SSDP multicast group, and it sends no alive or byebye announcements.
 */
package stubs.stb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the operator's set-top box, a device that can't be had here (stubs/README.md).
 *
 * A small UPnP media renderer on the loopback address: it answers SSDP M-SEARCH on its own UDP
 * port, serves its description and service descriptions (AVTransport, RenderingControl,
 * ConnectionManager and the operator's X-CTC RemotePairing and RemoteControl), runs the SOAP
 * actions the app's DLNA control point sends (push a URI and play, pause, stop, seek, volume,
 * mute, remote keys, player state) on a real player state, and sends GENA events to subscribers
 * (STB_playContent when play starts or stops, STB_VolumeChanged). Remote keys, typed characters
 * and any other command are kept in order in {@link #keys()}.
 *
 * Start: {@code new StbServer().start()}; point the app's discovery at {@link #ssdpAddress()}.
 */
public final class StbServer
{
    static final String AV = "urn:schemas-upnp-org:service:AVTransport:1";
    static final String RC = "urn:schemas-upnp-org:service:RenderingControl:1";
    static final String CM = "urn:schemas-upnp-org:service:ConnectionManager:1";
    static final String PAIR = "urn:schemas-upnp-org:service:X-CTC_RemotePairing:1";
    static final String REMOTE = "urn:schemas-upnp-org:service:X-CTC_RemoteControl:1";

    /** The actions of each service: name, then "in:Arg" / "out:Arg" entries. */
    private static final Map<String, String[][]> ACTIONS = new LinkedHashMap<>();

    static
    {
        ACTIONS.put(AV, new String[][] {
            {"SetAVTransportURI", "in:InstanceID", "in:CurrentURI", "in:CurrentURIMetaData"},
            {"Play", "in:InstanceID", "in:Speed"},
            {"Pause", "in:InstanceID"},
            {"Stop", "in:InstanceID"},
            {"Seek", "in:InstanceID", "in:Unit", "in:Target"},
            {"GetTransportInfo", "in:InstanceID", "out:CurrentTransportState",
                "out:CurrentTransportStatus", "out:CurrentSpeed"},
            {"GetPositionInfo", "in:InstanceID", "out:Track", "out:TrackDuration",
                "out:TrackMetaData", "out:TrackURI", "out:RelTime", "out:AbsTime"},
            {"GetMediaInfo", "in:InstanceID", "out:CurrentURI"}});
        ACTIONS.put(RC, new String[][] {
            {"GetVolume", "in:InstanceID", "in:Channel", "out:CurrentVolume"},
            {"SetVolume", "in:InstanceID", "in:Channel", "in:DesiredVolume"},
            {"GetMute", "in:InstanceID", "in:Channel", "out:CurrentMute"},
            {"SetMute", "in:InstanceID", "in:Channel", "in:DesiredMute"}});
        ACTIONS.put(CM, new String[][] {
            {"GetProtocolInfo", "out:Source", "out:Sink"}});
        ACTIONS.put(PAIR, new String[][] {
            {"X-pairingRequest", "in:pairingDeviceID", "in:friendlyName", "in:userID", "out:result"},
            {"X-pairingCheck", "in:pairingDeviceID", "in:verificationCode", "out:pairingResult"},
            {"X-getPlayerState", "out:playBackState", "out:mediaType", "out:mediaCode",
                "out:playPostion", "out:duration"}});
        ACTIONS.put(REMOTE, new String[][] {
            {"X_CTC_RemoteKey", "in:InstanceID", "in:KeyCode"}});
    }

    private final String udn = "uuid:" + UUID.randomUUID();
    private final String friendlyName;
    private DatagramSocket ssdp;
    private HttpServer http;
    private volatile boolean running;

    private final List<String> keys = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> subscribers = new ConcurrentHashMap<>();
    private final Map<String, Integer> eventSeq = new ConcurrentHashMap<>();

    private volatile String transportState = "NO_MEDIA_PRESENT";
    private volatile String currentUri = "";
    private volatile String currentMetaData = "";
    private volatile String position = "00:00:00";
    private volatile int volume = 30;
    private volatile boolean muted;

    public StbServer()
    {
        this("Living room box");
    }

    public StbServer(String friendlyName)
    {
        this.friendlyName = friendlyName;
    }

    public StbServer start() throws IOException
    {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        ssdp = new DatagramSocket(new InetSocketAddress(loopback, 0));
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::handle);
        http.start();
        running = true;
        Thread thread = new Thread(this::answerSearches, "stb-ssdp");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void stop()
    {
        running = false;
        ssdp.close();
        http.stop(0);
    }

    /** Where M-SEARCH reaches this box: "127.0.0.1:port". */
    public String ssdpAddress()
    {
        return ssdp.getLocalAddress().getHostAddress() + ":" + ssdp.getLocalPort();
    }

    public String location()
    {
        return base() + "/description.xml";
    }

    private String base()
    {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public String transportState()
    {
        return transportState;
    }

    public String currentUri()
    {
        return currentUri;
    }

    public int volume()
    {
        return volume;
    }

    public List<String> keys()
    {
        synchronized (keys)
        {
            return new ArrayList<>(keys);
        }
    }

    public int subscriberCount()
    {
        return subscribers.size();
    }

    private void answerSearches()
    {
        byte[] buffer = new byte[2048];
        while (running)
        {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try
            {
                ssdp.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(),
                        StandardCharsets.UTF_8);
                if (!request.startsWith("M-SEARCH") || !request.contains("ssdp:discover"))
                {
                    continue;
                }
                // Answers with ST upnp:rootdevice whatever search target was asked, and sends only
                // that one answer even to ssdp:all, where the UPnP architecture echoes the target
                // searched for; it also replies at once, with no random delay within MX.
                String answer = "HTTP/1.1 200 OK\r\n"
                        + "CACHE-CONTROL: max-age=1800\r\n"
                        + "EXT:\r\n"
                        + "LOCATION: " + location() + "\r\n"
                        + "SERVER: stand-in/1.0 UPnP/1.0 STB/1.0\r\n"
                        + "ST: upnp:rootdevice\r\n"
                        + "USN: " + udn + "::upnp:rootdevice\r\n\r\n";
                byte[] data = answer.getBytes(StandardCharsets.UTF_8);
                ssdp.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
            }
            catch (IOException e)
            {
                // closed on stop, or one bad packet
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        try
        {
            if ("GET".equals(method) && "/description.xml".equals(path))
            {
                send(exchange, 200, description());
            }
            else if ("GET".equals(method) && path.startsWith("/scpd/"))
            {
                send(exchange, 200, scpd(serviceOf(path)));
            }
            else if ("POST".equals(method) && path.startsWith("/control/"))
            {
                control(exchange, serviceOf(path));
            }
            else if ("SUBSCRIBE".equals(method) && path.startsWith("/event/"))
            {
                subscribe(exchange, serviceOf(path));
            }
            else if ("UNSUBSCRIBE".equals(method) && path.startsWith("/event/"))
            {
                String sid = exchange.getRequestHeaders().getFirst("SID");
                send(exchange, sid != null && subscribers.remove(sid) != null ? 200 : 412, "");
            }
            else
            {
                send(exchange, 404, "");
            }
        }
        catch (RuntimeException e)
        {
            send(exchange, 500, "");
        }
    }

    private static String serviceOf(String path)
    {
        String name = path.substring(path.lastIndexOf('/') + 1);
        for (String type : ACTIONS.keySet())
        {
            if (shortName(type).equals(name))
            {
                return type;
            }
        }
        throw new IllegalArgumentException(name);
    }

    private static String shortName(String type)
    {
        String[] parts = type.split(":");
        return parts[parts.length - 2];
    }

    private String description()
    {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>"
                + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\"><specVersion><major>1</major>"
                + "<minor>0</minor></specVersion><device>"
                + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>"
                + "<friendlyName>" + friendlyName + "</friendlyName>"
                + "<manufacturer>stand-in</manufacturer><modelName>STB</modelName>"
                + "<UDN>" + udn + "</UDN><serviceList>");
        for (String type : ACTIONS.keySet())
        {
            String name = shortName(type);
            xml.append("<service><serviceType>").append(type).append("</serviceType>")
                    .append("<serviceId>urn:upnp-org:serviceId:").append(name).append("</serviceId>")
                    .append("<SCPDURL>/scpd/").append(name).append("</SCPDURL>")
                    .append("<controlURL>/control/").append(name).append("</controlURL>")
                    .append("<eventSubURL>/event/").append(name).append("</eventSubURL></service>");
        }
        return xml.append("</serviceList></device></root>").toString();
    }

    private static String scpd(String type)
    {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>"
                + "<scpd xmlns=\"urn:schemas-upnp-org:service-1-0\"><actionList>");
        // The description has an action list but no serviceStateTable, which the UPnP service
        // schema expects, so the A_ARG_TYPE_ variables it names are never declared.
        for (String[] action : ACTIONS.get(type))
        {
            xml.append("<action><name>").append(action[0]).append("</name><argumentList>");
            for (int i = 1; i < action.length; i++)
            {
                String[] arg = action[i].split(":");
                xml.append("<argument><name>").append(arg[1]).append("</name><direction>")
                        .append(arg[0]).append("</direction><relatedStateVariable>A_ARG_TYPE_")
                        .append(arg[1]).append("</relatedStateVariable></argument>");
            }
            xml.append("</argumentList></action>");
        }
        return xml.append("</actionList></scpd>").toString();
    }

    private void control(HttpExchange exchange, String type) throws IOException
    {
        Element call;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()))
                    .getDocumentElement();
            call = firstElement(firstElement(envelope));
        }
        catch (Exception e)
        {
            fault(exchange, 402, "Invalid Args");
            return;
        }
        // The action is taken from the body element alone; the SOAPACTION header and the
        // InstanceID argument are never read, so this one player answers for any instance.
        String action = call.getLocalName();
        Map<String, String> in = new LinkedHashMap<>();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n.getNodeType() == Node.ELEMENT_NODE)
            {
                in.put(n.getNodeName(), n.getTextContent());
            }
        }
        Map<String, String> out = new LinkedHashMap<>();
        switch (action)
        {
            case "SetAVTransportURI":
                if (in.getOrDefault("CurrentURI", "").isEmpty())
                {
                    fault(exchange, 716, "Resource not found");
                    return;
                }
                currentUri = in.get("CurrentURI");
                currentMetaData = in.getOrDefault("CurrentURIMetaData", "");
                transportState = "STOPPED";
                position = "00:00:00";
                break;
            // Speed is ignored, and the position does not advance while playing: RelTime stays
            // where SetAVTransportURI or Seek left it, unlike a real renderer.
            case "Play":
                if (currentUri.isEmpty())
                {
                    fault(exchange, 701, "Transition not available");
                    return;
                }
                transportState = "PLAYING";
                tellPlayContent();
                break;
            // Pause is accepted in any state, even with no media, where AVTransport answers error
            // 701 for a transition that is not available.
            case "Pause":
                transportState = "PAUSED_PLAYBACK";
                break;
            case "Stop":
                transportState = "STOPPED";
                tellPlayContent();
                break;
            // Any Unit is accepted, and Target is stored exactly as given, with no check of its
            // format or range.
            case "Seek":
                position = in.getOrDefault("Target", position);
                break;
            case "GetTransportInfo":
                out.put("CurrentTransportState", transportState);
                out.put("CurrentTransportStatus", "OK");
                out.put("CurrentSpeed", "1");
                break;
            case "GetPositionInfo":
                // The track duration is fixed at one hour whatever was pushed, as is the duration
                // of 3600 in X-getPlayerState.
                out.put("Track", "1");
                out.put("TrackDuration", "01:00:00");
                out.put("TrackMetaData", currentMetaData);
                out.put("TrackURI", currentUri);
                out.put("RelTime", position);
                out.put("AbsTime", position);
                break;
            case "GetMediaInfo":
                out.put("CurrentURI", currentUri);
                break;
            case "GetVolume":
                out.put("CurrentVolume", Integer.toString(volume));
                break;
            case "SetVolume":
                volume = Math.max(0, Math.min(100, Integer.parseInt(in.get("DesiredVolume"))));
                notifyAll(RC, "STB_VolumeChanged",
                        "{\"newVolume\":" + volume + ",\"newMuted\":" + (muted ? 1 : 0) + "}");
                break;
            case "GetMute":
                out.put("CurrentMute", muted ? "1" : "0");
                break;
            case "SetMute":
                muted = "true".equals(in.get("DesiredMute")) || "1".equals(in.get("DesiredMute"));
                break;
            case "GetProtocolInfo":
                out.put("Source", "http-get:*:video/*:*");
                out.put("Sink", "http-get:*:*:*");
                break;
            case "X-pairingRequest":
                out.put("result", "0");
                break;
            case "X-pairingCheck":
                out.put("pairingResult", "0");
                break;
            case "X-getPlayerState":
                out.put("playBackState", "PLAYING".equals(transportState) ? "1" : "0");
                out.put("mediaType", pushed("mediaType", "1"));
                out.put("mediaCode", pushed("mediaCode", currentUri));
                out.put("playPostion", playedAt());
                out.put("duration", "3600");
                break;
            case "X_CTC_RemoteKey":
                keys.add(in.getOrDefault("KeyCode", ""));
                break;
            default:
                fault(exchange, 401, "Invalid Action");
                return;
        }
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                + "<u:" + action + "Response xmlns:u=\"" + type + "\">");
        for (Map.Entry<String, String> entry : out.entrySet())
        {
            body.append('<').append(entry.getKey()).append('>').append(xmlEscape(entry.getValue()))
                    .append("</").append(entry.getKey()).append('>');
        }
        send(exchange, 200, body.append("</u:").append(action)
                .append("Response></s:Body></s:Envelope>").toString());
    }

    /** Tells the subscribers what the box plays (STB_playContent), as X-getPlayerState answers. */
    private void tellPlayContent()
    {
        notifyAll(AV, "STB_playContent", "{\"playBackState\":\""
                + ("PLAYING".equals(transportState) ? "1" : "0") + "\",\"mediaType\":\""
                + pushed("mediaType", "1") + "\",\"mediaCode\":\""
                + jsonEscape(pushed("mediaCode", currentUri)) + "\",\"playPostion\":\""
                + jsonEscape(playedAt()) + "\"}");
    }

    /**
     * A value of the app's play request that was pushed (its URI's mediaType, mediaCode and
     * playByTime: a channel's id, a film's, ...), or the given one for a plain stream address.
     */
    private String pushed(String name, String otherwise)
    {
        Matcher value = Pattern.compile("[?&]" + name + "=([^&]*)").matcher(currentUri);
        return value.find() ? URLDecoder.decode(value.group(1), StandardCharsets.UTF_8) : otherwise;
    }

    /** Where the box plays what was pushed: its time, or none (live) where it asked for none (-1). */
    private String playedAt()
    {
        String at = pushed("playByTime", position);
        return at.startsWith("-") ? "" : at;
    }

    private static Element firstElement(Node parent)
    {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n.getNodeType() == Node.ELEMENT_NODE)
            {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("empty " + parent.getNodeName());
    }

    private void fault(HttpExchange exchange, int code, String text) throws IOException
    {
        send(exchange, 500, "<?xml version=\"1.0\"?><s:Envelope "
                + "xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault>"
                + "<faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
                + "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + code
                + "</errorCode><errorDescription>" + text + "</errorDescription></UPnPError>"
                + "</detail></s:Fault></s:Body></s:Envelope>");
    }

    private void subscribe(HttpExchange exchange, String type) throws IOException
    {
        String sid = exchange.getRequestHeaders().getFirst("SID");
        if (sid != null)
        {
            // renewal
            if (!subscribers.containsKey(sid))
            {
                send(exchange, 412, "");
                return;
            }
        }
        else
        {
            String callback = exchange.getRequestHeaders().getFirst("CALLBACK");
            if (callback == null || !"upnp:event".equals(exchange.getRequestHeaders().getFirst("NT")))
            {
                send(exchange, 412, "");
                return;
            }
            sid = "uuid:" + UUID.randomUUID();
            subscribers.put(sid, type + " " + callback.replaceAll("[<>]", ""));
            eventSeq.put(sid, 0);
        }
        exchange.getResponseHeaders().add("SID", sid);
        // The 1800-second timeout is only announced and no subscription ever expires here. No
        // initial event is sent on subscribing, though the UPnP architecture calls for both.
        exchange.getResponseHeaders().add("TIMEOUT", "Second-1800");
        send(exchange, 200, "");
    }

    /** Sends one NOTIFY with the variable to every subscriber of that service. */
    private void notifyAll(String type, String variable, String value)
    {
        String body = "<?xml version=\"1.0\"?><e:propertyset xmlns:e=\"urn:schemas-upnp-org:event-1-0\">"
                + "<e:property><" + variable + ">" + xmlEscape(value) + "</" + variable
                + "></e:property></e:propertyset>";
        for (Map.Entry<String, String> entry : subscribers.entrySet())
        {
            String[] parts = entry.getValue().split(" ", 2);
            if (!parts[0].equals(type))
            {
                continue;
            }
            int seq = eventSeq.merge(entry.getKey(), 1, Integer::sum) - 1;
            new Thread(() -> deliver(parts[1], entry.getKey(), seq, body), "stb-notify").start();
        }
    }

    private static void deliver(String callback, String sid, int seq, String body)
    {
        try (Socket socket = new Socket())
        {
            URL url = new URL(callback);
            socket.connect(new InetSocketAddress(url.getHost(), url.getPort()), 2000);
            socket.setSoTimeout(2000);
            byte[] data = body.getBytes(StandardCharsets.UTF_8);
            String head = "NOTIFY " + url.getFile() + " HTTP/1.1\r\n"
                    + "HOST: " + url.getHost() + ":" + url.getPort() + "\r\n"
                    + "CONTENT-TYPE: text/xml; charset=\"utf-8\"\r\n"
                    + "NT: upnp:event\r\nNTS: upnp:propchange\r\n"
                    + "SID: " + sid + "\r\nSEQ: " + seq + "\r\n"
                    + "CONTENT-LENGTH: " + data.length + "\r\nCONNECTION: close\r\n\r\n";
            OutputStream out = socket.getOutputStream();
            out.write(head.getBytes(StandardCharsets.UTF_8));
            out.write(data);
            out.flush();
            socket.getInputStream().read();
        }
        catch (IOException e)
        {
            // the subscriber is gone; it lapses with its timeout
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException
    {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        if (!body.isEmpty())
        {
            exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=\"utf-8\"");
        }
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(data);
        }
    }

    private static String xmlEscape(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String jsonEscape(String text)
    {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static void main(String[] args) throws IOException
    {
        StbServer server = new StbServer().start();
        System.out.println("SSDP " + server.ssdpAddress() + "  description " + server.location());
    }
}
