/*
 * Wraps a package request as a JCE struct holding two nested structs, AppUserDesc and
 * AbstractType, plus a string id under tags 0, 1 and 2. The static cache instances, built once in
 * the static initializer, are handed to JceInputStream.read in readFrom to tell it which struct
 * type each tag holds. writeTo emits each field only when non-null, and readFrom reads all three
 * tags as optional.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WSPackageReq extends JceStruct implements Cloneable
{
    /**
     * Shared by every WSPackageReq; in this class it is read only by readFrom, as the template for
     * decoding tag 0.
     */
    static AppUserDesc cache_appUserDesc;
    static AbstractType cache_data;
    public AppUserDesc appUserDesc;
    public AbstractType data;
    public String packageId;

    static {
        // Built once when the class loads, before any readFrom call can use them.
        WSPackageReq.cache_appUserDesc = new AppUserDesc();
        WSPackageReq.cache_data = new AbstractType();
    }

    /**
     * Unlike the string, the nested structs start as null, so a default instance writes only tag
     * 2.
     */
    public WSPackageReq() {
        this.appUserDesc = null;
        this.data = null;
        this.packageId = "";
    }

    public String className() {
        return "QB.WSPackageReq";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Object.clone is shallow, so the copy shares the same AppUserDesc and AbstractType
            // objects with the original.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.appUserDesc, "appUserDesc");
        jceDisplayer.display(this.data, "data");
        jceDisplayer.display(this.packageId, "packageId");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.displaySimple(this.appUserDesc, true);
        jceDisplayer.displaySimple(this.data, true);
        jceDisplayer.displaySimple(this.packageId, false);
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof WSPackageReq)) {
            return false;
        }
        final WSPackageReq wsPackageReq = (WSPackageReq)o;
        return JceUtil.equals(this.appUserDesc, wsPackageReq.appUserDesc) && JceUtil.equals(this.data, wsPackageReq.data) && JceUtil.equals(this.packageId, wsPackageReq.packageId);
    }

    public String fullClassName() {
        return "drabevia.QB.WSPackageReq";
    }

    public AppUserDesc getAppUserDesc() {
        return this.appUserDesc;
    }

    public AbstractType getData() {
        return this.data;
    }

    public String getPackageId() {
        return this.packageId;
    }

    @Override
    public int hashCode() {
        // Prints a stack trace and returns 0 on every call.
        try {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(JceInputStream read) {
        this.appUserDesc = read.read(WSPackageReq.cache_appUserDesc, 0, false);
        this.data = read.read(WSPackageReq.cache_data, 1, false);
        this.packageId = read.readString(2, false);
    }

    public void setAppUserDesc(final AppUserDesc appUserDesc) {
        this.appUserDesc = appUserDesc;
    }

    public void setData(final AbstractType data) {
        this.data = data;
    }

    public void setPackageId(final String packageId) {
        this.packageId = packageId;
    }

    @Override
    public void writeTo(JceOutputStream write) {
        // Each field is guarded because all three are references; a null nested struct simply
        // leaves its tag out.
        if (this.appUserDesc != null) {
            write.write(this.appUserDesc, 0);
        }
        if (this.data != null) {
            write.write(this.data, 1);
        }
        if (this.packageId != null) {
            write.write(this.packageId, 2);
        }
    }

    public WSPackageReq(final AppUserDesc appUserDesc, final AbstractType data, final String packageId) {
        this.appUserDesc = appUserDesc;
        this.data = data;
        this.packageId = packageId;
    }
}
