// Stand-in for SQLCipher's net.sqlcipher.SQLException (its native library can't load under Robolectric).
package net.sqlcipher;

public class SQLException extends RuntimeException {
    public SQLException() {
    }

    public SQLException(String message) {
        super(message);
    }
}
