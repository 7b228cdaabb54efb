/*
 * Value object for one popup menu entry: a type, a position and a label, set once in the
 * constructor and only read through getters.
 */
package popupmenu;

public class PopupMenuItem {
    private int type;
    private int position;
    private String label;
    public PopupMenuItem(int type, int position, String label) {
        this.type = type;
        this.position = position;
        this.label = label;
    }
    public int getPosition() {
        return position;
    }
    public int getType() {
        return type;
    }
    public String getLabel() {
        return label;
    }
}
