/*
 * Parses the 10-byte gzip fixed header, then its optional parts in standard order: extra field,
 * file name, comment, then the header CRC. Each step is a callback object that holds this parser
 * and calls back into it, so the state shared across steps lives in flags and hasCrc. The CRC
 * accumulates in the decoder's crc.
 */
package app.gzip;

import java.io.IOException;
import java.nio.ByteOrder;
import java.util.Locale;

import t8.a0_2;
import t8.s_2;

class GzipHeaderParser implements a0_2.j_2<byte[]> {
    final GzipDecoder _this;
    final s_2 emitter;
    final a0_2 parser;
    int flags;
    boolean hasCrc;

    GzipHeaderParser(GzipDecoder _this, s_2 emitter, a0_2 parser) {
        this._this = _this;
        this.emitter = emitter;
        this.parser = parser;
    }

    /**
     * Runs only after every optional field is consumed; without FHCRC it clears headerPending
     * itself, because CrcVerifier does so otherwise.
     */
    final void finishHeader() {
        if (hasCrc)
            parser.b(2, new CrcVerifier(this));
        else {
            _this.headerPending = false;
            _this.w(emitter);
        }
    }

    final void skipNameAndComment() {
        final a0_2 parser2 = new a0_2(emitter);
        final PayloadCrcUpdater crcUpdater = new PayloadCrcUpdater(this);

        // Each skipped field clears its flag; the updater then comes back here for the next.
        if ((flags & 0x8) != 0) {
            // skip filename.
            flags &= ~0x8;
            // A zero byte ends gzip file-name and comment strings.
            parser2.c((byte)0, crcUpdater);
        }
        else if ((flags & 0x10) != 0) {
            // skip comment
            flags &= ~0x10;
            parser2.c((byte)0, crcUpdater);
        }
        else {
            // nothing remaining, pass down the data
            finishHeader();
        }
    }

    @Override
    public void a(byte[] buffer) {
        short magic = GzipDecoder.readShort(buffer, 0, ByteOrder.LITTLE_ENDIAN);
        if (magic != (short)0x8B1F) {
            _this.v(new IOException(String.format(Locale.ENGLISH, "unknown format (magic number %x)", magic)));
            emitter.r(new u8.c_2.a_2());
            return;
        }
        // FLG sits at offset 3; sign extension of the byte leaves the 0x02 to 0x10 bits untouched.
        flags = buffer[3];
        hasCrc = (flags & 0x02) != 0;
        if (hasCrc) {
            _this.crc.update(buffer, 0, buffer.length);
        }

        if ((flags & 0x4) != 0) {
            parser.b(2, new ExtraLengthReader(this));
        }
        else {
            skipNameAndComment();
        }
    }
}
