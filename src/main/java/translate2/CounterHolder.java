/*
 * One process-wide static int, starting at zero, readable and writable anywhere.
 */
package translate2;

public class CounterHolder {
    public static int value=0;
}
