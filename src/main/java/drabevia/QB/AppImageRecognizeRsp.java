/*
 * Carries an image recognition reply of a session id, an error code, an error message and a list
 * of recognised texts, and moves it to and from JCE tagged form. writeTo writes tags 0 to 3 in
 * that order and readFrom reads the same tags back, so each field must keep its tag on both sides.
 * Every tag is optional when reading, and only errCode is written unconditionally, since it is a
 * primitive. The static cache_texts list gives readFrom the element type for tag 3.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 图像识别结果
 */
public final class AppImageRecognizeRsp extends JceStruct implements Cloneable {

	public String sessionUuid;
	public int errCode;
	/**
	 * 错误信息
	 */
	public String errMsg;
	/**
	 * 文本信息列表
	 */
	public ArrayList<String> texts;

	/**
	 * The text list starts null, so writeTo leaves out tag 3 until texts are set.
	 */
	public AppImageRecognizeRsp() {
		sessionUuid = "";
		errCode = 0;
		errMsg = "";
		texts = null;
	}

	public AppImageRecognizeRsp(String sessionUuid, int errCode,
			String errMsg, ArrayList<String> texts) {
		this.sessionUuid = sessionUuid;
		this.errCode = errCode;
		this.errMsg = errMsg;
		this.texts = texts;
	}

	public String className() {
		return "QB.AppImageRecognizeRsp";
	}

	/**
	 * Object.clone makes a shallow copy, so the copy shares the texts list with the original.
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
		displayer.display(this.sessionUuid, "sessionUuid");
		displayer.display(this.errCode, "errCode");
		displayer.display(this.errMsg, "errMsg");
		displayer.display(this.texts, "texts");
	}

	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer displayer = new JceDisplayer(sb, level);
		displayer.displaySimple(this.sessionUuid, true);
		displayer.displaySimple(this.errCode, true);
		displayer.displaySimple(this.errMsg, true);
		displayer.displaySimple(this.texts, false);
	}

	public boolean equals(Object o) {
		if (!(o instanceof AppImageRecognizeRsp))
			return false;
		AppImageRecognizeRsp other = (AppImageRecognizeRsp) o;
		return (JceUtil.equals(this.sessionUuid, other.sessionUuid))
				&& (JceUtil.equals(this.errCode, other.errCode))
				&& (JceUtil.equals(this.errMsg, other.errMsg))
				&& (JceUtil.equals(this.texts, other.texts));
	}

	public String fullClassName() {
		return "drabevia.QB.AppImageRecognizeRsp";
	}

	public int getErrCode() {
		return this.errCode;
	}

	public String getErrMsg() {
		return this.errMsg;
	}

	public String getSessionUuid() {
		return this.sessionUuid;
	}

	public ArrayList<String> getTexts() {
		return this.texts;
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
		this.sessionUuid = stream.readString(0, false);
		// Tag 1 is optional and the current errCode is the fallback, so a stream without it leaves
		// the code unchanged, 0 on a fresh object.
		this.errCode = stream.read(this.errCode, 1, false);
		this.errMsg = stream.readString(2, false);
		this.texts = ((ArrayList) stream.read(
				cache_texts, 3, false));
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setSessionUuid(String sessionUuid) {
		this.sessionUuid = sessionUuid;
	}

	public void setTexts(ArrayList<String> texts) {
		this.texts = texts;
	}

	/**
	 * Null references are skipped, so their tags are absent and a reader falls back for those
	 * fields.
	 */
	public void writeTo(JceOutputStream stream) {
		if (this.sessionUuid != null)
			stream.write(this.sessionUuid, 0);
		stream.write(this.errCode, 1);
		if (this.errMsg != null)
			stream.write(this.errMsg, 2);
		if (this.texts != null)
			stream.write(this.texts, 3);
	}

	static ArrayList<String> cache_texts;

	static {
		// The single empty string gives the decoder String as the element type for tag 3.
		cache_texts = new ArrayList<>();
		cache_texts.add("");
	}
}
