/*
 * Caps forwarded input at contentLength, adds the drop in pending.A() across super.k to bytesRead,
 * and finishes once the two are equal.
 */
package app.gzip;

import t8.q_2;
import t8.s_2;
import t8.w_2;

public class LengthLimitedBody extends w_2 {
    long bytesRead;
    long contentLength;
    q_2 pending = new q_2();

    public LengthLimitedBody(long contentLength) {
        this.contentLength = contentLength;
    }

    @Override
    public void k(s_2 emitter, q_2 bb) {
        int remaining = app.download.A();
        // With contentLength 100 and bytesRead 90, at most 10 is requested even if
        // app.download.A() gives 30.
        long toRead = Math.min(contentLength - bytesRead, remaining);
        bb.g(pending, (int)toRead);
        int before = pending.A();
        super.k(emitter, pending);
        bytesRead += before - pending.A();
        pending.f(bb);
        if (bytesRead == contentLength)
            v(null);
    }

    @Override
    protected void v(Exception ex) {
        // A finish with no error but a short count becomes a ContentLengthException.
        if (ex == null && bytesRead != contentLength)
            ex = new ContentLengthException("End of data reached before content length was read: " + bytesRead + "/" + contentLength + " Paused: " + p());
        super.v(ex);
    }


}
