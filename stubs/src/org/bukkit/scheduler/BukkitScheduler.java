/* Stand-in for Bukkit's scheduler: tasks run on the server tick their delay names, one tick at the earliest. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<>();
    private long tick;

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        tasks.computeIfAbsent(tick + Math.max(1, delay), key -> new ArrayList<>()).add(task);
    }
    public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {runTaskLater(plugin, task, delay);}
    public void cancelTasks(Plugin plugin) {tasks.clear();}
    public void tick() {
        List<Runnable> due = tasks.remove(++tick);
        if (due != null) {for (Runnable task : due) {task.run();}}
    }
}
