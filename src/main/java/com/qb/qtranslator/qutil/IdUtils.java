/*
 * Issues int ids from a shared counter, the first being 0, and random type-4 UUID strings.
 */
package com.qb.qtranslator.qutil;

import java.util.UUID;

public class IdUtils {
    private static int sequence = -1;

    public static int nextId() {
        sequence++;
        return sequence;
    }

    public static String randomUuid() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }
}
