/*
 * Registers the key that opens the config screen and polls it at the end of every client tick. The
 * two static helpers let the open screen detect the same key, close itself, and drain the press.
 */
package com.mivalor.mobrate.client;

import com.mivalor.mobrate.MobRateKeyCategories;
import com.mivalor.mobrate.client.screen.ModConfigScreen;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.input.KeyEvent;

public class ModKeyBindings {

    private static KeyMapping openConfigKey;

    public static void register() {
        // GLFW key code 59 (semicolon)
        openConfigKey = KeyBindingHelper.registerKeyBinding(new KeyMapping(
                "key.mobrate.open_config",
                59,
                MobRateKeyCategories.MOB_RATE_CATEGORY
        ));
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // consumeClick drains one queued press, so each press opens at most one screen; the
            // null parent means closing returns to no screen.
            if (openConfigKey.consumeClick()) {
                client.setScreenAndShow(new ModConfigScreen(null));
            }
        });
    }

    /**
     * False until register has run, because the mapping is still null then.
     */
    public static boolean isOpenConfigKey(KeyEvent event) {
        return openConfigKey != null && openConfigKey.matches(event);
    }

    /**
     * Called after the key closes the screen, so the tick handler does not see the same press and
     * reopen it.
     */
    public static void consumeOpenConfigKey() {
        if (openConfigKey != null) {
            openConfigKey.consumeClick();
        }
    }
}
