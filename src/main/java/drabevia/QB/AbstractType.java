/*
 * Holds a type name and a raw byte array as a JCE struct that writes and reads them under tags 0
 * and 1. writeTo and readFrom must agree on those tag numbers, and the static cache_data array
 * tells the input stream to decode tag 1 as a byte array.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AbstractType extends JceStruct implements Cloneable {
    /**
     * Type template passed to read for tag 1; its single zero byte is set once in the static block
     * and the array is shared by every instance.
     */
    static byte[] cache_data = new byte[1];
    public byte[] data;
    public String typeName;

    static {
        cache_data[0] = (byte) 0;
    }

    public AbstractType() {
        this.typeName = "";
        this.data = null;
    }

    public AbstractType(String typeName, byte[] data) {
        this.typeName = typeName;
        this.data = data;
    }

    public String className() {
        return "QB.AbstractType";
    }

    /**
     * Object.clone gives a shallow copy, so the clone shares the same data array; the catch is not
     * entered because the class implements Cloneable.
     */
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return obj;
    }

    public void display(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.display(this.typeName, "typeName");
        jceDisplayer.display(this.data, "data");
    }

    public void displaySimple(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.displaySimple(this.typeName, true);
        jceDisplayer.displaySimple(this.data, false);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AbstractType)) {
            return false;
        }
        AbstractType abstractType = (AbstractType) obj;
        if (JceUtil.equals(this.typeName, abstractType.typeName) && JceUtil.equals(this.data, abstractType.data)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "drabevia.QB.AbstractType";
    }

    public byte[] getData() {
        return this.data;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Both tags are read with the required flag false, so a stream lacking either one still
     * decodes.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.typeName = jceInputStream.readString(0, false);
        this.data = jceInputStream.read(cache_data, 1, false);
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * A null field is left out of the stream entirely, so a reader sees that tag as absent rather
     * than empty.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.typeName != null) {
            jceOutputStream.write(this.typeName, 0);
        }
        if (this.data != null) {
            jceOutputStream.write(this.data, 1);
        }
    }
}
