/*
 * Packages a request to scan an image and translate the text found in it, as a JCE struct with
 * tags 0 to 5. It holds a session identifier, the image, source and target languages, an engine
 * selector and candidate languages. Every field is an object, so writeTo skips any field that is
 * null. readFrom reads the same tags back in ascending order and builds the nested image from the
 * cache_image template. A default instance has empty strings and no image.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

//  imagescan且翻译请求
public final class AppImageScanTranslateReq extends JceStruct implements Cloneable {

	public String sessionUuid;// 本次活动的唯一标识
   
	public AppImageData image;// 需要翻译的图像数据
   
	public String source;// 源语言
   
	public String target;// 目标语言
   
	public String mode;// 翻译的引擎标识
   
	public String candidateLangs;// 可能的候选语言

	public AppImageScanTranslateReq() {
		this.sessionUuid = "";
		this.image = null;
		this.source = "";
		this.target = "";
		this.mode = "";
		this.candidateLangs = "";
	}

	public String className() {
		return "QB.AppImageScanTranslateReq";
	}

	/**
	 * The copy is shallow, so the cloned request shares the same AppImageData.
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
		jceDisplayer.display(this.source, "source");
		jceDisplayer.display(this.target, "target");
		jceDisplayer.display(this.mode, "mode");
		jceDisplayer.display(this.candidateLangs, "candidateLangs");

	}

	/**
	 * Values are written without names. The separator flag is false only for candidateLangs, the
	 * last field.
	 */
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
		jceDisplayer.displaySimple(this.sessionUuid, true);
		jceDisplayer.displaySimple(this.image, true);
		jceDisplayer.displaySimple(this.source, true);
		jceDisplayer.displaySimple(this.target, true);
		jceDisplayer.displaySimple(this.mode, true);
		jceDisplayer.displaySimple(this.candidateLangs, false);

	}

	/**
	 * All six fields must match through JceUtil.equals, including the nested image. A null or
	 * foreign argument gives false.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof AppImageScanTranslateReq)) {
			return false;
		}
		AppImageScanTranslateReq that = (AppImageScanTranslateReq) o;

		return (JceUtil.equals(this.sessionUuid, that.sessionUuid) && JceUtil.equals(this.image, that.image)
				&& JceUtil.equals(this.source, that.source) && JceUtil.equals(this.target, that.target)
				&& JceUtil.equals(this.mode, that.mode) && JceUtil.equals(this.candidateLangs, that.candidateLangs));
	}

	public String fullClassName() {
		return "drabevia.QB.AppImageScanTranslateReq";
	}

	public String getCandidateLangs() {
		return this.candidateLangs;
	}

	public AppImageData getImage() {
		return this.image;
	}

	public String getMode() {
		return this.mode;
	}

	public String getSessionUuid() {
		return this.sessionUuid;
	}

	public String getSource() {
		return this.source;
	}

	public String getTarget() {
		return this.target;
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

		// cache_image only names the struct type for tag 1. The shared instance is not stored in
		// this field.
		this.image = _os.read(cache_image, 1, false);

		// The four language and engine strings come from consecutive tags 2 to 5, in the same
		// order writeTo uses.
		this.source = _os.readString(2, false);

		this.target = _os.readString(3, false);

		this.mode = _os.readString(4, false);

		this.candidateLangs = _os.readString(5, false);
	}

	public void setCandidateLangs(String candidateLangs) {
		this.candidateLangs = candidateLangs;
	}

	public void setImage(AppImageData image) {
		this.image = image;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setSessionUuid(String sessionUuid) {
		this.sessionUuid = sessionUuid;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	/**
	 * Every write is null-guarded. An instance made with null constructor arguments encodes only
	 * the fields that are set, and the reader finds the rest absent.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != this.sessionUuid) {
			_os.write(this.sessionUuid, 0);
		}
		if (null != this.image) {
			_os.write(this.image, 1);
		}
		if (null != this.source) {
			_os.write(this.source, 2);
		}
		if (null != this.target) {
			_os.write(this.target, 3);
		}
		if (null != this.mode) {
			_os.write(this.mode, 4);
		}
		if (null != this.candidateLangs) {
			_os.write(this.candidateLangs, 5);
		}
	}

	/**
	 * This is a static template shared by every instance. It is only used to tell the stream what
	 * struct type to decode for tag 1.
	 */
	static AppImageData cache_image = new AppImageData();

	/**
	 * Arguments are stored as given, with no check for null or empty values.
	 */
	public AppImageScanTranslateReq(String sessionUuid, AppImageData image, String source, String target, String mode,
			String candidateLangs) {
		this.sessionUuid = sessionUuid;
		this.image = image;
		this.source = source;
		this.target = target;
		this.mode = mode;
		this.candidateLangs = candidateLangs;
	}
}
