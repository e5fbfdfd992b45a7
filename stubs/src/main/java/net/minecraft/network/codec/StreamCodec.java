// Stand-in for Minecraft: writes a value into a buffer and reads it back.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
    V decode(B buf);

    void encode(B buf, V value);
}
