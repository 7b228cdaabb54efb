/*
 * Checked exception that LengthLimitedBody reports when input ends before reaching its content
 * length.
 */
package app.gzip;

public class ContentLengthException extends Exception {
    public ContentLengthException(String message) {
        super(message);
    }
}
