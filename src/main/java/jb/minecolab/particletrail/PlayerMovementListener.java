/*
 * Records and shows each player's particle trail and also serves the cleartrail command. A
 * sneaking placement of the anchor block type, or any placement when anchor mode is off, activates
 * the trail. Moves then append points to a per-player deque, which is trimmed by total path
 * length. Each new point restarts a repeating task that redraws the whole trail every 20 ticks.
 * clearTrail undoes all of this: it cancels the task, drops the points, turns the anchor block to
 * air and marks the trail inactive.
 */
package jb.minecolab.particletrail;

import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerMovementListener implements Listener, CommandExecutor {
    private final ParticleTrail plugin;
    /**
     * The oldest point is at the head and the newest at the tail, so poll trims from the old end.
     */
    private final Map<Player, Deque<Location>> playerTrails = new HashMap<>();
    /**
     * Holds at most one redraw task per player, since updateVisibleTrail replaces it.
     */
    private final Map<Player, BukkitRunnable> activeTrails = new HashMap<>();

    public PlayerMovementListener(ParticleTrail plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getMessage("only_players_command"));
            return true;
        }

        Player player = (Player) sender;

        if (command.getName().equalsIgnoreCase("cleartrail")) {
            clearTrail(player);
            return true;
        }

        // Returning false makes Bukkit show the command's usage message.
        return false;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        Location to = event.getTo();
        Location from = event.getFrom();

        if (!plugin.isTrailActive(player)) {
            return;
        }

        // Distance compares coordinates only, so a move below 0.1 blocks, such as only turning the
        // head, is ignored.
        if (to != null && to.distance(from) >= 0.1) {
            Particle particleType = plugin.getParticleType();
            int maxTrailLength = plugin.getMaxTrailLength();
            int particleInterval = plugin.getParticleInterval();

            Deque<Location> trail = playerTrails.computeIfAbsent(player, k -> new LinkedList<>());
            // Points in two worlds can't be measured, so a new world starts the trail afresh.
            if (!trail.isEmpty() && !trail.peek().getWorld().equals(to.getWorld())) {
                trail.clear();
            }

            // The spacing is measured from the newest point.
            if (trail.isEmpty() || trail.peekLast().distance(to) >= particleInterval) {
                trail.add(to.clone());
                to.getWorld().spawnParticle(particleType, to, 1, 0, 0, 0, 0);

                // Ensure the trail length is within the max limit
                double totalDistance = calculateTrailDistance(trail);
                // Drops the oldest points until the path fits. For example, with points 1 block
                // apart and a maximum of 50, the 52nd point gives 51. One poll brings it to 50,
                // and the loop stops. The full sum is recomputed on each pass.
                while (maxTrailLength > 0 && totalDistance > maxTrailLength) {
                    trail.poll();
                    totalDistance = calculateTrailDistance(trail);
                }

                // Update the visible trail
                updateVisibleTrail(player);
            }
        }
    }

    private double calculateTrailDistance(Queue<Location> trail) {
        if (trail.isEmpty()) return 0.0;

        // Copying to an array lets each point be paired with the one before it. The result is the
        // length along consecutive points, not the straight distance from end to end, and a single
        // point gives 0.
        Location[] locations = trail.toArray(new Location[0]);
        double distance = 0.0;
        for (int i = 1; i < locations.length; i++) {
            distance += locations[i - 1].distance(locations[i]);
        }
        return distance;
    }

    private void updateVisibleTrail(Player player) {
        // Cancelling the old task first keeps one redraw task per player, because every recorded
        // point calls this method.
        if (activeTrails.containsKey(player)) {
            activeTrails.get(player).cancel();
        }

        BukkitRunnable trailUpdater = new BukkitRunnable() {
            @Override
            public void run() {
                Queue<Location> trail = playerTrails.get(player);
                // Once clearTrail removes the entry, a run that still fires draws nothing.
                if (trail == null) return;
                Particle particleType = plugin.getParticleType();
                for (Location location : trail) {
                    location.getWorld().spawnParticle(particleType, location, 1, 0, 0, 0, 0);
                }
            }
        };
        // A delay of 0 draws the trail at once and then every 20 ticks. The task looks up
        // playerTrails on each run, so it shows later points and trimming.
        trailUpdater.runTaskTimer(plugin, 0, 20);
        activeTrails.put(player, trailUpdater);
    }

    public void clearTrail(Player player) {
        Queue<Location> trail = playerTrails.get(player);
        if (trail != null) {
            trail.clear();
        }

        BukkitRunnable trailUpdater = activeTrails.remove(player);
        if (trailUpdater != null) {
            trailUpdater.cancel();
        }

        playerTrails.remove(player);

        // The anchor leaves the map before its block is set to air, which ends its protection.
        // With anchor mode off, the block is left standing.
        Location anchorLocation = plugin.getAnchorLocations().remove(player);
        if (anchorLocation != null && plugin.isUseAnchorBlock()) {
            anchorLocation.getBlock().setType(Material.AIR);
        }

        if (player.isOnline()) {
            player.sendMessage(plugin.getMessage("trail_cleared"));
        }

        plugin.deactivateTrail(player);
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        if (plugin.isUseAnchorBlock()) {
            if (event.getBlock().getType() == plugin.getAnchorBlockType() && player.isSneaking()) {
                Location blockLocation = event.getBlock().getLocation();
                // A second sneaking placement overwrites the earlier location. The earlier block
                // is then neither protected nor removed by clearTrail.
                plugin.getAnchorLocations().put(player, blockLocation);
                plugin.activateTrail(player);
                player.sendMessage(plugin.getMessage("trail_activated"));
            }
        } else {
            // With anchor mode off, placing any block activates the trail.
            plugin.activateTrail(player);
            player.sendMessage(plugin.getMessage("trail_activated"));
        }
    }
}
