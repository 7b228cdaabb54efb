package picmodel;

import drabevia.QB.AppPicDictItem;
import drabevia.QB.AppPicDictShareItem;

/**
 * One row or page of the picture dictionary: a single picture item, or a shared picture that
 * groups several items.
 */
public class DictListItem {
    private final AppPicDictItem item;
    private final AppPicDictShareItem shareItem;
    private final boolean isShareItem;

    public DictListItem(AppPicDictItem item, AppPicDictShareItem shareItem, boolean isShareItem) {
        this.item = item;
        this.shareItem = shareItem;
        this.isShareItem = isShareItem;
    }

    public AppPicDictItem getItem() {
        return item;
    }

    public AppPicDictShareItem getShareItem() {
        return shareItem;
    }

    public boolean isShareItem() {
        return isShareItem;
    }
}
