package ly.img.android.pesdk.backend.model.state.manager

import ly.img.android.pesdk.backend.model.config.AssetConfig

/**
 * The settings an editor is started with: its asset config and one instance of each settings model.
 */
class SettingsList {
    val config = AssetConfig()
    private val models = HashMap<Class<*>, Any>()

    @Synchronized
    fun <T : Any> getSettingsModel(modelClass: Class<T>): T =
        modelClass.cast(models.getOrPut(modelClass) { modelClass.getDeclaredConstructor().newInstance() })

    inline fun <reified T : Any> getSettingsModel(): T = getSettingsModel(T::class.java)
}
