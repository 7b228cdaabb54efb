/*
 * Represents the reply to a multiple-text translation as a JCE struct: session id at tag 0, an
 * integer error code at tag 1, an error message at tag 2 and a list of result items at tag 3.
 * writeTo and readFrom walk those tags in the same order. The error code is an int, so it is
 * always written, while the three reference fields are written only when non-null. The static
 * result list is a one-item template used while decoding tag 3.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class AppMultipleTextTranslateRsp extends JceStruct implements Cloneable
{
    /**
     * Built once at class load with one default item so the stream can tell the list's element
     * type; shared by all instances.
     */
    static ArrayList<AppTextTranslateRspItem> cache_resultList;
    public String sessionUuid;
    public int errCode;
    public String errMsg;
    public ArrayList<AppTextTranslateRspItem> resultList;
    
    /**
     * Defaults give errCode 0 and a null resultList, so a freshly built object encodes tags 0, 1
     * and 2 but not 3.
     */
    public AppMultipleTextTranslateRsp() {
        this.sessionUuid = "";
        this.errCode = 0;
        this.errMsg = "";
        this.resultList = null;
    }
    
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException ex) {
            return null;
        }
    }
    
    @Override
    public void display(final StringBuilder sb, int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.sessionUuid, "sessionUuid");
        jceDisplayer.display(this.errCode, "errCode");
        jceDisplayer.display(this.errMsg, "errMsg");
        jceDisplayer.display(this.resultList, "resultList");
    }
    
    @Override
    public void displaySimple(final StringBuilder sb, int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.displaySimple(this.sessionUuid, true);
        jceDisplayer.displaySimple(this.errCode, true);
        jceDisplayer.displaySimple(this.errMsg, true);
        jceDisplayer.displaySimple(this.resultList, false);
    }
    
    public boolean equals(final Object o) {
        if (!(o instanceof AppMultipleTextTranslateRsp)) {
            return false;
        }
        final AppMultipleTextTranslateRsp appMultipleTextTranslateRsp = (AppMultipleTextTranslateRsp)o;
        // errCode is compared through JceUtil.equals as an int, alongside the three reference
        // fields.
        return JceUtil.equals(this.sessionUuid, appMultipleTextTranslateRsp.sessionUuid) && JceUtil.equals(this.errCode, appMultipleTextTranslateRsp.errCode) && JceUtil.equals(this.errMsg, appMultipleTextTranslateRsp.errMsg) && JceUtil.equals(this.resultList, appMultipleTextTranslateRsp.resultList);
    }
    
    public String fullClassName() {
        return "drabevia.QB.AppMultipleTextTranslateRsp";
    }
    
    public int getErrCode() {
        return this.errCode;
    }
    
    public String getErrMsg() {
        return this.errMsg;
    }
    
    public ArrayList<AppTextTranslateRspItem> getResultList() {
        return this.resultList;
    }
    
    public String getSessionUuid() {
        return this.sessionUuid;
    }
    
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }
    
    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        this.sessionUuid = jceInputStream.readString(0, false);
        // Passing the current errCode as the default means a missing tag 1 leaves the field at its
        // present value, which is 0 after the no-arg constructor.
        this.errCode = jceInputStream.read(this.errCode, 1, false);
        this.errMsg = jceInputStream.readString(2, false);
        // Tag 3 is decoded using cache_resultList as the element-type template.
        this.resultList = jceInputStream.read(AppMultipleTextTranslateRsp.cache_resultList, 3, false);
    }
    
    public void setErrCode(final int errCode) {
        this.errCode = errCode;
    }
    
    public void setErrMsg(final String errMsg) {
        this.errMsg = errMsg;
    }
    
    public void setResultList(final ArrayList<AppTextTranslateRspItem> resultList) {
        this.resultList = resultList;
    }
    
    public void setSessionUuid(final String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }
    
    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        if (this.sessionUuid != null) {
            jceOutputStream.write(this.sessionUuid, 0);
        }
        // No null check is needed: the primitive int is written even when it is 0.
        jceOutputStream.write(this.errCode, 1);
        if (this.errMsg != null) {
            jceOutputStream.write(this.errMsg, 2);
        }
        // Example: with the default session id, errCode 5, errMsg null and two result items, tags
        // 0, 1 and 3 are written and tag 2 is skipped.
        if (this.resultList != null) {
            jceOutputStream.write(this.resultList, 3);
        }
    }
    
    public String className() {
        return "QB.AppMultipleTextTranslateRsp";
    }
    
    /**
     * References are stored as given; a null errMsg or resultList drops tag 2 or tag 3 on write.
     */
    public AppMultipleTextTranslateRsp(final String sessionUuid, final int errCode, final String errMsg, final ArrayList<AppTextTranslateRspItem> resultList) {
        this.sessionUuid = sessionUuid;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.resultList = resultList;
    }
    
    static {
        (cache_resultList = new ArrayList<AppTextTranslateRspItem>()).add(new AppTextTranslateRspItem());
    }
}
