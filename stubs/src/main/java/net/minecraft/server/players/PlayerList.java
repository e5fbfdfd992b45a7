// Stand-in for Minecraft: the players on the server and which of them are operators.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<NameAndId> ops = new HashSet<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public boolean isOp(NameAndId player) {
        // Ops list only; Minecraft may also count the world's host.
        return ops.contains(player);
    }

    public void op(NameAndId player) {
        ops.add(player);
    }

    public void deop(NameAndId player) {
        ops.remove(player);
    }
}
