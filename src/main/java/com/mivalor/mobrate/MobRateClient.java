/*
 * Client entry point: creates the config singleton, points it at a client properties file in the
 * loader's config directory and loads the HUD settings, then sets up client networking, the
 * open-config key and the HUD overlay.
 */
package com.mivalor.mobrate;

import com.mivalor.mobrate.client.ModKeyBindings;
import com.mivalor.mobrate.client.hud.EntityCountHud;
import com.mivalor.mobrate.config.ModConfig;
import com.mivalor.mobrate.network.ClientNetworking;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public class MobRateClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		ModConfig.getInstance();
		ModConfig.setClientConfigPath(FabricLoader.getInstance().getConfigDir().resolve("mobrate-client.properties"));
		ModConfig.getInstance().loadClientHud();
		ClientNetworking.init();
		ModKeyBindings.register();
		EntityCountHud.init();
	}
}
