/*
 * Two process-wide static long counters, total and errors, both starting at zero.
 */
package translate2;

public class UsageCounters {
    public static long totalCount=0;
    public static long errorCount=0;
}
