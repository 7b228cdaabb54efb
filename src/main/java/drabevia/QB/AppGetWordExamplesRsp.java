/*
 * Holds a reply made of an error code, an error message, a source text and a list of example
 * strings, and moves it to and from the JCE tagged binary form. writeTo emits the fields under
 * tags 0 to 3 and readFrom reads the same tags back, so the two methods must keep the same tag for
 * each field. display and displaySimple render the same four fields for debugging output. The
 * static cache_jsonExamples list is the type template that readFrom hands the stream to decode tag
 * 3.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 例句正取结果
 */
public final class AppGetWordExamplesRsp extends JceStruct implements Cloneable {

	public int errCode;
	public String errMsg;
	/**
	 * 原句
	 */
	public String text;
	/**
	 * 例句
	 */
	public ArrayList<String> jsonExamples;

	/**
	 * Starts with an empty message and text but no example list, so writeTo leaves out tag 3 until
	 * a list is set.
	 */
	public AppGetWordExamplesRsp() {
		errCode = 0;
		errMsg = "";
		text = "";
		jsonExamples = null;
	}

	public AppGetWordExamplesRsp(int errCode, String errMsg, String text,
			ArrayList<String> jsonExamples) {
		this.errCode = errCode;
		this.errMsg = errMsg;
		this.text = text;
		this.jsonExamples = jsonExamples;
	}

	public String className() {
		return "QB.AppGetWordExamplesRsp";
	}

	/**
	 * Object.clone makes a shallow copy, so the copy shares the same jsonExamples list; the class
	 * implements Cloneable, so the catch is not reached and the result is not null.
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
		displayer.display(this.errCode, "errCode");
		displayer.display(this.errMsg, "errMsg");
		displayer.display(this.text, "text");
		displayer.display(this.jsonExamples, "jsonExamples");
	}

	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer displayer = new JceDisplayer(sb, level);
		displayer.displaySimple(this.errCode, true);
		displayer.displaySimple(this.errMsg, true);
		displayer.displaySimple(this.text, true);
		// The flag asks for a separator after the value, so only the last field passes false.
		displayer.displaySimple(this.jsonExamples, false);
	}

	public boolean equals(Object o) {
		if (!(o instanceof AppGetWordExamplesRsp))
			return false;
		AppGetWordExamplesRsp other = (AppGetWordExamplesRsp) o;
		return (JceUtil.equals(this.errCode, other.errCode))
				&& (JceUtil.equals(this.errMsg, other.errMsg))
				&& (JceUtil.equals(this.text, other.text))
				&& (JceUtil.equals(this.jsonExamples, other.jsonExamples));
	}

	public String fullClassName() {
		return "drabevia.QB.AppGetWordExamplesRsp";
	}

	public int getErrCode() {
		return this.errCode;
	}

	public String getErrMsg() {
		return this.errMsg;
	}

	public ArrayList<String> getJsonExamples() {
		return this.jsonExamples;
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
		// Tag 0 is read as required, so a stream without it makes readFrom fail; writeTo always
		// writes tag 0, so streams it produced meet this.
		this.errCode = stream.read(this.errCode, 0, true);
		this.errMsg = stream.readString(1, false);
		this.text = stream.readString(2, false);
		this.jsonExamples = ((ArrayList) stream.read(
				cache_jsonExamples, 3, false));
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setJsonExamples(ArrayList<String> jsonExamples) {
		this.jsonExamples = jsonExamples;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void writeTo(JceOutputStream stream) {
		stream.write(this.errCode, 0);
		// Null references are skipped rather than written, which leaves their tags out of the
		// stream.
		if (this.errMsg != null)
			stream.write(this.errMsg, 1);
		if (this.text != null)
			stream.write(this.text, 2);
		if (this.jsonExamples != null)
			stream.write(this.jsonExamples, 3);
	}

	static ArrayList<String> cache_jsonExamples;

	static {
		// The single empty string gives the decoder String as the element type for tag 3.
		cache_jsonExamples = new ArrayList<>();
		cache_jsonExamples.add("");
	}
}
