/*
 * Stand-in for the JCE/TAF codec runtime (package com.qq.taf.jce), written from its callers in
 * this source tree. It is not the original library; only the members the callers use exist.
 */
package com.qq.taf.jce;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Decoder for the tagged binary format described in JceOutputStream.
 *
 * <p>Reads must come in ascending tag order, as the generated readFrom methods do: looking for a
 * tag skips every field with a smaller tag (fields the reader does not know), and stops without
 * consuming anything at a larger tag or at the end of the enclosing struct. A tag that is absent
 * gives the passed default for numbers and for {@code read(String, ...)}, and null for
 * readString, byte arrays, lists, maps and structs; if the tag is required a
 * {@link JceDecodeException} is thrown instead. Lists, maps and structs are decoded after the
 * passed prototype: a list prototype holds one element prototype, a map prototype one entry, and
 * a struct prototype is only used for its class (a fresh instance is made and filled).
 */
public class JceInputStream {

    /** Thrown when the input is malformed or a required tag is missing. */
    public static class JceDecodeException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public JceDecodeException(String message) {
            super(message);
        }
    }

    private final byte[] buf;
    private final int limit;
    private int pos;
    private Charset charset = StandardCharsets.UTF_8;

    // Filled by peekHead.
    private int headTag;
    private byte headType;
    private int headLen;

    public JceInputStream(byte[] bs) {
        this.buf = bs == null ? new byte[0] : bs;
        this.limit = this.buf.length;
        this.pos = 0;
    }

    /** Charset for strings read from now on (UTF-8 if never called). */
    public void setServerEncoding(String encoding) {
        this.charset = Charset.forName(encoding);
    }

    // ---- raw input --------------------------------------------------------------------------

    private void need(int n) {
        if (n < 0 || limit - pos < n) {
            throw new JceDecodeException("unexpected end of data at offset " + pos + ", need " + n);
        }
    }

    private int get1() {
        need(1);
        return buf[pos++];
    }

    private int get2() {
        need(2);
        int v = (buf[pos] << 8) | (buf[pos + 1] & 0xFF);
        pos += 2;
        return (short) v;
    }

    private int get4() {
        need(4);
        int v = ((buf[pos] & 0xFF) << 24) | ((buf[pos + 1] & 0xFF) << 16)
                | ((buf[pos + 2] & 0xFF) << 8) | (buf[pos + 3] & 0xFF);
        pos += 4;
        return v;
    }

    private long get8() {
        long hi = get4();
        long lo = get4() & 0xFFFFFFFFL;
        return (hi << 32) | lo;
    }

    private void skipBytes(int n) {
        need(n);
        pos += n;
    }

    private boolean peekHead() {
        if (pos >= limit) {
            return false;
        }
        int b = buf[pos] & 0xFF;
        headType = (byte) (b & 0x0F);
        headTag = b >> 4;
        headLen = 1;
        if (headTag == 15) {
            if (pos + 1 >= limit) {
                throw new JceDecodeException("truncated head at offset " + pos);
            }
            headTag = buf[pos + 1] & 0xFF;
            headLen = 2;
        }
        return true;
    }

    private void readHead() {
        if (!peekHead()) {
            throw new JceDecodeException("unexpected end of data at offset " + pos);
        }
        pos += headLen;
    }

    /**
     * Moves to the field with the given tag and consumes its head (its type is then in headType).
     * Returns false, consuming nothing more, if a larger tag, the end of the enclosing struct or
     * the end of the data comes first.
     */
    private boolean skipToTag(int tag) {
        while (peekHead()) {
            if (headType == JceOutputStream.STRUCT_END || headTag > tag) {
                return false;
            }
            pos += headLen;
            if (headTag == tag) {
                return true;
            }
            skipField(headType);
        }
        return false;
    }

    private boolean find(int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            return true;
        }
        if (isRequire) {
            throw new JceDecodeException("required tag " + tag + " is missing");
        }
        return false;
    }

    private void skipField(byte type) {
        switch (type) {
            case JceOutputStream.ZERO_TAG:
            case JceOutputStream.STRUCT_END:
                break;
            case JceOutputStream.INT1:
                skipBytes(1);
                break;
            case JceOutputStream.INT2:
                skipBytes(2);
                break;
            case JceOutputStream.INT4:
            case JceOutputStream.FLOAT:
                skipBytes(4);
                break;
            case JceOutputStream.INT8:
            case JceOutputStream.DOUBLE:
                skipBytes(8);
                break;
            case JceOutputStream.STRING1:
                skipBytes(get1() & 0xFF);
                break;
            case JceOutputStream.STRING4:
                skipBytes(get4());
                break;
            case JceOutputStream.MAP: {
                int n = readSize();
                for (int i = 0; i < n * 2; i++) {
                    readHead();
                    skipField(headType);
                }
                break;
            }
            case JceOutputStream.LIST: {
                int n = readSize();
                for (int i = 0; i < n; i++) {
                    readHead();
                    skipField(headType);
                }
                break;
            }
            case JceOutputStream.SIMPLE_LIST: {
                readHead();
                if (headType != JceOutputStream.INT1) {
                    throw new JceDecodeException("bad element type in byte list: " + headType);
                }
                skipBytes(readSize());
                break;
            }
            case JceOutputStream.STRUCT_BEGIN:
                skipToStructEnd();
                break;
            default:
                throw new JceDecodeException("unknown type code " + type + " at offset " + pos);
        }
    }

    /** Skips the remaining fields of the current struct, including its STRUCT_END head. */
    private void skipToStructEnd() {
        while (true) {
            readHead();
            if (headType == JceOutputStream.STRUCT_END) {
                return;
            }
            skipField(headType);
        }
    }

    private int readSize() {
        int n = read(0, 0, true);
        if (n < 0) {
            throw new JceDecodeException("negative size " + n);
        }
        return n;
    }

    private JceDecodeException typeMismatch(String wanted, int tag) {
        return new JceDecodeException("tag " + tag + ": type code " + headType
                + " cannot be read as " + wanted);
    }

    // ---- numbers ------------------------------------------------------------------------------

    /** Reads a number of any integer type as a long; the head must already be consumed. */
    private long readIntegerBody(int maxType, String wanted, int tag) {
        byte t = headType;
        if (t == JceOutputStream.ZERO_TAG) {
            return 0;
        }
        if (t > maxType) {
            throw typeMismatch(wanted, tag);
        }
        switch (t) {
            case JceOutputStream.INT1:
                return get1();
            case JceOutputStream.INT2:
                return get2();
            case JceOutputStream.INT4:
                return get4();
            case JceOutputStream.INT8:
                return get8();
            default:
                throw typeMismatch(wanted, tag);
        }
    }

    public boolean read(boolean b, int tag, boolean isRequire) {
        return read((byte) (b ? 1 : 0), tag, isRequire) != 0;
    }

    public byte read(byte c, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return c;
        }
        return (byte) readIntegerBody(JceOutputStream.INT1, "byte", tag);
    }

    public short read(short n, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return n;
        }
        return (short) readIntegerBody(JceOutputStream.INT2, "short", tag);
    }

    public int read(int n, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return n;
        }
        return (int) readIntegerBody(JceOutputStream.INT4, "int", tag);
    }

    public long read(long n, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return n;
        }
        return readIntegerBody(JceOutputStream.INT8, "long", tag);
    }

    public float read(float n, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return n;
        }
        switch (headType) {
            case JceOutputStream.ZERO_TAG:
                return 0f;
            case JceOutputStream.FLOAT:
                return Float.intBitsToFloat(get4());
            default:
                throw typeMismatch("float", tag);
        }
    }

    public double read(double n, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return n;
        }
        switch (headType) {
            case JceOutputStream.ZERO_TAG:
                return 0d;
            case JceOutputStream.FLOAT:
                return Float.intBitsToFloat(get4());
            case JceOutputStream.DOUBLE:
                return Double.longBitsToDouble(get8());
            default:
                throw typeMismatch("double", tag);
        }
    }

    // ---- strings and byte arrays --------------------------------------------------------------

    /** The string at tag, or null if the tag is absent and not required. */
    public String readString(int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return null;
        }
        int n;
        switch (headType) {
            case JceOutputStream.STRING1:
                n = get1() & 0xFF;
                break;
            case JceOutputStream.STRING4:
                n = get4();
                break;
            default:
                throw typeMismatch("String", tag);
        }
        need(n);
        String s = new String(buf, pos, n, charset);
        pos += n;
        return s;
    }

    /** The string at tag, or s if the tag is absent and not required. */
    public String read(String s, int tag, boolean isRequire) {
        String r = readString(tag, isRequire);
        return r == null ? s : r;
    }

    /**
     * The byte array at tag, or null if the tag is absent and not required. The prototype only
     * selects this overload. A plain list of byte fields is accepted too.
     */
    public byte[] read(byte[] proto, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return null;
        }
        return readByteArrayBody(tag);
    }

    private byte[] readByteArrayBody(int tag) {
        if (headType == JceOutputStream.SIMPLE_LIST) {
            readHead();
            if (headType != JceOutputStream.INT1) {
                throw new JceDecodeException("tag " + tag + ": bad element type in byte list: "
                        + headType);
            }
            int n = readSize();
            need(n);
            byte[] r = new byte[n];
            System.arraycopy(buf, pos, r, 0, n);
            pos += n;
            return r;
        }
        if (headType == JceOutputStream.LIST) {
            int n = readSize();
            byte[] r = new byte[n];
            for (int i = 0; i < n; i++) {
                r[i] = read((byte) 0, 0, true);
            }
            return r;
        }
        throw typeMismatch("byte[]", tag);
    }

    // ---- structs, lists, maps and boxed values ------------------------------------------------

    /**
     * Reads the value at tag with the shape of the prototype: a JceStruct (a new instance of its
     * class is filled), a List or other Collection (its first element is the element
     * prototype), a Map (its first entry gives the key and value prototypes), an array (its
     * first element, or the component type, is the prototype), a String or a boxed number.
     * An absent optional tag gives null, except for Strings and boxed numbers, which give the
     * prototype itself.
     */
    @SuppressWarnings("unchecked")
    public <T> T read(T proto, int tag, boolean isRequire) {
        if (proto == null) {
            throw new IllegalArgumentException("read needs a non-null prototype, tag " + tag);
        }
        if (proto instanceof String || proto instanceof Number || proto instanceof Boolean
                || proto instanceof Character) {
            return (T) readBoxed(proto, tag, isRequire);
        }
        if (!find(tag, isRequire)) {
            return null;
        }
        return (T) readBody(proto, tag);
    }

    private Object readBoxed(Object proto, int tag, boolean isRequire) {
        if (proto instanceof String) {
            return read((String) proto, tag, isRequire);
        } else if (proto instanceof Byte) {
            return read(((Byte) proto).byteValue(), tag, isRequire);
        } else if (proto instanceof Short) {
            return read(((Short) proto).shortValue(), tag, isRequire);
        } else if (proto instanceof Integer) {
            return read(((Integer) proto).intValue(), tag, isRequire);
        } else if (proto instanceof Long) {
            return read(((Long) proto).longValue(), tag, isRequire);
        } else if (proto instanceof Float) {
            return read(((Float) proto).floatValue(), tag, isRequire);
        } else if (proto instanceof Double) {
            return read(((Double) proto).doubleValue(), tag, isRequire);
        } else if (proto instanceof Boolean) {
            return read(((Boolean) proto).booleanValue(), tag, isRequire);
        } else if (proto instanceof Character) {
            return (char) read((short) ((Character) proto).charValue(), tag, isRequire);
        }
        throw new IllegalArgumentException("cannot decode " + proto.getClass().getName());
    }

    /** Reads a required element (list item, map key or value) shaped like proto. */
    private Object readElement(Object proto, int tag) {
        if (proto instanceof String || proto instanceof Number || proto instanceof Boolean
                || proto instanceof Character) {
            return readBoxed(proto, tag, true);
        }
        find(tag, true);
        return readBody(proto, tag);
    }

    /** Decodes the body of a field whose head has just been consumed. */
    private Object readBody(Object proto, int tag) {
        if (proto instanceof JceStruct) {
            if (headType != JceOutputStream.STRUCT_BEGIN) {
                throw typeMismatch(proto.getClass().getName(), tag);
            }
            JceStruct s = newInstance((JceStruct) proto);
            s.readFrom(this);
            skipToStructEnd();
            return s;
        }
        if (proto instanceof byte[]) {
            return readByteArrayBody(tag);
        }
        if (proto instanceof Map) {
            if (headType != JceOutputStream.MAP) {
                throw typeMismatch("Map", tag);
            }
            Map<?, ?> pm = (Map<?, ?>) proto;
            int n = readSize();
            Map<Object, Object> r = newMap(pm);
            if (n == 0) {
                return r;
            }
            if (pm.isEmpty()) {
                throw new JceDecodeException("tag " + tag + ": map prototype has no entry");
            }
            Map.Entry<?, ?> pe = pm.entrySet().iterator().next();
            for (int i = 0; i < n; i++) {
                Object k = readElement(pe.getKey(), 0);
                Object v = readElement(pe.getValue(), 1);
                r.put(k, v);
            }
            return r;
        }
        if (proto instanceof Collection) {
            if (headType != JceOutputStream.LIST) {
                throw typeMismatch("List", tag);
            }
            Collection<?> pc = (Collection<?>) proto;
            int n = readSize();
            Collection<Object> r = newCollection(pc, n);
            if (n == 0) {
                return r;
            }
            Iterator<?> it = pc.iterator();
            if (!it.hasNext()) {
                throw new JceDecodeException("tag " + tag + ": list prototype has no element");
            }
            Object ep = it.next();
            for (int i = 0; i < n; i++) {
                r.add(readElement(ep, 0));
            }
            return r;
        }
        if (proto.getClass().isArray()) {
            if (headType != JceOutputStream.LIST) {
                throw typeMismatch("array", tag);
            }
            Class<?> ct = proto.getClass().getComponentType();
            Object ep = Array.getLength(proto) > 0 ? Array.get(proto, 0) : zeroOf(ct);
            if (ep == null) {
                throw new JceDecodeException("tag " + tag + ": array prototype has no element");
            }
            int n = readSize();
            Object r = Array.newInstance(ct, n);
            for (int i = 0; i < n; i++) {
                Array.set(r, i, readElement(ep, 0));
            }
            return r;
        }
        throw new IllegalArgumentException("cannot decode " + proto.getClass().getName());
    }

    private static Object zeroOf(Class<?> c) {
        if (c == int.class) return 0;
        if (c == long.class) return 0L;
        if (c == short.class) return (short) 0;
        if (c == byte.class) return (byte) 0;
        if (c == float.class) return 0f;
        if (c == double.class) return 0d;
        if (c == boolean.class) return false;
        if (c == char.class) return (char) 0;
        return null;
    }

    private static JceStruct newInstance(JceStruct proto) {
        try {
            Constructor<? extends JceStruct> c = proto.getClass().getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new JceDecodeException("cannot create " + proto.getClass().getName() + ": " + e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Collection<Object> newCollection(Collection<?> proto, int n) {
        if (proto.getClass() != ArrayList.class) {
            try {
                return (Collection<Object>) proto.getClass().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | RuntimeException e) {
                // fall through to ArrayList
            }
        }
        return new ArrayList<>(Math.min(n, 1024));
    }

    @SuppressWarnings("unchecked")
    private static Map<Object, Object> newMap(Map<?, ?> proto) {
        if (proto.getClass() != HashMap.class) {
            try {
                return (Map<Object, Object>) proto.getClass().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | RuntimeException e) {
                // fall through to HashMap
            }
        }
        return new HashMap<>();
    }
}
