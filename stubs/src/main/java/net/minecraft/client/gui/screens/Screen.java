// Stand-in for Minecraft: a screen and its widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    private static final int KEY_ESCAPE = 256;

    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;
    public final List<AbstractWidget> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        renderables.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    public boolean keyPressed(KeyEvent event) {
        // Only Escape is handled, and it always closes; Minecraft's screens also move focus with
        // Tab and arrow keys, and close only when shouldCloseOnEsc allows.
        if (event.key() != KEY_ESCAPE) return false;
        onClose();
        return true;
    }

    public void onClose() {
        minecraft.setScreenAndShow(null);
    }

    public void removed() {
    }

    public boolean isPauseScreen() {
        return true;
    }
}
