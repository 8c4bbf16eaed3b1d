// Stand-in for the Bukkit server API.
package org.bukkit.scheduler;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private Server server;

    /**
     * Unlike Bukkit, no BukkitTask; rescheduling allowed.
     */
    public void runTaskTimer(Plugin plugin, long delay, long period) {
        server = plugin.getServer();
        server.schedule(this, delay, period);
    }

    public void cancel() {
        server.cancel(this);
    }
}
