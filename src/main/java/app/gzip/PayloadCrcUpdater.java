package app.gzip;

import java.nio.ByteBuffer;

import t8.q_2;
import t8.s_2;

class PayloadCrcUpdater implements u8.c_2 {
    final GzipHeaderParser _this;

    PayloadCrcUpdater(GzipHeaderParser gzipHeaderParser) {
        _this = gzipHeaderParser;
    }

    @Override
    public void k(s_2 emitter, q_2 bb) {
        // Name or comment bytes must enter the CRC before the header goes on (to the comment, or
        // to finishHeader, which starts the check).
        if (_this.hasCrc) {
            while (app.download.C() > 0) {
                ByteBuffer buffer = app.download.B();
                _this._this.crc.update(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining());
                q_2.y(buffer);
            }
        }
        bb.z();
        _this.skipNameAndComment();
    }
}
