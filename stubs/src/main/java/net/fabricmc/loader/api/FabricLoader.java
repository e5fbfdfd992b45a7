// Stand-in for Fabric Loader: finds each fabric.mod.json on the class path and creates the entrypoints it lists.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final List<JsonObject> mods = new ArrayList<>();
    private Path gameDir = Path.of("target", "run");

    private FabricLoader() {
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The fabric.mod.json of every mod found. */
    public List<JsonObject> getMods() {
        return mods;
    }

    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        return getEntrypoints(null, key, type);
    }

    /** The entrypoints under that key of one mod, or of every mod when modId is null. */
    public <T> List<T> getEntrypoints(String modId, String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (modId != null && !modId.equals(mod.get("id").getAsString()) || entrypoints == null || !entrypoints.has(key)) continue;
            for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                try {
                    // Each call builds new instances through the no-argument constructor, and each
                    // entry must be a plain class-name string; Fabric Loader creates each
                    // entrypoint once and also accepts member references and entries that name a
                    // language adapter.
                    result.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + name, e);
                }
            }
        }
        return result;
    }
}
