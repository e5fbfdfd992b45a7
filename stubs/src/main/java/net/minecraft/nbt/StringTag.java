// Stand-in for Minecraft: a saved string.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
}
