/*
 * Checks the gzip header CRC (FHCRC): the stored 16-bit value must equal the low 16 bits of the
 * CRC32 over the header bytes, and on a mismatch the decoder fails through v.
 */
package app.gzip;

import java.io.IOException;
import java.nio.ByteOrder;

import t8.a0_2;

class CrcVerifier implements a0_2.j_2<byte[]> {
    final GzipHeaderParser _this;

    CrcVerifier(GzipHeaderParser gzipHeaderParser) {
        _this = gzipHeaderParser;
    }

    @Override
    public void a(byte[] buffer) {
        short crc = GzipDecoder.readShort(buffer, 0, ByteOrder.LITTLE_ENDIAN);
        if ((short)_this._this.crc.getValue() != crc) {
            _this._this.v(new IOException("CRC mismatch"));
            return;
        }
        _this._this.crc.reset();
        _this._this.headerPending = false;
        _this._this.w(_this.emitter);
    }
}
