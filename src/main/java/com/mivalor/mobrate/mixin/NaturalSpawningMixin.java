package com.mivalor.mobrate.mixin;

import com.mivalor.mobrate.config.ModConfig;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Natural spawning Mixin.
 * <p>
 * Controls natural (random) spawning by intercepting NaturalSpawner.spawnForChunk.
 * When natural spawning is disabled, skip entire per-chunk spawn logic.
 */
@Mixin(NaturalSpawner.class)
public class NaturalSpawningMixin {

    /**
     * Intercept natural spawn per chunk.
     * If naturalSpawning is disabled, cancel calls (skip all spawning).
     */
    @Inject(method = "spawnForChunk", at = @At("HEAD"), cancellable = true)
    private static void mobrate$onSpawnForChunk(
            ServerLevel level,
            LevelChunk chunk,
            NaturalSpawner.SpawnState spawnState,
            List<MobCategory> categories,
            CallbackInfo ci) {
        // If natural spawning is disabled, skip all spawning logic
        if (!ModConfig.getInstance().isNaturalSpawning()) {
            // Cancelling at HEAD skips every category for this chunk. The flag is read on each
            // call, so a change takes effect on the next call.
            ci.cancel();
        }
    }
}
