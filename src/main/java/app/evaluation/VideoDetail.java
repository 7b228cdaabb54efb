/*
 * Metadata for one video: id, title, url, cover, author, description, size, view and like counts,
 * and category. Only likeCount can change after construction.
 */
package app.evaluation;

public class VideoDetail {

    private String id;
    private String title;
    private String url;
    private String coverUrl;
    private String authorName;
    private String authorAvatar;
    private String description;
    private int width;
    private int height;
    private int viewCount;
    private int likeCount;
    private String category;

    /**
     * Gives id and title empty strings and width and height 0. The other strings stay null and
     * both counts stay 0.
     */
    public VideoDetail() {
        id = "";
        title = "";
        width = 0;
        height = 0;
    }

    /**
     * Parameter order does not follow field order: width and height come right after url, and
     * viewCount and likeCount come before description and category. Callers must match this order,
     * since several neighbouring parameters share a type.
     */
    public VideoDetail(String id, String title, String url, int width, int height,
                       String coverUrl, String authorName, String authorAvatar,
                       int viewCount, int likeCount, String description, String category) {

        this.id = id;
        this.title = title;
        this.url = url;

        this.width = width;
        this.height = height;

        this.coverUrl = coverUrl;
        this.authorName = authorName;
        this.authorAvatar = authorAvatar;

        this.viewCount = viewCount;
        this.likeCount = likeCount;

        this.description = description;
        this.category = category;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getCategory() {
        return category;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getAuthorName() {
        return authorName;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * The only setter, so a like count can be updated in place while every other field stays as
     * constructed.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
