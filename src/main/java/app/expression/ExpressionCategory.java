/*
 * Groups expression items by category name, keeping names in first-seen order without duplicates
 * and one item list per name in insertion order.
 */
package app.expression;

import android.text.TextUtils;

import com.qb.qtranslator.qmodel.UsefulExpressionsItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * expression category model
 */
public class ExpressionCategory {
    // category names
    private ArrayList<String> categoryNames;
    private HashMap<String, ArrayList<UsefulExpressionsItem>> itemsByCategory;

    public ExpressionCategory() {
        categoryNames = new ArrayList<>();
        itemsByCategory = new HashMap<>();
    }

    /**
     * Items that are null or have an empty category are dropped; others are appended to their
     * category's list, which is created on first use.
     */
    public void addItem(UsefulExpressionsItem item) {
        if (item == null
                || TextUtils.isEmpty(item.getCategory())) {
            return;
        }
        // update category info
        if (!categoryNames.contains(item.getCategory())) {
            categoryNames.add(item.getCategory());
        }
        // update item list
        ArrayList<UsefulExpressionsItem> items = itemsByCategory.get(item.getCategory());
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
        itemsByCategory.put(item.getCategory(), items);
    }

    /**
     * Returns the live map, so changes made by callers, such as the sorting in ExpressionGroups,
     * apply here.
     */
    public HashMap<String, ArrayList<UsefulExpressionsItem>> getItemsByCategory() {
        return itemsByCategory;
    }

    public ArrayList<String> getCategoryNames() {
        return categoryNames;
    }

    /**
     * Returns null for a category never added.
     */
    public ArrayList<UsefulExpressionsItem> getItems(String category) {
        return itemsByCategory.get(category);
    }
}
