// Stand-in for Minecraft: the structures of a level (none are modelled; spawning only passes it on).
package net.minecraft.world.level;

public class StructureManager {
}
