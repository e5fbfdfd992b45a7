/*
 * Boots one client into a shared game directory once. Each test then starts a singleplayer world
 * in its own temporary folder, drives it with input lines such as key, click, type, walk, tick and
 * modmenu, and checks ModConfig, the settings screen's widgets, chat lines, loaded entities and
 * saved files. widget(n) reads the open screen, while level() and count() read the integrated
 * server's overworld, so these helpers need a started world. ModConfig is one shared instance:
 * each world start reloads it from that world's data/mobrate.properties, and a missing file or an
 * unparsable value gives the default. quit() stops any running world after each test, and the
 * settings file is written when the world stops.
 */
package com.mivalor.mobrate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivalor.mobrate.client.screen.ModConfigScreen;
import com.mivalor.mobrate.config.ModConfig;
import com.mivalor.mobrate.network.ModNetworking;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.storage.SimpleRegionStorage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's jobs, driven through the host stand-in as its start does: fabric.mod.json, entrypoints, mixins, input lines. */
class MobRateJobsTest {
    // widget numbers on the settings screen
    static final int GLOBAL_DOWN = 3, GLOBAL_BOX = 4, MONSTER_BOX = 8, CREATURE_BOX = 12, OTHER_DOWN = 15, OTHER_BOX = 16,
            ZOMBIE_ONLY = 19, WEIGHT_BOX = 22, WEIGHT_UP = 23, HUD = 25, NATURAL = 27, STRUCTURE = 28, CLEAR = 29, DONE = 30;

    /**
     * Static because boot() runs once for the class: the one client keeps this directory, and the
     * config file written there, for every test.
     */
    @TempDir
    static Path gameDir;
    /**
     * A fresh folder per test, so no test sees another's world or its data/mobrate.properties.
     */
    @TempDir
    Path world;
    /**
     * The single client shared by all tests; quit() stops its world between them.
     */
    static Minecraft client;
    /**
     * Read in boot() before any test runs, because other tests switch the HUD flag and the order
     * of tests is not fixed.
     */
    static boolean hudAtBoot;

    @BeforeAll
    static void boot() throws IOException {
        Files.createDirectories(gameDir.resolve("config"));
        // Written before boot so the client reads it while starting; 1 means on, matching the 0 or
        // 1 the screen writes in screenRowsKeepTheirRangesAndDoneApplies.
        Files.writeString(gameDir.resolve("config/mobrate-client.properties"), "hud.entitycount=1\n");
        client = Main.boot(gameDir);
        hudAtBoot = ModConfig.getInstance().isShowEntityCountHud();
    }

    @AfterEach
    void quit() {
        // Some tests start no world and serverLoadsSettingsOnStartAndSavesThemOnQuit stops its
        // own, so a world is stopped only when one is running.
        if (client.getSingleplayerServer() != null) client.stopWorld();
    }

    static void run(Object... lines) {
        // Each argument's toString becomes one input line, so plain strings and built strings can
        // be mixed: run("click " + DONE) sends "click 30".
        for (Object line : lines) Main.run(client, line.toString());
    }

    static String widget(int n) {
        // Indexes the open screen's renderables by the widget numbers above: an EditBox gives its
        // text, and anything else gives its label, such as a switch ending in On or Off.
        return client.screen.renderables.get(n) instanceof EditBox box ? box.getValue() : client.screen.renderables.get(n).getMessage().getString();
    }

    /** Sets the screen's value rows (null leaves a row as it is) and its switches by clicking them, then Done. */
    static void settings(Object... typedThenClicked) {
        run("key 59");
        // A String such as GLOBAL_BOX + " 1" becomes "type 4 1", which writes 1 into box 4; an
        // Integer such as NATURAL becomes "click 27".
        for (Object step : typedThenClicked) run(step instanceof String typed ? "type " + typed : "click " + step);
        run("click " + DONE);
    }

    static ServerLevel level() {
        return client.getSingleplayerServer().overworld();
    }

    static long count(MobCategory category) {
        // Counts only loaded overworld entities, grouped by the category of their type.
        return level().getAllEntities().stream().filter(e -> e.getType().getCategory() == category).count();
    }

    static String file(Path path) throws IOException {
        return Files.readString(path);
    }

