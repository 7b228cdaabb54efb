/*
 * Request body for a batch translation: platform, session and guid strings plus a list of
 * MultiTransItem entries. The three strings stay null until set.
 */
package com.qb.qtranslator.qmodel.multitrans;

import java.util.ArrayList;

public class MultiTransReqModel {

    private String platform;
    private String sessionUuid;
    private String guid;
    /**
     * Created empty, so callers can append to getBatchList directly without calling setBatchList.
     * The setter swaps in the caller's own list and accepts null, after which getBatchList returns
     * null.
     */
    private ArrayList<MultiTransItem> batchList = new ArrayList<MultiTransItem>();

    public ArrayList<MultiTransItem> getBatchList() {
        return batchList;
    }

    public String getGuid() {
        return guid;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSessionUuid() {
        return sessionUuid;
    }

    public void setBatchList(ArrayList<MultiTransItem> batchList) {
        this.batchList = batchList;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }
}
