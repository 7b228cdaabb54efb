/*
 * Names the cache file for OPD recite audio in the opd_tts folder, built from the origin text's
 * hash plus the source key.
 */
package tts;

import com.qb.qtranslator.qutil.FileUtil;

public class OpdReciteItem extends ReciteItem {
    private String sourceKey;

    public String getSourceKey() {
        return sourceKey;
    }

    public void setSourceKey(String key) {
        sourceKey = key;
    }

    @Override
    public String getFilePath() {
        return getDirectory() + "/" + getFileName() + ".mp3";
    }

    @Override
    public String getDirectory() {
        return FileUtil.getCacheDirPath() + "/opd_tts";
    }

    /**
     * Without origin text the key alone names the file. The inherited "_1" path also lands in
     * opd_tts, because it calls these overrides.
     */
    @Override
    public String getFileName() {
        if (getOriginText() != null) {
            return getOriginText().hashCode() + getSourceKey();
        } else {
            return getSourceKey();
        }
    }
}
