// Stand-in for Minecraft: text, literal or translated through the loaded mods' en_us lang files.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;

public class Component {
    private static Map<String, String> language;

    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public Component copy() {
        Component copy = new Component(text, args);
        copy.siblings.addAll(siblings);
        return copy;
    }

    public Component append(String text) {
        return append(literal(text));
    }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public Component withStyle(ChatFormatting format) {
        // The format is dropped, where Minecraft's component keeps it in its style, though
        // getString leaves styles out in both.
        return this;
    }

    public String getString() {
        StringBuilder result = new StringBuilder(args == null ? text : translate());
        siblings.forEach(sibling -> result.append(sibling.getString()));
        return result.toString();
    }

    private String translate() {
        String pattern = language().getOrDefault(text, text);
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        }
        try {
            // String.format accepts any Java conversion, while Minecraft's translations read only
            // %s, %n$s and %%.
            return String.format(Locale.ROOT, pattern, values);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            // Vanilla keys find no entry and print as the key itself, where Minecraft would use
            // its own language file.
            for (var mod : FabricLoader.getInstance().getMods()) {
                String path = "assets/" + mod.get("id").getAsString() + "/lang/en_us.json";
                try (InputStream in = ClassLoader.getSystemResourceAsStream(path)) {
                    if (in == null) continue;
                    JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                            .entrySet().forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return language;
    }
}
