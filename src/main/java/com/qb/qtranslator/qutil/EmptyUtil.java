/*
 * Provides a static method that accepts a string and does nothing with it.
 */
package com.qb.qtranslator.qutil;

public class EmptyUtil {

    public static void ignore(String info) {
    }

}
