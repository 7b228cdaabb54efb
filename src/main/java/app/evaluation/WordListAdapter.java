/*
 * Shows a list of SubtitleLine entries in a RecyclerView, one inflated row per entry.
 * onCreateViewHolder inflates a row and caches its child views in a ViewHolder. onBindViewHolder
 * stores that holder in lastHolder, hides every optional view, then shows the title, the counter,
 * and either a role line or a star rating chosen by the entry's color value. hideLevelViews and
 * showLevel act only on lastHolder, so they only make sense inside onBindViewHolder after
 * lastHolder is set.
 */
package app.evaluation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.R;

import java.util.ArrayList;

public class WordListAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<SubtitleLine> items;
    /**
     * Holder being bound right now; the private view helpers read it instead of taking a
     * parameter.
     */
    private ViewHolder lastHolder;

    public WordListAdapter(Context context, ArrayList<SubtitleLine> items) {
        this.context = context;
        this.items = items;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView subtitle;
        TextView counter;
        View divider;
        ImageView star1;
        ImageView star2;
        ImageView star3;
        ImageView star4;
        ImageView star5;
        TextView levelText;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.word_progress_icon);
            title = itemView.findViewById(R.id.word_title);
            subtitle = itemView.findViewById(R.id.word_subtitle);
            counter = itemView.findViewById(R.id.word_counter);
            divider = itemView.findViewById(R.id.word_divider);
            star1 = itemView.findViewById(R.id.word_star_1);
            star2 = itemView.findViewById(R.id.word_star_2);
            star3 = itemView.findViewById(R.id.word_star_3);
            star4 = itemView.findViewById(R.id.word_star_4);
            star5 = itemView.findViewById(R.id.word_star_5);
            levelText = itemView.findViewById(R.id.word_text);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the row's layout params come from it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_wordlist, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Resets a recycled row, since any view a previous entry made visible would otherwise stay on
     * screen under the new entry. Does nothing before the first bind.
     */
    private void hideLevelViews() {
        if (lastHolder == null)
            return;
        lastHolder.title.setVisibility(View.INVISIBLE);
        lastHolder.subtitle.setVisibility(View.INVISIBLE);
        lastHolder.counter.setVisibility(View.INVISIBLE);
        lastHolder.divider.setVisibility(View.INVISIBLE);
        lastHolder.star1.setVisibility(View.INVISIBLE);
        lastHolder.star2.setVisibility(View.INVISIBLE);
        lastHolder.star3.setVisibility(View.INVISIBLE);
        lastHolder.star4.setVisibility(View.INVISIBLE);
        lastHolder.star5.setVisibility(View.INVISIBLE);
        lastHolder.levelText.setVisibility(View.INVISIBLE);
    }

    /**
     * Maps a level to a centred run of stars: 1 shows star3, 2 shows star2 to star3, 3 shows star2
     * to star4, 4 shows star1 to star4, and 5 shows all five. Stars are only ever made visible
     * here, so hideLevelViews must run first.
     */
    private void showLevel(int level) {
        lastHolder.divider.setVisibility(View.VISIBLE);
        if (level == 1)
            lastHolder.star3.setVisibility(View.VISIBLE);
        else if (level == 2) {
            lastHolder.star2.setVisibility(View.VISIBLE);
            lastHolder.star3.setVisibility(View.VISIBLE);
        } else if (level == 3) {
            lastHolder.star2.setVisibility(View.VISIBLE);
            lastHolder.star3.setVisibility(View.VISIBLE);
            lastHolder.star4.setVisibility(View.VISIBLE);
        } else if (level == 4) {
            lastHolder.star1.setVisibility(View.VISIBLE);
            lastHolder.star2.setVisibility(View.VISIBLE);
            lastHolder.star3.setVisibility(View.VISIBLE);
            lastHolder.star4.setVisibility(View.VISIBLE);
        } else if (level == 5) {
            lastHolder.star1.setVisibility(View.VISIBLE);
            lastHolder.star2.setVisibility(View.VISIBLE);
            lastHolder.star3.setVisibility(View.VISIBLE);
            lastHolder.star4.setVisibility(View.VISIBLE);
            lastHolder.star5.setVisibility(View.VISIBLE);
        } else {
            // Any other level hides the divider again; onBindViewHolder only passes 1 to 5, so it
            // never takes this branch.
            lastHolder.divider.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        lastHolder = (ViewHolder) holder;
        SubtitleLine subtitleLine = items.get(position);
        if (subtitleLine == null)
            return;
        hideLevelViews();

        lastHolder.title.setText(subtitleLine.getSpannedText());
        lastHolder.title.setVisibility(View.VISIBLE);

        int color = subtitleLine.getColor();
        // Colors 1 to 5 are treated as a star level plus the level text; anything else, for
        // example 0 or 6, shows the entry's role line instead.
        if (color > 5 || color < 1) {
            lastHolder.subtitle.setText(subtitleLine.getRole());
            lastHolder.subtitle.setVisibility(View.VISIBLE);
        } else {
            showLevel(color);
            lastHolder.levelText.setVisibility(View.VISIBLE);
        }
        // Joins the start time and the list size by string concatenation, so a start time of 3 in
        // a list of 10 entries shows "3 / 10".
        lastHolder.counter.setText(subtitleLine.getStartTime() + " / " + items.size());
        lastHolder.counter.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
