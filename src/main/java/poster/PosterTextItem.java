/*
 * Read-only text and language pair used for a poster's source and target texts; toString quotes
 * both, for example text='hi', lang='en'.
 */
package poster;

public class PosterTextItem {

    private String text;
    private String lang;

    public PosterTextItem(String text, String lang) {
        this.text = text;
        this.lang = lang;
    }

    public String getLang() {
        return lang;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "PosterTextItem{" +
                "text='" + text + '\'' +
                ", lang='" + lang + '\'' +
                '}';
    }
}
