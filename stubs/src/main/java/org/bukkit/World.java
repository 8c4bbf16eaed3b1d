// Stand-in for the Bukkit server API: a world, its blocks (AIR where none is set) and
// particles, each effect printed as one line.
package org.bukkit;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private final PrintStream out;
    private final Map<Block, Material> blocks = new HashMap<>();

    public World(PrintStream out) {
        this.out = out;
    }

    /**
     * Count, offsets and extra are ignored; Bukkit uses them.
     */
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        out.println("particle " + particle + " " + location.x() + " " + location.y() + " " + location.z());
    }

    public Material getType(Block block) {
        return blocks.getOrDefault(block, Material.AIR);
    }

    public void setType(Block block, Material type) {
        blocks.put(block, type);
        out.println("block " + block.x() + " " + block.y() + " " + block.z() + " " + type);
    }
}
