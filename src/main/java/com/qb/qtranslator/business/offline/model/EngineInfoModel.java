/*
 * Plain data holder for one engine entry: a language pair string, a download URL, a file size as a
 * long and a version string, each with an unvalidated getter and setter.
 */
package com.qb.qtranslator.business.offline.model;

public class EngineInfoModel {

    private String langpair;
    private String url;
    private long fileSize;
    private String version;

    public long getFileSize() {
        return fileSize;
    }

    public String getLangpair() {
        return langpair;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setLangpair(String langpair) {
        this.langpair = langpair;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
