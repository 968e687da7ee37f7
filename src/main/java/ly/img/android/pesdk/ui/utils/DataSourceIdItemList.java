package ly.img.android.pesdk.ui.utils;

import java.util.ArrayList;

/**
 * A list of items that are known by their identifiers.
 */
public class DataSourceIdItemList<T extends DataSourceIdItemList.IdItem> extends ArrayList<T> {

    public interface IdItem {
        String getId();
    }

    /**
     * The first item with the identifier, or null.
     */
    public T findById(String id, boolean ignoreCase) {
        for (T item : this) {
            if (ignoreCase ? id.equalsIgnoreCase(item.getId()) : id.equals(item.getId())) {
                return item;
            }
        }
        return null;
    }
}
