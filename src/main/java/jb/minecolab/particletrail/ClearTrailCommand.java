/*
 * Handles a clear-trail command for players. Console and other non-player senders get the
 * only_players_command message. A player's request is passed to the movement listener's
 * clearTrail, which also sends the trail_cleared message.
 */
package jb.minecolab.particletrail;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ClearTrailCommand implements CommandExecutor {
    private final ParticleTrail plugin;

    public ClearTrailCommand(ParticleTrail plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getMessage("only_players_command"));
            // Returning true even on refusal keeps Bukkit from replying with the command's usage
            // text.
            return true;
        }

        Player player = (Player) sender;
        PlayerMovementListener listener = plugin.getMovementListener();
        if (listener != null) {
            listener.clearTrail(player);
        } else {
            player.sendMessage(plugin.getMessage("trail_cleared"));
        }

        return true;
    }
}
