/*
 * Stand-in for the QQ Connect SDK's constants (package com.tencent.connect.common), written from
 * its callers in this source tree.
 */
package com.tencent.connect.common;

public class Constants {
    /** Error code for a failure that has no more specific code. */
    public static final int ERROR_UNKNOWN = -1;
}
