// Stand-in for Minecraft: the client's player, joined to its player on the integrated server.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer {
    /**
     * In Minecraft, LocalPlayer.connection is a ClientPacketListener, not the server player.
     */
    public final ServerPlayer connection;

    public LocalPlayer(ServerPlayer connection) {
        this.connection = connection;
    }
}
