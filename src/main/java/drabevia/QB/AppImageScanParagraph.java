/*
 * Describes one scanned text paragraph: its text, an AppRect, row count, font size, line spacing,
 * alignment, first-line indent and tilt angle, moved to and from JCE tagged form under tags 0 to
 * 7. writeTo skips the text, rect and alignment when null and always writes the five numeric
 * fields. readFrom reads the same tags, none required, and passes each numeric field's current
 * value as its fallback, so fields missing from the stream keep whatever the object held before.
 * Tag 1 is decoded with the shared static cache_rect as its template.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 扫描片段
 */
public final class AppImageScanParagraph extends JceStruct implements Cloneable {

	/**
	 * 文字片段
	 */
	public String text;
	public AppRect rect;
	/**
	 * 行数
	 */
	public int rowCount;
	/**
	 * 字体大小
	 */
	public int fontSize;
	/**
	 * 行距
	 */
	public int lineSpace;
	/**
	 * 对齐方式
	 */
	public String textAlignment;
	/**
	 * 第一行缩进
	 */
	public int firstLineHeadIndent;
	/**
	 * 倾斜角度
	 */
	public double angle;

	/**
	 * rowCount starts at 1 while the other numbers start at 0, so a fresh object read from a
	 * stream without tag 2 reports one row.
	 */
	public AppImageScanParagraph() {
		text = "";
		rect = null;
		rowCount = 1;
		fontSize = 0;
		lineSpace = 0;
		textAlignment = "";
		firstLineHeadIndent = 0;
		angle = 0.0D;
	}

	public AppImageScanParagraph(String text, AppRect rect, int rowCount,
			int fontSize, int lineSpace, String textAlignment,
			int firstLineHeadIndent, double angle) {
		this.text = text;
		this.rect = rect;
		this.rowCount = rowCount;
		this.fontSize = fontSize;
		this.lineSpace = lineSpace;
		this.textAlignment = textAlignment;
		this.firstLineHeadIndent = firstLineHeadIndent;
		this.angle = angle;
	}

	public String className() {
		return "QB.AppImageScanParagraph";
	}

	/**
	 * Object.clone makes a shallow copy, so the copy shares the same AppRect object as the
	 * original.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
		}
		return o;
	}

	public void display(StringBuilder sb, int level) {
		JceDisplayer displayer = new JceDisplayer(sb, level);
		displayer.display(this.text, "text");
		displayer.display(this.rect, "rect");
		displayer.display(this.rowCount, "rowCount");
		displayer.display(this.fontSize, "fontSize");
		displayer.display(this.lineSpace, "lineSpace");
		displayer.display(this.textAlignment, "textAlignment");
		displayer.display(this.firstLineHeadIndent,
				"firstLineHeadIndent");
		displayer.display(this.angle, "angle");
	}

	/**
	 * The flag asks for a separator after the value, so only angle, the last field, passes false.
	 */
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer displayer = new JceDisplayer(sb, level);
		displayer.displaySimple(this.text, true);
		displayer.displaySimple(this.rect, true);
		displayer.displaySimple(this.rowCount, true);
		displayer.displaySimple(this.fontSize, true);
		displayer.displaySimple(this.lineSpace, true);
		displayer.displaySimple(this.textAlignment, true);
		displayer.displaySimple(this.firstLineHeadIndent, true);
		displayer.displaySimple(this.angle, false);
	}

	/**
	 * All eight fields must match, the double angle included, for two paragraphs to be equal.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof AppImageScanParagraph))
			return false;
		AppImageScanParagraph other = (AppImageScanParagraph) o;
		return (JceUtil.equals(this.text, other.text))
				&& (JceUtil.equals(this.rect, other.rect))
				&& (JceUtil.equals(this.rowCount, other.rowCount))
				&& (JceUtil.equals(this.fontSize, other.fontSize))
				&& (JceUtil.equals(this.lineSpace, other.lineSpace))
				&& (JceUtil.equals(this.textAlignment,
						other.textAlignment))
				&& (JceUtil.equals(this.firstLineHeadIndent,
						other.firstLineHeadIndent))
				&& (JceUtil.equals(this.angle, other.angle));
	}

	public String fullClassName() {
		return "drabevia.QB.AppImageScanParagraph";
	}

	public double getAngle() {
		return this.angle;
	}

	public int getFirstLineHeadIndent() {
		return this.firstLineHeadIndent;
	}

	public int getFontSize() {
		return this.fontSize;
	}

	public int getLineSpace() {
		return this.lineSpace;
	}

	public AppRect getRect() {
		return this.rect;
	}

	public int getRowCount() {
		return this.rowCount;
	}

	public String getText() {
		return this.text;
	}

	public String getTextAlignment() {
		return this.textAlignment;
	}

	/**
	 * Every call prints a stack trace and returns 0, so all instances share one hash code.
	 */
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void readFrom(JceInputStream stream) {
		this.text = stream.readString(0, false);
		// cache_rect only tells the stream what type tag 1 holds.
		this.rect = stream.read(cache_rect, 1, false);
		// Example: a fresh object has rowCount 1; if tag 2 is absent, the fallback 1 is kept, and
		// if the stream holds 3 under tag 2, rowCount becomes 3.
		this.rowCount = stream.read(this.rowCount, 2, false);
		this.fontSize = stream.read(this.fontSize, 3, false);
		this.lineSpace = stream.read(this.lineSpace, 4, false);
		this.textAlignment = stream.readString(5, false);
		this.firstLineHeadIndent = stream.read(
				this.firstLineHeadIndent, 6, false);
		this.angle = stream.read(this.angle, 7, false);
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}

	public void setFirstLineHeadIndent(int firstLineHeadIndent) {
		this.firstLineHeadIndent = firstLineHeadIndent;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setLineSpace(int lineSpace) {
		this.lineSpace = lineSpace;
	}

	public void setRect(AppRect rect) {
		this.rect = rect;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTextAlignment(String textAlignment) {
		this.textAlignment = textAlignment;
	}

	/**
	 * Tags here must match readFrom one for one, since the reader finds each field only by its tag
	 * number.
	 */
	public void writeTo(JceOutputStream stream) {
		if (this.text != null)
			stream.write(this.text, 0);
		if (this.rect != null)
			stream.write(this.rect, 1);
		stream.write(this.rowCount, 2);
		stream.write(this.fontSize, 3);
		stream.write(this.lineSpace, 4);
		if (this.textAlignment != null)
			stream.write(this.textAlignment, 5);
		stream.write(this.firstLineHeadIndent, 6);
		stream.write(this.angle, 7);
	}

	/**
	 * One static instance is shared by every readFrom call as the decoding template for tag 1.
	 */
	static AppRect cache_rect = new AppRect();

}
