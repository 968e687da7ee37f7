package ly.img.android.pesdk.backend.model.state.manager

import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A view's property delegate for a state model of the StateHandler its context holds, resolved on first use.
 */
inline fun <reified T : Any> stateHandlerResolve() = StateHandlerResolver(T::class.java)

class StateHandlerResolver<T : Any>(private val modelClass: Class<T>) : ReadOnlyProperty<View, T> {
    private var model: T? = null

    override fun getValue(thisRef: View, property: KProperty<*>): T =
        model ?: StateHandler.findInViewContext(thisRef.context).getStateModel(modelClass).also { model = it }
}
