package com.mivalor.mobrate.mixin;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * MinecraftServer accessor Mixin.
 * Provides access to the storageSource field.
 */
@Mixin(MinecraftServer.class)
public interface MinecraftServerAccessor {
	/**
	 * Reads the server's private storageSource; the mobrate$ prefix keeps the generated method
	 * from colliding.
	 */
	@Accessor("storageSource")
	LevelStorageSource.LevelStorageAccess mobrate$getStorageSource();
}
