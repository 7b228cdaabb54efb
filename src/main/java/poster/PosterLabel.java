/*
 * Read-only pair of a label and its count, both fixed by the constructor and with no setters.
 */
package poster;

public class PosterLabel {

    private String label;
    private int count;

    public PosterLabel(String label, int count) {
        this.label = label;
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }
}
