package com.qb.qtranslator.qmodel.upload;

import java.util.List;

/** One stored file of an upload reply: the URLs it can be fetched from. */
public class UploadDataItem {
    private List<String> urlList;

    public List<String> getUrlList() {
        return urlList;
    }
}
