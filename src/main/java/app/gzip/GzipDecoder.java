/*
 * Inflates a gzip stream. While headerPending is true, k starts a GzipHeaderParser chain on the
 * input; once that chain clears the flag, k falls through to InflaterFilter's inflation.
 */
package app.gzip;

import java.nio.ByteOrder;
import java.util.zip.CRC32;
import java.util.zip.Inflater;

import t8.a0_2;
import t8.q_2;
import t8.s_2;

public class GzipDecoder extends InflaterFilter {
    boolean headerPending = true;

    public GzipDecoder() {
        // nowrap is true because the header is parsed separately, so the Inflater sees only raw
        // deflate data.
        super(new Inflater(true));
    }

    protected CRC32 crc = new CRC32();

    static short readShort(byte[] buffer, int offset, ByteOrder byteOrder) {
        int b0;
        int b1;
        if (byteOrder == ByteOrder.BIG_ENDIAN) {
            b0 = buffer[offset] << 8;
            b1 = buffer[offset + 1];
        } else {
            b0 = buffer[offset+1] << 8;
            b1 = buffer[offset];
        }
        // The masks undo byte sign extension: little-endian {0x1F, 0x8B} gives 0x8B00 | 0x1F =
        // 0x8B1F.
        return (short)((b0 & 0xFF00) | (b1 & 0xFF));
    }

    @Override
    public void k(final s_2 emitter, final q_2 bb) {
        if (headerPending) {
            final a0_2 parser = new a0_2(emitter);
            parser.b(10, new GzipHeaderParser(this, emitter, parser));
        }
        else {
            super.k(emitter, bb);
        }
    }
}
