package jb.minecolab.particletrail;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Sends a player's /cleartrail request to the trail-clearing logic; console and other non-players
 * get a refusal message.
 */
public class ClearTrailCommand implements CommandExecutor {
    private final ParticleTrail plugin;

    public ClearTrailCommand(ParticleTrail plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getMessage("only_players_command"));
            return true;
        }

        Player player = (Player) sender;
        // Looks up a plugin registered under the listener's simple class name; when no such plugin
        // is found, the player still gets the "trail_cleared" message.
        PlayerMovementListener listener = (PlayerMovementListener) plugin.getServer().getPluginManager().getPlugin(PlayerMovementListener.class.getSimpleName());
        if (listener != null) {
            listener.clearTrail(player);
        } else {
            player.sendMessage(plugin.getMessage("trail_cleared")); // Use config message
        }

        return true;
    }
}
