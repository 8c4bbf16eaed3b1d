package jb.minecolab.particletrail;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Re-reads config.yml for any sender, the console included; settings are read from config on every
 * call, so the new values take effect at once.
 */
public class ReloadTrailCommand implements CommandExecutor {
    private final ParticleTrail plugin;

    public ReloadTrailCommand(ParticleTrail plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        plugin.reloadConfig();
        sender.sendMessage(plugin.getMessage("config_reloaded"));
        // True always: arguments are ignored, and false would make Bukkit send the command's usage
        // message.
        return true;
    }
}
