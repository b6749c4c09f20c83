// Stand-in for Bukkit's PluginManager: calls @EventHandler methods (of the one event type) by priority.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(Listener listener, Method method) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new Handler(listener, method));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.method.getAnnotation(EventHandler.class).priority()));
    }

    public void callEvent(Object event) throws ReflectiveOperationException {
        for (Handler handler : handlers) {
            // Bukkit matches handlers by event type and logs their exceptions; here every handler
            // gets every event and exceptions propagate.
            handler.method.invoke(handler.listener, event);
        }
    }
}
