/*
 * Holds one StackTraceElement, fixed at construction and exposed by a getter.
 */
package stacktrace;

public class StackFrame {
   private final StackTraceElement element;

   public StackFrame(StackTraceElement element) {
      this.element = element;
   }

   public StackTraceElement getElement() {
      return this.element;
   }
}
