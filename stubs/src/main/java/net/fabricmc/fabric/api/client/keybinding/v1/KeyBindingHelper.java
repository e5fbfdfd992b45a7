// Stand-in for Fabric API: adds a mod's key mapping to the client's key list.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public final class KeyBindingHelper {
    public static KeyMapping registerKeyBinding(KeyMapping keyMapping) {
        // A second registration of the same mapping is accepted here, whereas Fabric API throws.
        Minecraft.getInstance().keyMappings.add(keyMapping);
        return keyMapping;
    }
}
