/*
 * Server-side entry point: sets up networking at once, then ties the config to the server
 * lifecycle. When a server starts, the config takes its save path from that server and loads; when
 * the server stops, the config is saved.
 */
package com.mivalor.mobrate;

import com.mivalor.mobrate.config.ModConfig;
import com.mivalor.mobrate.network.ModNetworking;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MobRate implements ModInitializer {
	public static final String MOD_ID = "mobrate";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Initializing MobRate mod");
		ModNetworking.init();
		// Loading waits for SERVER_STARTED because the save path is set from the running server
		// instance.
		ServerLifecycleEvents.SERVER_STARTED.register(server -> {
			ModConfig.setSavePath(server);
			ModConfig.getInstance().load();
		});
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
			ModConfig.getInstance().save();
		});
		LOGGER.info("MobRate initialized successfully");
	}
}
