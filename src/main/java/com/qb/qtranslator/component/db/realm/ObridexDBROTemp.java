package com.qb.qtranslator.component.db.realm;

import java.util.HashMap;
import java.util.Map;

/**
 * Non-Realm copy of ObridexDBRO's fields plus an ACL map of ObridexPermission entries keyed by string.
 */
public class ObridexDBROTemp {
    public String key = "";
    public String content = "";
    public String status = "";
    public long syncTime = 0;
    public Map<String, ObridexPermission> ACL = new HashMap<String, ObridexPermission>(){};
}
