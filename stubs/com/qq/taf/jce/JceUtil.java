/*
 * Stand-in for the JCE/TAF codec runtime (package com.qq.taf.jce), written from its callers in
 * this source tree. It is not the original library; only the members the callers use exist.
 */
package com.qq.taf.jce;

import java.util.Objects;

/** Field comparison helpers used by the generated equals methods. */
public final class JceUtil {

    private JceUtil() {
    }

    public static boolean equals(boolean l, boolean r) {
        return l == r;
    }

    public static boolean equals(byte l, byte r) {
        return l == r;
    }

    public static boolean equals(char l, char r) {
        return l == r;
    }

    public static boolean equals(short l, short r) {
        return l == r;
    }

    public static boolean equals(int l, int r) {
        return l == r;
    }

    public static boolean equals(long l, long r) {
        return l == r;
    }

    public static boolean equals(float l, float r) {
        return l == r;
    }

    public static boolean equals(double l, double r) {
        return l == r;
    }

    /**
     * Null-safe; arrays (byte[] included) are compared element by element, and everything else,
     * lists and structs included, with equals.
     */
    public static boolean equals(Object l, Object r) {
        return Objects.deepEquals(l, r);
    }
}
