// Stand-in for Minecraft: entities saved by chunk as {"Entities": [{"id": ...}, ...]} in the region files.
package net.minecraft.world.level.chunk.storage;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.entity.EntityPersistentStorage;

public class EntityStorage implements EntityPersistentStorage<Entity> {
    private final SimpleRegionStorage simpleRegionStorage;

    public EntityStorage(SimpleRegionStorage simpleRegionStorage) {
        this.simpleRegionStorage = simpleRegionStorage;
    }

    @Override
    public Optional<List<Entity>> loadEntities(ChunkPos pos) {
        return simpleRegionStorage.read(pos).join().map(chunk -> {
            List<Entity> entities = new ArrayList<>();
            for (Tag tag : chunk.getListOrEmpty("Entities")) {
                if (tag instanceof CompoundTag entity) {
                    EntityType.byString(entity.getStringOr("id", "")).ifPresent(type -> entities.add(new Entity(type)));
                }
            }
            return entities;
        });
    }

    @Override
    public void storeEntities(ChunkPos pos, List<Entity> entities) {
        ListTag list = new ListTag();
        for (Entity entity : entities) {
            CompoundTag tag = new CompoundTag();
            // Only the type id is saved, so position and every other field are lost; Minecraft
            // writes each entity's full data.
            tag.put("id", new StringTag(entity.getType().getId()));
            list.add(tag);
        }
        CompoundTag chunk = new CompoundTag();
        chunk.put("Entities", list);
        simpleRegionStorage.write(pos, chunk).join();
    }
}
