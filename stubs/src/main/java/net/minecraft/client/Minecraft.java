// Stand-in for Minecraft: the client, with its keys, screen, HUD, chat and integrated server; nothing is rendered.
package net.minecraft.client;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private static final int WIDTH = 480, HEIGHT = 270;

    public final Font font = new Font();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    /** The chat lines shown so far. */
    public final List<String> chat = new ArrayList<>();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    private MinecraftServer server;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    /**
     * Runs the task at once; Minecraft queues it when called off its own thread.
     */
    public void execute(Runnable task) {
        task.run();
    }

    public void setScreenAndShow(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, WIDTH, HEIGHT);
    }

    /** A key pressed by its GLFW code goes to the open screen, or else clicks the mappings bound to it. */
    public void pressKey(int key) {
        KeyEvent event = new KeyEvent(key, 0, 0);
        if (screen != null) {
            screen.keyPressed(event);
        } else {
            keyMappings.stream().filter(mapping -> mapping.matches(event)).forEach(KeyMapping::click);
        }
    }

    public void tick() {
        // Start-of-tick listeners never run here, unlike in the game.
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(this));
    }

    /** Draws one frame of the HUD and gives the lines of text drawn. */
    public List<String> renderHud() {
        GuiGraphics graphics = new GuiGraphics(HEIGHT);
        HudElementRegistry.ELEMENTS.values().forEach(element -> element.render(graphics, null));
        return graphics.drawn;
    }

    /** Opens a world folder, starts its integrated server and joins one player, an operator. */
    public void startWorld(Path worldDir) {
        server = new MinecraftServer(worldDir);
        server.start();
        player = new LocalPlayer(server.placeNewPlayer("Player"));
        level = new ClientLevel(server.overworld());
        ClientPlayConnectionEvents.JOIN.listeners().forEach(listener -> listener.onPlayReady(null, null, this));
    }

    public void stopWorld() {
        setScreenAndShow(null);
        server.stop();
        server = null;
        player = null;
        level = null;
    }
}
