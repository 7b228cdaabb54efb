/*
 * Checked exception that InflaterFilter uses to wrap a failure while compressed input remains
 * unconsumed.
 */
package app.gzip;

public class InflaterDataException extends Exception {
    public InflaterDataException(String message, Exception inflateException) {
        super(message, inflateException);
    }
}
