/*
 * Lets Mod Menu open the config screen, passing Mod Menu's own screen as the parent so that
 * closing the config returns there.
 */
package com.mivalor.mobrate.client;

import com.mivalor.mobrate.client.screen.ModConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new ModConfigScreen(parent);
    }
}
