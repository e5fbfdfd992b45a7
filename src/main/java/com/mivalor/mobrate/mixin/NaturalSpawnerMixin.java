package com.mivalor.mobrate.mixin;

import com.mivalor.mobrate.config.ModConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.util.random.Weighted;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.chunk.ChunkGenerator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * NaturalSpawner Mixin.
 * <p>
 * Modifies zombie spawn weights based on zombieWeight config.
 * The weight is used as a power of ten: positive amplifies, negative reduces, 0 keeps vanilla.
 */
@Mixin(NaturalSpawner.class)
public class NaturalSpawnerMixin {

    /**
     * Mixin supplies the body at runtime. The AssertionError is reached only if the invoker was
     * not applied.
     */
    @Invoker("mobsAt")
    private static WeightedList<MobSpawnSettings.SpawnerData> mobrate$invokeMobsAt(
            ServerLevel level,
            StructureManager structureManager,
            ChunkGenerator chunkGenerator,
            MobCategory category,
            BlockPos pos,
            Holder<Biome> biome) {
        throw new AssertionError();
    }

    /**
     * Replaces only the mobsAt call inside getRandomSpawnMobAt. Each call gets a fresh list, and
     * the biome's own spawn list is not changed.
     */
    @Redirect(
            method = "getRandomSpawnMobAt",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/level/NaturalSpawner;mobsAt("
                            + "Lnet/minecraft/server/level/ServerLevel;"
                            + "Lnet/minecraft/world/level/StructureManager;"
                            + "Lnet/minecraft/world/level/chunk/ChunkGenerator;"
                            + "Lnet/minecraft/world/entity/MobCategory;"
                            + "Lnet/minecraft/core/BlockPos;"
                            + "Lnet/minecraft/core/Holder;"
                            + ")Lnet/minecraft/util/random/WeightedList;"))
    private static WeightedList<MobSpawnSettings.SpawnerData> mobrate$amplifyZombieWeight(
            ServerLevel level,
            StructureManager structureManager,
            ChunkGenerator chunkGenerator,
            MobCategory category,
            BlockPos pos,
            Holder<Biome> biome) {
        // The vanilla candidate list is fetched first, and every change below is built from it.
        WeightedList<MobSpawnSettings.SpawnerData> original = mobrate$invokeMobsAt(
                level, structureManager, chunkGenerator, category, pos, biome);

        ModConfig config = ModConfig.getInstance();
        int exponent = config.getZombieWeight();
        boolean zombieOnly = config.isZombieOnly();

        // If no modification needed, return original
        if ((exponent == 0 && !zombieOnly) || original.isEmpty()) {
            return original;
        }

        // Calculate zombie multiplier (10^exponent)
        // exponent: -20~+20, multiplier range: 10^-20 to 10^20
        double factor = Math.pow(10.0, exponent);
        if (!Double.isFinite(factor)) {
            factor = 1e308; // Cap to avoid overflow
        }

        // Calculate total weight first with double precision (avoid int/long overflow)
        double total = 0.0;
        for (Weighted<MobSpawnSettings.SpawnerData> entry : original.unwrap()) {
            // The test uses the ZOMBIES entity tag, so every type in that tag is scaled, not only
            // the plain zombie.
            boolean isZombie = entry.value().type().builtInRegistryHolder().is(EntityTypeTags.ZOMBIES);
            if (zombieOnly && !isZombie) {
                continue; // Skip non-zombies in zombie-only mode
            }
            // This pass only sizes the total. It must skip and scale exactly the same entries as
            // the build pass, or the scale will not match.
            double w = entry.weight();
            if (isZombie) {
                w *= factor;
            }
            total += w;
        }

        // If total exceeds int range, calculate scale factor to maintain ratio
        double scale = 1.0;
        // Example: zombie weight 100 at exponent 8 is 1e10, and with a skeleton at 100 the scale
        // is about 0.2147. The zombie then becomes about 2147483625 and the skeleton floor(21.47)
        // = 21.
        if (Double.isFinite(total) && total > Integer.MAX_VALUE) {
            // Note: Scaling may cause precision loss (some low weights become 0 due to rounding)
            scale = Integer.MAX_VALUE / total;
        }

        // Build new weight list
        WeightedList.Builder<MobSpawnSettings.SpawnerData> builder = WeightedList.builder();

        for (Weighted<MobSpawnSettings.SpawnerData> entry : original.unwrap()) {
            boolean isZombie = entry.value().type().builtInRegistryHolder().is(EntityTypeTags.ZOMBIES);
            if (zombieOnly && !isZombie) {
                continue;
            }
            // Apply zombie multiplier
            double w = entry.weight();
            if (isZombie) {
                w *= factor;
            }
            // Apply global scale
            w *= scale;
            // Round to nearest int (down when scaled, so the sum stays within int range), minimum 0
            int weight = Math.max(0, (int) Math.round(scale < 1.0 ? Math.floor(w) : w));
            // Zero weights are dropped. Zero-only mode with no zombie candidates therefore returns
            // an empty list.
            if (weight > 0) {
                builder.add(entry.value(), weight);
            }
        }

        return builder.build();
    }
}
