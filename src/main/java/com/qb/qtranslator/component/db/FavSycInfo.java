/*
 * Holds one account's cloud-sync and refuse-sync timestamps, both defaulting to 0.
 */
package com.qb.qtranslator.component.db;

public class FavSycInfo {
    public String mFavAccountID = "";
    public long mFavAccountSycCloudTime = 0;
    public long mFavAccountRefuseSycLocalTime = 0;

}
