// Stand-in for the Bukkit server API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public record Block(World world, int x, int y, int z) {
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return world.getType(this);
    }

    public void setType(Material type) {
        // Sets the type with no physics, unlike Bukkit's setType.
        world.setType(this, type);
    }
}
