package stubs.vsp;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * VoiceControl of the stand-in: the platform's speech recogniser, which can't be had here. It
 * takes the pieces of one recording as the app sends them (Base64 of an Ogg stream whose packets
 * carry 16-bit PCM, see the OggOpus stand-in), checks each Ogg page, joins the audio, and on the
 * last piece "recognises" it. Speech recognition itself is not rebuilt: the stand-in reads a tone
 * alphabet instead, one tone per character ({@link #ALPHABET}, {@link #frequency}) with silence
 * between, so that a test can say a title as audio. The text is answered as a content-control
 * intent naming what to search for.
 */
final class VoiceApi {
    /** The characters a tone can carry; the tone of the i-th is 400 + 40 i Hz. */
    static final String ALPHABET = " abcdefghijklmnopqrstuvwxyz0123456789";

    private static final int RATE = 16000;

    /** 10 ms blocks, and the mean square a block needs to count as sound. */
    private static final int BLOCK = RATE / 100;

    private static final double SOUND = 1.0e6;

    /** The audio of each recording (recordID) until its last piece. */
    private final Map<String, ByteArrayOutputStream> recordings = new HashMap<>();

    static double frequency(int index) {
        return 400 + 40 * index;
    }

    static void register(VspServer server) {
        VoiceApi api = new VoiceApi();
        server.on("VoiceControl", api::voiceControl);
    }

    private ObjectNode voiceControl(VspServer.Call c) {
        String recordId = c.s("recordID");
        if (!"opus".equals(c.s("format")) || !String.valueOf(RATE).equals(c.s("rate")) || recordId.isEmpty()) {
            throw new VspServer.Fail(VspServer.NOT_FOUND, "unsupported audio");
        }
        ByteArrayOutputStream audio = recordings.computeIfAbsent(recordId, k -> new ByteArrayOutputStream());
        String data = c.s("audioData");
        if (!data.isEmpty()) {
            byte[] pcm = oggPcm(Base64.getDecoder().decode(data));
            audio.write(pcm, 0, pcm.length);
        }
        ObjectNode answer = VspServer.ok();
        if ("true".equals(c.s("isLast"))) {
            recordings.remove(recordId);
            String text = recognise(audio.toByteArray());
            answer.put("audioText", text);
            answer.put("domain", "contentControl");
            answer.putObject("intentObject").put("action", "search").put("name", text);
        }
        return answer;
    }

    /** The PCM of the audio packets of an Ogg stream; the Opus header packets are skipped. */
    static byte[] oggPcm(byte[] ogg) {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        int at = 0;
        while (at < ogg.length) {
            if (ogg.length - at < 27 || ogg[at] != 'O' || ogg[at + 1] != 'g' || ogg[at + 2] != 'g' || ogg[at + 3] != 'S') {
                throw new VspServer.Fail(VspServer.NOT_FOUND, "not an Ogg page at " + at);
            }
            int segments = ogg[at + 26] & 0xFF;
            int size = 27 + segments;
            for (int i = 0; i < segments; i++) {
                size += ogg[at + 27 + i] & 0xFF;
            }
            byte[] page = java.util.Arrays.copyOfRange(ogg, at, at + size);
            int crc = (page[22] & 0xFF) | (page[23] & 0xFF) << 8 | (page[24] & 0xFF) << 16 | (page[25] & 0xFF) << 24;
            page[22] = page[23] = page[24] = page[25] = 0;
            if (crc != crc(page)) {
                throw new VspServer.Fail(VspServer.NOT_FOUND, "bad Ogg page checksum");
            }
            int data = at + 27 + segments;
            for (int i = 0; i < segments; i++) {
                int lace = ogg[at + 27 + i] & 0xFF;
                packet.write(ogg, data, lace);
                data += lace;
                if (lace < 255) {
                    byte[] p = packet.toByteArray();
                    packet.reset();
                    boolean header = p.length >= 8 && new String(p, 0, 4, java.nio.charset.StandardCharsets.US_ASCII).equals("Opus");
                    if (!header && p.length > 1) {
                        pcm.write(p, 1, p.length - 1);
                    }
                }
            }
            at += size;
        }
        return pcm.toByteArray();
    }

    private static int crc(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 24;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
            }
        }
        return crc;
    }

    /** Each run of sound is one character: the alphabet tone strongest in it. */
    static String recognise(byte[] pcm) {
        int samples = pcm.length / 2;
        short[] s = new short[samples];
        for (int i = 0; i < samples; i++) {
            s[i] = (short) ((pcm[2 * i] & 0xFF) | pcm[2 * i + 1] << 8);
        }
        StringBuilder text = new StringBuilder();
        int runStart = -1;
        for (int block = 0; block * BLOCK <= samples; block++) {
            int from = block * BLOCK;
            boolean sound = from + BLOCK <= samples && meanSquare(s, from, BLOCK) > SOUND;
            if (sound && runStart < 0) {
                runStart = from;
            } else if (!sound && runStart >= 0) {
                text.append(strongestTone(s, runStart, from - runStart));
                runStart = -1;
            }
        }
        return text.toString().trim();
    }

    private static double meanSquare(short[] s, int from, int length) {
        double sum = 0;
        for (int i = from; i < from + length; i++) {
            sum += (double) s[i] * s[i];
        }
        return sum / length;
    }

    /** Goertzel power of each alphabet tone over the run. */
    private static char strongestTone(short[] s, int from, int length) {
        int best = 0;
        double bestPower = -1;
        for (int k = 0; k < ALPHABET.length(); k++) {
            double w = 2 * Math.PI * frequency(k) / RATE;
            double coeff = 2 * Math.cos(w);
            double q1 = 0;
            double q2 = 0;
            for (int i = from; i < from + length; i++) {
                double q0 = coeff * q1 - q2 + s[i];
                q2 = q1;
                q1 = q0;
            }
            double power = q1 * q1 + q2 * q2 - coeff * q1 * q2;
            if (power > bestPower) {
                bestPower = power;
                best = k;
            }
        }
        return ALPHABET.charAt(best);
    }
}
