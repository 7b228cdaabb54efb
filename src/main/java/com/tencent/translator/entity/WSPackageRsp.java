/*
 * Defines the response envelope that pairs with WSPackageReq: a typed payload and a package id,
 * with no user description. writeTo and readFrom use tags 0 and 1, so data sits at tag 0 here but
 * at tag 1 in the request. Because of that, either type's bytes cannot be decoded with the other's
 * class. Null fields are left out on write.
 */
package com.tencent.translator.entity;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class WSPackageRsp extends g implements Cloneable {

    /**
     * Static template passed to the reader for the nested payload struct; it is shared by all
     * instances.
     */
    static AbstractType cache_data = new AbstractType();
    public AbstractType data = null;
    /**
     * Defaults to the empty string, so a response built with the no-argument constructor still
     * writes tag 1.
     */
    public String packageId = "";

    public WSPackageRsp() {

    }

    public WSPackageRsp(AbstractType data, String packageId) {
        this.data = data;
        this.packageId = packageId;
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
        return "QB.WSPackageRsp";
    }

    public final String fullClassName() {
        return "drabevia.QB.WSPackageRsp";
    }

    /**
     * Tags here must match those in readFrom.
     */
    public final void writeTo(f _os) {
        if (null != data) {
            _os.a(data, 0);
        }
        if (null != packageId) {
            _os.a(packageId, 1);
        }
    }

    public final void readFrom(e _is) {
        data = (AbstractType) _is.a(cache_data, 0, false);
        packageId = _is.b(1, false);
    }

    public final void display(StringBuilder _os, int _level) {
        c_2 _ds = new c_2(_os, _level);
        _ds.a(data, "data");
        _ds.a(packageId, "packageId");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        c_2 _ds = new c_2(_os, _level);
        _ds.a(data, true);
        _ds.a(packageId, false);
    }

    public final boolean equals(Object _o) {
        if (!(_o instanceof WSPackageRsp)) {
            return false;
        }
        WSPackageRsp _t = (WSPackageRsp) _o;
        return h.a(data, _t.data) && h.a(packageId, _t.packageId);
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
