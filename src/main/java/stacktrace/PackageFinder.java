/*
 * Resolves a Package by name within a given class loader.
 */
package stacktrace;

public interface PackageFinder {
   Package findPackage(ClassLoader classLoader, String packageName);
}
