/*
 * Stand-in for the JCE/TAF codec runtime (package com.qq.taf.jce), written from its callers in
 * this source tree. It is not the original library; only the members the callers use exist.
 */
package com.qq.taf.jce;

/**
 * Base class of every generated struct. A struct encodes itself as a sequence of tagged fields
 * (see JceOutputStream for the wire format) and decodes itself from the same sequence.
 */
public abstract class JceStruct implements java.io.Serializable {

    /** Writes every field of this struct, each under its own tag, in ascending tag order. */
    public abstract void writeTo(JceOutputStream os);

    /** Reads the fields back in ascending tag order; tags this struct does not know are skipped. */
    public abstract void readFrom(JceInputStream is);

    /** Multi-line, indented dump of the fields. Generated structs override this. */
    public void display(StringBuilder sb, int level) {
    }

    /** One-line dump of the field values. Generated structs override this. */
    public void displaySimple(StringBuilder sb, int level) {
    }

    /**
     * Encodes this struct as a top-level message (its fields only, with no struct begin/end
     * markers), strings in UTF-8. Decode with {@code new JceInputStream(bytes)} and readFrom.
     */
    public byte[] toByteArray() {
        JceOutputStream os = new JceOutputStream();
        writeTo(os);
        return os.toByteArray();
    }
}
