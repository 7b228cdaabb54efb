/*
 * Holds nine string fields of a login request as a JCE struct and moves them to and from the JCE
 * wire format. writeTo puts each non-null field under its own numeric tag, 0 through 8, and
 * readFrom reads the same tags back as optional strings, so the two methods must keep the same tag
 * for each field. display and displaySimple render the fields for logging in that same order, and
 * equals compares all nine. Instances are plain mutable holders, and each getter and setter
 * touches only its matching field.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppUserLoginReq extends JceStruct implements Cloneable
{
    public String A2;
    public String accessToken;
    public String avatar;
    public String code;
    public String nickname;
    public String openid;
    public String skey;
    public String type;
    public String uin;

    /**
     * Starts every string as empty rather than null, so a freshly built request writes all nine
     * tags, 0 to 8, each holding an empty string.
     */
    public AppUserLoginReq() {
        this.type = "";
        this.code = "";
        this.A2 = "";
        this.uin = "";
        this.avatar = "";
        this.nickname = "";
        this.skey = "";
        this.openid = "";
        this.accessToken = "";
    }

    /**
     * Short struct name without the drabevia package prefix; fullClassName returns the Java
     * package path.
     */
    public String className() {
        return "QB.AppUserLoginReq";
    }

    @Override
    public Object clone() {
        // Object.clone copies the fields shallowly, so the String references are shared, and
        // strings are immutable. The catch cannot fire because the class implements Cloneable, so
        // null is not returned here.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
        // Prints each field with its label, in tag order; n is the nesting level handed to
        // JceDisplayer.
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.type, "type");
        jceDisplayer.display(this.code, "code");
        jceDisplayer.display(this.A2, "A2");
        jceDisplayer.display(this.uin, "uin");
        jceDisplayer.display(this.avatar, "avatar");
        jceDisplayer.display(this.nickname, "nickname");
        jceDisplayer.display(this.skey, "skey");
        jceDisplayer.display(this.openid, "openid");
        jceDisplayer.display(this.accessToken, "accessToken");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.displaySimple(this.type, true);
        jceDisplayer.displaySimple(this.code, true);
        jceDisplayer.displaySimple(this.A2, true);
        jceDisplayer.displaySimple(this.uin, true);
        jceDisplayer.displaySimple(this.avatar, true);
        jceDisplayer.displaySimple(this.nickname, true);
        jceDisplayer.displaySimple(this.skey, true);
        jceDisplayer.displaySimple(this.openid, true);
        // Only the last field passes false, so no separator follows the final value.
        jceDisplayer.displaySimple(this.accessToken, false);
    }

    @Override
    public boolean equals(final Object o) {
        // instanceof also rejects null, so equals(null) returns false without a separate check.
        if (!(o instanceof AppUserLoginReq)) {
            return false;
        }
        final AppUserLoginReq appUserLoginReq = (AppUserLoginReq)o;
        return JceUtil.equals(this.type, appUserLoginReq.type) && JceUtil.equals(this.code, appUserLoginReq.code) && JceUtil.equals(this.A2, appUserLoginReq.A2) && JceUtil.equals(this.uin, appUserLoginReq.uin) && JceUtil.equals(this.avatar, appUserLoginReq.avatar) && JceUtil.equals(this.nickname, appUserLoginReq.nickname) && JceUtil.equals(this.skey, appUserLoginReq.skey) && JceUtil.equals(this.openid, appUserLoginReq.openid) && JceUtil.equals(this.accessToken, appUserLoginReq.accessToken);
    }

    public String fullClassName() {
        return "drabevia.QB.AppUserLoginReq";
    }

    public String getA2() {
        return this.A2;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getCode() {
        return this.code;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getOpenid() {
        return this.openid;
    }

    public String getSkey() {
        return this.skey;
    }

    public String getType() {
        return this.type;
    }

    public String getUin() {
        return this.uin;
    }

    @Override
    public int hashCode() {
        // Every call prints a stack trace and returns 0, so all instances share one hash value;
        // this stays consistent with equals, but hash-based collections put every instance in the
        // same bucket.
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
        // Every tag is read as optional (false), so a missing tag does not stop decoding; tags 0
        // to 8 must stay aligned with writeTo.
        this.type = read.readString(0, false);
        this.code = read.readString(1, false);
        this.A2 = read.readString(2, false);
        this.uin = read.readString(3, false);
        this.avatar = read.readString(4, false);
        this.nickname = read.readString(5, false);
        this.skey = read.readString(6, false);
        this.openid = read.readString(7, false);
        this.accessToken = read.readString(8, false);
    }

    public void setA2(final String a2) {
        this.A2 = a2;
    }

    public void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setNickname(final String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(final String openid) {
        this.openid = openid;
    }

    public void setSkey(final String skey) {
        this.skey = skey;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setUin(final String uin) {
        this.uin = uin;
    }

    @Override
    public void writeTo(JceOutputStream write) {
        // Null fields are skipped, leaving their tag out of the stream; for example, after
        // setSkey(null) the output carries tags 0 to 5, 7 and 8 only.
        if (this.type != null) {
            write.write(this.type, 0);
        }
        if (this.code != null) {
            write.write(this.code, 1);
        }
        if (this.A2 != null) {
            write.write(this.A2, 2);
        }
        if (this.uin != null) {
            write.write(this.uin, 3);
        }
        if (this.avatar != null) {
            write.write(this.avatar, 4);
        }
        if (this.nickname != null) {
            write.write(this.nickname, 5);
        }
        if (this.skey != null) {
            write.write(this.skey, 6);
        }
        if (this.openid != null) {
            write.write(this.openid, 7);
        }
        if (this.accessToken != null) {
            write.write(this.accessToken, 8);
        }
    }

    /**
     * Takes the fields in tag order and stores them as given; nulls are accepted and later omitted
     * by writeTo.
     */
    public AppUserLoginReq(final String type, final String code, final String a2, final String uin, final String avatar, final String nickname, final String skey, final String openid, final String accessToken) {
        this.type = type;
        this.code = code;
        this.A2 = a2;
        this.uin = uin;
        this.avatar = avatar;
        this.nickname = nickname;
        this.skey = skey;
        this.openid = openid;
        this.accessToken = accessToken;
    }
}
