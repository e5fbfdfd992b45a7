// Stand-in for Minecraft: chunk data in region files r.<x>.<z>.mca of 32×32 chunks. The file format is the
// stand-in's own: a JSON object of the region's chunks, keyed "<chunk x>,<chunk z>".
package net.minecraft.world.level.chunk.storage;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.ChunkPos;

public class SimpleRegionStorage {
    private final Path folder;

    public SimpleRegionStorage(Path folder) {
        this.folder = folder;
    }

    /**
     * Reads on the calling thread and returns an already completed future, where Minecraft's IO
     * worker reads off thread.
     */
    public CompletableFuture<Optional<CompoundTag>> read(ChunkPos pos) {
        JsonElement chunk = readRegion(pos).get(pos.x() + "," + pos.z());
        return CompletableFuture.completedFuture(Optional.ofNullable(chunk).map(json -> (CompoundTag) fromJson(json)));
    }

    /**
     * Rewrites the whole region file on the calling thread; Minecraft's IO worker queues writes
     * and performs them off thread.
     */
    public CompletableFuture<Void> write(ChunkPos pos, CompoundTag tag) {
        JsonObject region = readRegion(pos);
        region.add(pos.x() + "," + pos.z(), toJson(tag));
        try {
            Files.createDirectories(folder);
            Files.writeString(regionFile(pos), region.toString());
        } catch (IOException e) {
            return CompletableFuture.failedFuture(e);
        }
        return CompletableFuture.completedFuture(null);
    }

    private Path regionFile(ChunkPos pos) {
        return folder.resolve("r." + (pos.x() >> 5) + "." + (pos.z() >> 5) + ".mca");
    }

    private JsonObject readRegion(ChunkPos pos) {
        Path file = regionFile(pos);
        try {
            return Files.exists(file) ? JsonParser.parseString(Files.readString(file)).getAsJsonObject() : new JsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonElement toJson(Tag tag) {
        if (tag instanceof StringTag string) return new JsonPrimitive(string.value());
        if (tag instanceof ListTag list) {
            JsonArray array = new JsonArray();
            list.forEach(element -> array.add(toJson(element)));
            return array;
        }
        CompoundTag compound = (CompoundTag) tag;
        JsonObject object = new JsonObject();
        compound.keySet().forEach(key -> object.add(key, toJson(compound.get(key))));
        return object;
    }

    private static Tag fromJson(JsonElement json) {
        if (json.isJsonPrimitive()) return new StringTag(json.getAsString());
        if (json.isJsonArray()) {
            ListTag list = new ListTag();
            json.getAsJsonArray().forEach(element -> list.add(fromJson(element)));
            return list;
        }
        CompoundTag compound = new CompoundTag();
        json.getAsJsonObject().entrySet().forEach(entry -> compound.put(entry.getKey(), fromJson(entry.getValue())));
        return compound;
    }
}
