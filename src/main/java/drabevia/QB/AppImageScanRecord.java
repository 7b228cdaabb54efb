/*
 * Holds one scanned line of text with its AppRect and tilt angle, and moves it to and from JCE
 * tagged form. writeTo writes the text under tag 0 and the rect under tag 1, skipping either when
 * null, and always writes the angle under tag 3. readFrom reads the same three tags, none
 * required, so tag 2 is unused on both sides. The static cache_rect serves as the decoding
 * template for tag 1.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 图片扫描识别结果
 */
public final class AppImageScanRecord extends JceStruct implements Cloneable {

	/**
	 * 行文字
	 */
	public String text;
	public AppRect rect;
	/**
	 * 倾斜角度
	 */
	public double angle;

	/**
	 * The rect starts null, so writeTo leaves out tag 1 until a rect is set.
	 */
	public AppImageScanRecord() {
		text = "";
		rect = null;
		angle = 0.0D;
	}

	public AppImageScanRecord(String text, AppRect rect, double angle) {
		this.text = text;
		this.rect = rect;
		this.angle = angle;
	}

	public String className() {
		return "QB.AppImageScanRecord";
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
		displayer.display(this.angle, "angle");
	}

	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer displayer = new JceDisplayer(sb, level);
		displayer.displaySimple(this.text, true);
		displayer.displaySimple(this.rect, true);
		displayer.displaySimple(this.angle, false);
	}

	public boolean equals(Object o) {
		if (!(o instanceof AppImageScanRecord))
			return false;
		AppImageScanRecord other = (AppImageScanRecord) o;
		return (JceUtil.equals(this.text, other.text))
				&& (JceUtil.equals(this.rect, other.rect))
				&& (JceUtil.equals(this.angle, other.angle));
	}

	public String fullClassName() {
		return "drabevia.QB.AppImageScanRecord";
	}

	public double getAngle() {
		return this.angle;
	}

	public AppRect getRect() {
		return this.rect;
	}

	public String getText() {
		return this.text;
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
		this.rect = stream.read(cache_rect, 1, false);
		// The angle lives under tag 3, matching writeTo; the current angle is the fallback, so a
		// stream without tag 3 leaves it unchanged, 0.0 on a fresh object.
		this.angle = stream.read(this.angle, 3, false);
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}

	public void setRect(AppRect rect) {
		this.rect = rect;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void writeTo(JceOutputStream stream) {
		if (this.text != null)
			stream.write(this.text, 0);
		if (this.rect != null)
			stream.write(this.rect, 1);
		stream.write(this.angle, 3);
	}

	/**
	 * One static instance is shared by every readFrom call as the template telling the stream what
	 * type tag 1 holds.
	 */
	static AppRect cache_rect = new AppRect();
}
