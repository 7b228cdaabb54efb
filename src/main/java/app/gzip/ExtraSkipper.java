/*
 * Receives the gzip extra-field bytes, adds them to the header CRC when FHCRC is set, then resumes
 * name and comment skipping.
 */
package app.gzip;

import t8.a0_2;

class ExtraSkipper implements a0_2.j_2<byte[]> {
    final ExtraLengthReader _this;

    ExtraSkipper(ExtraLengthReader extraLengthReader) {
        _this = extraLengthReader;
    }

    @Override
    public void a(byte[] buffer) {
        if (_this._this.hasCrc)
            _this._this._this.crc.update(buffer, 0, buffer.length);
        _this._this.skipNameAndComment();
    }
}
