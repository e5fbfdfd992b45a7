// Stand-in for Minecraft: the server's commands, reduced to "kill @e[type=<id>]".
package net.minecraft.commands;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

public class Commands {
    private static final Pattern KILL = Pattern.compile("/?kill @e\\[type=([a-z0-9_.:-]+)]");

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        Matcher matcher = KILL.matcher(command);
        // An unknown command throws here, while Minecraft's dispatcher reports the failure to the
        // source.
        if (!matcher.matches()) throw new IllegalArgumentException("Unknown command: " + command);
        String type = Identifier.parse(matcher.group(1)).toString();
        for (Entity entity : source.getLevel().getAllEntities()) {
            if (entity.getType().getId().equals(type)) entity.discard();
        }
    }
}
