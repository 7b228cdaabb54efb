/*
 * Holds one poster picture entry: a type code, background and text colors, a title, a full picture
 * URL and a thumbnail URL, all stored as given with no checks.
 */
package poster;

public class PosterPicItem {

    private String bgColor;
    private String textColor;
    private String title;
    private String picUrl;
    private String thumbPicUrl;
    private int type;

    /**
     * Leaves every string null and type at 0 until the setters fill them.
     */
    public PosterPicItem() {
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getThumbPicUrl() {
        return thumbPicUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setThumbPicUrl(String thumbPicUrl) {
        this.thumbPicUrl = thumbPicUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Quotes each string, so an item built with type 2 and title "A" prints type=2 and title='A',
     * and unset strings print as 'null'.
     */
    @Override
    public String toString() {
        return "PosterPicItem{"
                + "type=" + type
                + ", bgColor='" + bgColor + '\''
                + ", textColor='" + textColor + '\''
                + ", title='" + title + '\''
                + ", picUrl='" + picUrl + '\''
                + ", thumbPicUrl='" + thumbPicUrl + '\''
                + '}';
    }

    /**
     * Sets all six fields at once; type comes first here even though it is declared last.
     */
    public PosterPicItem(int type, String bgColor, String textColor,
                         String title, String picUrl, String thumbPicUrl) {
        this.type = type;
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.title = title;
        this.picUrl = picUrl;
        this.thumbPicUrl = thumbPicUrl;
    }
}
