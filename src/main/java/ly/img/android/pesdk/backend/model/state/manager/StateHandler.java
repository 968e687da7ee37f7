/*
 * Holds one lazily created instance of each state model per editor and sends their events to
 * registered listeners. Each handler registers itself in a static weak map under the Context it
 * was built with, so a view finds it by walking its context's wrapper chain. Models that extend
 * StateObservable are bound to the handler when created, so their dispatchEvent calls reach
 * dispatch, which passes each event to every listener through the accessor found for the
 * listener's class or nearest superclass.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.sdk.IMGLYEventAccessors;

/**
 * The editor's state: one instance of each state model, and the views and panels that listen to their events.
 * An editor creates it for its Activity; views find it through their context.
 */
public class StateHandler implements SettingsHolderInterface {
    /**
     * Weak keys let a Context be collected once only this map refers to it; a second handler built
     * for the same Context replaces the first.
     */
    private static final Map<Context, StateHandler> handlers = new WeakHashMap<>();

    private final Map<Class<?>, Object> models = new HashMap<>();
    /**
     * Copy-on-write lets dispatch iterate while listeners are registered or unregistered, without
     * a ConcurrentModificationException.
     */
    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    public StateHandler(Context context) {
        synchronized (handlers) {
            handlers.put(context, this);
        }
    }

    public static StateHandler findInViewContext(Context context) throws StateHandlerNotFoundException {
        Context current = context;
        while (current != null) {
            synchronized (handlers) {
                StateHandler handler = handlers.get(current);
                if (handler != null) {
                    return handler;
                }
            }
            // Each ContextWrapper unwraps one level, for example a themed wrapper around the
            // Activity; a plain Context ends the search.
            current = current instanceof ContextWrapper ? ((ContextWrapper) current).getBaseContext() : null;
        }
        throw new StateHandlerNotFoundException("No StateHandler in context " + context);
    }

    @Override
    public synchronized <T> T getStateModel(Class<T> modelClass) {
        Object model = models.get(modelClass);
        if (model == null) {
            try {
                model = modelClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Can't create state model " + modelClass.getName(), e);
            }
            if (model instanceof StateObservable) {
                ((StateObservable) model).bindStateHandler(this);
            }
            models.put(modelClass, model);
        }
        return modelClass.cast(model);
    }

    public void registerSettingsEventListener(Object listener) {
        // The contains check stops a listener from being added twice, so it gets each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterSettingsEventListener(Object listener) {
        listeners.remove(listener);
    }

    /**
     * Calls each registered listener's handler for the event, through the accessor of the listener's class.
     */
    public void dispatch(String event) {
        for (Object listener : listeners) {
            EventAccessorInterface accessor = null;
            // Walks up from the listener's class until an accessor is found; a listener with none
            // on its chain is skipped.
            for (Class<?> type = listener.getClass(); accessor == null && type != null; type = type.getSuperclass()) {
                accessor = IMGLYEventAccessors.typedEventWrapper.get(type);
            }
            if (accessor != null) {
                accessor.onEvent(this, listener, event);
            }
        }
    }

    public static class StateHandlerNotFoundException extends Exception {
        public StateHandlerNotFoundException(String message) {
            super(message);
        }
    }
}
