/*
 * Static helpers for the voice server request headers. They give the current UTC time as a compact
 * timestamp and the device's first non-loopback IPv4 address. They also compute an HMAC-SHA256
 * over user name, timestamp and IP, keyed with a pre-shared key and rendered as lowercase hex.
 */
package com.huawei.ott.sdk.voice.jths;

import android.text.TextUtils;

import com.huawei.ott.sdk.log.DebugLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class JTHSTool
{
    private static final String TAG = JTHSTool.class.getSimpleName();
    /**
     * Each byte is masked to 0..255 so negative bytes are not sign-extended, and single hex digits
     * get a leading zero. For example, byte -1 gives "ff" and byte 10 gives "0a". A null array
     * yields an empty string.
     */
    private static String byte2hex(byte[] b)
    {
        StringBuilder sb = new StringBuilder();
        for (int n = 0; b!=null && n < b.length; n++)
        {
            String stmp = (Integer.toHexString(b[n] & 0xFF));
            if (stmp.length() == 1)
            {
                sb.append('0');
            }
            sb.append(stmp);
        }
        return sb.toString();
    }

    /**
     * Any empty argument returns an empty string instead of a MAC, as does a missing algorithm or
     * a rejected key. Otherwise the result is 64 hex characters from the 32-byte MAC. Inputs are
     * concatenated without separators, so ("u", "12", "3") and ("u1", "2", "3") sign the same
     * data.
     */
    public static String getCredential(String preSharedKey, String userName, String timeStamp, String ip)
    {
        DebugLog.debug(TAG, "getCredential()");

        if (TextUtils.isEmpty(preSharedKey))
        {
            DebugLog.debug(TAG, "preSharedKey cannot be empty");
            return "";
        }

        if (TextUtils.isEmpty(userName))
        {
            DebugLog.debug(TAG, "userName cannot be empty");
            return "";
        }

        if (TextUtils.isEmpty(timeStamp))
        {
            DebugLog.debug(TAG, "timeStamp cannot be empty");
            return "";
        }

        if (TextUtils.isEmpty(ip))
        {
            DebugLog.debug(TAG, "ip cannot be empty");
            return "";
        }

        String str = "";

        try
        {
            String data = userName + timeStamp + ip;

            // Key and data are both turned into bytes with the platform default charset.
            SecretKeySpec signingKey = new SecretKeySpec(preSharedKey.getBytes(), "HmacSHA256");

            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);

            byte[] rawHmac = mac.doFinal(data.getBytes());

            str = byte2hex(rawHmac);
        }
        catch (NoSuchAlgorithmException e)
        {
            DebugLog.error(TAG, e);
        }
        catch (InvalidKeyException e)
        {
            DebugLog.error(TAG, e);
        }

        return str;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, without checking
     * whether the interface is up. Returns null when there are no interfaces, no such address, or
     * a SocketException.
     */
    public static String getLocalIpAddress()
    {
        DebugLog.debug(TAG, "getLocalIpAddress()");
        try
        {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces == null)
            {
                DebugLog.debug(TAG, "networkInterfaces == null");
                return null;
            }

            while (networkInterfaces.hasMoreElements())
            {
                NetworkInterface networkInterface = networkInterfaces.nextElement();

                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements())
                {
                    InetAddress inetAddress = inetAddresses.nextElement();

                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address)
                    {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        }
        catch (SocketException e)
        {
            DebugLog.error(TAG, e.toString());
        }

        return null;
    }

    public static String getUTCTime()
    {
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe. The result is 14 digits, year down to second in 24-hour form, in GMT.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        TimeZone timeZone = TimeZone.getTimeZone("Etc/GMT+0");
        Date date = new Date();
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(date);
    }

}
