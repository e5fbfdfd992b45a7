/*
 * Gives read access to EntityStorage's simpleRegionStorage field through a getter that Mixin
 * generates, with a mobrate$ prefix on the getter.
 */
package com.mivalor.mobrate.mixin;

import net.minecraft.world.level.chunk.storage.EntityStorage;
import net.minecraft.world.level.chunk.storage.SimpleRegionStorage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(EntityStorage.class)
public interface EntityStorageAccessor {
	@Accessor("simpleRegionStorage")
	SimpleRegionStorage mobrate$getSimpleRegionStorage();
}
