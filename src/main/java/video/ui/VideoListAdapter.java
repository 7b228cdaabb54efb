/*
 * Shows a list of video entries as RecyclerView rows inflated from
 * video_viewpager_recyclerview_item. Each row shows a rounded, Glide-loaded cover, a title
 * prefixed by its first category when one is present, and a mm:ss duration. One shared click
 * listener serves all rows. Each row root is tagged with its position so the listener can look up
 * the entry in the caller-owned list.
 */
package video.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qmodel.video.LearnVideoModel;

import java.util.ArrayList;

import com.bumptech.glide.Glide;

public class VideoListAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<LearnVideoModel.ListBean> videos;
    private View.OnClickListener itemClickListener;

    public VideoListAdapter(Context context, ArrayList<LearnVideoModel.ListBean> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LearnVideoModel.ListBean item = videos.get(position);
        // The prefix is added only when the first category is non-null and non-empty. For example,
        // category "Travel" and title "Paris" give "Travel | Paris", while an empty category gives
        // just "Paris".
        String tag = item.getFirst_category() != null && !item.getFirst_category().isEmpty() ? item.getFirst_category() + " | " : "";
        String text = tag + item.getTitle();

        VideoViewHolder h = (VideoViewHolder) holder;
        h.titleView.setText(text);
        h.durationView.setText(formatDuration(item.getDuration()));

        Glide.with(context)
                .load(item.getCover())
                .into(h.coverView);

        // The root view is the whole item, so a tap anywhere on the row reaches the listener with
        // this position tag.
        h.root.setTag(position);
        h.root.setOnClickListener(itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_viewpager_recyclerview_item, parent, false);
        return new VideoViewHolder(view);
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private TextView titleView;
        private RoundedImageView coverView;
        private TextView durationView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            titleView = itemView.findViewById(R.id.tvTitle);
            coverView = itemView.findViewById(R.id.ivCover);
            durationView = itemView.findViewById(R.id.tvDuration);
        }
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Example: 59 seconds gives min 0 and sec 59, so " 00:59 ". The leading zero applies only
     * below 10.
     */
    private String formatDuration(int seconds) {
        StringBuilder builder = new StringBuilder();
        int min = seconds / 60;
        int sec = seconds % 60;
        return builder.append(" ")
                .append(min < 10 ? "0" : "").append(min)
                .append(":")
                .append(sec < 10 ? "0" : "").append(sec)
                .append(" ").toString();
    }
}
