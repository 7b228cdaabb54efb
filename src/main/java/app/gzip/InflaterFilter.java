/*
 * Inflates each incoming buffer with a java.util.zip.Inflater into growing output buffers
 * collected in this.output. Any exception goes to v, which ends the inflater before passing the
 * error on.
 */
package app.gzip;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.zip.Inflater;

import t8.e0_2;
import t8.q_2;
import t8.s_2;
import t8.w_2;

public class InflaterFilter extends w_2 {
    private Inflater inflater;

    // Create an InflaterFilter with a default Inflater
    public InflaterFilter() {
        this(new Inflater());
    }

    // Create an InflaterFilter using the supplied Inflater
    public InflaterFilter(Inflater inflater) {
        this.inflater = inflater;
    }

    q_2 output = new q_2();

    @Override
    public void k(s_2 emitter, q_2 bb) {
        try {
            // The first output buffer holds twice app.download.A(), and each replacement doubles
            // the previous capacity, for example 8, 16, 32.
            ByteBuffer output = q_2.t(app.download.A() * 2);
            while (app.download.C() > 0) {
                ByteBuffer b = app.download.B();
                if (b.hasRemaining()) {
                    int remaining = b.remaining();
                    inflater.setInput(b.array(), b.arrayOffset() + b.position(), b.remaining());

                    do {
                        // Inflation repeats until the Inflater needs input or finishes, because
                        // one call can stop when the output buffer fills.
                        int inflated = inflater.inflate(output.array(), output.arrayOffset() + output.position(), output.remaining());
                        ((Buffer) output).position(output.position() + inflated);
                        if (!output.hasRemaining()) {
                            ((Buffer) output).flip();
                            this.output.a(output);
                            output = q_2.t(output.capacity() * 2);
                        }
                    } while (!inflater.needsInput() && !inflater.finished());
                }
                q_2.y(b);
            }
            ((Buffer) output).flip();
            // The last, partly filled buffer is flipped and added too, so no inflated bytes are
            // left behind.
            this.output.a(output);
            e0_2.a(this, this.output);
        } catch (Exception ex) {
            v(ex);
        }
    }

    @Override
    protected void v(Exception e) {
        // the remaining input must be read before end() releases the inflater
        if (e != null && inflater.getRemaining() > 0)
            e = new InflaterDataException("data still remaining in inflater", e);
        // end() releases the native inflater state, so this filter cannot inflate again after v
        // runs.
        inflater.end();
        super.v(e);
    }
}
