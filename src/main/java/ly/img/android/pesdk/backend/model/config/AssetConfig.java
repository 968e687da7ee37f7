package ly.img.android.pesdk.backend.model.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The assets registered for the editor, by type and identifier.
 */
public class AssetConfig {
    private final Map<String, AbstractAsset> assets = new LinkedHashMap<>();

    /**
     * Registers an asset; an asset with the same type and identifier is replaced only when replace is true.
     */
    public void addAsset(boolean replace, AbstractAsset asset) {
        String key = asset.getClass().getName() + "/" + asset.getId();
        if (replace || !assets.containsKey(key)) {
            assets.put(key, asset);
        }
    }

    public <T extends AbstractAsset> T getAssetById(Class<T> type, String id) {
        return type.cast(assets.get(type.getName() + "/" + id));
    }
}
