// Stand-in for Minecraft: a player on the server; its chat messages show on the client.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class ServerPlayer extends Entity {
    private final ServerLevel level;
    private final NameAndId nameAndId;

    public ServerPlayer(ServerLevel level, NameAndId nameAndId) {
        super(EntityType.PLAYER);
        this.level = level;
        this.nameAndId = nameAndId;
    }

    public ServerLevel level() {
        return level;
    }

    public NameAndId nameAndId() {
        return nameAndId;
    }

    /**
     * Ignores overlay, which in Minecraft shows the message on the action bar.
     */
    public void sendSystemMessage(Component message, boolean overlay) {
        Minecraft.getInstance().chat.add(message.getString());
    }
}
