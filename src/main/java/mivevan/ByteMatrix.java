/*
 * Stores a width by height grid of bytes, row by row. Its accessors take x before y, and its text
 * dump prints 0 and 1 as digits and any other value as blank.
 */
package mivevan;

public final class ByteMatrix {

    /**
     * Indexed as bytes[y][x]. getBytes hands out this same array, so writes through it change the
     * matrix.
     */
    private final byte[][] bytes;
    private final int width;
    private final int height;

    public ByteMatrix(int width, int height) {
        bytes = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public void fill(byte value) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bytes[y][x] = value;
            }
        }
    }

    public byte get(int x, int y) {
        return bytes[y][x];
    }

    public byte[][] getBytes() {
        return bytes;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void set(int x, int y, int b) {
        // Keeps only the low 8 bits: 1 stores 1, and 255 stores -1.
        bytes[y][x] = (byte) b;
    }

    public void setBoolean(int x, int y, boolean b) {
        bytes[y][x] = b ? (byte) 1 : 0;
    }

    @Override
    public String toString() {
        // Example: a 2 by 1 matrix holding 1 then -1 produces " 1", then two spaces, then a
        // newline.
        StringBuilder result = new StringBuilder(2 * width * height + 2);
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                switch (bytes[y][x]) {
                    case 0:
                        result.append(" 0");
                        break;
                    case 1:
                        result.append(" 1");
                        break;
                    default:
                        result.append("  ");
                        break;
                }
            }
            result.append('\n');
        }
        return result.toString();
    }

}
