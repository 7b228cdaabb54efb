/*
 * Holds the result of an image-scan call as a JCE struct under tags 0 to 4: a session identifier,
 * an error code and message, and two lists of recognised records and paragraphs. writeTo and
 * readFrom handle the tags in the same ascending order. Each of the two static lists is seeded
 * with one default element, and readFrom uses them to learn what type the list entries are. A new
 * instance starts with empty strings, error code 0 and null lists.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

//  调用OCR返回的结果
public final class AppImageScanRsp extends JceStruct implements Cloneable {

	public String sessionUuid;// 本次活动的唯一标识
   
	public int errCode;// 错误码

	public String errMsg;// 错误描述

	public ArrayList<AppImageScanRecord> records;// ocr的文本列表

	public ArrayList<AppImageScanParagraph> paragraphs;// ocr的段落列表

	public AppImageScanRsp() {
		this.sessionUuid = "";
		this.errCode = 0;
		this.errMsg = "";
		this.records = null;
		this.paragraphs = null;
	}

	public String className() {
		return "QB.AppImageScanRsp";
	}

	/**
	 * The copy is shallow: both objects share the same records and paragraphs lists.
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
		jceDisplayer.display(this.errCode, "errCode");
		jceDisplayer.display(this.errMsg, "errMsg");
		jceDisplayer.display(this.records, "records");
		jceDisplayer.display(this.paragraphs, "paragraphs");

	}

	/**
	 * Writes values only, without field names. The separator flag is true for every field except
	 * the last one, paragraphs.
	 */
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
		jceDisplayer.displaySimple(this.sessionUuid, true);
		jceDisplayer.displaySimple(this.errCode, true);
		jceDisplayer.displaySimple(this.errMsg, true);
		jceDisplayer.displaySimple(this.records, true);
		jceDisplayer.displaySimple(this.paragraphs, false);

	}

	/**
	 * All five fields must match through JceUtil.equals. A null or foreign argument fails the
	 * instanceof test and gives false.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof AppImageScanRsp)) {
			return false;
		}
		AppImageScanRsp that = (AppImageScanRsp) o;

		return (JceUtil.equals(this.sessionUuid, that.sessionUuid) && JceUtil.equals(this.errCode, that.errCode)
				&& JceUtil.equals(this.errMsg, that.errMsg) && JceUtil.equals(this.records, that.records)
				&& JceUtil.equals(this.paragraphs, that.paragraphs));
	}

	public String fullClassName() {
		return "drabevia.QB.AppImageScanRsp";
	}

	public int getErrCode() {
		return this.errCode;
	}

	public String getErrMsg() {
		return this.errMsg;
	}

	public ArrayList<AppImageScanParagraph> getParagraphs() {
		return this.paragraphs;
	}

	public ArrayList<AppImageScanRecord> getRecords() {
		return this.records;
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

		// The current errCode is passed as the default, so a missing tag 1 leaves the field
		// unchanged, which is 0 on a fresh instance.
		this.errCode = _os.read(this.errCode, 1, false);

		this.errMsg = _os.readString(2, false);

		// cache_records supplies the element type for the list under tag 3, and cache_paragraphs
		// does the same for tag 4.
		this.records = (ArrayList) _os.read(cache_records, 3, false);

		this.paragraphs = (ArrayList) _os.read(cache_paragraphs, 4, false);
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setParagraphs(ArrayList<AppImageScanParagraph> paragraphs) {
		this.paragraphs = paragraphs;
	}

	public void setRecords(ArrayList<AppImageScanRecord> records) {
		this.records = records;
	}

	public void setSessionUuid(String sessionUuid) {
		this.sessionUuid = sessionUuid;
	}

	public void writeTo(JceOutputStream _os) {
		if (null != this.sessionUuid) {
			_os.write(this.sessionUuid, 0);
		}
		// errCode has no null check because an int always has a value, so tag 1 is written even
		// when it is 0.
		_os.write(this.errCode, 1);
		if (null != this.errMsg) {
			_os.write(this.errMsg, 2);
		}
		if (null != this.records) {
			_os.write(this.records, 3);
		}
		if (null != this.paragraphs) {
			_os.write(this.paragraphs, 4);
		}
	}

	/**
	 * The single default entry makes the list usable as a template, since the reader takes the
	 * element type from the list's contents rather than from the generic type.
	 */
	static ArrayList<AppImageScanRecord> cache_records;
	static {
		cache_records = new ArrayList<AppImageScanRecord>();
		AppImageScanRecord record = new AppImageScanRecord();
		cache_records.add(record);
	}

	static ArrayList<AppImageScanParagraph> cache_paragraphs;
	static {
		cache_paragraphs = new ArrayList<AppImageScanParagraph>();
		AppImageScanParagraph paragraph = new AppImageScanParagraph();
		cache_paragraphs.add(paragraph);
	}

	/**
	 * The lists are stored as given, not copied, so later changes to them show through this
	 * object.
	 */
	public AppImageScanRsp(String sessionUuid, int errCode, String errMsg, ArrayList<AppImageScanRecord> records,
			ArrayList<AppImageScanParagraph> paragraphs) {
		this.sessionUuid = sessionUuid;
		this.errCode = errCode;
		this.errMsg = errMsg;
		this.records = records;
		this.paragraphs = paragraphs;
	}
}
