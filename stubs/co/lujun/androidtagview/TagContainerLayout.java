// Stand-in for the androidtagview library's co.lujun.androidtagview.TagContainerLayout (not served): a row
// of TagViews built from a list of strings; taps go to the OnTagClickListener with the tag's index.
package co.lujun.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TagContainerLayout extends LinearLayout {
    private final List<String> tags = new ArrayList<>();
    private TagView.OnTagClickListener listener;

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Tags sit in one horizontal row that never wraps, unlike the library's container, which
        // lays them out over as many lines as its width needs.
        setOrientation(HORIZONTAL);
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setTags(List<String> texts) {
        removeAllViews();
        tags.clear();
        if (texts == null) {
            return;
        }
        for (String text : texts) {
            final int position = tags.size();
            tags.add(text);
            TagView tag = new TagView(getContext(), text);
            tag.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTagClick(position, text);
                }
            });
            tag.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onTagLongClick(position, text);
                }
                return true;
            });
            addView(tag);
        }
    }

    public List<String> getTags() {
        return tags;
    }

    public TagView getTagView(int position) {
        return position >= 0 && position < getChildCount() ? (TagView) getChildAt(position) : null;
    }
}
