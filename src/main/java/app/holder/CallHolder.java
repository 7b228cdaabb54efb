/*
 * Holds one public static SonicListener slot that any code can set or read.
 */
package app.holder;

public class CallHolder {

    public static SonicListener call;
}
