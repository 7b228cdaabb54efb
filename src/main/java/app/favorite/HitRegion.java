/*
 * Plain holder pairing a rectangle with a list position and label.
 */
package app.favorite;

import android.graphics.Rect;

public class HitRegion {
    public Rect bounds;
    public int position;
    public String label;
}
