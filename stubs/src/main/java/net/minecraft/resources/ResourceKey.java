// Stand-in for Minecraft: the key of a registry entry, such as a dimension.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier location) {
}
