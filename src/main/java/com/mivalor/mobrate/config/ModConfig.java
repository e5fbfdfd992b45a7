/*
 * Keeps one shared set of mob spawn settings: per-category spawn-cap multipliers, a zombie weight
 * exponent and on/off switches for zombie-only, natural and structure spawning, plus a client HUD
 * flag. The first getInstance call creates the instance, and the spawn mixins read it from there.
 * World values are saved to data/mobrate.properties under the server's world root, and the HUD
 * flag goes to a separate client path. Both paths must be set before the matching load or save
 * call, or that call returns and does nothing. Each multiplier setter recomputes the category
 * products and then saves at once, and I/O errors are logged, not thrown.
 */
package com.mivalor.mobrate.config;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MobRate mod configuration class.
 * <p>
 * World config stored at world/data/mobrate.properties
 * - Mob multiplier config
 * - Zombie spawn weight config
 * - Spawn control config (natural/structure spawning)
 * <p>
 * Client config stored at the path given by setClientConfigPath
 * - HUD settings (entity count display)
 * <p>
 * File format: flat properties format
 */
public class ModConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("MobRateConfig");
    private static final String FILE_NAME = "mobrate.properties";

    // Client-side config file
    private static final String CLIENT_FILE_NAME = "mobrate-client.properties";

    /**
     * Starts as null and is created by the first getInstance call, then reused for the rest of the
     * process.
     */
    private static ModConfig instance;
    /**
     * Stays null until setSavePath runs, and while it is null load and save return without
     * touching any file.
     */
    private static Path savePath;
    /**
     * Stays null until setClientConfigPath runs, and while it is null loadClientHud and
     * saveClientHud do nothing.
     */
    private static Path clientConfigPath;

    // ===== Mob multiplier configuration =====

    private int globalMultiplier; // Global multiplier
    /**
     * Each category base is multiplied by globalMultiplier in updateAllMultipliers, so with the
     * defaults a creature base of 2 and a global of 5 give 10.
     */
    private int monsterMultiplier; // Monster category multiplier
    private int creatureMultiplier; // Creature category multiplier
    private int otherMultiplier; // Other categories multiplier
    /**
     * Kept within -20..20 both when loaded and when set, and read only by the zombie spawn-weight
     * code, never by the multiplier maps.
     */
    private int zombieWeight; // Zombie spawn weight exponent (-20~+20)
    // Client HUD config
    private boolean showEntityCountHud; // Whether to show entity count HUD (client)
    /**
     * Booleans are stored in the file as 1 or 0, and only an exact 1 reads back as true.
     */
    private boolean zombieOnly; // Whether to only spawn zombies
    private boolean naturalSpawning; // Whether to allow natural spawning
    private boolean structureSpawning; // Whether to allow structure mob spawning
    /**
     * Maps a category name to the product of globalMultiplier and that category's base, and is
     * rebuilt in full by updateAllMultipliers.
     */
    private Map<String, Integer> mobMultipliers;
    /**
     * Copy of mobMultipliers, refilled after every rebuild, and the first map getMultiplier looks
     * in.
     */
    private Map<String, Integer> cachedMultipliers;

    /**
     * These defaults match resetDefaults and the fallbacks in load, so a missing key, a missing
     * file and a fresh instance all give the same values.
     */
    private ModConfig() {
        this.globalMultiplier = 5;
        this.monsterMultiplier = 1;
        this.creatureMultiplier = 2;
        this.otherMultiplier = 1;
        this.zombieWeight = 0;
        // Client HUD defaults off
        this.showEntityCountHud = false;
        this.zombieOnly = false;
        this.naturalSpawning = true;
        this.structureSpawning = true;
        this.mobMultipliers = new HashMap<>();
        this.cachedMultipliers = new HashMap<>();
        // Runs after both maps are created so getMultiplier has filled maps even before any load.
        updateAllMultipliers();
    }

    public static ModConfig getInstance() {
        if (instance == null) {
            instance = new ModConfig();
        }
        return instance;
    }

    /**
     * Set server save path
     */
    public static void setSavePath(MinecraftServer server) {
        // Resolves to the world root, then data/mobrate.properties, so each world keeps its own
        // settings.
        savePath = server.getWorldPath(LevelResource.ROOT)
                .resolve("data")
                .resolve(FILE_NAME);
    }

    /**
     * Set client config path
     */
    public static void setClientConfigPath(Path path) {
        clientConfigPath = path;
    }

    /**
     * Load client HUD settings
     */
    public void loadClientHud() {
        if (clientConfigPath == null) {
            return;
        }
        try {
            // When there is no file, the current HUD flag is kept, which is false on a fresh
            // instance.
            if (!Files.exists(clientConfigPath)) {
                return;
            }
            Properties props = new Properties();
            try (InputStream in = Files.newInputStream(clientConfigPath)) {
                props.load(in);
            }
            // Read HUD setting (0=off, 1=on)
            this.showEntityCountHud = parseInt(props.getProperty("hud.entitycount", "0"), 0) == 1;
        } catch (Exception e) {
            // The log names only the constant file name, not the path set through
            // setClientConfigPath.
            LOGGER.error("Failed to load client config file: {}", CLIENT_FILE_NAME, e);
        }
    }

    /**
     * Save client HUD settings
     */
    public void saveClientHud() {
        if (clientConfigPath == null) {
            return;
        }
        try {
            Properties props = new Properties();
            props.setProperty("hud.entitycount", this.showEntityCountHud ? "1" : "0");
            // Creates the parent directories first so the first save into a new directory does not
            // fail.
            Files.createDirectories(clientConfigPath.getParent());
            try (OutputStream out = Files.newOutputStream(clientConfigPath)) {
                props.store(out, "MobRate Client Configuration File");
            }
        } catch (Exception e) {
            LOGGER.error("Failed to save client config file: {}", CLIENT_FILE_NAME, e);
        }
    }

    public void load() {
        if (savePath == null) {
            return;
        }
        // Resets to defaults before reading so a missing file, a missing key or a failed read
        // never carries over values from a previously loaded world.
        resetDefaults();
        try {
            if (!Files.exists(savePath)) {
                return;
            }
            Properties props = new Properties();
            try (InputStream in = Files.newInputStream(savePath)) {
                props.load(in);
            }
            // Read mob multiplier configuration
            this.globalMultiplier = parseInt(props.getProperty("global.multiplier", "5"), 5);
            this.monsterMultiplier = parseInt(props.getProperty("monster.multiplier.base", "1"), 1);
            this.creatureMultiplier = parseInt(props.getProperty("creature.multiplier.base", "2"), 2);
            this.otherMultiplier = parseInt(props.getProperty("other.multiplier.base", "1"), 1);
            // An out-of-range value is clamped, so 35 becomes 20 and -50 becomes -20, and text
            // that is not a number falls back to 0.
            this.zombieWeight = Math.max(-20, Math.min(20, parseInt(props.getProperty("zombie.weight", "0"), 0)));
            // Any value other than 1 gives false, so both "2" and the text "true" (which fails to
            // parse and falls back to 0) turn zombie-only off.
            this.zombieOnly = parseInt(props.getProperty("zombie.only", "0"), 0) == 1;
            this.naturalSpawning = parseInt(props.getProperty("spawn.natural", "1"), 1) == 1;
            this.structureSpawning = parseInt(props.getProperty("spawn.structure", "1"), 1) == 1;
            // Recomputes the products from the values just read, because getMultiplier reads only
            // the maps.
            updateAllMultipliers();
            LOGGER.info("Loaded mob multiplier configuration (global: {})", globalMultiplier);
        } catch (Exception e) {
            LOGGER.error("Failed to load config file: {}", FILE_NAME, e);
        }
    }

    /**
     * Leaves showEntityCountHud alone, and it does not save, unlike the setters.
     */
    public void resetDefaults() {
        this.globalMultiplier = 5;
        this.monsterMultiplier = 1;
        this.creatureMultiplier = 2;
        this.otherMultiplier = 1;
        this.zombieWeight = 0;
        this.zombieOnly = false;
        this.naturalSpawning = true;
        this.structureSpawning = true;
        updateAllMultipliers();
    }

    /**
     * Rewrites the whole file each time with the current field values, which is why every setter
     * can call it after changing one field.
     */
    public void save() {
        if (savePath == null) {
            return;
        }
        try {
            Properties props = new Properties();
            // Write mob multiplier configuration
            props.setProperty("global.multiplier", String.valueOf(globalMultiplier));
            props.setProperty("monster.multiplier.base", String.valueOf(monsterMultiplier));
            props.setProperty("creature.multiplier.base", String.valueOf(creatureMultiplier));
            props.setProperty("other.multiplier.base", String.valueOf(otherMultiplier));
            props.setProperty("zombie.weight", String.valueOf(zombieWeight));
            props.setProperty("zombie.only", zombieOnly ? "1" : "0");
            props.setProperty("spawn.natural", naturalSpawning ? "1" : "0");
            props.setProperty("spawn.structure", structureSpawning ? "1" : "0");
            Files.createDirectories(savePath.getParent());
            try (OutputStream out = Files.newOutputStream(savePath)) {
                props.store(out, "MobRate Configuration File");
            }
        } catch (Exception e) {
            LOGGER.error("Failed to save config file: {}", FILE_NAME, e);
        }
    }

    /**
     * Any NumberFormatException returns the given fallback, so an unparsable value such as "abc"
     * gives the default.
     */
    private static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Looks in cachedMultipliers, then mobMultipliers, then falls back to globalMultiplier, so an
     * unlisted category name such as "misc" returns the bare global value, 5 by default.
     */
    public int getMultiplier(String categoryName) {
        return cachedMultipliers.getOrDefault(categoryName, mobMultipliers.getOrDefault(categoryName, globalMultiplier));
    }

    public int getGlobalMultiplier() {
        return globalMultiplier;
    }

    public int getMonsterMultiplier() {
        return monsterMultiplier;
    }

    public int getCreatureMultiplier() {
        return creatureMultiplier;
    }

    public int getOtherMultiplier() {
        return otherMultiplier;
    }

    /**
     * Every multiplier setter recomputes the maps before saving so spawn caps change at once
     * without a reload.
     */
    public void setGlobalMultiplier(int globalMultiplier) {
        this.globalMultiplier = globalMultiplier;
        updateAllMultipliers();
        save();
    }

    public void setMonsterMultiplier(int monsterMultiplier) {
        this.monsterMultiplier = monsterMultiplier;
        updateAllMultipliers();
        save();
    }

    public void setCreatureMultiplier(int creatureMultiplier) {
        this.creatureMultiplier = creatureMultiplier;
        updateAllMultipliers();
        save();
    }

    public void setOtherMultiplier(int otherMultiplier) {
        this.otherMultiplier = otherMultiplier;
        updateAllMultipliers();
        save();
    }

    public int getZombieWeight() {
        return zombieWeight;
    }

    /**
     * Does not rebuild the maps because the zombie weight is not part of any category product.
     */
    public void setZombieWeight(int zombieWeight) {
        this.zombieWeight = Math.max(-20, Math.min(20, zombieWeight));
        save();
    }

    /**
     * "monster" and "creature" each use their own base, and the five other listed categories share
     * otherMultiplier, so the defaults give monster 5, creature 10 and 5 for each of the others.
     */
    private void updateAllMultipliers() {
        mobMultipliers.put("monster", globalMultiplier * monsterMultiplier);
        mobMultipliers.put("creature", globalMultiplier * creatureMultiplier);
        mobMultipliers.put("ambient", globalMultiplier * otherMultiplier);
        mobMultipliers.put("axolotls", globalMultiplier * otherMultiplier);
        mobMultipliers.put("water_creature", globalMultiplier * otherMultiplier);
        mobMultipliers.put("water_ambient", globalMultiplier * otherMultiplier);
        mobMultipliers.put("underground_water_creature", globalMultiplier * otherMultiplier);
        updateCachedMultipliers();
    }

    private void updateCachedMultipliers() {
        // Clears the map first so it holds exactly what mobMultipliers holds.
        cachedMultipliers.clear();
        for (Map.Entry<String, Integer> entry : mobMultipliers.entrySet()) {
            cachedMultipliers.put(entry.getKey(), entry.getValue());
        }
    }

    public boolean isShowEntityCountHud() {
        return showEntityCountHud;
    }

    /**
     * Only changes the field in memory, so the flag is written to disk only when saveClientHud is
     * called.
     */
    public void setShowEntityCountHud(boolean showEntityCountHud) {
        this.showEntityCountHud = showEntityCountHud;
    }

    public boolean isZombieOnly() {
        return zombieOnly;
    }

    /**
     * Each spawn switch saves right after it is set, so the setting persists into the world file.
     */
    public void setZombieOnly(boolean zombieOnly) {
        this.zombieOnly = zombieOnly;
        save();
    }

    public boolean isNaturalSpawning() {
        return naturalSpawning;
    }

    public void setNaturalSpawning(boolean naturalSpawning) {
        this.naturalSpawning = naturalSpawning;
        save();
    }

    public boolean isStructureSpawning() {
        return structureSpawning;
    }

    public void setStructureSpawning(boolean structureSpawning) {
        this.structureSpawning = structureSpawning;
        save();
    }
}
