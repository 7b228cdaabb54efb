/*
 * Holds a single int count, 0 until setPraiseCount runs.
 */
package com.qb.qtranslator.qmodel;

public class ProfileInfoModel {
    private int praiseCount; //获得的赞数量

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }
}
