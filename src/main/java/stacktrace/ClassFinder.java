/*
 * Looks up a Class object by its class name.
 */
package stacktrace;

public interface ClassFinder {
   Class<?> findClass(String className);
}
