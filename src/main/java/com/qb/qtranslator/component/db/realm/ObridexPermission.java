/*
 * Read and write flags for one ACL entry, both granted by default.
 */
package com.qb.qtranslator.component.db.realm;

public class ObridexPermission{

    public boolean write = true;
    public boolean read = true;
}
