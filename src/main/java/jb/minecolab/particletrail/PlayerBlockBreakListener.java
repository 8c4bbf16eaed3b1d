/*
 * Cancels breaking a block when anchor mode is on, the block's type is the configured anchor type
 * and its location equals a recorded anchor. The type check comes first, so other blocks skip the
 * scan of anchor locations.
 */
package jb.minecolab.particletrail;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class PlayerBlockBreakListener implements Listener {

    private final ParticleTrail plugin;

    public PlayerBlockBreakListener(ParticleTrail plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Location blockLocation = event.getBlock().getLocation();
        Material blockType = event.getBlock().getType();

        if (plugin.isUseAnchorBlock() && blockType == plugin.getAnchorBlockType()) {
            for (Location anchorLocation : plugin.getAnchorLocations().values()) {
                if (blockLocation.equals(anchorLocation)) {
                    event.setCancelled(true);
                    // One match is enough, so the scan stops here.
                    return;
                }
            }
        }
    }
}
