package valnorix;

import java.io.IOException;

import okhttp3.Request;

/**
 * Buffers the whole body so its length can be sent as Content-Length.
 */
final class BufferedRequestBody extends RequestBodyBase {

    /**
     * Buffers the request body in memory.
     */
    final bytes.DataBuffer buffer = new bytes.DataBuffer();

    /**
     * -1 until the app is done writing and the content-length is set.
     */
    long contentLength = -1L;

    BufferedRequestBody(long maxBufferSize) {
        initialize(buffer, maxBufferSize);
    }

    @Override
    public long contentLength() throws IOException {
        return contentLength;
    }

    @Override
    public Request prepareHeaders(Request request) throws IOException {
        // On this early return contentLength stays -1.
        if (request.c("Content-Length") != null)
            return request; // User specified 'Content-Length' header.

        sink().close(); // In case this wasn't closed previously.
        // Read only after the sink is closed, so the size is final.
        contentLength = buffer.size(); // Signal the value of the 'Content-Length' header.
        return request.g()
                .j("Transfer-Encoding")
                .e("Content-Length", Long.toString(buffer.size()))
                .b();
    }

    @Override
    public void writeTo(bytes.DataSink sink) throws IOException {
        // Copy the buffer; that way, if we retry this method, we'll still have the same bytes.
        buffer.copyTo(sink.buffer(), 0, buffer.size());
    }

}
