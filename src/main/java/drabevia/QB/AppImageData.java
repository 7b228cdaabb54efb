/*
 * Pairs a data byte array with a mask byte array and moves them to and from JCE tagged form under
 * tags 0 and 1. Both fields are optional on each side: writeTo skips a null array and readFrom
 * requires neither tag. The static one-byte arrays serve readFrom as type templates so each tag is
 * decoded as bytes.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppImageData extends JceStruct implements Cloneable {

	public byte[] data;
	public byte[] mask;

	/**
	 * Both arrays start null, so a fresh instance writes nothing at all.
	 */
	public AppImageData() {
		data = null;
		mask = null;
	}

	public AppImageData(byte[] data, byte[] mask) {
		this.data = data;
		this.mask = mask;
	}

	public String className() {
		return "QB.AppImageData";
	}

	/**
	 * Object.clone makes a shallow copy, so the copy and the original share the same data and mask
	 * arrays.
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
		displayer.display(this.data, "data");
		displayer.display(this.mask, "mask");
	}

	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer displayer = new JceDisplayer(sb, level);
		displayer.displaySimple(this.data, true);
		displayer.displaySimple(this.mask, false);
	}

	public boolean equals(Object o) {
		if (!(o instanceof AppImageData))
			return false;
		AppImageData other = (AppImageData) o;
		return (JceUtil.equals(this.data, other.data))
				&& (JceUtil.equals(this.mask, other.mask));
	}

	public String fullClassName() {
		return "drabevia.QB.AppImageData";
	}

	public byte[] getData() {
		return this.data;
	}

	public byte[] getMask() {
		return this.mask;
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
		this.data = stream.read(cache_data, 0, false);
		this.mask = stream.read(cache_mask, 1, false);
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setMask(byte[] mask) {
		this.mask = mask;
	}

	public void writeTo(JceOutputStream stream) {
		if (this.data != null)
			stream.write(this.data, 0);
		if (this.mask != null)
			stream.write(this.mask, 1);
	}

	static byte[] cache_data;
	static byte[] cache_mask;

	static {
		// readFrom passes these arrays as the templates for tags 0 and 1.
		cache_data = new byte[1];
		cache_data[0] = 0;
		cache_mask = new byte[1];
		cache_mask[0] = 0;
	}
}
