/*
 * Triggers static initialisation of the seven Init classes that SDK_INIT calls, in the same order,
 * without calling their init methods.
 */
package ly.img.internal.sdk_init;

public class SDK_INIT_UI_STATE {

    public static void init() {
        forceInit(InitUiSpriteDuration.class);
        forceInit(InitUiText.class);
        forceInit(InitUiCore.class);
        forceInit(InitUiBrush.class);
        forceInit(InitAssetsFontBasic.class);
        forceInit(InitAssetsFontShared.class);
        forceInit(InitUiAll.class);
    }

    // Loads the class with initialisation so its static initialisers run.
    private static <T> void forceInit(Class<T> clazz) {
        try {
            // Passing true makes the JVM run static initialisers. It runs them at most once per
            // class, so repeated calls do nothing further.
            Class.forName(clazz.getName(), true, clazz.getClassLoader());
        } catch (ClassNotFoundException ignored) {
        }
    }
}
