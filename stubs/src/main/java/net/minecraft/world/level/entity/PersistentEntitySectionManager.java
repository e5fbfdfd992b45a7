// Stand-in for Minecraft: a level's loaded entities, saved to and read from its permanent storage by chunk.
package net.minecraft.world.level.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;

public class PersistentEntitySectionManager<T extends Entity> {
    private final EntityPersistentStorage<T> permanentStorage;
    private final List<T> entities = new ArrayList<>();

    public PersistentEntitySectionManager(EntityPersistentStorage<T> permanentStorage) {
        this.permanentStorage = permanentStorage;
    }

    public void addNewEntity(T entity) {
        entities.add(entity);
    }

    public List<T> getAll() {
        entities.removeIf(Entity::isRemoved);
        return List.copyOf(entities);
    }

    /** Reads the chunk's entities back; false for a chunk never saved. */
    public boolean load(ChunkPos pos) {
        Optional<List<T>> loaded = permanentStorage.loadEntities(pos);
        loaded.ifPresent(entities::addAll);
        return loaded.isPresent();
    }

    public void save(ChunkPos pos) {
        // Saves all entities under pos; Minecraft saves each chunk's own.
        permanentStorage.storeEntities(pos, getAll());
    }

    public void unload(ChunkPos pos) {
        save(pos);
        entities.clear();
    }
}
