// Stand-in for Minecraft: world generation, reduced to the mobs that a structure (a pillager outpost) places in each new chunk.
package net.minecraft.world.level.chunk;

import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;

public class ChunkGenerator {
    private static final int OUTPOST_PILLAGERS = 3;

    public void applyBiomeDecoration(WorldGenRegion region, ChunkPos pos) {
        // Every chunk gets one here; Minecraft's outposts are rare.
        for (int i = 0; i < OUTPOST_PILLAGERS; i++) {
            region.addFreshEntity(new Entity(EntityType.PILLAGER));
        }
    }
}
