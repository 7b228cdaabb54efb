package com.qb.qtranslator.qmodel.upgrade;

/** One item of what a new version changed: a header and its text. */
public class Subtitle {
    private String header;
    private String body;

    public String getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }
}
