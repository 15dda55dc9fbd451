// Stand-in for a Bukkit chunk (not the real one): equal by world and chunk coordinates.
package org.bukkit;

import java.util.Objects;

public class Chunk {
    private final World world;
    private final int x, z;

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Chunk && ((Chunk) o).world == world && ((Chunk) o).x == x && ((Chunk) o).z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, z);
    }
}
