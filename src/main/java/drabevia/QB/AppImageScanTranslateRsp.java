/*
 * Carries the result of an image scan combined with translation, as a JCE struct under tags 0 to
 * 6. It holds a session identifier, an error code and message, a list of translated text records,
 * and the source language, target language and engine that were actually used. writeTo writes the
 * int error code every time and skips null object fields. readFrom reads tags 0 to 6 in the same
 * order. The static cache_records list holds one default AppImageScanTranslateRecord so the reader
 * knows the element type. A new instance has empty strings, error code 0 and a null record list.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

// ocr且翻译后的结果
public final class AppImageScanTranslateRsp extends JceStruct implements Cloneable {

	public String sessionUuid;// 本次活动的唯一标识
   
	public int errCode;// 错误码

	public String errMsg;// 错误描述

	public ArrayList<AppImageScanTranslateRecord> records;// ocr且翻译后的文本列表
   
	public String source;// 实际的源语言
   
	public String target;// 实际的译文语言
   
	public String engine;// 实际的翻译引擎

	public AppImageScanTranslateRsp() {
		this.sessionUuid = "";
		this.errCode = 0;
		this.errMsg = "";
		this.records = null;
		this.source = "";
		this.target = "";
		this.engine = "";
	}

	public String className() {
		return "QB.AppImageScanTranslateRsp";
	}

	/**
	 * The copy is shallow, so both responses share the same records list and its entries.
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
		jceDisplayer.display(this.source, "source");
		jceDisplayer.display(this.target, "target");
		jceDisplayer.display(this.engine, "engine");

	}

	/**
	 * Values are written without names. The separator flag is false only for engine, the last
	 * field.
	 */
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
		jceDisplayer.displaySimple(this.sessionUuid, true);
		jceDisplayer.displaySimple(this.errCode, true);
		jceDisplayer.displaySimple(this.errMsg, true);
		jceDisplayer.displaySimple(this.records, true);
		jceDisplayer.displaySimple(this.source, true);
		jceDisplayer.displaySimple(this.target, true);
		jceDisplayer.displaySimple(this.engine, false);

	}

	/**
	 * All seven fields must match through JceUtil.equals, and the records list is compared entry
	 * by entry. A null or foreign argument gives false.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof AppImageScanTranslateRsp)) {
			return false;
		}
		AppImageScanTranslateRsp that = (AppImageScanTranslateRsp) o;

		return (JceUtil.equals(this.sessionUuid, that.sessionUuid) && JceUtil.equals(this.errCode, that.errCode)
				&& JceUtil.equals(this.errMsg, that.errMsg) && JceUtil.equals(this.records, that.records)
				&& JceUtil.equals(this.source, that.source) && JceUtil.equals(this.target, that.target)
				&& JceUtil.equals(this.engine, that.engine));
	}

	public String fullClassName() {
		return "drabevia.QB.AppImageScanTranslateRsp";
	}

	public String getEngine() {
		return this.engine;
	}

	public int getErrCode() {
		return this.errCode;
	}

	public String getErrMsg() {
		return this.errMsg;
	}

	public ArrayList<AppImageScanTranslateRecord> getRecords() {
		return this.records;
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

		// The current errCode is the default, so a missing tag 1 keeps the field unchanged, which
		// is 0 on a fresh instance.
		this.errCode = _os.read(this.errCode, 1, false);

		this.errMsg = _os.readString(2, false);

		// cache_records supplies the element type for the list under tag 3. The decoded list
		// replaces the field rather than being merged into it.
		this.records = (ArrayList) _os.read(cache_records, 3, false);

		// The strings at tags 4 to 6 follow the records list, in the same order writeTo emits
		// them.
		this.source = _os.readString(4, false);

		this.target = _os.readString(5, false);

		this.engine = _os.readString(6, false);
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setRecords(ArrayList<AppImageScanTranslateRecord> records) {
		this.records = records;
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

	public void writeTo(JceOutputStream _os) {
		if (null != this.sessionUuid) {
			_os.write(this.sessionUuid, 0);
		}
		// errCode is a primitive, so it has no null guard and tag 1 is written even when it is 0.
		_os.write(this.errCode, 1);
		if (null != this.errMsg) {
			_os.write(this.errMsg, 2);
		}
		if (null != this.records) {
			_os.write(this.records, 3);
		}
		if (null != this.source) {
			_os.write(this.source, 4);
		}
		if (null != this.target) {
			_os.write(this.target, 5);
		}
		if (null != this.engine) {
			_os.write(this.engine, 6);
		}
	}

	/**
	 * The single default entry is what lets this list work as a template. The reader takes the
	 * element type from the list's contents.
	 */
	static ArrayList<AppImageScanTranslateRecord> cache_records;
	static {
		cache_records = new ArrayList<AppImageScanTranslateRecord>();
		AppImageScanTranslateRecord record = new AppImageScanTranslateRecord();
		cache_records.add(record);
	}

	/**
	 * Arguments are stored as given. The records list is kept by reference, so later changes to it
	 * show through this response.
	 */
	public AppImageScanTranslateRsp(String sessionUuid, int errCode, String errMsg,
			ArrayList<AppImageScanTranslateRecord> records, String source, String target, String engine) {
		this.sessionUuid = sessionUuid;
		this.errCode = errCode;
		this.errMsg = errMsg;
		this.records = records;
		this.source = source;
		this.target = target;
		this.engine = engine;
	}
}
