/*
 * Holds the reply to a content-judge request: a required error code at tag 0, an optional message
 * at tag 1 and an optional list of strings at tag 2. readFrom and writeTo share these tags.
 * cache_dataList, built once with one empty string, is the element-type template used when tag 2
 * is read. The display, equality and accessor methods follow the same field order.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class AppContentJudgeRsp extends JceStruct implements Cloneable {
    /**
     * Static template shared by all instances; its single empty string only marks the element type
     * String.
     */
    static ArrayList<String> cache_dataList;
    public ArrayList<String> dataList;
    public int errCode;
    public String errMsg;

    /**
     * errCode 0 and errMsg empty, so both are written; dataList starts null, so a default reply
     * omits tag 2.
     */
    public AppContentJudgeRsp() {
        this.errCode = 0;
        this.errMsg = "";
        this.dataList = null;
    }

    /**
     * Arguments follow tag order: errCode 0, errMsg 1, dataList 2.
     */
    public AppContentJudgeRsp(int errCode, String errMsg, ArrayList<String> dataList) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.dataList = dataList;
    }

    public String className() {
        return "QB.AppContentJudgeRsp";
    }

    public String fullClassName() {
        return "drabevia.QB.AppContentJudgeRsp";
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Required, unlike the other two tags: input lacking tag 0 is treated as an error by the
        // stream rather than leaving errCode at its current value.
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.errMsg = jceInputStream.readString(1, false);
        this.dataList = (ArrayList) jceInputStream.read(cache_dataList, 2, false);
    }

    /**
     * errCode is always written since a primitive cannot be null; the string and list are written
     * only when non-null, under the same tags readFrom uses.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        String errMsg = this.errMsg;
        if (errMsg != null) {
            jceOutputStream.write(errMsg, 1);
        }
        ArrayList<String> dataList = this.dataList;
        if (dataList != null) {
            jceOutputStream.write(dataList, 2);
        }
    }

    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.errCode, "errCode");
        jceDisplayer.display(this.errMsg, "errMsg");
        jceDisplayer.display(this.dataList, "dataList");
    }

    /**
     * A separator follows errCode and errMsg; dataList, the last value, gets false.
     */
    public void displaySimple(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displaySimple(this.errCode, true);
        jceDisplayer.displaySimple(this.errMsg, true);
        jceDisplayer.displaySimple(this.dataList, false);
    }

    /**
     * Compares the three fields with JceUtil.equals in tag order; null and other types fail the
     * instanceof test.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof AppContentJudgeRsp)) {
            return false;
        }
        AppContentJudgeRsp appContentJudgeRsp = (AppContentJudgeRsp) obj;
        return JceUtil.equals(this.errCode, appContentJudgeRsp.errCode) && JceUtil.equals(this.errMsg, appContentJudgeRsp.errMsg) && JceUtil.equals(this.dataList, appContentJudgeRsp.dataList);
    }

    /**
     * Returns 0 for every reply after printing a stack trace, consistent with equals.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    public int getErrCode() {
        return this.errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public ArrayList<String> getDataList() {
        return this.dataList;
    }

    public void setDataList(ArrayList<String> dataList) {
        this.dataList = dataList;
    }

    static {
        // The local and the static field refer to the same list, so adding through the local fills
        // the template.
        ArrayList<String> dataList = new ArrayList<>();
        cache_dataList = dataList;
        dataList.add("");
    }
}
