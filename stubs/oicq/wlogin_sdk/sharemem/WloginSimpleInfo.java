/*
 * Stand-in for the QQ account sign-in SDK (package oicq.wlogin_sdk), written from its callers in
 * this source tree. No account server or QQ client is reached: no quick login ever yields an
 * account or a ticket.
 */
package oicq.wlogin_sdk.sharemem;

/** Basic facts of a signed-in account: nickname and avatar url bytes. */
public class WloginSimpleInfo {
    public byte[] _nick = new byte[0];
    public byte[] _img_url = new byte[0];
}
