// Stand-in for Minecraft: a biome's weighted spawn list per mob category.
package net.minecraft.world.level.biome;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MobSpawnSettings {
    private final Map<MobCategory, WeightedList.Builder<SpawnerData>> spawners = new EnumMap<>(MobCategory.class);

    public MobSpawnSettings addSpawn(MobCategory category, int weight, EntityType type) {
        spawners.computeIfAbsent(category, c -> WeightedList.builder()).add(new SpawnerData(type), weight);
        return this;
    }

    public WeightedList<SpawnerData> getMobs(MobCategory category) {
        return spawners.getOrDefault(category, WeightedList.builder()).build();
    }

    /**
     * Keeps only the type; Minecraft's also holds minimum and maximum group size.
     */
    public record SpawnerData(EntityType type) {
    }
}
