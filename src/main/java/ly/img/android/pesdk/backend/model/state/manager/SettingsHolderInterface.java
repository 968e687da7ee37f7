package ly.img.android.pesdk.backend.model.state.manager;

/**
 * What the module initialisers are handed: the holder that creates and keeps the editor's state models.
 */
public interface SettingsHolderInterface {

    <T> T getStateModel(Class<T> modelClass);
}
