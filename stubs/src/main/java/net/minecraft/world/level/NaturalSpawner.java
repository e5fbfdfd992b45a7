// Stand-in for Minecraft: natural spawning. Per category under its cap, one mob picked by weight from the biome's list.
package net.minecraft.world.level;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;

public final class NaturalSpawner {
    public static void spawnForChunk(ServerLevel level, LevelChunk chunk, SpawnState spawnState, List<MobCategory> categories) {
        BlockPos pos = new BlockPos(chunk.getPos().x() * 16 + 8, 64, chunk.getPos().z() * 16 + 8);
        for (MobCategory category : categories) {
            // Checks this chunk's own count against the cap; Minecraft scales each category's cap
            // by the number of spawnable chunks.
            if (spawnState.count(category) >= category.getMaxInstancesPerChunk()) continue;
            getRandomSpawnMobAt(level, level.structureManager(), level.getGenerator(), category, level.getRandom(), pos)
                    .ifPresent(data -> level.addFreshEntity(new Entity(data.type())));
        }
    }

    private static Optional<MobSpawnSettings.SpawnerData> getRandomSpawnMobAt(ServerLevel level, StructureManager structureManager,
            ChunkGenerator generator, MobCategory category, Random random, BlockPos pos) {
        return mobsAt(level, structureManager, generator, category, pos, level.getBiome(pos)).getRandom(random);
    }

    private static WeightedList<MobSpawnSettings.SpawnerData> mobsAt(ServerLevel level, StructureManager structureManager,
            ChunkGenerator generator, MobCategory category, BlockPos pos, Holder<Biome> biome) {
        // Ignores structureManager and generator, which in Minecraft let structures such as
        // pillager outposts replace the biome's list.
        return biome.value().getMobSettings().getMobs(category);
    }

    /** How many mobs of each category the chunk holds. */
    public static class SpawnState {
        private final Map<MobCategory, Integer> counts = new EnumMap<>(MobCategory.class);

        public SpawnState(Iterable<Entity> entities) {
            entities.forEach(entity -> counts.merge(entity.getType().getCategory(), 1, Integer::sum));
        }

        public int count(MobCategory category) {
            return counts.getOrDefault(category, 0);
        }
    }
}
