// Stand-in for Minecraft: a text box that keeps its value within its max length and tells its responder of changes.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        String newValue = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (newValue.equals(value)) return;
        value = newValue;
        if (responder != null) responder.accept(newValue);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value);
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }
}
