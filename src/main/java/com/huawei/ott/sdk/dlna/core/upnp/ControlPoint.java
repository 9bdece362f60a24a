/*
 * Discovers UPnP root devices, keeps each one only while it is still heard of, and holds GENA
 * subscriptions to their services. start() opens a datagram socket for search answers, an HTTP
 * server on a free port for event callbacks and, when the search address is a multicast group, a
 * socket joined to that group; each is read on its own worker thread, and one more worker checks
 * expiry and searches again. Every sighting goes through found(), which refreshes the device's
 * expiry and loads a new location's description once on a worker before listeners hear of it;
 * byebye notices and expiry go through removeDevice(). subscribe() records each granted SID
 * against its service, so that serveEvents() can accept a NOTIFY only for a known SID and hand its
 * properties to the event listeners. stop() closes the sockets, interrupts the workers and clears
 * devices, expiries and subscriptions.
 */
package com.huawei.ott.sdk.dlna.core.upnp;

import com.huawei.ott.sdk.dlna.core.upnp.device.DeviceChangeListener;
import com.huawei.ott.sdk.dlna.core.upnp.event.EventListener;
import com.huawei.ott.sdk.dlna.core.upnp.event.Property;
import com.huawei.ott.sdk.dlna.core.upnp.event.PropertyList;
import com.huawei.ott.sdk.dlna.core.util.Debug;

import org.w3c.dom.Element;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A UPnP control point: finds devices with SSDP (M-SEARCH to the search address, answers read on
 * the same socket; ssdp:alive and ssdp:byebye heard when that address is a multicast group), reads
 * their descriptions, and keeps GENA event subscriptions, receiving NOTIFY on its own small HTTP
 * server. A device not heard from within its max-age is removed; the search is repeated at the
 * monitoring interval so that live devices stay.
 */
public class ControlPoint
{
    /** The standard SSDP group and port, the search address unless a setting gives another. */
    public static final String SSDP_MULTICAST_ADDRESS = "239.255.255.250:1900";

    /**
     * Sent as the ST header, so only root devices answer; services of embedded devices are reached
     * through their root's description.
     */
    private static final String SEARCH_TARGET = "upnp:rootdevice";

    /**
     * Read once, when the class loads, from the system property; volatile so that a change made on
     * one thread is seen by start() and search() on others.
     */
    private static volatile String searchAddress =
            System.getProperty("dlna.ssdp.address", SSDP_MULTICAST_ADDRESS);

    /**
     * Copy-on-write lists, so that worker threads can iterate over the listeners while other
     * threads add to them.
     */
    private final List<DeviceChangeListener> deviceListeners = new CopyOnWriteArrayList<>();

    private final List<EventListener> eventListeners = new CopyOnWriteArrayList<>();

    /** Devices by location, and when each was last heard of and for how long it stays. */
    private final Map<String, Device> devices = new ConcurrentHashMap<>();

    /**
     * Each value is a one-element array holding the absolute time in milliseconds after which the
     * location counts as gone; found() replaces it on every sighting, even before the description
     * has loaded.
     */
    private final Map<String, long[]> deviceExpiry = new ConcurrentHashMap<>();

    /**
     * Maps each SID the devices granted to its service, so that serveEvents() accepts a NOTIFY
     * only for a subscription made here.
     */
    private final Map<String, Service> subscriptions = new ConcurrentHashMap<>();

    /**
     * Marks locations whose description is being fetched; putIfAbsent in found() lets repeated
     * answers during a fetch start only one load.
     */
    private final Map<String, Boolean> loading = new ConcurrentHashMap<>();

    /**
     * One minute by default; used both as the sleep between expiry checks and as the period of the
     * repeated search.
     */
    private volatile long expiredDeviceMonitoringInterval = 60000;

    /**
     * Read by every worker loop, which ends once stop() clears it.
     */
    private volatile boolean running;

    /**
     * Bound to a free local port; M-SEARCH leaves from it, so the unicast answers come back to it.
     */
    private DatagramSocket searchSocket;

    /**
     * Null unless the search address is a multicast group and joining it succeeded.
     */
    private MulticastSocket notifySocket;

    /**
     * Its local port goes into the CALLBACK header of each subscription.
     */
    private ServerSocket eventServer;

