// Stand-in for Minecraft: a level, known by its dimension key.
package net.minecraft.world.level;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(Identifier.parse("minecraft:overworld"));
}
