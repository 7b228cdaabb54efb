/*
 * Describes one item of a content-judge request: a text, a type label and an optional byte
 * payload, encoded as JCE tags 0, 1 and 2. The one-byte static cache_data array is the template
 * the stream is given to read the byte field. readFrom, writeTo and the display methods all follow
 * the same tag order. AppContentJudgeReq holds a list of these items.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppContentJudgeItem extends JceStruct implements Cloneable {
    /**
     * Static template shared by all instances; its length and content only mark the field as a
     * byte array for decoding.
     */
    static byte[] cache_data;
    public byte[] data;
    public String text;
    public String type;

    /**
     * type defaults to "text" rather than an empty string, so a default item writes that value at
     * tag 1. data starts null, so tag 2 is then omitted.
     */
    public AppContentJudgeItem() {
        this.text = "";
        this.type = "text";
        this.data = null;
    }

    /**
     * Stores the array reference itself, so later changes to the caller's array show up in this
     * item.
     */
    public AppContentJudgeItem(String text, String type, byte[] data) {
        this.text = text;
        this.type = type;
        this.data = data;
    }

    public String className() {
        return "QB.AppContentJudgeItem";
    }

    public String fullClassName() {
        return "drabevia.QB.AppContentJudgeItem";
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.text = jceInputStream.readString(0, false);
        this.type = jceInputStream.readString(1, false);
        // Only the template's type matters here; its single zero byte is not payload.
        this.data = jceInputStream.read(cache_data, 2, false);
    }

    /**
     * Null fields are skipped, so an item built with only text writes tags 0 and 1 and no tag 2.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        String text = this.text;
        if (text != null) {
            jceOutputStream.write(text, 0);
        }
        String type = this.type;
        if (type != null) {
            jceOutputStream.write(type, 1);
        }
        byte[] data = this.data;
        if (data != null) {
            jceOutputStream.write(data, 2);
        }
    }

    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.text, "text");
        jceDisplayer.display(this.type, "type");
        jceDisplayer.display(this.data, "data");
    }

    public void displaySimple(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displaySimple(this.text, true);
        jceDisplayer.displaySimple(this.type, true);
        jceDisplayer.displaySimple(this.data, false);
    }

    /**
     * Compares text, type and data in tag order with JceUtil.equals; null and other types fail the
     * instanceof test.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof AppContentJudgeItem)) {
            return false;
        }
        AppContentJudgeItem appContentJudgeItem = (AppContentJudgeItem) obj;
        return JceUtil.equals(this.text, appContentJudgeItem.text) && JceUtil.equals(this.type, appContentJudgeItem.type) && JceUtil.equals(this.data, appContentJudgeItem.data);
    }

    /**
     * Always returns 0 after printing a stack trace, so all items hash alike, consistent with
     * equals.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the held array itself, not a copy.
     */
    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    static {
        // One-element array whose element is set to zero explicitly.
        cache_data = new byte[1];
        cache_data[0] = 0;
    }
}
