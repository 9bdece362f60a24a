/*
 * Stand-in for the maker's native Ogg Opus encoder (a JNI library that no registry serves, and no
 * pure-Java Opus encoder is served either); written from its callers, VoiceEncoder and
 * VoiceController. It writes real Ogg pages (capture pattern, granule positions, page numbers,
 * CRC) with the OpusHead and OpusTags headers, and frames the audio as Opus does, one 20 ms frame
 * per packet behind a one-frame TOC byte; the frame itself is kept as 16-bit PCM instead of
 * being compressed.
 */
package com.huawei.ott.sdk.oggopus;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class OggOpus
{
    private static final OggOpus INSTANCE = new OggOpus();

    /** Opus counts granule positions at 48 kHz, whatever the input rate. */
    private static final int GRANULE_RATE = 48000;

    private static final int PRE_SKIP = 312;

    private static final int FLAG_BOS = 0x02;

    private static final int FLAG_EOS = 0x04;

    /** Code 0 (one frame), mono or stereo bit set in init, config 31 (20 ms frames). */
    private static final int TOC_20MS = 31 << 3;

    private static final int[] CRC_TABLE = new int[256];

    static
    {
        for (int i = 0; i < 256; i++)
        {
            int r = i << 24;
            for (int j = 0; j < 8; j++)
            {
                r = (r & 0x80000000) != 0 ? (r << 1) ^ 0x04C11DB7 : r << 1;
            }
            CRC_TABLE[i] = r;
        }
    }

    private int sampleRate = 16000;

    private int channels = 1;

    private int bytesPerSample = 2;

    private int serial;

    private int pageSequence;

    private long granule;

    public static OggOpus getInstance()
    {
        return INSTANCE;
    }

    /**
     * The native library is part of this class here, so there is nothing to load.
     */
    public static void loadLibraries(Context context)
    {
    }

    /**
     * Starts a new stream: a new serial number, page numbers and granule position from zero.
     */
    public synchronized void init(int sampleRate, int channels, int bytesPerSample)
    {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bytesPerSample = bytesPerSample;
        this.serial = (int) System.nanoTime();
        this.pageSequence = 0;
        this.granule = 0;
    }

    /**
     * The two header pages: OpusHead (beginning of stream) and OpusTags.
     */
    public synchronized byte[] head()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] opusHead = new byte[19];
        System.arraycopy("OpusHead".getBytes(StandardCharsets.US_ASCII), 0, opusHead, 0, 8);
        opusHead[8] = 1;
        opusHead[9] = (byte) channels;
        putLE(opusHead, 10, PRE_SKIP, 2);
        putLE(opusHead, 12, sampleRate, 4);
        writePage(out, opusHead, FLAG_BOS, 0);
        byte[] vendor = "ott-android".getBytes(StandardCharsets.US_ASCII);
        byte[] opusTags = new byte[8 + 4 + vendor.length + 4];
        System.arraycopy("OpusTags".getBytes(StandardCharsets.US_ASCII), 0, opusTags, 0, 8);
        putLE(opusTags, 8, vendor.length, 4);
        System.arraycopy(vendor, 0, opusTags, 12, vendor.length);
        writePage(out, opusTags, 0, 0);
        return out.toByteArray();
    }

    /**
     * One page per 20 ms frame of the PCM given; a last short frame is padded with silence.
     */
    public synchronized byte[] encode(byte[] pcm)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (pcm == null)
        {
            return out.toByteArray();
        }
        int frameSamples = sampleRate / 50;
        int frameBytes = frameSamples * channels * bytesPerSample;
        for (int offset = 0; offset < pcm.length; offset += frameBytes)
        {
            byte[] packet = new byte[1 + frameBytes];
            packet[0] = (byte) (TOC_20MS | (channels > 1 ? 0x04 : 0));
            System.arraycopy(pcm, offset, packet, 1, Math.min(frameBytes, pcm.length - offset));
            granule += (long) frameSamples * GRANULE_RATE / sampleRate;
            writePage(out, packet, 0, granule + PRE_SKIP);
        }
        return out.toByteArray();
    }

    /**
     * The closing page: no packet, end of stream set.
     */
    public synchronized byte[] end()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writePage(out, new byte[0], FLAG_EOS, granule + PRE_SKIP);
        return out.toByteArray();
    }

    private void writePage(ByteArrayOutputStream out, byte[] packet, int flags, long granulePosition)
    {
        // Lacing: 255 for each full segment, then the remainder (0 when the packet is a multiple
        // of 255). An empty packet list has no segment at all.
        int segments = packet.length == 0 && flags == FLAG_EOS ? 0 : packet.length / 255 + 1;
        byte[] page = new byte[27 + segments + packet.length];
        System.arraycopy("OggS".getBytes(StandardCharsets.US_ASCII), 0, page, 0, 4);
        page[4] = 0;
        page[5] = (byte) flags;
        putLE(page, 6, granulePosition, 8);
        putLE(page, 14, serial, 4);
        putLE(page, 18, pageSequence++, 4);
        page[26] = (byte) segments;
        for (int i = 0; i < segments; i++)
        {
            page[27 + i] = (byte) (i < segments - 1 ? 255 : packet.length % 255);
        }
        System.arraycopy(packet, 0, page, 27 + segments, packet.length);
        putLE(page, 22, crc(page), 4);
        out.write(page, 0, page.length);
    }

    static int crc(byte[] data)
    {
        int crc = 0;
        for (byte b : data)
        {
            crc = (crc << 8) ^ CRC_TABLE[((crc >>> 24) ^ b) & 0xFF];
        }
        return crc;
    }

    private static void putLE(byte[] buffer, int offset, long value, int length)
    {
        for (int i = 0; i < length; i++)
        {
            buffer[offset + i] = (byte) (value >>> (8 * i));
        }
    }
}
