/*
 * Subclass of x_2 that adds no members of its own.
 */
package app.gzip;

import t8.x_2;

public class GzipBody extends x_2 {
}
