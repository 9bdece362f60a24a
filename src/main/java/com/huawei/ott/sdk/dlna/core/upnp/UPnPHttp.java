/*
 * Sends one HTTP/1.1 request per socket and reads one HTTP message, and offers DOM lookups that
 * match elements by local name. request writes the head by hand, sends the body and hands the
 * stream to readMessage. readMessage reads the first line and headers through readLine, and the
 * body through readCount: by Content-Length, by chunks, or, for a response, until the stream ends.
 * parse builds the Document that the lookups walk, and escape and resolve prepare text and URLs.
 * No call keeps state between uses.
 */
package com.huawei.ott.sdk.dlna.core.upnp;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * The HTTP and XML the control point speaks: one request per connection (UPnP also uses the
 * methods SUBSCRIBE and UNSUBSCRIBE, which HttpURLConnection refuses), and namespace-blind
 * lookups in the description, SOAP and event documents.
 */
final class UPnPHttp
{
    /**
     * Serves as the connect timeout and as the limit on each blocking read, so a server that sends
     * a little every few seconds can hold a call longer.
     */
    static final int TIMEOUT_MS = 5000;

    private UPnPHttp()
    {
    }

    /** A status code, the headers by lower-case name, and the body. */
    static final class Response
    {
        final int status;

        final Map<String, String> headers;

        final String body;

        Response(int status, Map<String, String> headers, String body)
        {
            this.status = status;
            this.headers = headers;
            this.body = body;
        }

        String header(String name)
        {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }
    }

    static Response request(String method, URL url, Map<String, String> headers, String body)
            throws IOException
    {
        int port = url.getPort() == -1 ? 80 : url.getPort();
        String path = url.getFile().isEmpty() ? "/" : url.getFile();
        byte[] content = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        StringBuilder head = new StringBuilder();
        head.append(method).append(' ').append(path).append(" HTTP/1.1\r\n");
        head.append("HOST: ").append(url.getHost()).append(':').append(port).append("\r\n");
        if (headers != null)
        {
            for (Map.Entry<String, String> entry : headers.entrySet())
            {
                head.append(entry.getKey()).append(": ").append(entry.getValue()).append("\r\n");
            }
        }
        // Counts UTF-8 bytes, not chars: a body "é" sends 2, and a null body sends 0.
        head.append("CONTENT-LENGTH: ").append(content.length).append("\r\n");
        // Closing lets readMessage read a response that has neither length nor chunks until the
        // stream ends.
        head.append("CONNECTION: close\r\n\r\n");
        try (Socket socket = new Socket())
        {
            socket.connect(new InetSocketAddress(url.getHost(), port), TIMEOUT_MS);
            socket.setSoTimeout(TIMEOUT_MS);
            OutputStream out = socket.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            out.write(content);
            out.flush();
            return readMessage(socket.getInputStream(), true);
        }
    }

