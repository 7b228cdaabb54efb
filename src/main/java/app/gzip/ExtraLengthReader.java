/*
 * Reads the gzip FEXTRA length as two little-endian bytes, masked with 0xFFFF so that 0xFFFF means
 * 65535 rather than -1, then hands that length to ExtraSkipper.
 */
package app.gzip;

import java.nio.ByteOrder;

import t8.a0_2;

class ExtraLengthReader implements a0_2.j_2<byte[]> {
    final GzipHeaderParser _this;

    ExtraLengthReader(GzipHeaderParser gzipHeaderParser) {
        _this = gzipHeaderParser;
    }

    @Override
    public void a(byte[] buffer) {
        if (_this.hasCrc)
            _this._this.crc.update(buffer, 0, 2);
        int extraLength = GzipDecoder.readShort(buffer, 0, ByteOrder.LITTLE_ENDIAN) & 0xFFFF;
        _this.parser.b(extraLength, new ExtraSkipper(this));
    }
}
