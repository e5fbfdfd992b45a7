// Stand-in for Minecraft: the client's view of the integrated server's level.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class ClientLevel {
    private final ServerLevel level;

    public ClientLevel(ServerLevel level) {
        this.level = level;
    }

    public Iterable<Entity> entitiesForRendering() {
        // Shares the server's entities; Minecraft's client level keeps its own copies.
        return level.getAllEntities();
    }
}
