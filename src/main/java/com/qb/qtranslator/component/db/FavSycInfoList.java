/*
 * The Gson-serialized container of every account's favorites sync timestamps.
 */
package com.qb.qtranslator.component.db;

import java.util.ArrayList;

public class FavSycInfoList {
    public ArrayList<FavSycInfo> mFavSycInfos = new ArrayList<>();
}
