/*
 * Multiplies the spawn cap that MobCategory.getMaxInstancesPerChunk returns by the factor
 * ModConfig.getMultiplier gives for the category's name. The hook runs after the original method,
 * so the original value is scaled, not replaced.
 */
package com.mivalor.mobrate.mixin;

import com.mivalor.mobrate.config.ModConfig;

import net.minecraft.world.entity.MobCategory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * MobCategory Mixin to modify mob spawn caps based on config.
 */
@Mixin(MobCategory.class)
public class MobRateMixin {

    @Inject(method = "getMaxInstancesPerChunk", at = @At("RETURN"), cancellable = true)
    private void onGetCapacity(CallbackInfoReturnable<Integer> cir) {
        MobCategory group = (MobCategory) (Object) this;
        String groupName = group.getName();

        // Keep the misc category's limit unchanged
        if ("misc".equals(groupName)) {
            // Misc keeps its original cap because it returns before any multiplier is looked up.
            return;
        }

        int originalCapacity = cir.getReturnValue();
        int multiplier = ModConfig.getInstance().getMultiplier(groupName);
        // With a returned cap of 70 and the default monster factor of 5, the new cap is 350.
        int newCapacity = originalCapacity * multiplier;
        cir.setReturnValue(newCapacity);
    }
}
