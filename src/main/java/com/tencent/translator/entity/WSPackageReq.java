/*
 * Defines the request envelope for the tagged binary format: an optional user description, a typed
 * payload and a package id, written and read under tags 0, 1 and 2. writeTo leaves out null
 * fields, and readFrom fills all three fields from the stream. For the two nested structs it
 * passes the static cache_ instances to the reader as templates. equals compares all three fields,
 * and the accessors read and replace the public fields directly.
 */
package com.tencent.translator.entity;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * 请求输入包装体
 */
public final class WSPackageReq extends g implements Cloneable {

    /**
     * Static template objects handed to the reader in readFrom; every instance of the class shares
     * them.
     */
    static AppUserDesc cache_appUserDesc = new AppUserDesc();
    public AppUserDesc appUserDesc = null;

    static AbstractType cache_data = new AbstractType();
    public AbstractType data = null;

    /**
     * Defaults to the empty string, so a request built with the no-argument constructor still
     * writes tag 2.
     */
    public String packageId = "";

    public WSPackageReq() {

    }

    public WSPackageReq(AppUserDesc appUserDesc, AbstractType data, String packageId) {
        this.appUserDesc = appUserDesc;
        this.data = data;
        this.packageId = packageId;
    }

    public final AppUserDesc getAppUserDesc() {
        return appUserDesc;
    }

    public final void setAppUserDesc(AppUserDesc appUserDesc) {
        this.appUserDesc = appUserDesc;
    }

    public final AbstractType getData() {
        return data;
    }

    public final void setData(AbstractType data) {
        this.data = data;
    }

    public final String getPackageId() {
        return packageId;
    }

    public final void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public final String className() {
        return "QB.WSPackageReq";
    }

    /**
     * Same as className() with "drabevia." in front.
     */
    public final String fullClassName() {
        return "drabevia.QB.WSPackageReq";
    }

    /**
     * Tags 0, 1 and 2 must match those in readFrom. A field that is null is left out of the output
     * entirely.
     */
    public final void writeTo(f _os) {
        if (null != appUserDesc) {
            _os.a(appUserDesc, 0);
        }
        if (null != data) {
            _os.a(data, 1);
        }
        if (null != packageId) {
            _os.a(packageId, 2);
        }
    }

    /**
     * Each field is overwritten from its tag, so the decoded values replace any earlier ones.
     */
    public final void readFrom(e _is) {
        appUserDesc = (AppUserDesc) _is.a(cache_appUserDesc, 0, false);
        data = (AbstractType) _is.a(cache_data, 1, false);
        packageId = _is.b(2, false);
    }

    public final void display(StringBuilder _os, int _level) {
        c_2 _ds = new c_2(_os, _level);
        _ds.a(appUserDesc, "appUserDesc");
        _ds.a(data, "data");
        _ds.a(packageId, "packageId");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        c_2 _ds = new c_2(_os, _level);
        _ds.a(appUserDesc, true);
        _ds.a(data, true);
        _ds.a(packageId, false);
    }

    public final boolean equals(Object _o) {
        if (!(_o instanceof WSPackageReq)) {
            return false;
        }
        WSPackageReq _t = (WSPackageReq) _o;
        return h.a(appUserDesc, _t.appUserDesc)
                && h.a(data, _t.data)
                && h.a(packageId, _t.packageId);
    }

    public final int hashCode() {
        int _r = 0;
        try {
            throw new Exception("Need define key first!");
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return _r;
    }

    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }


}
