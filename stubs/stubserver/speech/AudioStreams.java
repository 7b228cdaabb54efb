/*
 * Part of the speech stand-in of the local gateway: the speex audio of each streamed session
 * (by session uuid) as its packets arrive. posBits: 1 begins the stream, 2 continues it, 4 ends
 * it (7: the whole stream in one packet).
 */
package stubserver.speech;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AudioStreams {

    private static final Map<String, ByteArrayOutputStream> STREAMS = new ConcurrentHashMap<>();

    private AudioStreams() {
    }

    /** Adds a packet; returns the whole stream's bytes when the packet ends it, else null. */
    public static byte[] add(String session, int posBits, byte[] data) {
        String key = session == null ? "" : session;
        if ((posBits & 1) != 0) {
            STREAMS.remove(key);
        }
        ByteArrayOutputStream stream = STREAMS.computeIfAbsent(key, k -> new ByteArrayOutputStream());
        synchronized (stream) {
            if (data != null) {
                stream.write(data, 0, data.length);
            }
            if ((posBits & 4) == 0) {
                return null;
            }
        }
        STREAMS.remove(key);
        return stream.toByteArray();
    }

    /** The audio of the stream so far, for streams answered while they go on. */
    public static byte[] current(String session) {
        ByteArrayOutputStream stream = STREAMS.get(session == null ? "" : session);
        if (stream == null) {
            return new byte[0];
        }
        synchronized (stream) {
            return stream.toByteArray();
        }
    }
}
