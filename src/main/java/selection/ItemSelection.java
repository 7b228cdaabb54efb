package selection;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of items together with a position and a selection flag.
 */
final class ItemSelection {
    /**
     * Only items and the selected flag take part in equality; position is kept but never compared.
     */
    private final List<SelectionItem> items;
    private final int position;
    private final boolean selected;

    /**
     * Creates an ItemSelection from the given items, position and flag.
     *
     * @param items    items to store
     * @param position position to store
     * @param selected selection flag
     */
    ItemSelection(List<SelectionItem> items, int position, boolean selected) {
        // defensive copy to prevent outside changes
        this.items = new ArrayList<>(items);
        this.position = position;
        this.selected = selected;
    }

    List<SelectionItem> getItems() {
        return items;
    }

    int getPosition() {
        return position;
    }

    boolean matchesItems(List<SelectionItem> newItems) {
        return items.equals(newItems);
    }

    /**
     * Two selections with the same items and flag are equal even when their positions differ.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemSelection)) return false;
        ItemSelection another = (ItemSelection) o;
        return this.items.equals(another.getItems()) && this.selected == another.selected;
    }

    @Override
    public int hashCode() {
        // Position is left out here as in equals, so equal selections always share a hash code.
        return items.hashCode() ^ Boolean.valueOf(selected).hashCode();
    }

    @Override
    public String toString() {
        return "{ " + items + " }";
    }
}
