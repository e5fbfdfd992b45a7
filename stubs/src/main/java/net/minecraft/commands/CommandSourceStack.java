// Stand-in for Minecraft: where a command runs.
package net.minecraft.commands;

import net.minecraft.server.level.ServerLevel;

/**
 * Carries only a level, without the entity, position, name or permission level that Minecraft's
 * source carries.
 */
public class CommandSourceStack {
    private final ServerLevel level;

    public CommandSourceStack(ServerLevel level) {
        this.level = level;
    }

    public CommandSourceStack withLevel(ServerLevel level) {
        return new CommandSourceStack(level);
    }

    public ServerLevel getLevel() {
        return level;
    }
}
