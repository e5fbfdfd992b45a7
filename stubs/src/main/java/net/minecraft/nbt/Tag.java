// Stand-in for Minecraft: a piece of saved data.
package net.minecraft.nbt;

public interface Tag {
}
