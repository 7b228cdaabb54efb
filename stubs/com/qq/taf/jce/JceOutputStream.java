/*
 * Stand-in for the JCE/TAF codec runtime (package com.qq.taf.jce), written from its callers in
 * this source tree. It is not the original library; only the members the callers use exist.
 */
package com.qq.taf.jce;

import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/**
 * Encoder for the tagged binary format.
 *
 * <p>Every field starts with a head: one byte holding the tag in the high four bits and the type
 * code in the low four bits. Tags 15..255 put 15 (0xF) in the high bits and the tag in a second
 * byte. Multi-byte numbers are big-endian. Type codes and bodies:
 * <pre>
 *  0 INT1         1 byte
 *  1 INT2         2 bytes
 *  2 INT4         4 bytes
 *  3 INT8         8 bytes
 *  4 FLOAT        4 bytes, IEEE 754 bits
 *  5 DOUBLE       8 bytes, IEEE 754 bits
 *  6 STRING1      1 byte unsigned length, then the bytes (length &lt;= 255)
 *  7 STRING4      4 byte length, then the bytes
 *  8 MAP          size as an int field with tag 0, then per entry key (tag 0) and value (tag 1)
 *  9 LIST         size as an int field with tag 0, then each element with tag 0
 * 10 STRUCT_BEGIN the struct's fields follow, closed by a STRUCT_END head
 * 11 STRUCT_END   no body (written with tag 0)
 * 12 ZERO_TAG     no body: the number 0 of any integer, float or double type
 * 13 SIMPLE_LIST  byte[]: an INT1 head with tag 0, the length as an int field with tag 0, the bytes
 * </pre>
 * Integers use the smallest type that holds the value (0 becomes ZERO_TAG); booleans are bytes
 * 0/1. Strings are UTF-8 unless setServerEncoding says otherwise. Top-level messages (writeTo on
 * a fresh stream) are just the struct's fields, without STRUCT_BEGIN/STRUCT_END.
 */
public class JceOutputStream {

    static final byte INT1 = 0;
    static final byte INT2 = 1;
    static final byte INT4 = 2;
    static final byte INT8 = 3;
    static final byte FLOAT = 4;
    static final byte DOUBLE = 5;
    static final byte STRING1 = 6;
    static final byte STRING4 = 7;
    static final byte MAP = 8;
    static final byte LIST = 9;
    static final byte STRUCT_BEGIN = 10;
    static final byte STRUCT_END = 11;
    static final byte ZERO_TAG = 12;
    static final byte SIMPLE_LIST = 13;

    private byte[] buf = new byte[128];
    private int len;
    private Charset charset = StandardCharsets.UTF_8;

    public JceOutputStream() {
    }

    /** Charset for strings written from now on (UTF-8 if never called). */
    public void setServerEncoding(String encoding) {
        this.charset = Charset.forName(encoding);
    }

    /** Copy of everything written so far. */
    public byte[] toByteArray() {
        return Arrays.copyOf(buf, len);
    }

    // ---- raw output -------------------------------------------------------------------------

    private void reserve(int n) {
        if (len + n > buf.length) {
            buf = Arrays.copyOf(buf, Math.max(buf.length * 2, len + n));
        }
    }

    private void put1(int b) {
        reserve(1);
        buf[len++] = (byte) b;
    }

    private void put2(int v) {
        reserve(2);
        buf[len++] = (byte) (v >> 8);
        buf[len++] = (byte) v;
    }

    private void put4(int v) {
        reserve(4);
        buf[len++] = (byte) (v >> 24);
        buf[len++] = (byte) (v >> 16);
        buf[len++] = (byte) (v >> 8);
        buf[len++] = (byte) v;
    }

    private void put8(long v) {
        put4((int) (v >> 32));
        put4((int) v);
    }

    private void putBytes(byte[] b, int off, int n) {
        reserve(n);
        System.arraycopy(b, off, buf, len, n);
        len += n;
    }

    void writeHead(byte type, int tag) {
        if (tag < 0 || tag > 255) {
            throw new IllegalArgumentException("tag out of range 0..255: " + tag);
        }
        if (tag < 15) {
            put1((tag << 4) | type);
        } else {
            put1(0xF0 | type);
            put1(tag);
        }
    }

    // ---- typed writes -------------------------------------------------------------------------

