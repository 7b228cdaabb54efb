/*
 * Holds a window into a byte array: the backing data, a start offset and a length.
 */
package audio.buffer;

public class AudioChunk {
    public byte[] data;
    public int offset;
    public int length;
}
