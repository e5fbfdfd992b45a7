/*
 * Removes non-player entities from a dimension, both the ones in memory and the ones saved in its
 * entity region files. clearEntities first runs a kill command for ender dragons. It then discards
 * every loaded entity that is neither a player nor already removed. Finally it walks every
 * r.X.Z.mca file under the dimension's entities folder, reads each chunk's entity record through
 * the level's own region storage, and writes the record back without its non-player entries. Mixin
 * accessors reach the private storage objects. The returned total adds the discarded-entity count
 * to the number of chunk records rewritten.
 */
package com.mivalor.mobrate.server;

import com.mivalor.mobrate.MobRate;
import com.mivalor.mobrate.mixin.EntityStorageAccessor;
import com.mivalor.mobrate.mixin.MinecraftServerAccessor;
import com.mivalor.mobrate.mixin.PersistentEntitySectionManagerAccessor;
import com.mivalor.mobrate.mixin.ServerLevelAccessor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.storage.SimpleRegionStorage;
import net.minecraft.world.level.entity.EntityPersistentStorage;
import net.minecraft.world.level.entity.PersistentEntitySectionManager;

public class EntityClearHandler {

    public static int clearEntities(ServerLevel level) {
        int cleared = 0;

        killBosses(level);

        cleared += clearMemoryEntities(level);
        // The disk step counts chunks rewritten, not entities removed.
        cleared += clearDiskEntities(level);

        return cleared;
    }

    private static int clearMemoryEntities(ServerLevel level) {
        int count = 0;

        // Entities are collected first and discarded in a second loop, so the level's entity
        // collection is not changed while it is being iterated.
        List<Entity> toRemove = new ArrayList<>();
        for (Entity entity : level.getAllEntities()) {
            // Players are kept, and entities already marked removed are skipped so they are
            // neither discarded again nor counted.
            if (entity instanceof ServerPlayer || entity.isRemoved()) continue;
            toRemove.add(entity);
        }
        for (Entity entity : toRemove) {
            entity.discard();
            count++;
        }

        return count;
    }

    /**
     * Runs the vanilla kill command with the server's command source set to this level; the
     * command's result is not used.
     */
    private static void killBosses(ServerLevel level) {
        MinecraftServer server = level.getServer();
        CommandSourceStack source = server.createCommandSourceStack()
                .withLevel(level);
        server.getCommands().performPrefixedCommand(source,
                "kill @e[type=minecraft:ender_dragon]");
    }

    /**
     * Get the SimpleRegionStorage that actually stores entity .mca files.
     * ServerLevel -> entityManager -> permanentStorage (EntityStorage) -> simpleRegionStorage
     */
    private static SimpleRegionStorage getEntityStorage(ServerLevel level) {
        // Each cast works only because a mixin accessor is applied to the target class. The
        // (Object) casts are needed because Java rejects a direct cast between these unrelated
        // declared types.
        ServerLevelAccessor levelAccessor = (ServerLevelAccessor) level;
        PersistentEntitySectionManager<Entity> mgr = levelAccessor.mobrate$getEntityManager();
        PersistentEntitySectionManagerAccessor mgrAccessor = (PersistentEntitySectionManagerAccessor) (Object) mgr;
        EntityPersistentStorage<Entity> storage = mgrAccessor.mobrate$getPermanentStorage();
        return ((EntityStorageAccessor) (Object) storage).mobrate$getSimpleRegionStorage();
    }

    private static int clearDiskEntities(ServerLevel level) {
        SimpleRegionStorage storage = getEntityStorage(level);

        MinecraftServerAccessor accessor = (MinecraftServerAccessor) level.getServer();
        // The folder is the dimension's path from the world storage source plus entities; if that
        // folder does not exist, 0 is returned.
        Path regionDir = accessor.mobrate$getStorageSource()
                .getDimensionPath(level.dimension()).resolve("entities");
        if (!Files.isDirectory(regionDir)) {
            return 0;
        }

        int count = 0;
        // try-with-resources closes the directory stream. The file list is fully built with toList
        // before any chunk is rewritten, and if listing fails the error is logged and the count so
        // far is returned.
        try (Stream<Path> files = Files.list(regionDir)) {
            List<Path> mcaFiles = files
                    .filter(p -> p.getFileName().toString().endsWith(".mca"))
                    .toList();

            for (Path mcaFile : mcaFiles) {
                count += clearRegionFile(storage, mcaFile);
            }
        } catch (IOException e) {
            MobRate.LOGGER.error("Failed to list entity region files", e);
        }

        return count;
    }

    private static int clearRegionFile(SimpleRegionStorage storage, Path mcaFile) {
        String name = mcaFile.getFileName().toString();
        // Only names shaped like r.<x>.<z>.mca are used. For r.-1.2.mca, substring(2) is -1.2.mca
        // and split gives -1, 2 and mca, so regionX is -1 and regionZ is 2.
        if (!name.startsWith("r.")) return 0;
        String[] parts = name.substring(2).split("\\.");
        if (parts.length < 2) return 0;

        int regionX, regionZ;
        try {
            regionX = Integer.parseInt(parts[0]);
            regionZ = Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            return 0;
        }

        int count = 0;
        // A region file holds 32x32 chunks
        for (int x = 0; x < 32; x++) {
            for (int z = 0; z < 32; z++) {
                // Region coordinate times 32 gives the first chunk, so region -1 covers chunk x
                // from -32 to -1.
                ChunkPos pos = new ChunkPos(regionX * 32 + x, regionZ * 32 + z);
                try {
                    // join blocks the calling thread until the read completes; an empty Optional
                    // means no data is stored for that chunk.
                    Optional<CompoundTag> opt = storage.read(pos).join();
                    if (opt.isEmpty()) continue;

                    CompoundTag tag = opt.get();
                    if (removeEntitiesFromTag(tag)) {
                        // Only chunks that actually lost entities are written back and counted.
                        storage.write(pos, tag).join();
                        count++;
                    }
                } catch (Exception e) {
                    // A failing chunk is logged and skipped, and the rest of the region is still
                    // processed.
                    MobRate.LOGGER.warn("Failed to clear entities in chunk {}", pos, e);
                }
            }
        }

        return count;
    }

    private static boolean removeEntitiesFromTag(CompoundTag chunkTag) {
        if (!chunkTag.contains("Entities")) return false;
        ListTag entities = chunkTag.getListOrEmpty("Entities");
        if (entities.isEmpty()) return false;

        List<Tag> kept = new ArrayList<>();
        int removed = 0;
        for (int i = 0; i < entities.size(); i++) {
            Tag tag = entities.get(i);
            // Entries with id minecraft:player are kept, and so are non-compound entries. Every
            // other compound is dropped, including one that has no id.
            if (tag instanceof CompoundTag ct) {
                String id = ct.getStringOr("id", "");
                if ("minecraft:player".equals(id)) {
                    kept.add(ct);
                } else {
                    removed++;
                }
            } else {
                kept.add(tag);
            }
        }

        // Returning false leaves the tag untouched, so the caller skips the write.
        if (removed == 0) return false;

        ListTag newList = new ListTag();
        newList.addAll(kept);
        // put replaces the old list inside the same tag object, which the caller then writes to
        // storage.
        chunkTag.put("Entities", newList);
        return true;
    }
}