    public void write(boolean b, int tag) {
        write((byte) (b ? 1 : 0), tag);
    }

    public void write(byte b, int tag) {
        if (b == 0) {
            writeHead(ZERO_TAG, tag);
        } else {
            writeHead(INT1, tag);
            put1(b);
        }
    }

    public void write(short n, int tag) {
        if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
            write((byte) n, tag);
        } else {
            writeHead(INT2, tag);
            put2(n);
        }
    }

    public void write(int n, int tag) {
        if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
            write((short) n, tag);
        } else {
            writeHead(INT4, tag);
            put4(n);
        }
    }

    public void write(long n, int tag) {
        if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
            write((int) n, tag);
        } else {
            writeHead(INT8, tag);
            put8(n);
        }
    }

    public void write(float n, int tag) {
        writeHead(FLOAT, tag);
        put4(Float.floatToIntBits(n));
    }

    public void write(double n, int tag) {
        writeHead(DOUBLE, tag);
        put8(Double.doubleToLongBits(n));
    }

    /** A null string writes nothing, so the reader sees the tag as absent. */
    public void write(String s, int tag) {
        if (s == null) {
            return;
        }
        byte[] b = s.getBytes(charset);
        if (b.length > 255) {
            writeHead(STRING4, tag);
            put4(b.length);
        } else {
            writeHead(STRING1, tag);
            put1(b.length);
        }
        putBytes(b, 0, b.length);
    }

    /** A null array writes nothing. */
    public void write(byte[] b, int tag) {
        if (b == null) {
            return;
        }
        writeHead(SIMPLE_LIST, tag);
        writeHead(INT1, 0);
        write(b.length, 0);
        putBytes(b, 0, b.length);
    }

    /** A null collection writes nothing; null elements are rejected. */
    public <T> void write(Collection<T> c, int tag) {
        if (c == null) {
            return;
        }
        writeHead(LIST, tag);
        write(c.size(), 0);
        for (T e : c) {
            writeElement(e, 0);
        }
    }

    /** A null map writes nothing; null keys or values are rejected. */
    public <K, V> void write(Map<K, V> m, int tag) {
        if (m == null) {
            return;
        }
        writeHead(MAP, tag);
        write(m.size(), 0);
        for (Map.Entry<K, V> e : m.entrySet()) {
            writeElement(e.getKey(), 0);
            writeElement(e.getValue(), 1);
        }
    }

    /** A null struct writes nothing. */
    public void write(JceStruct o, int tag) {
        if (o == null) {
            return;
        }
        writeHead(STRUCT_BEGIN, tag);
        o.writeTo(this);
        writeHead(STRUCT_END, 0);
    }

    // ---- untyped values (list elements, map keys and values) --------------------------------

    private void writeElement(Object o, int tag) {
        if (o == null) {
            throw new IllegalArgumentException("null element in a list or map, tag " + tag);
        }
        writeValue(o, tag);
    }

    private void writeValue(Object o, int tag) {
        if (o instanceof Byte) {
            write(((Byte) o).byteValue(), tag);
        } else if (o instanceof Boolean) {
            write(((Boolean) o).booleanValue(), tag);
        } else if (o instanceof Short) {
            write(((Short) o).shortValue(), tag);
        } else if (o instanceof Integer) {
            write(((Integer) o).intValue(), tag);
        } else if (o instanceof Long) {
            write(((Long) o).longValue(), tag);
        } else if (o instanceof Float) {
            write(((Float) o).floatValue(), tag);
        } else if (o instanceof Double) {
            write(((Double) o).doubleValue(), tag);
        } else if (o instanceof Character) {
            write((short) ((Character) o).charValue(), tag);
        } else if (o instanceof String) {
            write((String) o, tag);
        } else if (o instanceof JceStruct) {
            write((JceStruct) o, tag);
        } else if (o instanceof byte[]) {
            write((byte[]) o, tag);
        } else if (o instanceof Collection) {
            write((Collection<?>) o, tag);
        } else if (o instanceof Map) {
            write((Map<?, ?>) o, tag);
        } else if (o.getClass().isArray()) {
            int n = Array.getLength(o);
            writeHead(LIST, tag);
            write(n, 0);
            for (int i = 0; i < n; i++) {
                writeElement(Array.get(o, i), 0);
            }
        } else {
            throw new IllegalArgumentException("cannot encode " + o.getClass().getName());
        }
    }
}
