// Stand-in server: the scheduler. Sync tasks run on the ticks that the console (or a test) drives;
// async tasks run on threads of their own.
package standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {

    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private final List<Thread> workers = new CopyOnWriteArrayList<>();
    private volatile long currentTick;

    private static class Task implements BukkitTask {
        final Runnable runnable;
        final long period;
        long due;
        volatile boolean cancelled;

        Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }

        @Override
        public void cancel() { cancelled = true; }
    }

    private BukkitTask schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(task, 0, 0); }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // Any period below 1 repeats every tick here; on a server a negative period runs the task
        // once.
        return schedule(task, delay, Math.max(1, period));
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable runnable) {
        Task task = new Task(runnable, 0, 0);
        workers.add(Thread.ofPlatform().daemon().start(() -> {
            if (!task.cancelled) runnable.run();
        }));
        return task;
    }

    /** As a server does when it stops, waits a little for async tasks still running. */
    public void awaitAsync() {
        long end = System.currentTimeMillis() + 2500;
        try {
            for (Thread worker : workers) worker.join(Math.max(1, end - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs every task due by the next tick, in the order they were scheduled. */
    public void tick() {
        currentTick++;
        for (Task task : tasks) {
            if (task.cancelled || task.due > currentTick) continue;
            if (task.period > 0) task.due += task.period;
            else task.cancel();
            task.runnable.run();
        }
        tasks.removeIf(task -> task.cancelled);
    }
}
