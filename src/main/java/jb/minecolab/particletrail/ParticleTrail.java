/*
 * Plugin entry point that holds the shared per-player state and reads each setting from config.yml
 * every time it is asked. onEnable builds the anchor and active-trail maps, then registers the
 * movement, anchor-protection and quit listeners and the two commands. The listeners call back
 * into this class for messages, settings and the maps, so a config change is seen on the next call
 * without caching.
 */
package jb.minecolab.particletrail;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ParticleTrail extends JavaPlugin {
    /**
     * Maps each player to the block location of their anchor. It is filled on a sneaking
     * placement, emptied in clearTrail and read by the protection listener.
     */
    private Map<Player, Location> anchorLocations;
    /**
     * An entry of false and no entry both mean the player has no trail.
     */
    private Map<Player, Boolean> trailActive;
    private PlayerMovementListener movementListener;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        // The maps are created before any listener is registered, so no handler sees them as null.
        anchorLocations = new HashMap<>();
        trailActive = new HashMap<>();
        movementListener = new PlayerMovementListener(this);
        getServer().getPluginManager().registerEvents(movementListener, this);
        getServer().getPluginManager().registerEvents(new AnchorProtectionListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerQuitListener(this), this);
        getCommand("cleartrail").setExecutor(movementListener);
        getCommand("reloadtrail").setExecutor(new ReloadTrailCommand(this));
    }

    public String getMessage(String key) {
        // A missing key falls back to the key itself, so an unconfigured trail_cleared prints that
        // word. Codes written with & become colours; for example, "&aDone" shows green.
        return ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages." + key, key));
    }

    public PlayerMovementListener getMovementListener() {
        return movementListener;
    }

    public Map<Player, Location> getAnchorLocations() {
        return anchorLocations;
    }

    public void activateTrail(Player player) {
        trailActive.put(player, true);
    }

    public void deactivateTrail(Player player) {
        trailActive.put(player, false);
    }

    public boolean isTrailActive(Player player) {
        return trailActive.getOrDefault(player, false);
    }

    public boolean isUseAnchorBlock() {
        return getConfig().getBoolean("use-anchor-block", true);
    }

    public Particle getParticleType() {
        String particleName = getConfig().getString("particle-type", "FLAME");
        try {
            // Upper-casing lets "flame" match FLAME. An unknown name logs a warning on every call
            // and falls back to FLAME.
            return Particle.valueOf(particleName.toUpperCase());
        } catch (IllegalArgumentException e) {
            getLogger().warning("Invalid particle type in config.yml: " + particleName + ". Defaulting to FLAME.");
            return Particle.FLAME;
        }
    }

    public int getMaxTrailLength() {
        // A value of 0 or less turns off trimming in the movement listener.
        return getConfig().getInt("max-particle-trail-length", 50);
    }

    public int getParticleInterval() {
        // This is the minimum distance, in blocks, between the newest point and a new point
        // before the new point is recorded.
        return getConfig().getInt("particle-interval", 1);
    }

    public Material getAnchorBlockType() {
        String blockName = getConfig().getString("anchor-block-type", "LIGHTNING_ROD");
        try {
            return Material.valueOf(blockName.toUpperCase());
        } catch (IllegalArgumentException e) {
            getLogger().warning("Invalid anchor block type in config.yml: " + blockName + ". Defaulting to LIGHTNING_ROD.");
            return Material.LIGHTNING_ROD;
        }

    }
}
