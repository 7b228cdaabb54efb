/*
 * Describes one block of recognised and translated text as a JCE struct with tags 0 to 8. It holds
 * the source text and its translation, a bounding rectangle, and layout values: row count, font
 * size, line spacing, alignment, first-line indent and rotation angle. writeTo and readFrom handle
 * the same tags in the same order. The object fields are skipped when null, while the five numeric
 * fields are always written. The static cache_rect tells readFrom which type to build for the
 * nested rectangle. Numbers default to 0, strings default to empty, and there is no rectangle.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

// ocr且翻译后的文本列表
public final class AppImageScanTranslateRecord extends JceStruct implements Cloneable {

	public String sourceText;// 识别到的文本

	public String targetText;// 识别到的文本对应的译文

	public AppRect rect;// 识别文本的矩形
   
	public int rowCount;// 行数

	public int fontSize;// 字号

	public int lineSpace;// 行间距

	public String textAlignment;// 对齐方式

	public int firstLineHeadIndent;// 首行缩进

	public double angle;// 旋转角度

	public AppImageScanTranslateRecord() {
		this.sourceText = "";
		this.targetText = "";
		this.rect = null;
		this.rowCount = 0;
		this.fontSize = 0;
		this.lineSpace = 0;
		this.textAlignment = "";
		this.firstLineHeadIndent = 0;
		this.angle = 0.D;
	}

	public String className() {
		return "QB.AppImageScanTranslateRecord";
	}

	/**
	 * The copy is shallow, so both records share the same AppRect.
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
		JceDisplayer jceDisplayer = new JceDisplayer(sb, level);

		jceDisplayer.display(this.sourceText, "sourceText");
		jceDisplayer.display(this.targetText, "targetText");
		jceDisplayer.display(this.rect, "rect");
		jceDisplayer.display(this.rowCount, "rowCount");
		jceDisplayer.display(this.fontSize, "fontSize");
		jceDisplayer.display(this.lineSpace, "lineSpace");
		jceDisplayer.display(this.textAlignment, "textAlignment");
		jceDisplayer.display(this.firstLineHeadIndent, "firstLineHeadIndent");
		jceDisplayer.display(this.angle, "angle");

	}

	/**
	 * Values are written in tag order without names. The separator flag is false only for angle,
	 * the last field.
	 */
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
		jceDisplayer.displaySimple(this.sourceText, true);
		jceDisplayer.displaySimple(this.targetText, true);
		jceDisplayer.displaySimple(this.rect, true);
		jceDisplayer.displaySimple(this.rowCount, true);
		jceDisplayer.displaySimple(this.fontSize, true);
		jceDisplayer.displaySimple(this.lineSpace, true);
		jceDisplayer.displaySimple(this.textAlignment, true);
		jceDisplayer.displaySimple(this.firstLineHeadIndent, true);
		jceDisplayer.displaySimple(this.angle, false);

	}

	/**
	 * All nine fields take part, including the nested rect and the double angle, so two records
	 * are equal only when every layout value matches.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof AppImageScanTranslateRecord)) {
			return false;
		}
		AppImageScanTranslateRecord that = (AppImageScanTranslateRecord) o;

		return (JceUtil.equals(this.sourceText, that.sourceText) && JceUtil.equals(this.targetText, that.targetText)
				&& JceUtil.equals(this.rect, that.rect) && JceUtil.equals(this.rowCount, that.rowCount)
				&& JceUtil.equals(this.fontSize, that.fontSize) && JceUtil.equals(this.lineSpace, that.lineSpace)
				&& JceUtil.equals(this.textAlignment, that.textAlignment)
				&& JceUtil.equals(this.firstLineHeadIndent, that.firstLineHeadIndent)
				&& JceUtil.equals(this.angle, that.angle));
	}

	public String fullClassName() {
		return "drabevia.QB.AppImageScanTranslateRecord";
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

	public String getSourceText() {
		return this.sourceText;
	}

	public String getTargetText() {
		return this.targetText;
	}

	public String getTextAlignment() {
		return this.textAlignment;
	}

	public int hashCode() {
		int ret = 0;
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public void readFrom(JceInputStream _os) {
		this.sourceText = _os.readString(0, false);

		this.targetText = _os.readString(1, false);

		// cache_rect is only a template telling the stream to build an AppRect for tag 2.
		this.rect = _os.read(cache_rect, 2, false);

		// Each numeric read passes the current field value as its default. If a tag from 3, 4, 5,
		// 7 or 8 is missing, that field keeps its value, which is 0 on a fresh record.
		this.rowCount = _os.read(this.rowCount, 3, false);

		this.fontSize = _os.read(this.fontSize, 4, false);

		this.lineSpace = _os.read(this.lineSpace, 5, false);

		this.textAlignment = _os.readString(6, false);

		this.firstLineHeadIndent = _os.read(this.firstLineHeadIndent, 7, false);

		this.angle = _os.read(this.angle, 8, false);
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

	public void setSourceText(String sourceText) {
		this.sourceText = sourceText;
	}

	public void setTargetText(String targetText) {
		this.targetText = targetText;
	}

	public void setTextAlignment(String textAlignment) {
		this.textAlignment = textAlignment;
	}

	/**
	 * Tags go out in ascending order from 0 to 8, the same order readFrom reads them. A new field
	 * needs an unused tag, used the same way in both methods.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != this.sourceText) {
			_os.write(this.sourceText, 0);
		}
		if (null != this.targetText) {
			_os.write(this.targetText, 1);
		}
		if (null != this.rect) {
			_os.write(this.rect, 2);
		}
		// rowCount, fontSize and lineSpace have no null check because primitives always have a
		// value, so a 0 is still written.
		_os.write(this.rowCount, 3);
		_os.write(this.fontSize, 4);
		_os.write(this.lineSpace, 5);
		if (null != this.textAlignment) {
			_os.write(this.textAlignment, 6);
		}
		_os.write(this.firstLineHeadIndent, 7);
		// angle is written with the double overload under tag 8, matching the double read in
		// readFrom.
		_os.write(this.angle, 8);
	}

	static AppRect cache_rect = new AppRect();

	/**
	 * All nine fields are assigned in tag order. The rect and strings are stored by reference, and
	 * nothing is checked for null or range.
	 */
	public AppImageScanTranslateRecord(String sourceText, String targetText, AppRect rect, int rowCount, int fontSize,
			int lineSpace, String textAlignment, int firstLineHeadIndent, double angle) {
		this.sourceText = sourceText;
		this.targetText = targetText;
		this.rect = rect;
		this.rowCount = rowCount;
		this.fontSize = fontSize;
		this.lineSpace = lineSpace;
		this.textAlignment = textAlignment;
		this.firstLineHeadIndent = firstLineHeadIndent;
		this.angle = angle;
	}
}
