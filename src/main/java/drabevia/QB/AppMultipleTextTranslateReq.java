/*
 * Carries a session id and a list of text-translation items as a JCE struct, with the session id
 * at tag 0 and the list at tag 1. readFrom reads back the same two tags, so tag numbers must match
 * between writeTo and readFrom. The list is held by reference: the getter returns and the setter
 * stores the same ArrayList object.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class AppMultipleTextTranslateReq extends JceStruct implements Cloneable
{
    /**
     * One-item list built in the static block; its single element tells the stream the element
     * type when readFrom decodes tag 1, and it is shared by every instance.
     */
    static ArrayList<AppTextTranslateReqItem> cache_translateList;
    public String sessionUuid;
    public ArrayList<AppTextTranslateReqItem> translateList;
    
    public AppMultipleTextTranslateReq() {
        this.sessionUuid = "";
        // A null list makes writeTo omit tag 1 entirely, whereas an empty non-null list is still
        // written under tag 1.
        this.translateList = null;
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
        jceDisplayer.display(this.translateList, "translateList");
    }
    
    @Override
    public void displaySimple(final StringBuilder sb, int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.displaySimple(this.sessionUuid, true);
        // Only the last field passes false, ending the compact output.
        jceDisplayer.displaySimple(this.translateList, false);
    }
    
    public boolean equals(final Object o) {
        if (!(o instanceof AppMultipleTextTranslateReq)) {
            return false;
        }
        final AppMultipleTextTranslateReq appMultipleTextTranslateReq = (AppMultipleTextTranslateReq)o;
        // Equal when both session ids and both lists match under JceUtil.equals.
        return JceUtil.equals(this.sessionUuid, appMultipleTextTranslateReq.sessionUuid) && JceUtil.equals(this.translateList, appMultipleTextTranslateReq.translateList);
    }
    
    public String fullClassName() {
        return "drabevia.QB.AppMultipleTextTranslateReq";
    }
    
    public String getSessionUuid() {
        return this.sessionUuid;
    }
    
    public ArrayList<AppTextTranslateReqItem> getTranslateList() {
        return this.translateList;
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
        // Optional tag: input without tag 1 does not fail decoding.
        this.translateList = jceInputStream.read(AppMultipleTextTranslateReq.cache_translateList, 1, false);
    }
    
    public void setSessionUuid(final String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }
    
    public void setTranslateList(final ArrayList<AppTextTranslateReqItem> translateList) {
        this.translateList = translateList;
    }
    
    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        // Example: with the session id set and a list of three items, tag 0 and then tag 1 holding
        // all three items are written; with the list null, only tag 0 is written.
        if (this.sessionUuid != null) {
            jceOutputStream.write(this.sessionUuid, 0);
        }
        if (this.translateList != null) {
            jceOutputStream.write(this.translateList, 1);
        }
    }
    
    public String className() {
        return "QB.AppMultipleTextTranslateReq";
    }
    
    /**
     * Keeps the caller's list instance, so later changes to that list appear in the next writeTo.
     */
    public AppMultipleTextTranslateReq(final String sessionUuid, final ArrayList<AppTextTranslateReqItem> translateList) {
        this.sessionUuid = sessionUuid;
        this.translateList = translateList;
    }
    
    static {
        (cache_translateList = new ArrayList<AppTextTranslateReqItem>()).add(new AppTextTranslateReqItem());
    }
}