    /**
     * Reads one HTTP message. For a response the first line's code is the status; for a request
     * the first line is kept under the header name ":line".
     */
    static Response readMessage(InputStream in, boolean isResponse) throws IOException
    {
        String first = readLine(in);
        if (first == null)
        {
            throw new IOException("empty message");
        }
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put(":line", first);
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty())
        {
            int colon = line.indexOf(':');
            // Lines without a colon, or starting with one, are skipped, and a repeated name keeps
            // its last value. The split is at the first colon, so "SID: uuid:abc" maps "sid" to
            // "uuid:abc".
            if (colon > 0)
            {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT),
                        line.substring(colon + 1).trim());
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String length = headers.get("content-length");
        if (length != null)
        {
            readCount(in, body, Integer.parseInt(length.trim()));
        }
        else if (String.valueOf(headers.get("transfer-encoding")).toLowerCase(Locale.ROOT).contains("chunked"))
        {
            // String.valueOf turns a missing Transfer-Encoding into "null", so the test above
            // needs no null check.
            String size;
            while ((size = readLine(in)) != null)
            {
                int semi = size.indexOf(';');
                String hex = (semi >= 0 ? size.substring(0, semi) : size).trim();
                // readCount stops at the last data byte, so the CRLF closing each chunk arrives
                // here as an empty line and is skipped; sizes are hex, so "1a" means 26 bytes.
                if (hex.isEmpty())
                {
                    continue;
                }
                int remaining = Integer.parseInt(hex, 16);
                if (remaining == 0)
                {
                    break;
                }
                readCount(in, body, remaining);
            }
        }
        else if (isResponse)
        {
            // With no length and no chunks a response runs to stream end, while a request gets no
            // body.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0)
            {
                body.write(buffer, 0, n);
            }
        }
        int status = 0;
        if (isResponse)
        {
            // "HTTP/1.1 200 OK" gives 200; a first line with a single token gives 0.
            String[] parts = first.split(" ");
            status = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        }
        return new Response(status, headers, body.toString("UTF-8"));
    }

    /** Copies up to remaining bytes of the body, fewer where the stream ends first. */
    private static void readCount(InputStream in, ByteArrayOutputStream body, int remaining)
            throws IOException
    {
        // Each read asks for at most what is left, so what follows this body, such as the next
        // chunk size, stays in the stream.
        byte[] buffer = new byte[4096];
        while (remaining > 0)
        {
            int n = in.read(buffer, 0, Math.min(buffer.length, remaining));
            if (n < 0)
            {
                break;
            }
            body.write(buffer, 0, n);
            remaining -= n;
        }
    }

    /**
     * Reads one byte at a time so nothing past the line leaves the stream, which the body reading
     * relies on. CR is dropped anywhere, so CRLF and bare LF both end a line.
     */
    private static String readLine(InputStream in) throws IOException
    {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0)
        {
            if (c == '\n')
            {
                break;
            }
            if (c != '\r')
            {
                line.write(c);
            }
        }
        if (c < 0 && line.size() == 0)
        {
            return null;
        }
        return line.toString("UTF-8");
    }

    static Document parse(String xml) throws IOException
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            // These features keep the parser from loading external entities or DTDs. A feature the
            // parser doesn't know is skipped by setFeature and keeps its default.
            setFeature(factory, XMLConstants.FEATURE_SECURE_PROCESSING, true);
            setFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
            setFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
            setFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        }
        catch (Exception e)
        {
            throw new IOException("bad XML: " + e.getMessage(), e);
        }
    }

    private static void setFeature(DocumentBuilderFactory factory, String name, boolean value)
    {
        try
        {
            factory.setFeature(name, value);
        }
        catch (ParserConfigurationException e)
        {
            // This parser does not know the feature; its default stays.
        }
    }

    static String localName(Node node)
    {
        // getLocalName is null without namespace support; the prefix is then cut from the node
        // name, so "s:Envelope" gives "Envelope".
        String name = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
        int colon = name.indexOf(':');
        return colon >= 0 ? name.substring(colon + 1) : name;
    }

    /**
     * Direct element children only, in document order; a null name takes every element child, and
     * a null parent gives an empty list.
     */
    static List<Element> children(Node parent, String name)
    {
        List<Element> found = new ArrayList<>();
        if (parent == null)
        {
            return found;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(localName(n))))
            {
                found.add((Element) n);
            }
        }
        return found;
    }

    static Element child(Node parent, String name)
    {
        List<Element> found = children(parent, name);
        return found.isEmpty() ? null : found.get(0);
    }

    static String childText(Node parent, String name)
    {
        Element element = child(parent, name);
        // getTextContent joins all descendant text and the result is trimmed, so an empty element
        // gives "" while a missing one gives null.
        return element == null ? null : element.getTextContent().trim();
    }

    /** The first element anywhere under root with that local name. */
    static Element find(Node root, String name)
    {
        // Depth-first: each child is tested, then its subtree is searched before the next sibling.
        // A deep match under an earlier child therefore wins over a later direct child, and root
        // itself is never tested.
        for (Element element : children(root, null))
        {
            if (name.equals(localName(element)))
            {
                return element;
            }
            Element deeper = find(element, name);
            if (deeper != null)
            {
                return deeper;
            }
        }
        return null;
    }

    static String escape(String text)
    {
        if (text == null)
        {
            return "";
        }
        // & goes first so later entities aren't escaped again: "<" becomes "&lt;", not "&amp;lt;".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    static String resolve(URL base, String path)
    {
        if (path == null || path.isEmpty())
        {
            return null;
        }
        try
        {
            return new URL(base, path).toString();
        }
        catch (IOException e)
        {
            return null;
        }
    }
}
