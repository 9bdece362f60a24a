/*
 * Keeps a millisecond offset between the local clock and an NTP server. init starts one daemon
 * thread that tries the addresses in order through requestTime and stops at the first that
 * answers. requestTime sends one SNTP client packet, reads the server's receive and transmit
 * timestamps and stores the offset in the static clockOffset, which queryNtpTime adds to the local
 * clock. Until an answer arrives the offset is 0, so the queried time equals local time.
 */
package com.huawei.ott.sdk.network;

import android.text.TextUtils;

import com.huawei.ott.sdk.log.DebugLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Network time: asks the NTP servers given at init (SNTP over UDP, in the background, first answer
 * wins) for the offset of the local clock. Until one answers, or when none does, the local clock
 * is used as it is.
 */
public final class NtpTimeCore
{
    private static final String TAG = "NtpTimeCore";

    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    /**
     * Applies to receive: a server silent for 5 s makes receive throw, and the next address is
     * tried.
     */
    private static final int TIMEOUT_MS = 5000;
    /**
     * Seconds from 1900-01-01 (NTP) to 1970-01-01 (Java).
     */
    private static final long OFFSET_1900_TO_1970 = 2208988800L;

    private static final NtpTimeCore INSTANCE = new NtpTimeCore();

    /**
     * Written by the background thread and read by any caller of queryNtpTime, hence volatile.
     */
    private static volatile long clockOffset = 0L;

    private NtpTimeCore()
    {
    }

    public static NtpTimeCore getInstance()
    {
        return INSTANCE;
    }

    /**
     * @return the current time in ms since 1970, corrected by the last NTP answer
     */
    public static long queryNtpTime()
    {
        return System.currentTimeMillis() + clockOffset;
    }

    /**
     * Starts a background query of the servers in order; each is "host" or "host:port", null and
     * empty entries are skipped.
     */
    public void init(final String[] addresses)
    {
        if (addresses == null || addresses.length == 0)
        {
            return;
        }
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                for (String address : addresses)
                {
                    // Entries are trimmed before parsing; the loop returns on the first success,
                    // so later servers are not asked.
                    if (!TextUtils.isEmpty(address) && requestTime(address.trim()))
                    {
                        return;
                    }
                }
                DebugLog.info(TAG, "no NTP server answered, local time is used");
            }
        }, TAG);
        thread.setDaemon(true);
        thread.start();
    }

    private boolean requestTime(String address)
    {
        String host = address;
        int port = NTP_PORT;
        int colon = address.lastIndexOf(':');
        // colon > 0 ignores a leading colon. For "host:124" host is "host" and port 124; when the
        // text after the colon is not a number, the whole address is the host and the port stays
        // 123.
        if (colon > 0)
        {
            host = address.substring(0, colon);
            try
            {
                port = Integer.parseInt(address.substring(colon + 1));
            }
            catch (NumberFormatException e)
            {
                host = address;
            }
        }
        DatagramSocket socket = null;
        try
        {
            socket = new DatagramSocket();
            socket.setSoTimeout(TIMEOUT_MS);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            // LI 0, version 3, mode 3 (client)
            buffer[0] = 0x1B;
            long requestTime = System.currentTimeMillis();
            // The local send time goes into the transmit timestamp field at byte 40; the answer
            // overwrites the same buffer.
            writeTimeStamp(buffer, 40, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), port));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTime = System.currentTimeMillis();
            long receiveTime = readTimeStamp(buffer, 32);
            long transmitTime = readTimeStamp(buffer, 40);
            // SNTP offset ((T2-T1)+(T3-T4))/2, all in ms since 1970. Example: sent at 1000, server
            // received at 1600 and sent at 1610, answer read at 1030: (600 + 580) / 2 = 590.
            clockOffset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2;
            DebugLog.info(TAG, "NTP offset=" + clockOffset);
            return true;
        }
        catch (IOException e)
        {
            DebugLog.error(TAG, "NTP request failed: " + e.getMessage());
            return false;
        }
        finally
        {
            if (socket != null)
            {
                socket.close();
            }
        }
    }

    private static long readTimeStamp(byte[] buffer, int offset)
    {
        long seconds = readUnsigned32(buffer, offset);
        long fraction = readUnsigned32(buffer, offset + 4);
        // An NTP timestamp is 32-bit seconds since 1900 plus a 32-bit fraction of a second;
        // fraction 0x80000000 gives 500 ms.
        return (seconds - OFFSET_1900_TO_1970) * 1000L + (fraction * 1000L) / 0x100000000L;
    }

    private static long readUnsigned32(byte[] buffer, int offset)
    {
        // Masking each byte with 0xFFL stops sign extension, so the four bytes read as one
        // unsigned big-endian value.
        return ((buffer[offset] & 0xFFL) << 24) | ((buffer[offset + 1] & 0xFFL) << 16)
                | ((buffer[offset + 2] & 0xFFL) << 8) | (buffer[offset + 3] & 0xFFL);
    }

    private static void writeTimeStamp(byte[] buffer, int offset, long time)
    {
        long seconds = time / 1000L + OFFSET_1900_TO_1970;
        // Example: time 1500 ms gives seconds 1 plus the 1900 offset and fraction 500 * 2^32 /
        // 1000 = 2147483648.
        long fraction = (time % 1000L) * 0x100000000L / 1000L;
        // Writes both words big-endian, last byte first, shifting each value right by one byte per
        // step.
        for (int i = 3; i >= 0; i--)
        {
            buffer[offset + i] = (byte) (seconds & 0xFF);
            seconds >>= 8;
            buffer[offset + 4 + i] = (byte) (fraction & 0xFF);
            fraction >>= 8;
        }
    }
}
