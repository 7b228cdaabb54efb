/*
 * Carries an image-scan request, made of a session identifier and an image payload, as a JCE
 * struct written to and read from a tagged binary stream. writeTo puts the identifier under tag 0
 * and the image under tag 1, and skips either one when it is null. readFrom reads the same two
 * tags back and uses the static cache_image to tell the stream which struct type to build. A new
 * instance has an empty identifier and no image.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

// imagescan请求
public final class AppImageScanReq extends JceStruct implements Cloneable {

	public String sessionUuid;// 本次活动的唯一标识
   
	public AppImageData image;// 图像数据

	public AppImageScanReq() {
		this.sessionUuid = "";
		this.image = null;
	}

	public String className() {
		return "QB.AppImageScanReq";
	}

	/**
	 * Object.clone gives a shallow copy, so the copy shares the same AppImageData. The catch
	 * cannot fire here because the class implements Cloneable.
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

		jceDisplayer.display(this.sessionUuid, "sessionUuid");
		jceDisplayer.display(this.image, "image");

	}

	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
		jceDisplayer.displaySimple(this.sessionUuid, true);
		jceDisplayer.displaySimple(this.image, false);

	}

	public boolean equals(Object o) {
		if (!(o instanceof AppImageScanReq)) {
			return false;
		}
		AppImageScanReq that = (AppImageScanReq) o;

		return (JceUtil.equals(this.sessionUuid, that.sessionUuid) && JceUtil.equals(this.image, that.image));
	}

	public String fullClassName() {
		return "drabevia.QB.AppImageScanReq";
	}

	public AppImageData getImage() {
		return this.image;
	}

	public String getSessionUuid() {
		return this.sessionUuid;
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
		this.sessionUuid = _os.readString(0, false);

		// cache_image is only a template for the struct type under tag 1. The shared instance is
		// not the value that ends up in this field.
		this.image = _os.read(cache_image, 1, false);
	}

	public void setImage(AppImageData image) {
		this.image = image;
	}

	public void setSessionUuid(String sessionUuid) {
		this.sessionUuid = sessionUuid;
	}

	/**
	 * These tag numbers must match readFrom. A null field writes nothing, so the reader finds that
	 * tag absent.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != this.sessionUuid) {
			_os.write(this.sessionUuid, 0);
		}
		if (null != this.image) {
			_os.write(this.image, 1);
		}
	}

	static AppImageData cache_image = new AppImageData();

	public AppImageScanReq(String sessionUuid, AppImageData image) {
		this.sessionUuid = sessionUuid;
		this.image = image;
	}
}
