/*
 * Plain mutable share item; the constructor starts the strings empty, thumbnail and extra null,
 * and type at 0.
 */
package app.state;

import android.graphics.Bitmap;

public class ShareData {

    public ShareData() {
        title = "";
        url = "";
        description = "";
        thumbnail = null;
        extra = null;
        type = 0;
    }

    public String title;
    public String url;
    public String description;
    public Bitmap thumbnail;
    public Object extra;
    public int type;

}
