/*
 * Wraps an OkHttp response body so each read of it is counted and passed to a DownloadListener2.
 * The constructor reports the length through onStart, and source() lazily builds a buffered source
 * over a counting ForwardingSource.
 */
package app.download;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * implementation of ResponseBody which reports download progress of each read
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody delegate;
    private final DownloadListener2 listener;
    private BufferedSource source;

    public ProgressResponseBody(ResponseBody responseBody, DownloadListener2 listener) {
        this.delegate = responseBody;
        this.listener = listener;
        if (listener != null) {
            // Fires during construction, so onStart precedes any read; an unknown length is passed
            // as -1.
            listener.onStart(contentLength());
        }
    }

    // wrap Source to keep tracking read bytes
    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream returns -1 and adds nothing: reads of 1024, 1024 and 500 then -1
                // report 1024, 2048, 2548 and 2548 with done true.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (listener!= null) {
                    listener.onProgress(totalBytesRead, bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached so the count runs across all reads; if building throws, null is
        // returned.
        if (source == null) {
            try {
                source = Okio.buffer(wrapSource(delegate.source()));
            } catch (Exception e) {
                //ignore
            }
        }
        return source;
    }
}
