/* Stand-in for Bukkit's PluginManager: plug-ins by name, and events handed to @EventHandler methods by type. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

    private final Map<String, Plugin> plugins = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public void addPlugin(String name, Plugin plugin) {plugins.put(name, plugin);}
    public Plugin getPlugin(String name) {return plugins.get(name);}
    /**
     * The plugin argument is ignored here.
     */
    public void registerEvents(Listener listener, Plugin plugin) {listeners.add(listener);}
    public void unregisterAll() {listeners.clear();}
    public void callEvent(Object event) {
        for (Listener listener : new ArrayList<>(listeners)) {
            for (Method method : listener.getClass().getMethods()) {
                if (!method.isAnnotationPresent(EventHandler.class) || !method.getParameterTypes()[0].isInstance(event)) {continue;}
                try {method.invoke(listener, event);}
                catch (IllegalAccessException e) {throw new IllegalStateException(e);}
                catch (InvocationTargetException e) {throw new RuntimeException("Could not pass " + event.getClass().getSimpleName(), e.getCause());}
            }
        }
    }
}
