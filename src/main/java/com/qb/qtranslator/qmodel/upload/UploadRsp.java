package com.qb.qtranslator.qmodel.upload;

import java.util.List;

/** The upload service's reply: an error code (0 is success) and the stored files. */
public class UploadRsp {
    private int errCode;
    private List<UploadDataItem> data;

    public int getErrCode() {
        return errCode;
    }

    public List<UploadDataItem> getData() {
        return data;
    }
}
