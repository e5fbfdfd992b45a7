// Stand-in for Minecraft's client main: boots the loader and the mods, opens a world with one operator player,
// then takes input lines until "quit", printing after each what a person would see.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ChunkPos;

public class Main {
    public static final String VERBS = "key CODE | click N | type N TEXT | tick N | walk X Z | modmenu MODID | quit";

    private static int chatShown;

    public static void main(String[] args) throws IOException {
        // The game folder is fixed, where Minecraft's main takes it from the --gameDir option.
        Path gameDir = Path.of("target", "run");
        Minecraft client = boot(gameDir);
        // The first argument is a world folder, unlike Minecraft's main, whose arguments are named
        // options.
        client.startWorld(args.length > 0 ? Path.of(args[0]) : gameDir.resolve("saves").resolve("world"));
        System.out.println("Input: " + VERBS);
        System.out.print(show(client));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                run(client, line.trim());
            } catch (RuntimeException e) {
                System.out.println("? " + e.getMessage());
            }
            System.out.print(show(client));
        }
        client.stopWorld();
    }

    /** Boots the loader in a game folder and runs every "main", then every "client" entrypoint. */
    public static Minecraft boot(Path gameDir) {
        FabricLoader loader = FabricLoader.getInstance();
        loader.setGameDir(gameDir);
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        return Minecraft.getInstance();
    }

    /** Carries out one line of input. */
    public static void run(Minecraft client, String line) {
        String[] words = line.split("\\s+", 3);
        switch (words[0]) {
            case "key" -> {
                client.pressKey(Integer.parseInt(words[1]));
                client.tick();
            }
            case "click" -> widget(client, words[1]).onClick();
            // Replaces the whole value in one call, where typing in Minecraft inserts each
            // character at the cursor.
            case "type" -> ((EditBox) widget(client, words[1])).setValue(words.length > 2 ? words[2] : "");
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    // Server and client tick in turn on one thread; in Minecraft the integrated
                    // server ticks on a thread of its own.
                    client.getSingleplayerServer().tick();
                    client.tick();
                }
            }
            case "walk" -> client.getSingleplayerServer().overworld().moveTo(new ChunkPos(Integer.parseInt(words[1]), Integer.parseInt(words[2])));
            case "modmenu" -> {
                Screen modList = new Screen(Component.literal("Mods")) {
                };
                client.setScreenAndShow(modList);
                for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints(words[1], "modmenu", ModMenuApi.class)) {
                    client.setScreenAndShow(api.getModConfigScreenFactory().create(modList));
                }
            }
            case "" -> { }
            default -> throw new IllegalArgumentException("Unknown input; verbs: " + VERBS);
        }
    }

    private static AbstractWidget widget(Minecraft client, String number) {
        if (client.screen == null) throw new IllegalStateException("No screen is open");
        return client.screen.renderables.get(Integer.parseInt(number));
    }

    /** The open screen's widgets, numbered, the new chat lines and the HUD lines drawn. */
    public static String show(Minecraft client) {
        StringBuilder out = new StringBuilder();
        if (client.screen != null) {
            out.append("Screen: ").append(client.screen.getTitle().getString()).append('\n');
            List<AbstractWidget> widgets = client.screen.renderables;
            for (int i = 0; i < widgets.size(); i++) {
                AbstractWidget widget = widgets.get(i);
                String text = widget instanceof EditBox box ? "[" + box.getValue() + "]"
                        : widget instanceof Button ? "<" + widget.getMessage().getString() + ">" : widget.getMessage().getString();
                out.append(String.format("  %2d %s%n", i, text));
            }
        }
        for (; chatShown < client.chat.size(); chatShown++) {
            out.append("Chat: ").append(client.chat.get(chatShown)).append('\n');
        }
        client.renderHud().forEach(line -> out.append("HUD: ").append(line).append('\n'));
        return out.toString();
    }
}
