// Stand-in for Minecraft: a widget's message, position and size.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * No active or visible flags exist, so every widget takes clicks, while Minecraft's widgets ignore
 * clicks when inactive or hidden.
 */
public abstract class AbstractWidget {
    private Component message;
    private int x, y, width, height;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        setPosition(x, y);
        setSize(width, height);
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    /** A click on the widget. */
    public void onClick() {
    }
}