    @Test
    void serverLoadsSettingsOnStartAndSavesThemOnQuit() throws IOException {
        Path settings = world.resolve("data/mobrate.properties");
        Files.createDirectories(settings.getParent());
        Files.writeString(settings, "global.multiplier=7\nspawn.natural=0\n");
        client.startWorld(world);
        assertEquals(7, ModConfig.getInstance().getGlobalMultiplier());
        assertFalse(ModConfig.getInstance().isNaturalSpawning());
        // Deleting the file shows that whatever stopWorld leaves there was written at stop from
        // the values in memory, not left over from the write above.
        Files.delete(settings);
        client.stopWorld();
        assertTrue(file(settings).contains("global.multiplier=7"));
    }

    @Test
    void settingsFileRules(@TempDir Path other) throws IOException {
        Files.createDirectories(world.resolve("data"));
        // abc does not parse, so global falls back to its default 5; monster.multiplier.base is
        // read as the monster multiplier; a zombie weight of 99 ends at the upper bound 20.
        Files.writeString(world.resolve("data/mobrate.properties"), "global.multiplier=abc\nmonster.multiplier.base=3\nzombie.weight=99\n");
        client.startWorld(world);
        ModConfig config = ModConfig.getInstance();
        // The creature multiplier has no line in the file, so it keeps its default of 2.
        assertEquals(List.of(5, 3, 2, 20), List.of(config.getGlobalMultiplier(), config.getMonsterMultiplier(), config.getCreatureMultiplier(), config.getZombieWeight()));
        client.stopWorld();
        client.startWorld(other); // no file: every setting back to its default
        // config is the instance fetched before the restart, so the same object is reset in place
        // when the next world starts.
        assertEquals(List.of(5, 1, 0), List.of(config.getGlobalMultiplier(), config.getMonsterMultiplier(), config.getZombieWeight()));
    }

    @Test
    void clientLoadsHudSwitchFromConfigDir() {
        assertTrue(hudAtBoot);
    }

    @Test
    void semicolonOpensSettingsAndClosesThemApplied() {
        client.startWorld(world);
        run("key 59");
        assertInstanceOf(ModConfigScreen.class, client.screen);
        // Key 59 closes the open screen and applies it the way Done does, which is why natural
        // spawning is off afterwards.
        run("click " + NATURAL, "key 59");
        assertNull(client.screen);
        assertFalse(ModConfig.getInstance().isNaturalSpawning());
    }

    @Test
    void modMenuOpensSettingsOverItsParent() {
        client.startWorld(world);
        run("modmenu mobrate");
        assertInstanceOf(ModConfigScreen.class, client.screen);
        run("click " + DONE);
        // Done returns to the screen the settings were opened over, here Mod Menu's list titled
        // Mods.
        assertEquals("Mods", client.screen.getTitle().getString());
    }

    @Test
    void screenRowsKeepTheirRangesAndDoneApplies() throws IOException {
        client.startWorld(world);
        // Traced: global goes from 5 down to 4; 123456 typed into the monster box ends as 1234;
        // other at 0 stays at 0 after a down click; a weight of 99 ends at 20 and an up click
        // leaves it there.
        run("key 59", "click " + GLOBAL_DOWN, "type " + MONSTER_BOX + " 123456", "type " + OTHER_BOX + " 0", "click " + OTHER_DOWN,
                "type " + WEIGHT_BOX + " 99", "click " + WEIGHT_UP, "click " + ZOMBIE_ONLY, "click " + STRUCTURE, "click " + HUD);
        assertEquals(List.of("4", "1234", "0", "20"), List.of(widget(GLOBAL_BOX), widget(MONSTER_BOX), widget(OTHER_BOX), widget(WEIGHT_BOX)));
        // Read before Done, because the HUD click reaches ModConfig only when Done applies the
        // screen; the expected value is the opposite of the current one.
        boolean hud = !ModConfig.getInstance().isShowEntityCountHud();
        run("click " + DONE);
        ModConfig config = ModConfig.getInstance();
        assertEquals(List.of(4, 1234, 0, 20), List.of(config.getGlobalMultiplier(), config.getMonsterMultiplier(), config.getOtherMultiplier(), config.getZombieWeight()));
        assertTrue(config.isZombieOnly() && !config.isStructureSpawning());
        assertEquals(hud, config.isShowEntityCountHud());
        // The HUD switch goes to the client's config directory, not to the world.
        assertTrue(file(gameDir.resolve("config/mobrate-client.properties")).contains("hud.entitycount=" + (hud ? 1 : 0)));
    }

