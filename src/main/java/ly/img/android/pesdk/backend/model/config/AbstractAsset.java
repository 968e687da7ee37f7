package ly.img.android.pesdk.backend.model.config;

/**
 * An asset of the editor's configuration, known by its identifier.
 */
public abstract class AbstractAsset {
    private final String id;

    protected AbstractAsset(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
