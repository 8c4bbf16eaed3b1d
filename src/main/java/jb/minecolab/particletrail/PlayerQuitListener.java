/*
 * On quit, clears the leaving player's trail points, redraw task and anchor block through the
 * movement listener and marks the trail inactive. The player then has no trail until one is
 * activated again by a block placement.
 */
package jb.minecolab.particletrail;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {

    private final ParticleTrail plugin;

    public PlayerQuitListener(ParticleTrail plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        PlayerMovementListener listener = plugin.getMovementListener();
        if (listener != null) {
            listener.clearTrail(player);
        }
        plugin.deactivateTrail(player);
    }
}
