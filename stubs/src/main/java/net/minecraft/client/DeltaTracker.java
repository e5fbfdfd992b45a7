// Stand-in for Minecraft: frame timing, which the stand-in does not model (the HUD gets null).
package net.minecraft.client;

public interface DeltaTracker {
}