    @Test
    void serverTakesSettingsAndClearAllOnlyFromOps() throws IOException {
        client.startWorld(world);
        settings(GLOBAL_DOWN);
        assertEquals(4, ModConfig.getInstance().getGlobalMultiplier());
        // As an operator the change applies, and the world's settings file is rewritten at once,
        // before any stop.
        assertTrue(file(world.resolve("data/mobrate.properties")).contains("global.multiplier=4"));

        client.getSingleplayerServer().getPlayerList().deop(client.player.connection.nameAndId());
        // Once deopped, both the lowered value (4 down to 3) and Clear All are refused, and each
        // refusal adds its own chat line.
        settings(GLOBAL_DOWN, CLEAR);
        assertEquals(4, ModConfig.getInstance().getGlobalMultiplier());
        assertEquals(3, level().getAllEntities().size());
        String refused = "You do not have permission to change MobRate settings.";
        assertEquals(List.of(refused, refused), client.chat.subList(client.chat.size() - 2, client.chat.size()));
    }

    @Test
    void joinAsksForSettingsAndUpdatesRefreshTheScreen() {
        client.startWorld(world);
        // only the client's handling of the server's answer saves the settings before any change
        assertTrue(Files.exists(world.resolve("data/mobrate.properties")));
        run("key 59");
        // Sent by the server, the payload reaches this client's receiver, which updates ModConfig
        // and the screen opened above.
        ServerPlayNetworking.send(client.player.connection, new ModNetworking.ConfigUpdatePayload(5, 1, 2, 1, 0, true, false, true));
        assertTrue(ModConfig.getInstance().isZombieOnly() && !ModConfig.getInstance().isNaturalSpawning());
        assertTrue(widget(ZOMBIE_ONLY).endsWith("On") && widget(NATURAL).endsWith("Off"));
    }

    @Test
    void hudDrawsCountsAndCaps() {
        client.startWorld(world);
        ModConfig.getInstance().setShowEntityCountHud(true);
        // Total is the sum of the three caps: 350 + 100 + 250 = 700.
        assertEquals(List.of("Entities", "Monsters: 3 / 350", "Creatures: 0 / 100", "Other: 0 / 250", "Total: 3 / 700"), client.renderHud());
        ModConfig.getInstance().setShowEntityCountHud(false);
        assertEquals(List.of(), client.renderHud());
    }

    @Test
    void spawnCapsFollowTheMultipliers() {
        client.startWorld(world);
        assertEquals(List.of(350, 100, 25, -1), List.of(MobCategory.MONSTER.getMaxInstancesPerChunk(),
                MobCategory.CREATURE.getMaxInstancesPerChunk(), MobCategory.AXOLOTLS.getMaxInstancesPerChunk(), MobCategory.MISC.getMaxInstancesPerChunk()));
        settings(GLOBAL_BOX + " 1", CREATURE_BOX + " 1");
        run("tick 40");
        // With global 1 and creature 1, 40 ticks fill the creature cap of 10, and creature 3
        // raises it to 30; the defaults give 10 × 5 × 2 = 100, as asserted above.
        assertEquals(10, count(MobCategory.CREATURE));
        settings(CREATURE_BOX + " 3");
        run("tick 40");
        assertEquals(30, count(MobCategory.CREATURE));
    }

    /** The monsters that spawn in a new chunk in 40 ticks. */
    static List<EntityType> monstersSpawned(int zombieWeight, boolean zombieOnly, int chunk) {
        // Set directly on ModConfig, without the settings screen.
        ModConfig.getInstance().setZombieWeight(zombieWeight);
        ModConfig.getInstance().setZombieOnly(zombieOnly);
        // Each call walks to chunk (chunk, 0), one that zombieWeightRules has not visited before,
        // and then spawns for 40 ticks.
        run("walk " + chunk + " 0", "tick 40");
        return monsters();
    }

    /** The loaded monsters, the structure pillagers left out. */
    static List<EntityType> monsters() {
        return level().getAllEntities().stream().map(Entity::getType)
                .filter(type -> type.getCategory() == MobCategory.MONSTER && type != EntityType.PILLAGER).toList();
    }

    static boolean zombie(EntityType type) {
        // Zombie villagers count as zombies too.
        return type == EntityType.ZOMBIE || type == EntityType.ZOMBIE_VILLAGER;
    }

    @Test
    void zombieWeightFromTheScreenFavoursZombies() {
        client.startWorld(world);
        settings(WEIGHT_BOX + " 20");
        run("tick 40");
        // 10^20 takes the total past the int range: the weights are rescaled and the other monsters round to nothing
        List<EntityType> monsters = monsters();
        assertTrue(monsters.size() == 40 && monsters.stream().allMatch(MobRateJobsTest::zombie), monsters::toString);
    }

