/*
 * Shows a list of video entries as RecyclerView rows inflated from video_list_item_layout. Each
 * row shows a Glide-loaded cover, the title, a mm:ss duration and a last-time text. All rows share
 * one click listener. Each row root carries its adapter position as a tag, so the listener can
 * find the tapped entry in the same list the adapter reads from. The list is kept as passed in, so
 * the caller owns it and the item count follows its current size.
 */
package video.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qmodel.video.LearnVideoModel;

import java.util.ArrayList;

import com.bumptech.glide.Glide;

public class VideoDetailAdapter
        extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<LearnVideoModel.ListBean> videos;
    private View.OnClickListener itemClickListener;

    public VideoDetailAdapter(final Context context, final ArrayList<LearnVideoModel.ListBean> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        LearnVideoModel.ListBean model = videos.get(position);

        // The cast holds because onCreateViewHolder only ever creates DetailViewHolder, as there
        // is a single view type.
        DetailViewHolder holder = (DetailViewHolder) viewHolder;
        final String videoCover = model.getCover();

        Glide.with(context).load(videoCover)
                .into(holder.coverView);
        holder.titleView.setText(model.getTitle());
        holder.durationView.setText(formatDuration(model.getDuration()));
        holder.lastTimeView.setText(model.getLastTime());
        // Position is stored at bind time. Rows are only rebound when the adapter is notified, so
        // the tag reflects the position from the last bind.
        holder.container.setTag(position);
        // Rows bound before setOnItemClickListener is called keep the old (possibly null) listener
        // until they are bound again.
        holder.container.setOnClickListener(itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_list_item_layout, viewGroup, false);
        return new DetailViewHolder(view);
    }

    private class DetailViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        LinearLayout hiddenRow;
        ImageView coverView;
        TextView durationView;
        TextView titleView;
        LinearLayout lastTimeRow;
        TextView lastTimeView;

        /**
         * Hides the optional hidden part and the last-text row. lastTimeView is set visible
         * explicitly, so inside that hidden row it does not show.
         */
        public DetailViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_root);
            hiddenRow = itemView.findViewById(R.id.ll_hidden_part);
            hiddenRow.setVisibility(View.GONE);
            coverView = itemView.findViewById(R.id.iv_video_cover);
            durationView = itemView.findViewById(R.id.tv_video_duration);
            titleView = itemView.findViewById(R.id.tv_title);
            lastTimeRow = itemView.findViewById(R.id.ll_last_text);
            lastTimeRow.setVisibility(View.GONE);
            lastTimeView = itemView.findViewById(R.id.tv_lastime);
            lastTimeView.setVisibility(View.VISIBLE);
        }
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Pads minutes and seconds to two digits and adds a space on each side. For example, 125 gives
     * min 2, sec 5, so " 02:05 ". Minutes are not wrapped into hours, so 3725 gives " 62:05 ".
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
