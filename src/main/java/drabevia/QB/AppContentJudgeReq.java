/*
 * Wraps a list of AppContentJudgeItem as the single JCE field at tag 0. The static cache_itemList,
 * filled with one default item in the static block, tells the stream which struct type to decode
 * for each list element. A null list writes nothing, so a default request encodes as an empty
 * struct.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class AppContentJudgeReq extends JceStruct implements Cloneable {
    /**
     * Created at its declaration and filled in the static block at the end. Static initializers
     * run in textual order, so the list exists before the add.
     */
    static ArrayList<AppContentJudgeItem> cache_itemList = new ArrayList<>();
    public ArrayList<AppContentJudgeItem> itemList;

    /**
     * Null rather than an empty list, so a default request omits tag 0 altogether.
     */
    public AppContentJudgeReq() {
        this.itemList = null;
    }

    public AppContentJudgeReq(ArrayList<AppContentJudgeItem> itemList) {
        this.itemList = itemList;
    }

    public String className() {
        return "QB.AppContentJudgeReq";
    }

    public String fullClassName() {
        return "drabevia.QB.AppContentJudgeReq";
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Decodes each element as an AppContentJudgeItem using the template; the result is cast
        // back to the typed list.
        this.itemList = (ArrayList) jceInputStream.read(cache_itemList, 0, false);
    }

    /**
     * Skips the tag when the list is null; an empty list is still written.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        ArrayList<AppContentJudgeItem> itemList = this.itemList;
        if (itemList != null) {
            jceOutputStream.write(itemList, 0);
        }
    }

    public void display(StringBuilder sb, int i) {
        new JceDisplayer(sb, i).display(this.itemList, "itemList");
    }

    /**
     * false because itemList is the only, and therefore last, value.
     */
    public void displaySimple(StringBuilder sb, int i) {
        new JceDisplayer(sb, i).displaySimple(this.itemList, false);
    }

    /**
     * Equal only when both item lists are equal by JceUtil.equals; null and other types fail the
     * instanceof test.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof AppContentJudgeReq)) {
            return false;
        }
        return JceUtil.equals(this.itemList, ((AppContentJudgeReq) obj).itemList);
    }

    /**
     * Prints a stack trace and gives 0 for any request, which keeps agreement with equals.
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

    /**
     * Returns the held list itself, so changes through it change this request.
     */
    public ArrayList<AppContentJudgeItem> getItemList() {
        return this.itemList;
    }

    public void setItemList(ArrayList<AppContentJudgeItem> itemList) {
        this.itemList = itemList;
    }

    static {
        // The item is built with its defaults; only its type matters for decoding.
        AppContentJudgeItem appContentJudgeItem = new AppContentJudgeItem();
        cache_itemList.add(appContentJudgeItem);
    }
}
