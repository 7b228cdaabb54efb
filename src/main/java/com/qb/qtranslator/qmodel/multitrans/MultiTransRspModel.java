/*
 * Batch translation response holding a list of MultiTransRspItem results with an int error code
 * and a message.
 */
package com.qb.qtranslator.qmodel.multitrans;

import java.util.ArrayList;

public class MultiTransRspModel {
    /**
     * Starts as an empty list, so getData returns a non-null list unless setData stores null.
     */
    private ArrayList<MultiTransRspItem> data = new ArrayList<MultiTransRspItem>();
    /**
     * Defaults to 0 when the field is never set; errMsg likewise stays null.
     */
    private int errCode;
    private String errMsg;

    public ArrayList<MultiTransRspItem> getData() {
        return data;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setData(ArrayList<MultiTransRspItem> data) {
        this.data = data;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
