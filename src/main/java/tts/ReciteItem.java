/*
 * Holds one text to recite with its voice index, language, origin text and speed, and derives
 * where its cached mp3 lives. Subclasses override the directory and file name, and both path
 * methods build on those.
 */
package tts;

import android.text.TextUtils;

import com.qb.qtranslator.qutil.FileUtil;

import app.voice.TimbreTypeStore;

public class ReciteItem {
    private String lang;
    private String text;
    private int index;
    private String originText;
    /**
     * playLocalTts compares this speed with the player's rate to tell whether the running clip is
     * the same one.
     */
    private float speed = 1.0f;
    public String getFilePath() {
        return getDirectory() + "/" + getFileName() + ".mp3";
    }

    public String getFilePathWithSuffix(boolean useSuffix) {
        if (useSuffix) {
            return getDirectory() + "/" + getFileName() + "_1" + ".mp3";
        }
        return getFilePath();
    }

    public String getDirectory() {
        return FileUtil.getCacheDirPath() + "/tts";
    }

    /**
     * Appends the index's timbre to the text. For example, text a/b with timbre x gives a_b_x, and
     * an empty timbre leaves a_b.
     */
    public String getFileName() {
        String timbre = TimbreTypeStore.getTimbreType(index);
        String name = toFileNamePart(text);
        if (TextUtils.isEmpty(timbre)) {
            return name;
        } else {
            return name + "_" + timbre;
        }
    }

    /**
     * Slashes become underscores so the text stays one path segment. A null text returns null,
     * which getFileName writes as the word null.
     */
    private static String toFileNamePart(String value) {
        if (value == null) {
            return null;
        }
        return value.replace('/', '_').replace('\\', '_');
    }

    public int getIndex() {
        return this.index;
    }

    public String getLang() {
        return this.lang;
    }

    public String getText() {
        return this.text;
    }

    public float getSpeed() {
        return this.speed;
    }

    public String getOriginText() {
        return this.originText;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public void setLang(String l) {
        this.lang = l;
    }

    public void setText(String tt) {
        this.text = tt;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setOriginText(String originText) {
        this.originText = originText;
    }
}
