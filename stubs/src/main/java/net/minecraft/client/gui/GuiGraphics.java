// Stand-in for Minecraft: records the text drawn, without formatting codes; no pixels.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();
    private final int height;

    public GuiGraphics(int height) {
        this.height = height;
    }

    public int guiHeight() {
        return height;
    }

    public void text(Font font, String text, int x, int y, int color) {
        // Position and colour are ignored; Minecraft draws with both.
        drawn.add(text.replaceAll("§.", ""));
    }
}
