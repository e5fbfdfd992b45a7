// Stand-in for Minecraft: a key mapping, clicked when its key is pressed with no screen open.
package net.minecraft.client;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final int key;
    private int clickCount;

    /**
     * Name and category are ignored here; Minecraft keeps both.
     */
    public KeyMapping(String name, int key, Category category) {
        this.key = key;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean matches(KeyEvent event) {
        return event.key() == key;
    }

    public void click() {
        clickCount++;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
