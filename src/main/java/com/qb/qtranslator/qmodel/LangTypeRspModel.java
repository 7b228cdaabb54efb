/*
 * Response wrapper carrying a list of LangTypeModel entries and an int error code that defaults to
 * 0.
 */
package com.qb.qtranslator.qmodel;

import java.util.ArrayList;

public class LangTypeRspModel {
    private ArrayList<LangTypeModel> langs;
    private int errCode;

    public int getErrCode() {
        return errCode;
    }

    public ArrayList<LangTypeModel> getLangs() {
        return langs;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show through getLangs.
     */
    public void setLangs(ArrayList<LangTypeModel> langs) {
        this.langs = langs;
    }
}
