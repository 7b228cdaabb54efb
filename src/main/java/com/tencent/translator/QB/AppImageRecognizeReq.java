/*
 * Holds a recognition request: a sessionUuid string, a list of AppImageData entries in images, and
 * an int scene. writeTo passes sessionUuid under 0, images under 1 and scene under 2. readFrom
 * reads them back with the same numbers in the same order. Each AppImageData in the list carries
 * its own data and mask arrays, so one request can carry several images.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class AppImageRecognizeReq extends g implements Cloneable {
    /**
     * One default AppImageData, added in the static block, sits in this shared list; readFrom
     * passes the list to input.a as its first argument.
     */
    static ArrayList<AppImageData> cache_images = new ArrayList<>();
    public ArrayList<AppImageData> images = null;
    public int scene = 0;
    public String sessionUuid = "";

    static {
        cache_images.add(new AppImageData());
    }

    public AppImageRecognizeReq() {
    }

    /**
     * The list is stored by reference, not copied, so a caller that later adds to it changes what
     * writeTo passes.
     */
    public AppImageRecognizeReq(String sessionUuid, ArrayList<AppImageData> images, int scene) {
        this.sessionUuid = sessionUuid;
        this.images = images;
        this.scene = scene;
    }

    public final String className() {
        return "QB.AppImageRecognizeReq";
    }

    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public final void display(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.sessionUuid, "sessionUuid");
        displayer.a(this.images, "images");
        displayer.a(this.scene, "scene");
    }

    /**
     * sessionUuid and images pass true, and scene, the last call, passes false.
     */
    public final void displaySimple(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.sessionUuid, true);
        displayer.a(this.images, true);
        displayer.a(this.scene, false);
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof AppImageRecognizeReq)) {
            return false;
        }
        AppImageRecognizeReq appImageRecognizeReq = (AppImageRecognizeReq) obj;
        return h.a(this.sessionUuid, appImageRecognizeReq.sessionUuid) && h.a(this.images, appImageRecognizeReq.images) && h.a(this.scene, appImageRecognizeReq.scene);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppImageRecognizeReq";
    }

    public final ArrayList<AppImageData> getImages() {
        return this.images;
    }

    public final int getScene() {
        return this.scene;
    }

    public final String getSessionUuid() {
        return this.sessionUuid;
    }

    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The result of input.a for images is a raw ArrayList, and the cast to ArrayList<AppImageData>
     * is unchecked. scene passes its current value, 0 on a fresh object, as input.a's first
     * argument.
     */
    public final void readFrom(e input) {
        this.sessionUuid = input.b(0, false);
        this.images = (ArrayList) input.a(cache_images, 1, false);
        this.scene = input.a(this.scene, 2, false);
    }

    public final void setImages(ArrayList<AppImageData> images) {
        this.images = images;
    }

    public final void setScene(int scene) {
        this.scene = scene;
    }

    public final void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    /**
     * scene is an int and is always passed, so even an object with null sessionUuid and images
     * writes field 2.
     */
    public final void writeTo(f output) {
        if (this.sessionUuid != null) {
            output.a(this.sessionUuid, 0);
        }
        if (this.images != null) {
            output.a(this.images, 1);
        }
        output.a(this.scene, 2);
    }
}
