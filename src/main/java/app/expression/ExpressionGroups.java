/*
 * Builds a two-level index of expression items, group name to a list of ExpressionCategory
 * objects, through addItem, and sortItems then orders each category's items by index. Group names
 * keep first-seen order without duplicates. An item joins the first ExpressionCategory in its
 * group that already holds its category name, else a new one is appended, so each holds at most
 * one category name.
 */
package app.expression;

import android.text.TextUtils;

import com.qb.qtranslator.qmodel.UsefulExpressionsItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * expression group model
 */
public class ExpressionGroups {
    // group names
    private ArrayList<String> groupNames;
    // map for group - categories relationship
    private HashMap<String, ArrayList<ExpressionCategory>> groupMap;

    public ExpressionGroups() {
        groupNames = new ArrayList<>();
        groupMap = new HashMap<>();
    }

    /**
     * Items that are null or have an empty group are dropped.
     */
    public void addItem(UsefulExpressionsItem item) {
        if (item == null
                || TextUtils.isEmpty(item.getGroup())) {
            return;
        }
        // update group info
        if (!groupNames.contains(item.getGroup())) {
            groupNames.add(item.getGroup());
        }
        ArrayList<ExpressionCategory> categories = groupMap.get(item.getGroup());
        if (categories == null) {
            categories = new ArrayList<>();
        }
        // update category info
        boolean isUpdated = false;
        // Example: items in group G with categories A, B, A give G two ExpressionCategory objects,
        // A holding two items and B one.
        for (ExpressionCategory category: categories) {
            if (category != null
                    && category.getCategoryNames() != null
                    && category.getCategoryNames().contains(item.getCategory())) {
                category.addItem(item);
                isUpdated = true;
                break;
            }
        }
        // An item with a group but an empty category finds no match and still appends a new
        // ExpressionCategory, which drops the item and stays empty.
        if (!isUpdated) {
            ExpressionCategory category = new ExpressionCategory();
            category.addItem(item);
            categories.add(category);
        }
        // Needed for a newly created list; for an existing one it puts the same list back.
        groupMap.put(item.getGroup(), categories);
    }

    public ArrayList<String> getGroupNames() {
        return groupNames;
    }

    /**
     * Returns null for an unknown group.
     */
    public ArrayList<ExpressionCategory> getCategories(String groupName) {
        return groupMap.get(groupName);
    }

    /**
     * sort expression items
     */
    public void sortItems() {
        for (Map.Entry<String, ArrayList<ExpressionCategory>> entry: groupMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            ArrayList<ExpressionCategory> categories = entry.getValue();
            if (categories == null) {
                continue;
            }
            for (ExpressionCategory category: categories) {
                if (category == null) {
                    continue;
                }
                HashMap<String, ArrayList<UsefulExpressionsItem>> itemsMap
                        = category.getItemsByCategory();
                for (Map.Entry<String, ArrayList<UsefulExpressionsItem>> item: itemsMap.entrySet()) {
                    if (item == null
                            || item.getValue() == null) {
                        continue;
                    }
                    // Sorts in place ascending by index, e.g. indexes 3, 1, 2 become 1, 2, 3; the
                    // lists are the ones the categories hold, so getItems returns them sorted.
                    Collections.sort(item.getValue(),
                            new Comparator<UsefulExpressionsItem>() {
                                @Override
                                public int compare(UsefulExpressionsItem o1, UsefulExpressionsItem o2) {
                                    return o1.getIndex() - o2.getIndex();
                                }
                            });
                }
            }
        }
    }
}