    private ExecutorService workers;

    /**
     * Sets where M-SEARCH goes, as "host:port" (a multicast group or one device's unicast
     * address); null restores the standard multicast group. Takes effect at the next search.
     */
    public static void setSearchAddress(String hostAndPort)
    {
        // A value parseAddress() can't read, such as one without a port, is kept as it is;
        // search() then returns false and start() opens no group socket.
        searchAddress = hostAndPort == null ? SSDP_MULTICAST_ADDRESS : hostAndPort;
    }

    public static String getSearchAddress()
    {
        return searchAddress;
    }

    public void addDeviceChangeListener(DeviceChangeListener listener)
    {
        deviceListeners.add(listener);
    }

    public void addEventListener(EventListener listener)
    {
        eventListeners.add(listener);
    }

    /**
     * @param interval milliseconds between expiry checks (and repeated searches)
     */
    public void setExpiredDeviceMonitoringInterval(long interval)
    {
        // Zero or a negative value is ignored and the previous interval stays; monitorExpiry()
        // reads the field on each pass, so a change applies after the current sleep.
        if (interval > 0)
        {
            expiredDeviceMonitoringInterval = interval;
        }
    }

    /**
     * Returns true when already running, and false only when the search socket or the event server
     * can't be opened.
     */
    public synchronized boolean start()
    {
        if (running)
        {
            return true;
        }
        try
        {
            // Both are opened before running is set, so a failure leaves the control point
            // stopped; closeQuietly() releases whichever one had opened.
            searchSocket = new DatagramSocket();
            eventServer = new ServerSocket(0);
        }
        catch (IOException e)
        {
            Debug.warning(e);
            closeQuietly();
            return false;
        }
        // Must be true before the workers start, or each of their loops would end at once.
        running = true;
        workers = Executors.newCachedThreadPool();
        // Final local copies for the lambdas, so each worker keeps reading the socket it was
        // started with.
        final DatagramSocket answers = searchSocket;
        workers.execute(() -> receiveSsdp(answers));
        final ServerSocket server = eventServer;
        workers.execute(() -> serveEvents(server));
        workers.execute(this::monitorExpiry);
        InetSocketAddress target = parseAddress(searchAddress);
        if (target != null && target.getAddress() != null && target.getAddress().isMulticastAddress())
        {
            try
            {
                notifySocket = new MulticastSocket(target.getPort());
                notifySocket.joinGroup(target.getAddress());
                final MulticastSocket group = notifySocket;
                workers.execute(() -> receiveSsdp(group));
            }
            catch (IOException e)
            {
                // Announcements are then not heard; search answers still are.
                Debug.warning(e);
                // Closes a socket that was created but could not join the group.
                if (notifySocket != null)
                {
                    notifySocket.close();
                }
                notifySocket = null;
            }
        }
        // No search is sent here: the first one comes from monitorExpiry() after one interval,
        // unless the caller calls search().
        return true;
    }

    public synchronized boolean stop()
    {
        if (!running)
        {
            return true;
        }
        // Cleared first, so that receive and accept calls, which throw once their sockets close
        // below, end their loops instead of continuing.
        running = false;
        closeQuietly();
        // Interrupts the sleep in monitorExpiry(), which then returns.
        workers.shutdownNow();
        // Listeners are not told of the devices dropped here.
        devices.clear();
        deviceExpiry.clear();
        subscriptions.clear();
        return true;
    }

    /**
     * The fields keep their closed objects; a failure to close the event server is only logged.
     */
    private void closeQuietly()
    {
        if (searchSocket != null)
        {
            searchSocket.close();
        }
        if (notifySocket != null)
        {
            notifySocket.close();
        }
        try
        {
            if (eventServer != null)
            {
                eventServer.close();
            }
        }
        catch (IOException e)
        {
            Debug.warning(e);
        }
    }

