package com.tencent.qimei.sdk;

/**
 * Stand-in for the device-id service SDK's id pair (16- and 36-character forms).
 */
public class Qimei {

    private final String qimei16;
    private final String qimei36;

    public Qimei(String qimei16, String qimei36) {
        this.qimei16 = qimei16;
        this.qimei36 = qimei36;
    }

    public String getQimei16() {
        return qimei16;
    }

    public String getQimei36() {
        return qimei36;
    }
}
