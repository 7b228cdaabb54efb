/*
 * Holds four int coordinates and carries them through the JceStruct methods: writeTo and readFrom
 * use indices 0 to 3 in the order x1, y1, x2, y2. display, displaySimple and equals walk the same
 * four fields in that order. Nothing relates the pairs to each other, so any combination of values
 * set or read is kept as it is.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppRect extends JceStruct implements Cloneable {
    /**
     * No check keeps x1 at or below x2, or y1 at or below y2. Each value stays exactly as set or
     * read, negatives included.
     */
    public int x1 = 0;

    public int y1 = 0;

    public int x2 = 0;

    public int y2 = 0;

    public AppRect() {
    }

    public AppRect(int x1, int y1, int x2, int y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /**
     * Returns "QB.AppRect", while fullClassName returns the name under this class's own drabevia
     * package.
     */
    public final String className() {
        return "QB.AppRect";
    }

    @Override
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        // Labels each coordinate with its field name in index order.
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(x1, "x1");
        _os.display(y1, "y1");
        _os.display(x2, "x2");
        _os.display(y2, "y2");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        // y2 is the last field and the only one given false.
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.displaySimple(x1, true);
        _os.displaySimple(y1, true);
        _os.displaySimple(x2, true);
        _os.displaySimple(y2, false);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof AppRect)) {
            return false;
        }
        AppRect t = (AppRect) o;
        // Compares the four coordinates in order through JceUtil.equals, and && stops at the first
        // pair that fails.
        return (JceUtil.equals(x1, t.x1) && JceUtil.equals(y1, t.y1) && JceUtil.equals(x2, t.x2) && JceUtil.equals(y2, t.y2));
    }

    public final String fullClassName() {
        return "drabevia.QB.AppRect";
    }

    public final int getX1() {
        return x1;
    }

    public final int getX2() {
        return x2;
    }

    public final int getY1() {
        return y1;
    }

    public final int getY2() {
        return y2;
    }

    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public final void readFrom(JceInputStream _is) {
        // Each read passes the current field value and false along with its index, 0 to 3 matching
        // writeTo.
        this.x1 = _is.read(x1, 0, false);
        this.y1 = _is.read(y1, 1, false);
        this.x2 = _is.read(x2, 2, false);
        this.y2 = _is.read(y2, 3, false);
    }

    public final void setX1(int x1) {
        this.x1 = x1;
    }

    public final void setX2(int x2) {
        this.x2 = x2;
    }

    public final void setY1(int y1) {
        this.y1 = y1;
    }

    public final void setY2(int y2) {
        this.y2 = y2;
    }

    @Override
    public final void writeTo(JceOutputStream _os) {
        // All four ints are written on every call in index order 0 to 3, so unlike the classes
        // with reference fields there is no null case that omits an index.
        _os.write(x1, 0);
        _os.write(y1, 1);
        _os.write(x2, 2);
        _os.write(y2, 3);
    }

}
