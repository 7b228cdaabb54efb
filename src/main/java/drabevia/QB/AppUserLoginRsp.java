/*
 * Carries the result of a login as a JCE struct: an int error code plus five strings, encoded
 * under tags 0 to 5. writeTo always emits the error code at tag 0 and each non-null string at its
 * tag; readFrom decodes the same tags, with tag 0 required and the rest optional. display,
 * displaySimple and equals walk the fields in that tag order.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppUserLoginRsp extends JceStruct implements Cloneable
{
    public String avatar;
    public int errCode;
    public String errMsg;
    public String nickname;
    public String tid;
    public String uid;

    /**
     * errCode starts at 0 and the strings start empty, so a default response encodes all six tags.
     */
    public AppUserLoginRsp() {
        this.errCode = 0;
        this.errMsg = "";
        this.tid = "";
        this.uid = "";
        this.avatar = "";
        this.nickname = "";
    }

    /**
     * Short struct name; fullClassName adds the drabevia package prefix.
     */
    public String className() {
        return "QB.AppUserLoginRsp";
    }

    @Override
    public Object clone() {
        // Shallow copy via Object.clone; the catch is unreachable because the class implements
        // Cloneable.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.errCode, "errCode");
        jceDisplayer.display(this.errMsg, "errMsg");
        jceDisplayer.display(this.tid, "tid");
        jceDisplayer.display(this.uid, "uid");
        jceDisplayer.display(this.avatar, "avatar");
        jceDisplayer.display(this.nickname, "nickname");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.displaySimple(this.errCode, true);
        jceDisplayer.displaySimple(this.errMsg, true);
        jceDisplayer.displaySimple(this.tid, true);
        jceDisplayer.displaySimple(this.uid, true);
        jceDisplayer.displaySimple(this.avatar, true);
        // The final field passes false so no separator trails the last value.
        jceDisplayer.displaySimple(this.nickname, false);
    }

    @Override
    public boolean equals(final Object o) {
        // A null or foreign argument fails instanceof and yields false.
        if (!(o instanceof AppUserLoginRsp)) {
            return false;
        }
        final AppUserLoginRsp appUserLoginRsp = (AppUserLoginRsp)o;
        return JceUtil.equals(this.errCode, appUserLoginRsp.errCode) && JceUtil.equals(this.errMsg, appUserLoginRsp.errMsg) && JceUtil.equals(this.tid, appUserLoginRsp.tid) && JceUtil.equals(this.uid, appUserLoginRsp.uid) && JceUtil.equals(this.avatar, appUserLoginRsp.avatar) && JceUtil.equals(this.nickname, appUserLoginRsp.nickname);
    }

    public String fullClassName() {
        return "drabevia.QB.AppUserLoginRsp";
    }

    public String getAvatar() {
        return this.avatar;
    }

    public int getErrCode() {
        return this.errCode;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getTid() {
        return this.tid;
    }

    public String getUid() {
        return this.uid;
    }

    @Override
    public int hashCode() {
        // Always prints a stack trace and returns 0, so every instance hashes alike.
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
        // errCode is the only field read as required (true), so a stream lacking tag 0 is rejected
        // rather than decoded with a default; the other five tags are optional.
        this.errCode = read.read(this.errCode, 0, true);
        this.errMsg = read.readString(1, false);
        this.tid = read.readString(2, false);
        this.uid = read.readString(3, false);
        this.avatar = read.readString(4, false);
        this.nickname = read.readString(5, false);
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public void setErrCode(final int errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(final String errMsg) {
        this.errMsg = errMsg;
    }

    public void setNickname(final String nickname) {
        this.nickname = nickname;
    }

    public void setTid(final String tid) {
        this.tid = tid;
    }

    public void setUid(final String uid) {
        this.uid = uid;
    }

    @Override
    public void writeTo(JceOutputStream write) {
        // errCode is a primitive and is always written, matching the required read of tag 0 in
        // readFrom; the strings below are written only when non-null.
        write.write(this.errCode, 0);
        if (this.errMsg != null) {
            write.write(this.errMsg, 1);
        }
        if (this.tid != null) {
            write.write(this.tid, 2);
        }
        if (this.uid != null) {
            write.write(this.uid, 3);
        }
        if (this.avatar != null) {
            write.write(this.avatar, 4);
        }
        if (this.nickname != null) {
            write.write(this.nickname, 5);
        }
    }

    /**
     * Arguments follow the tag order; null strings are stored and later skipped by writeTo.
     */
    public AppUserLoginRsp(final int errCode, final String errMsg, final String tid, final String uid, final String avatar, final String nickname) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.tid = tid;
        this.uid = uid;
        this.avatar = avatar;
        this.nickname = nickname;
    }
}
