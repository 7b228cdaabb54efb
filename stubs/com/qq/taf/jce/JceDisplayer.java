/*
 * Stand-in for the JCE/TAF codec runtime (package com.qq.taf.jce), written from its callers in
 * this source tree. It is not the original library; only the members the callers use exist.
 */
package com.qq.taf.jce;

import java.util.Collection;
import java.util.Map;

/**
 * Text dumps of struct fields, for logs. display writes one "name: value" line per field,
 * indented by one tab per level, nesting structs, lists and maps a level deeper. displaySimple
 * writes values on one line, followed by '|' when the boolean is true. Both return this so calls
 * can be chained.
 */
public class JceDisplayer {

    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    private void prefix(String fieldName) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (fieldName != null) {
            sb.append(fieldName).append(": ");
        }
    }

    private void indent() {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
    }

    private JceDisplayer line(Object v, String fieldName) {
        prefix(fieldName);
        sb.append(v).append('\n');
        return this;
    }

    private JceDisplayer simple(Object v, boolean bSep) {
        sb.append(v);
        if (bSep) {
            sb.append('|');
        }
        return this;
    }

    private static String hex(byte[] b) {
        StringBuilder h = new StringBuilder(b.length * 2);
        for (byte x : b) {
            h.append(Character.forDigit((x >> 4) & 0xF, 16)).append(Character.forDigit(x & 0xF, 16));
        }
        return h.toString();
    }

    // ---- multi-line display -----------------------------------------------------------------

    public JceDisplayer display(boolean b, String fieldName) {
        return line(b ? 'T' : 'F', fieldName);
    }

    public JceDisplayer display(byte n, String fieldName) {
        return line(n, fieldName);
    }

    public JceDisplayer display(char n, String fieldName) {
        return line(n, fieldName);
    }

    public JceDisplayer display(short n, String fieldName) {
        return line(n, fieldName);
    }

    public JceDisplayer display(int n, String fieldName) {
        return line(n, fieldName);
    }

    public JceDisplayer display(long n, String fieldName) {
        return line(n, fieldName);
    }

    public JceDisplayer display(float n, String fieldName) {
        return line(n, fieldName);
    }

    public JceDisplayer display(double n, String fieldName) {
        return line(n, fieldName);
    }

    public JceDisplayer display(String s, String fieldName) {
        return line(s == null ? "null" : s, fieldName);
    }

    public JceDisplayer display(byte[] v, String fieldName) {
        if (v == null) {
            return line("null", fieldName);
        }
        return line(v.length + ", " + hex(v), fieldName);
    }

    public JceDisplayer display(JceStruct v, String fieldName) {
        if (v == null) {
            return line("null", fieldName);
        }
        prefix(fieldName);
        sb.append("{\n");
        v.display(sb, level + 1);
        indent();
        sb.append("}\n");
        return this;
    }

    public <T> JceDisplayer display(Collection<T> v, String fieldName) {
        if (v == null) {
            return line("null", fieldName);
        }
        prefix(fieldName);
        sb.append(v.size()).append(", [\n");
        JceDisplayer inner = new JceDisplayer(sb, level + 1);
        for (T e : v) {
            inner.display(e, null);
        }
        indent();
        sb.append("]\n");
        return this;
    }

    public <K, V> JceDisplayer display(Map<K, V> v, String fieldName) {
        if (v == null) {
            return line("null", fieldName);
        }
        prefix(fieldName);
        sb.append(v.size()).append(", {\n");
        JceDisplayer entry = new JceDisplayer(sb, level + 1);
        JceDisplayer inner = new JceDisplayer(sb, level + 2);
        for (Map.Entry<K, V> e : v.entrySet()) {
            entry.indent();
            sb.append("(\n");
            inner.display(e.getKey(), null);
            inner.display(e.getValue(), null);
            entry.indent();
            sb.append(")\n");
        }
        indent();
        sb.append("}\n");
        return this;
    }

    /** Any other value (boxed numbers, arrays, or one of the above seen as Object). */
    public <T> JceDisplayer display(T v, String fieldName) {
        if (v instanceof JceStruct) return display((JceStruct) v, fieldName);
        if (v instanceof Collection) return display((Collection<?>) v, fieldName);
        if (v instanceof Map) return display((Map<?, ?>) v, fieldName);
        if (v instanceof byte[]) return display((byte[]) v, fieldName);
        if (v instanceof Boolean) return display(((Boolean) v).booleanValue(), fieldName);
        if (v instanceof Object[]) return display(java.util.Arrays.asList((Object[]) v), fieldName);
        return line(v == null ? "null" : v, fieldName);
    }

    // ---- one-line display -------------------------------------------------------------------

    public JceDisplayer displaySimple(boolean b, boolean bSep) {
        return simple(b ? 'T' : 'F', bSep);
    }

    public JceDisplayer displaySimple(byte n, boolean bSep) {
        return simple(n, bSep);
    }

    public JceDisplayer displaySimple(char n, boolean bSep) {
        return simple(n, bSep);
    }

    public JceDisplayer displaySimple(short n, boolean bSep) {
        return simple(n, bSep);
    }

    public JceDisplayer displaySimple(int n, boolean bSep) {
        return simple(n, bSep);
    }

    public JceDisplayer displaySimple(long n, boolean bSep) {
        return simple(n, bSep);
    }

    public JceDisplayer displaySimple(float n, boolean bSep) {
        return simple(n, bSep);
    }

    public JceDisplayer displaySimple(double n, boolean bSep) {
        return simple(n, bSep);
    }

    public JceDisplayer displaySimple(String s, boolean bSep) {
        return simple(s == null ? "null" : s, bSep);
    }

    public JceDisplayer displaySimple(byte[] v, boolean bSep) {
        return simple(v == null ? "null" : hex(v), bSep);
    }

    public JceDisplayer displaySimple(JceStruct v, boolean bSep) {
        if (v == null) {
            return simple("null", bSep);
        }
        sb.append('{');
        v.displaySimple(sb, level + 1);
        sb.append('}');
        return simple("", bSep);
    }

    public <T> JceDisplayer displaySimple(Collection<T> v, boolean bSep) {
        if (v == null) {
            return simple("null", bSep);
        }
        sb.append('[');
        int i = 0;
        for (T e : v) {
            if (i++ > 0) {
                sb.append(',');
            }
            displaySimple(e, false);
        }
        sb.append(']');
        return simple("", bSep);
    }

    public <K, V> JceDisplayer displaySimple(Map<K, V> v, boolean bSep) {
        if (v == null) {
            return simple("null", bSep);
        }
        sb.append('{');
        int i = 0;
        for (Map.Entry<K, V> e : v.entrySet()) {
            if (i++ > 0) {
                sb.append(',');
            }
            displaySimple(e.getKey(), false);
            sb.append(':');
            displaySimple(e.getValue(), false);
        }
        sb.append('}');
        return simple("", bSep);
    }

    /** Any other value (boxed numbers, arrays, or one of the above seen as Object). */
    public <T> JceDisplayer displaySimple(T v, boolean bSep) {
        if (v instanceof JceStruct) return displaySimple((JceStruct) v, bSep);
        if (v instanceof Collection) return displaySimple((Collection<?>) v, bSep);
        if (v instanceof Map) return displaySimple((Map<?, ?>) v, bSep);
        if (v instanceof byte[]) return displaySimple((byte[]) v, bSep);
        if (v instanceof Boolean) return displaySimple(((Boolean) v).booleanValue(), bSep);
        if (v instanceof Object[]) return displaySimple(java.util.Arrays.asList((Object[]) v), bSep);
        return simple(v == null ? "null" : v, bSep);
    }
}
