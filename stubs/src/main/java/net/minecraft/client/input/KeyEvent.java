// Stand-in for Minecraft: a key press, by GLFW key code.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}
