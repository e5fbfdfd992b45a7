// Stand-in for Minecraft: the overworld. Only the player's chunk is loaded; every tick runs natural spawning there.
package net.minecraft.server.level;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.storage.EntityStorage;
import net.minecraft.world.level.chunk.storage.SimpleRegionStorage;
import net.minecraft.world.level.entity.PersistentEntitySectionManager;
import net.minecraft.world.level.storage.LevelStorageSource;

public class ServerLevel extends Level {
    private static final List<MobCategory> SPAWNED = Arrays.stream(MobCategory.values()).filter(c -> c != MobCategory.MISC).toList();

    private final MinecraftServer server;
    private final PersistentEntitySectionManager<Entity> entityManager;
    private final StructureManager structureManager = new StructureManager();
    private final ChunkGenerator generator = new ChunkGenerator();
    private final Holder<Biome> biome = new Holder<>(new Biome(), Set.of());
    /**
     * Seeded with a fixed 0, unlike a Minecraft level's random.
     */
    private final Random random = new Random(0);
    private LevelChunk chunk;

    public ServerLevel(MinecraftServer server, LevelStorageSource.LevelStorageAccess storage) {
        this.server = server;
        SimpleRegionStorage regions = new SimpleRegionStorage(storage.getDimensionPath(OVERWORLD).resolve("entities"));
        this.entityManager = new PersistentEntitySectionManager<>(new EntityStorage(regions));
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    public List<Entity> getAllEntities() {
        return entityManager.getAll();
    }

    public boolean addFreshEntity(Entity entity) {
        entityManager.addNewEntity(entity);
        // Always true, where Minecraft's addFreshEntity returns false when the entity cannot be
        // added, such as on a duplicate UUID.
        return true;
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    public ChunkGenerator getGenerator() {
        return generator;
    }

    /**
     * One biome, in no tags, for every position.
     */
    public Holder<Biome> getBiome(BlockPos pos) {
        return biome;
    }

    public Random getRandom() {
        return random;
    }

    /** The player walks into a chunk: the old one's entities are saved and dropped, the new one's read back or generated. */
    public void moveTo(ChunkPos pos) {
        if (chunk != null) entityManager.unload(chunk.getPos());
        chunk = new LevelChunk(pos);
        if (!entityManager.load(pos)) generator.applyBiomeDecoration(new WorldGenRegion(this), pos);
    }

    public void tick() {
        NaturalSpawner.spawnForChunk(this, chunk, new NaturalSpawner.SpawnState(getAllEntities()), SPAWNED);
    }

    public void save() {
        entityManager.save(chunk.getPos());
    }
}
