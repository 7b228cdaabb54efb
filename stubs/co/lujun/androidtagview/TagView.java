// Stand-in for the androidtagview library's co.lujun.androidtagview.TagView (not served): one tag, a text
// view whose background, border and text colours can be set; a tap or long tap reports its index.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    private final GradientDrawable background = new GradientDrawable();

    public TagView(Context context, String text) {
        super(context);
        setText(text);
        setGravity(Gravity.CENTER);
        background.setCornerRadius(12f);
        setBackground(background);
    }

    public void setTagBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setTagBorderColor(int color) {
        background.setStroke(2, color);
    }

    public void setTagTextColor(int color) {
        setTextColor(color);
    }
}