    @Test
    void zombieWeightRules() {
        client.startWorld(world);
        List<EntityType> favoured = monstersSpawned(2, false, 1);
        assertTrue(favoured.stream().filter(MobRateJobsTest::zombie).count() >= 30, favoured::toString);
        List<EntityType> starved = monstersSpawned(-20, false, 2);
        assertTrue(starved.size() == 40 && starved.stream().noneMatch(MobRateJobsTest::zombie), starved::toString);
        // By the 10^weight scale in the comment above, weight 0 gives a factor of 1, so only the
        // zombie-only switch makes every monster a zombie here.
        List<EntityType> only = monstersSpawned(0, true, 3);
        assertTrue(only.size() == 40 && only.stream().allMatch(MobRateJobsTest::zombie), only::toString);
        // a third zombie entry: each rescaled weight is rounded, and their sum must still fit in an int
        level().getBiome(new BlockPos(0, 0, 0)).value().getMobSettings().addSpawn(MobCategory.MONSTER, 11, EntityType.ZOMBIE);
        List<EntityType> crowded = monstersSpawned(20, false, 4);
        assertTrue(crowded.size() == 40 && crowded.stream().allMatch(MobRateJobsTest::zombie), crowded::toString);
    }

    @Test
    void naturalSpawningSwitch() {
        client.startWorld(world);
        settings(NATURAL);
        run("tick 10");
        // Three entities exist before any natural spawn (the pillagers that monsters() leaves
        // out); with natural spawning off, nothing is added to them.
        assertEquals(3, level().getAllEntities().size());
        settings(NATURAL);
        run("tick 10");
        // With the switch back on, natural spawning adds to them within 10 ticks.
        assertTrue(level().getAllEntities().size() > 3);
    }

    @Test
    void structureSpawningSwitch() {
        client.startWorld(world);
        settings(STRUCTURE);
        run("walk 5 5");
        // Walking to 5 5 leaves the starting entities behind, and with structure spawning off
        // nothing new is loaded.
        assertEquals(0, level().getAllEntities().size());
        settings(STRUCTURE);
        run("walk 6 6");
        // With the switch back on, the walk to 6 6 loads 3 entities again.
        assertEquals(3, level().getAllEntities().size());
    }

    @Test
    void clearAllRemovesLoadedAndSavedEntities() {
        client.startWorld(world);
        // Walking to 1 0 puts chunk 0 0's entities into the saved files, which Clear All must also
        // reach.
        run("tick 5", "walk 1 0");
        level().addFreshEntity(new Entity(EntityType.ENDER_DRAGON));
        settings(CLEAR);
        // the dragon dies by command; then the 3 loaded pillagers and the one saved chunk 0 0 are cleared
        assertEquals("Clear All done: 4 cleared.", client.chat.get(client.chat.size() - 1));
        assertEquals(0, level().getAllEntities().size());
        // Loading chunk 0 0 again reads its saved entities back from disk, and none remain.
        run("walk 0 0");
        assertEquals(0, level().getAllEntities().size());
    }

    @Test
    void clearAllKeepsPlayersAndSkipsOtherFiles() throws IOException {
        client.startWorld(world);
        Path entities = world.resolve("entities");
        CompoundTag chunk = new CompoundTag();
        ListTag list = new ListTag();
        // A player entry and a zombie entry in the same chunk; Clear All must keep the player.
        for (String id : List.of("minecraft:player", "minecraft:zombie")) {
            CompoundTag entity = new CompoundTag();
            entity.put("id", new StringTag(id));
            list.add(entity);
        }
        chunk.put("Entities", list);
        // Chunk 40 40 lies in region 1 1 (40 / 32 = 1), so the data lands in r.1.1.mca.
        new SimpleRegionStorage(entities).write(new ChunkPos(40, 40), chunk).join();
        // These copies are named differently from r.<x>.<z>.mca with whole numbers, and they must
        // come through Clear All unchanged.
        Files.copy(entities.resolve("r.1.1.mca"), entities.resolve("x.1.1.mca"));
        Files.copy(entities.resolve("r.1.1.mca"), entities.resolve("r.a.1.mca"));
        String before = file(entities.resolve("r.1.1.mca"));
        settings(CLEAR);
        // A new storage object reads the file back from disk.
        ListTag kept = new SimpleRegionStorage(entities).read(new ChunkPos(40, 40)).join().orElseThrow().getListOrEmpty("Entities");
        assertEquals(List.of("minecraft:player"), kept.stream().map(t -> ((CompoundTag) t).getStringOr("id", "")).toList());
        assertEquals(before, file(entities.resolve("x.1.1.mca")));
        assertEquals(before, file(entities.resolve("r.a.1.mca")));
    }
}
