// Stand-in for Minecraft: one plains-like biome and its spawn lists.
package net.minecraft.world.level.biome;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class Biome {
    /**
     * Minecraft's plains also spawn slimes, endermen, witches, chickens, horses and donkeys, which
     * are absent from this list.
     */
    private final MobSpawnSettings mobSettings = new MobSpawnSettings()
            .addSpawn(MobCategory.MONSTER, 95, EntityType.ZOMBIE)
            .addSpawn(MobCategory.MONSTER, 5, EntityType.ZOMBIE_VILLAGER)
            .addSpawn(MobCategory.MONSTER, 100, EntityType.SKELETON)
            .addSpawn(MobCategory.MONSTER, 100, EntityType.CREEPER)
            .addSpawn(MobCategory.MONSTER, 100, EntityType.SPIDER)
            .addSpawn(MobCategory.CREATURE, 12, EntityType.SHEEP)
            .addSpawn(MobCategory.CREATURE, 10, EntityType.PIG)
            .addSpawn(MobCategory.CREATURE, 8, EntityType.COW)
            .addSpawn(MobCategory.AMBIENT, 10, EntityType.BAT)
            .addSpawn(MobCategory.WATER_CREATURE, 10, EntityType.SQUID)
            .addSpawn(MobCategory.WATER_AMBIENT, 25, EntityType.COD)
            .addSpawn(MobCategory.AXOLOTLS, 10, EntityType.AXOLOTL)
            .addSpawn(MobCategory.UNDERGROUND_WATER_CREATURE, 10, EntityType.GLOW_SQUID);

    public MobSpawnSettings getMobSettings() {
        return mobSettings;
    }
}
