package codec;

import java.util.Base64;

/**
 * Base64 text of a byte array.
 */
public class Base64Encoder {
    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
