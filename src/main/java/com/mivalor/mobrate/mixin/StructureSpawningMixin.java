package com.mivalor.mobrate.mixin;

import com.mivalor.mobrate.config.ModConfig;

import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Structure mob spawning Mixin.
 * <p>
 * Controls entities added during world generation (e.g., structure mobs).
 * Intercepts WorldGenRegion#addFreshEntity; if structureSpawning is disabled, force return false.
 */
@Mixin(WorldGenRegion.class)
public class StructureSpawningMixin {

    /**
     * Intercept addFreshEntity to check structure spawning enabled.
     * When disabled, return false to indicate spawn failure.
     */
    @Inject(method = "addFreshEntity", at = @At("HEAD"), cancellable = true)
    private void mobrate$onAddFreshEntity(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        // If structure mob spawning is disabled, block spawning
        if (!ModConfig.getInstance().isStructureSpawning()) {
            // Cancelling at HEAD means the entity is never added. This covers every entity added
            // through a WorldGenRegion, not only structure mobs. It affects only chunks generated
            // while the flag is off.
            cir.setReturnValue(false);
        }
    }
}
