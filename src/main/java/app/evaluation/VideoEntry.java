package app.evaluation;

/**
 * A banner entry: its type ("video", "h5", "group"), title, cover image, the page it opens
 * (action) and, for a video banner, the video. The id and rank are stored but have no getters.
 * video is kept as the reference passed in.
 */
public class VideoEntry {

    private String id;
    private String type;
    private String title;
    private String coverUrl;
    private String action;
    private int rank;
    private VideoDetail video;


    /**
     * No argument is checked, so null strings and a null video are kept as given.
     */
    public VideoEntry(String id, String type, String title,
                      String coverUrl, String action, int rank, VideoDetail video) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.coverUrl = coverUrl;
        this.action = action;
        this.rank = rank;
        this.video = video;
    }

    public String getType() {
        return type;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public VideoDetail getVideo() {
        return video;
    }

    public String getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

}
