// Stand-in for a Bukkit (Minecraft) server, which no registry here serves: it loads the plugin that
// plugin.yml names as a server does, and is driven by lines typed on its console, one action a line.
// Every effect is one line on the PrintStream it is given.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Scanner;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PrintStream out;
    private final World world;
    private final CommandSender console;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private long tick;

    public Server(PrintStream out) {
        this.out = out;
        this.world = new World(out);
        this.console = message -> out.println("[console] " + message);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out);
        server.load(new File("plugins"));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            server.run(in.nextLine());
        }
    }

    @SuppressWarnings("unchecked")
    public void load(File pluginsFolder) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        ((Map<String, Object>) description.get("commands")).keySet().forEach(name -> commands.put(name, new PluginCommand(name)));
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public void schedule(Runnable task, long delay, long period) {
        tasks.put(task, new long[] {tick + delay, period});
    }

    public void cancel(Runnable task) {
        tasks.remove(task);
    }

    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                // Joining and sneaking fire no event here, unlike Bukkit, which fires
                // PlayerJoinEvent and PlayerToggleSneakEvent; a joined player appears at 0 64 0 in
                // the first world.
                case "join" -> players.put(words[1], new Player(words[1], new Location(world, 0, 64, 0), out));
                case "sneak" -> player(words[1]).setSneaking(!player(words[1]).isSneaking());
                case "place" -> {
                    Player player = player(words[1]);
                    Material type = Material.valueOf(words[2]);
                    Block block = location(words, 3).getBlock();
                    Material old = block.getType();
                    block.setType(type);
                    if (fire(new BlockPlaceEvent(block, player))) {
                        block.setType(old);
                    }
                }
                case "break" -> destroy(new BlockBreakEvent(location(words, 2).getBlock(), player(words[1])));
                case "move" -> {
                    Player player = player(words[1]);
                    Location to = location(words, 2);
                    // Going to another world is a teleport: no move event.
                    if (to.getWorld() != player.getLocation().getWorld() || !fire(new PlayerMoveEvent(player, player.getLocation(), to))) {
                        player.teleport(to);
                    }
                }
                case "burn" -> destroy(new BlockBurnEvent(location(words, 1).getBlock()));
                case "explode", "blockexplode" -> {
                    List<Block> blocks = blocks(words);
                    if (!fire(words[0].equals("explode") ? new EntityExplodeEvent(blocks) : new BlockExplodeEvent(blocks))) {
                        blocks.forEach(block -> block.setType(Material.AIR));
                    }
                }
                // Piston events here only report: unlike Bukkit, no block moves afterwards, so an
                // uncancelled push or pull changes and prints nothing.
                case "push" -> fire(new BlockPistonExtendEvent(blocks(words)));
                case "pull" -> fire(new BlockPistonRetractEvent(blocks(words)));
                case "wait" -> advance(Integer.parseInt(words[1]));
                case "quit" -> {
                    Player player = player(words[1]);
                    fire(new PlayerQuitEvent(player));
                    player.setOnline(false);
                    players.remove(words[1]);
                }
                default -> {
                    CommandSender sender = words[0].startsWith("/") ? console : player(words[0]);
                    int at = sender == console ? 0 : 1;
                    String label = words[at].startsWith("/") ? words[at].substring(1) : "";
                    Optional.ofNullable(commands.get(label)).orElseThrow(IllegalArgumentException::new)
                            .execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
                }
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            out.println("verbs: join sneak place break move burn explode blockexplode push pull /COMMAND wait quit");
        }
    }

    private Player player(String name) {
        return Optional.ofNullable(players.get(name)).orElseThrow(IllegalArgumentException::new);
    }

    /** X Y Z in the first world, or in the one named after them. */
    private Location location(String[] words, int at) {
        World in = words.length == at + 4 ? worlds.computeIfAbsent(words[at + 3], name -> new World(out)) : world;
        return new Location(in, Double.parseDouble(words[at]), Double.parseDouble(words[at + 1]), Double.parseDouble(words[at + 2]));
    }

    private List<Block> blocks(String[] words) {
        List<Block> blocks = new ArrayList<>();
        for (int at = 1; at < words.length; at += 3) {
            blocks.add(location(words, at).getBlock());
        }
        return blocks;
    }

    private boolean fire(Event event) {
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            out.println("cancelled");
        }
        return event.isCancelled();
    }

    /** Fires a block's event; the block becomes AIR unless it was cancelled. */
    private void destroy(BlockEvent event) {
        if (!fire(event)) {
            event.getBlock().setType(Material.AIR);
        }
    }

    private void advance(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick++;
            for (Runnable task : new ArrayList<>(tasks.keySet())) {
                long[] due = tasks.get(task);
                if (due != null && due[0] <= tick) {
                    due[0] = tick + due[1];
                    task.run();
                }
            }
        }
    }
}
