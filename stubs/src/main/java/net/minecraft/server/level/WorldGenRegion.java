// Stand-in for Minecraft: the level as world generation sees it.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;

public class WorldGenRegion {
    private final ServerLevel level;

    public WorldGenRegion(ServerLevel level) {
        this.level = level;
    }

    public boolean addFreshEntity(Entity entity) {
        // Goes straight to the level; Minecraft adds it to the generating chunk.
        return level.addFreshEntity(entity);
    }
}