    /**
     * Sends one M-SEARCH for root devices to the search address.
     */
    public boolean search()
    {
        // Returns false before start(), after stop() or when the search address can't be parsed;
        // answers arrive later on searchSocket and are handled by receiveSsdp().
        InetSocketAddress target = parseAddress(searchAddress);
        DatagramSocket socket = searchSocket;
        if (!running || socket == null || target == null)
        {
            return false;
        }
        // MX: 3 lets each device delay its answer by up to three seconds; the HOST header carries
        // the search address exactly as set.
        String request = "M-SEARCH * HTTP/1.1\r\n"
                + "HOST: " + searchAddress + "\r\n"
                + "MAN: \"ssdp:discover\"\r\n"
                + "MX: 3\r\n"
                + "ST: " + SEARCH_TARGET + "\r\n\r\n";
        byte[] data = request.getBytes(StandardCharsets.UTF_8);
        try
        {
            socket.send(new DatagramPacket(data, data.length, target));
            return true;
        }
        catch (IOException e)
        {
            Debug.warning(e);
            return false;
        }
    }

    private static InetSocketAddress parseAddress(String hostAndPort)
    {
        int colon = hostAndPort == null ? -1 : hostAndPort.lastIndexOf(':');
        if (colon <= 0)
        {
            return null;
        }
        try
        {
            return new InetSocketAddress(hostAndPort.substring(0, colon),
                    Integer.parseInt(hostAndPort.substring(colon + 1)));
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
    }

    /**
     * Shared by the search socket and the group socket; a receive error is skipped, and the loop
     * ends when stop() clears running or closes the socket.
     */
    private void receiveSsdp(DatagramSocket socket)
    {
        // Reused for every packet; each message is copied into a String before the next receive.
        byte[] buffer = new byte[4096];
        while (running && !socket.isClosed())
        {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try
            {
                socket.receive(packet);
            }
            catch (IOException e)
            {
                continue;
            }
            String message = new String(packet.getData(), 0, packet.getLength(),
                    StandardCharsets.UTF_8);
            Map<String, String> headers = ssdpHeaders(message);
            // Messages without a LOCATION header, such as M-SEARCH requests heard on the group,
            // are ignored.
            String location = headers.get("location");
            if (location == null)
            {
                continue;
            }
            // A byebye NOTIFY removes the device; any other NOTIFY and every 200 answer count as a
            // sighting.
            if (message.startsWith("NOTIFY") && "ssdp:byebye".equals(headers.get("nts")))
            {
                removeDevice(location);
            }
            else if (message.startsWith("HTTP/1.1 200") || message.startsWith("NOTIFY"))
            {
                found(location, maxAge(headers.get("cache-control")));
            }
        }
    }

    private static Map<String, String> ssdpHeaders(String message)
    {
        Map<String, String> headers = new LinkedHashMap<>();
        for (String line : message.split("\r?\n"))
        {
            int colon = line.indexOf(':');
            if (colon > 0 && !line.startsWith("HTTP/") && !line.startsWith("NOTIFY"))
            {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT),
                        line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    /**
     * Seconds a sighting stays valid: "max-age=900, no-cache" gives "900, no-cache" after the '=',
     * and splitting at the comma leaves 900; a missing header, no max-age or an unreadable number
     * gives 1800.
     */
    private static long maxAge(String cacheControl)
    {
        if (cacheControl != null)
        {
            int at = cacheControl.toLowerCase(Locale.ROOT).indexOf("max-age");
            if (at >= 0)
            {
                String value = cacheControl.substring(cacheControl.indexOf('=', at) + 1).trim();
                try
                {
                    return Long.parseLong(value.split("[,; ]")[0]);
                }
                catch (NumberFormatException e)
                {
                    Debug.warning(e);
                }
            }
        }
        return 1800;
    }

    /**
     * The expiry is refreshed before the duplicate check, so known devices and those still loading
     * stay alive; max-age 1800 seen at time T sets T + 1,800,000 ms. The description loads on a
     * worker so the receive loop is not held up by HTTP.
     */
    private void found(final String location, long maxAgeSeconds)
    {
        long now = System.currentTimeMillis();
        deviceExpiry.put(location, new long[] {now + maxAgeSeconds * 1000L});
        if (devices.containsKey(location) || loading.putIfAbsent(location, true) != null)
        {
            return;
        }
        workers.execute(() -> {
            try
            {
                Device device = Device.load(location);
                // A load that finishes after stop() is dropped and no listener is told.
                if (running)
                {
                    // Put in the map before the listeners run, on the loading worker's thread.
                    devices.put(location, device);
                    for (DeviceChangeListener listener : deviceListeners)
                    {
                        listener.deviceAdded(device);
                    }
                }
            }
            catch (IOException e)
            {
                Debug.warning(e);
                // Dropping the expiry lets the next sighting try the load again, as the location
                // is then neither in devices nor in loading.
                deviceExpiry.remove(location);
            }
            finally
            {
                // In finally so that a failed load does not block later attempts for that
                // location.
                loading.remove(location);
            }
        });
    }

    /**
     * Listeners are told only when a loaded device was actually removed.
     */
    private void removeDevice(String location)
    {
        deviceExpiry.remove(location);
        Device device = devices.remove(location);
        if (device != null)
        {
            for (DeviceChangeListener listener : deviceListeners)
            {
                listener.deviceRemoved(device);
            }
        }
    }

    /**
     * Sleeps first, then removes every location whose expiry has passed, then searches again so
     * that live devices answer and refresh their expiry; with a one-minute interval a device of
     * max-age 1800 that stops answering goes within 31 minutes.
     */
    private void monitorExpiry()
    {
        while (running)
        {
            try
            {
                Thread.sleep(expiredDeviceMonitoringInterval);
            }
            catch (InterruptedException e)
            {
                return;
            }
            long now = System.currentTimeMillis();
            // Iterates over a copy, since removeDevice() deletes from the map during the loop.
            for (Map.Entry<String, long[]> entry : new ArrayList<>(deviceExpiry.entrySet()))
            {
                if (entry.getValue()[0] < now)
                {
                    removeDevice(entry.getKey());
                }
            }
            search();
        }
    }

    /**
     * Subscribes to the service's events, or renews its subscription when it has one (a renewal
     * the device refuses is followed by a new subscription).
     *
     * @return true when the device granted it
     */
    public boolean subscribe(Service service)
    {
        // With a SID, a renewal carrying only SID and TIMEOUT is tried first; if the device
        // refuses it, the old SID is forgotten and a new subscription with CALLBACK and NT is
        // made.
        if (!running || service.getEventSubURL() == null)
        {
            return false;
        }
        try
        {
            URL url = new URL(service.getEventSubURL());
            Map<String, String> headers = new LinkedHashMap<>();
            String sid = service.getSID();
            if (sid != null)
            {
                headers.put("SID", sid);
                headers.put("TIMEOUT", "Second-1800");
                UPnPHttp.Response renewed = UPnPHttp.request("SUBSCRIBE", url, headers, null);
                if (renewed.status == 200)
                {
                    // The SID stays the same; the timeout is the one the device granted.
                    service.setSubscription(sid, timeoutSeconds(renewed.header("TIMEOUT")));
                    return true;
                }
                subscriptions.remove(sid);
                service.setSubscription(null, 0);
                // Empties the renewal headers so that the new request does not send the old SID.
                headers.clear();
            }
            headers.put("CALLBACK", "<http://" + localAddressFor(url) + ":"
                    + eventServer.getLocalPort() + "/evt>");
            headers.put("NT", "upnp:event");
            headers.put("TIMEOUT", "Second-1800");
            // Holding the lock across the request and the put makes a NOTIFY that arrives before
            // the SID is stored wait in serveEvents() until it is stored.
            synchronized (subscriptions)
            {
                UPnPHttp.Response response = UPnPHttp.request("SUBSCRIBE", url, headers, null);
                String newSid = response.header("SID");
                if (response.status != 200 || newSid == null)
                {
                    return false;
                }
                service.setSubscription(newSid, timeoutSeconds(response.header("TIMEOUT")));
                subscriptions.put(newSid, service);
                return true;
            }
        }
        catch (IOException e)
        {
            Debug.warning(e);
            return false;
        }
    }

    /**
     * The SID is forgotten locally before the request, so NOTIFY for it is refused whatever the
     * device answers; returns whether the device answered 200.
     */
    public boolean unsubscribe(Service service)
    {
        String sid = service.getSID();
        if (sid == null || service.getEventSubURL() == null)
        {
            return false;
        }
        subscriptions.remove(sid);
        service.setSubscription(null, 0);
        try
        {
            Map<String, String> headers = new LinkedHashMap<>();
            headers.put("SID", sid);
            return UPnPHttp.request("UNSUBSCRIBE", new URL(service.getEventSubURL()), headers,
                    null).status == 200;
        }
        catch (IOException e)
        {
            Debug.warning(e);
            return false;
        }
    }

    /**
     * "Second-1800" gives 1800 with any case of the prefix; "Second-infinite", a missing header or
     * an unreadable number gives 0.
     */
    private static long timeoutSeconds(String timeout)
    {
        if (timeout != null && timeout.toLowerCase(Locale.ROOT).startsWith("second-"))
        {
            try
            {
                return Long.parseLong(timeout.substring("second-".length()).trim());
            }
            catch (NumberFormatException e)
            {
                return 0;
            }
        }
        return 0;
    }

    /** The local address that packets to the device leave from (nothing is sent to learn it). */
    private static String localAddressFor(URL url) throws IOException
    {
        // Connecting a datagram socket only picks the route; the port number just completes the
        // address. When the system reports the wildcard address, loopback is used for a loopback
        // device, otherwise the local host's address.
        try (DatagramSocket probe = new DatagramSocket())
        {
            probe.connect(InetAddress.getByName(url.getHost()), 9);
            InetAddress local = probe.getLocalAddress();
            if (local == null || local.isAnyLocalAddress())
            {
                local = InetAddress.getByName(url.getHost()).isLoopbackAddress()
                        ? InetAddress.getLoopbackAddress() : InetAddress.getLocalHost();
            }
            return local.getHostAddress();
        }
    }

    /**
     * Handles one request per connection, one after another on this thread; the read timeout keeps
     * a silent client from holding it. The answer is written before the listeners run, and errors
     * are logged only while running.
     */
    private void serveEvents(ServerSocket server)
    {
        while (running && !server.isClosed())
        {
            try (Socket socket = server.accept())
            {
                socket.setSoTimeout(UPnPHttp.TIMEOUT_MS);
                UPnPHttp.Response request = UPnPHttp.readMessage(socket.getInputStream(), false);
                String sid = request.header("SID");
                // A lock-free lookup first; on a miss the lookup is repeated under the lock, which
                // waits for a subscribe() that is storing the SID.
                Service service = sid == null ? null : subscriptions.get(sid);
                if (sid != null && service == null)
                {
                    synchronized (subscriptions)
                    {
                        service = subscriptions.get(sid);
                    }
                }
                // Only a NOTIFY for a known SID gets 200; anything else gets 412.
                boolean accepted = request.header(":line").startsWith("NOTIFY") && service != null;
                OutputStream out = socket.getOutputStream();
                out.write((accepted ? "HTTP/1.1 200 OK\r\n"
                        : "HTTP/1.1 412 Precondition Failed\r\n")
                        .concat("CONTENT-LENGTH: 0\r\nCONNECTION: close\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                out.flush();
                if (accepted)
                {
                    dispatchEvent(sid, request);
                }
            }
            catch (IOException | RuntimeException e)
            {
                if (running)
                {
                    Debug.warning(e);
                }
            }
        }
    }

    /**
     * SEQ is 0 when absent; a non-numeric SEQ throws, so listeners get nothing though the device
     * has already had its 200.
     */
    private void dispatchEvent(String sid, UPnPHttp.Response request) throws IOException
    {
        long seq = 0;
        String seqHeader = request.header("SEQ");
        if (seqHeader != null)
        {
            seq = Long.parseLong(seqHeader.trim());
        }
        PropertyList properties = new PropertyList();
        // Each child element of every property element becomes one property named by its local
        // name: "<property><Volume>20</Volume></property>" gives Volume = "20".
        Element root = UPnPHttp.parse(request.body).getDocumentElement();
        for (Element property : UPnPHttp.children(root, "property"))
        {
            for (Element variable : UPnPHttp.children(property, null))
            {
                properties.add(new Property(UPnPHttp.localName(variable),
                        variable.getTextContent()));
            }
        }
        // Listeners run on the event server's thread, so a slow listener delays the next NOTIFY.
        for (EventListener listener : eventListeners)
        {
            listener.eventNotifyReceived(sid, seq, properties);
        }
    }
}
