/*
 * Keeps the anchor blocks recorded in the plugin's anchor map from being destroyed or moved while
 * anchor mode is on. Each handler first reads the use-anchor-block setting and returns early when
 * it is off. It then tests block locations against the map. Breaking and burning are cancelled
 * outright, explosions go ahead but drop anchors from their block lists, and a piston move is
 * cancelled if any block it moves is an anchor.
 */
package jb.minecolab.particletrail;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

public class AnchorProtectionListener implements Listener {
    private final ParticleTrail plugin;

    public AnchorProtectionListener(ParticleTrail plugin) {
        this.plugin = plugin;
    }

    // Helper method to check if a location is an anchor block
    private boolean isAnchorBlock(Location location) {
        return plugin.getAnchorLocations().values().stream().anyMatch(anchorLocation -> anchorLocation.equals(location));
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        if (!plugin.isUseAnchorBlock()) return;

        Location blockLocation = event.getBlock().getLocation();
        if (isAnchorBlock(blockLocation)) {
            event.setCancelled(true);
            // The player who tried to break the anchor is told why, using the cannot_break_anchor
            // message.
            event.getPlayer().sendMessage(plugin.getMessage("cannot_break_anchor"));
        }
    }

    @EventHandler
    public void onBlockExplode(BlockExplodeEvent event) {
        if (!plugin.isUseAnchorBlock()) return;

        // Removing only the anchors from the list lets the rest of the blast destroy its blocks as
        // usual.
        event.blockList().removeIf(block -> isAnchorBlock(block.getLocation()));
    }

    @EventHandler
    public void onEntityExplode(EntityExplodeEvent event) {
        if (!plugin.isUseAnchorBlock()) return;

        event.blockList().removeIf(block -> isAnchorBlock(block.getLocation()));
    }

    @EventHandler
    public void onBlockBurn(BlockBurnEvent event) {
        if (!plugin.isUseAnchorBlock()) return;

        if (isAnchorBlock(event.getBlock().getLocation())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onBlockPistonExtend(BlockPistonExtendEvent event) {
        if (!plugin.isUseAnchorBlock()) return;

        // Cancelling stops the whole move, so none of the listed blocks shift when even one of
        // them is an anchor.
        if (event.getBlocks().stream().anyMatch(block -> isAnchorBlock(block.getLocation()))) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onBlockPistonRetract(BlockPistonRetractEvent event) {
        if (!plugin.isUseAnchorBlock()) return;

        if (event.getBlocks().stream().anyMatch(block -> isAnchorBlock(block.getLocation()))) {
            event.setCancelled(true);
        }
    }
}
