package jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A WUP packet: the envelope the gateway takes and gives back. It names a servant and a function
 * and carries named parameters, each a JCE value. On the wire: a 4-byte big-endian length (itself
 * included), then a JCE struct of version (tag 1), request id (tag 4), servant name (tag 5),
 * function name (tag 6) and the parameters as a map of name to encoded value (tag 7), each value
 * written at tag 0.
 */
public class JceDecoder {
    private static final short VERSION = 3;

    private String encoding = "UTF-8";
    private int requestId;
    private String servantName = "";
    private String funcName = "";
    private HashMap<String, byte[]> params = new HashMap<>();

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }

    /** Starts a new packet: drops the parameters of an earlier one. */
    public void prepare() {
        params = new HashMap<>();
    }

    public void setServantName(String servantName) {
        this.servantName = servantName;
    }

    public String getServantName() {
        return servantName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public String getFuncName() {
        return funcName;
    }

    /** A struct, string, byte array, list or map under the given name. */
    public <T> void put(String name, T value) {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encoding);
        if (value instanceof JceStruct) {
            os.write((JceStruct) value, 0);
        } else if (value instanceof String) {
            os.write((String) value, 0);
        } else if (value instanceof byte[]) {
            os.write((byte[]) value, 0);
        } else if (value instanceof Collection) {
            os.write((Collection<?>) value, 0);
        } else if (value instanceof Map) {
            os.write((Map<?, ?>) value, 0);
        } else {
            throw new IllegalArgumentException("cannot put " + name + ": " + value);
        }
        params.put(name, os.toByteArray());
    }

    /** The value under the given name, decoded in the shape of the prototype; null if absent. */
    public <T> T get(String name, T proto) {
        byte[] data = params.get(name);
        if (data == null) {
            return null;
        }
        JceInputStream is = new JceInputStream(data);
        is.setServerEncoding(encoding);
        return is.read(proto, 0, true);
    }

    public byte[] encode() {
        JceOutputStream body = new JceOutputStream();
        body.setServerEncoding(encoding);
        body.write(VERSION, 1);
        body.write(requestId, 4);
        body.write(servantName, 5);
        body.write(funcName, 6);
        JceOutputStream map = new JceOutputStream();
        map.setServerEncoding(encoding);
        map.write(params, 0);
        body.write(map.toByteArray(), 7);
        byte[] b = body.toByteArray();
        return ByteBuffer.allocate(4 + b.length).putInt(4 + b.length).put(b).array();
    }

    /** Reads a packet made by encode; a short or malformed buffer throws. */
    public void decode(byte[] buffer) {
        int len = ByteBuffer.wrap(buffer, 0, 4).getInt();
        if (len < 4 || len > buffer.length) {
            throw new IllegalArgumentException("bad packet length " + len + " of " + buffer.length);
        }
        byte[] b = new byte[len - 4];
        System.arraycopy(buffer, 4, b, 0, b.length);
        JceInputStream is = new JceInputStream(b);
        is.setServerEncoding(encoding);
        is.read(VERSION, 1, true);
        requestId = is.read(0, 4, false);
        servantName = is.read("", 5, false);
        funcName = is.read("", 6, false);
        HashMap<String, byte[]> proto = new HashMap<>();
        proto.put("", new byte[0]);
        JceInputStream mis = new JceInputStream(is.read(new byte[0], 7, true));
        params = new HashMap<>(mis.read(proto, 0, true));
    }
}
