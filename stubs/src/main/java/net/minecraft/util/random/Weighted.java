// Stand-in for Minecraft: a value and its weight.
package net.minecraft.util.random;

/**
 * Negative weights pass here; Minecraft's constructor throws.
 */
public record Weighted<T>(T value, int weight) {
}
