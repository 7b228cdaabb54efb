/*
 * Turns a single stack trace element into a string in full, short or option-controlled form.
 */
package stacktrace;

public interface StackTraceFormatter {
   String formatFrame(StackTraceElement element);

   String formatFrameWithOptions(StackTraceElement element, boolean firstOption, boolean secondOption);

   String formatFrameShort(StackTraceElement element);
}
