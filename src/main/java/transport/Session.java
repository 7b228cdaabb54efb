package transport;

/** One received message; finish drops its bytes once the listener is done with them. */
public class Session {
    private byte[] bytes;

    public Session(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void finish() {
        bytes = new byte[0];
    }
}
