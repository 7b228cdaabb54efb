package app.evaluation;

/**
 * The id and duration are stored but have no getters. detail is kept as the reference passed in.
 */
public class VideoEntry {

    private String id;
    private String title;
    private String url;
    private String coverUrl;
    private VideoDetail detail;
    private String category;
    private int duration;


    /**
     * No argument is checked, so null strings and a null detail are kept as given.
     */
    public VideoEntry(String id, String title, String url,
                      String coverUrl, String category, int duration, VideoDetail detail) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.coverUrl = coverUrl;
        this.category = category;
        this.duration = duration;
        this.detail = detail;
    }

    public String getCategory() {
        return category;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public VideoDetail getDetail() {
        return detail;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

}
