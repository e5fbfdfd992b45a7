// Stand-in for Minecraft: the integrated server over one world folder, with one overworld.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;

public class MinecraftServer {
    private final LevelStorageSource.LevelStorageAccess storageSource;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private ServerLevel overworld;

    public MinecraftServer(Path worldDir) {
        this.storageSource = new LevelStorageSource.LevelStorageAccess(worldDir);
    }

    public Path getWorldPath(LevelResource resource) {
        return storageSource.getLevelPath(resource);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(overworld);
    }

    public void execute(Runnable task) {
        // Runs the task at once on the caller's thread; Minecraft's server hands tasks from other
        // threads to its own thread.
        task.run();
    }

    public void start() {
        overworld = new ServerLevel(this, storageSource);
        // Only SERVER_STARTED fires here; Fabric's SERVER_STARTING listeners, and SERVER_STOPPED
        // on stop, are never called.
        ServerLifecycleEvents.SERVER_STARTED.listeners().forEach(listener -> listener.onServerStarted(this));
    }

    /** A player, an operator, joins in chunk 0 0. */
    public ServerPlayer placeNewPlayer(String name) {
        NameAndId id = new NameAndId(UUID.nameUUIDFromBytes(name.getBytes()), name);
        ServerPlayer player = new ServerPlayer(overworld, id);
        playerList.getPlayers().add(player);
        playerList.op(id);
        overworld.moveTo(new ChunkPos(0, 0));
        return player;
    }

    public void tick() {
        overworld.tick();
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.listeners().forEach(listener -> listener.onServerStopping(this));
        overworld.save();
    }
}
