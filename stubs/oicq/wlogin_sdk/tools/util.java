/*
 * Stand-in for the QQ account sign-in SDK (package oicq.wlogin_sdk), written from its callers in
 * this source tree. No account server or QQ client is reached: no quick login ever yields an
 * account or a ticket.
 */
package oicq.wlogin_sdk.tools;

/** Helpers: ticket bytes as hex text, and whether a return code means the session is gone. */
public class util {
    public static final int E_KICKED = 15;
    public static boolean LOGCAT_OUT = false;

    public static String buf_to_string(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(buf.length * 2);
        for (byte b : buf) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    public static boolean shouldKick(int ret) {
        return ret == E_KICKED;
    }
}
