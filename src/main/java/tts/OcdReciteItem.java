/*
 * Names the cache file for OCD recite audio in the ocd_tts folder, keyed by the origin text's hash
 * and the source key.
 */
package tts;

import com.qb.qtranslator.qutil.FileUtil;

public class OcdReciteItem extends ReciteItem {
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
        return FileUtil.getCacheDirPath() + "/ocd_tts";
    }

    /**
     * The int hash is joined to the key as text, so hash -12 and key ocd_AmE give -12ocd_AmE.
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
