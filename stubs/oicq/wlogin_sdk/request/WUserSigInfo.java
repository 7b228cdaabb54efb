/*
 * Stand-in for the QQ account sign-in SDK (package oicq.wlogin_sdk), written from its callers in
 * this source tree. No account server or QQ client is reached: no quick login ever yields an
 * account or a ticket.
 */
package oicq.wlogin_sdk.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The tickets of a signed-in account, by ticket type, and the domains they are asked for. */
public class WUserSigInfo {
    public List<String> _domains = new ArrayList<>();
    public Map<Integer, byte[]> _tickets = new HashMap<>();
}
