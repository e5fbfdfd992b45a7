// Stand-in for Minecraft: a packet's bytes, with VarInts and booleans as Minecraft writes them.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private byte[] readable;
    private int readIndex;

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            written.write(value & 0x7F | 0x80);
            value >>>= 7;
        }
        written.write(value);
    }

    public void writeBoolean(boolean value) {
        written.write(value ? 1 : 0);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
            if (shift >= 28) throw new IllegalStateException("VarInt too big");
        }
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    private byte readByte() {
        // The written bytes are copied at the first read, so later writes stay unreadable, unlike
        // Netty's buffer under Minecraft's.
        if (readable == null) readable = written.toByteArray();
        if (readIndex >= readable.length) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        return readable[readIndex++];
    }
}
