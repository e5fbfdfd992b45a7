// Stand-in for Minecraft: where a level keeps the entities of unloaded chunks.
package net.minecraft.world.level.entity;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.level.ChunkPos;

public interface EntityPersistentStorage<T> {
    /** The chunk's entities, or empty for a chunk never saved. */
    Optional<List<T>> loadEntities(ChunkPos pos);

    void storeEntities(ChunkPos pos, List<T> entities);
}
