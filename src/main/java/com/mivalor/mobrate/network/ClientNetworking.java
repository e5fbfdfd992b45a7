/*
 * Client side of the mod's settings sync. A receiver copies each update packet pushed by the
 * server into the local ModConfig singleton and refreshes the config screen if one is open. A join
 * hook asks the server for its settings, and two senders carry edited settings or a clear command
 * to the server. init registers both hooks, so it has to run before a world is joined for the
 * first sync to happen.
 */
package com.mivalor.mobrate.network;

import com.mivalor.mobrate.client.screen.ModConfigScreen;
import com.mivalor.mobrate.config.ModConfig;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public class ClientNetworking {

    public static void init() {
        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.ConfigUpdatePayload.TYPE,
                (payload, context) -> {
                    // The config writes and the screen refresh are queued through execute onto the
                    // client's main thread, where the screen also lives.
                    context.client().execute(() -> {
                        ModConfig config = ModConfig.getInstance();
                        config.setGlobalMultiplier(payload.global());
                        config.setMonsterMultiplier(payload.monster());
                        config.setCreatureMultiplier(payload.creature());
                        config.setOtherMultiplier(payload.other());
                        config.setZombieWeight(payload.zombieWeight());
                        config.setZombieOnly(payload.zombieOnly());
                        config.setNaturalSpawning(payload.naturalSpawning());
                        config.setStructureSpawning(payload.structureSpawning());

                        // getCurrent gives null when no config screen is showing; then the update
                        // only changes the stored values.
                        ModConfigScreen screen = ModConfigScreen.getCurrent();
                        if (screen != null) {
                            screen.onConfigSynced();
                        }
                    });
                });

        // On join, ask the server for its current config (request flag set)
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // With request true the server reads none of the other fields, so zeros and false are
            // sent. The server's answer arrives as an update packet and is applied by the receiver
            // above.
            ClientPlayNetworking.send(new ModNetworking.ConfigSyncPayload(0, 0, 0, 0, 0, false, false, false, true));
        });
    }

    /**
     * Sends with request false, so the server applies the values only if the sender is an operator
     * and then broadcasts them to every player, this one included. The local config changes only
     * when that broadcast comes back.
     */
    public static void sendConfigToServer(int global, int monster, int creature,
                                          int other, int zombieWeight, boolean zombieOnly,
                                          boolean naturalSpawning, boolean structureSpawning) {
        ClientPlayNetworking.send(new ModNetworking.ConfigSyncPayload(
                global, monster, creature, other, zombieWeight, zombieOnly, naturalSpawning, structureSpawning, false));
    }

    /**
     * The server checks operator status, clears entities in the sender's level and replies with a
     * chat message.
     */
    public static void sendClearEntities() {
        ClientPlayNetworking.send(new ModNetworking.ClearEntitiesPayload());
    }
}
