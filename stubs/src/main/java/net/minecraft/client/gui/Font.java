// Stand-in for Minecraft: a font of fixed-width characters.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        // Six per character; Minecraft's glyph widths vary.
        return text.length() * 6;
    }
}
