/*
 * Defines the mod's three custom packets and the server-side handling for two of them. init
 * registers each payload type with its codec: sync and clear packets are serverbound and update
 * packets are clientbound. It then installs the server receivers. A sync packet with its request
 * flag set is answered with the current ModConfig, sent to that player alone. Any other sync
 * packet from an operator is written into ModConfig and rebroadcast to every connected player as
 * an update packet. A clear packet from an operator runs EntityClearHandler on the sender's level
 * and reports the count back.
 */
package com.mivalor.mobrate.network;

import com.mivalor.mobrate.config.ModConfig;
import com.mivalor.mobrate.server.EntityClearHandler;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public class ModNetworking {

    /**
     * Channel ids for the three payloads; each is wrapped in a Type below, and client and server
     * must use the same ids for packets to match up.
     */
    public static final Identifier CONFIG_SYNC_ID = Identifier.parse("mobrate:config_sync");
    public static final Identifier CONFIG_UPDATE_ID = Identifier.parse("mobrate:config_update");
    public static final Identifier CLEAR_ENTITIES_ID = Identifier.parse("mobrate:clear_entities");

    /**
     * Checks the player against the server's operator list. On failure it also sends the player a
     * translated no-permission message, so callers only need to return.
     */
    private static boolean hasOpPermission(ServerPlayer player) {
        if (player.level().getServer().getPlayerList().isOp(player.nameAndId())) {
            return true;
        }
        player.sendSystemMessage(Component.translatable("mobrate.msg.no_perm"), false);
        return false;
    }

    public static void init() {
        // These registrations fix each payload's direction and must come before the
        // registerGlobalReceiver calls below, which need an already registered type.
        PayloadTypeRegistry.serverboundPlay().register(ConfigSyncPayload.TYPE, ConfigSyncPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ConfigUpdatePayload.TYPE, ConfigUpdatePayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ClearEntitiesPayload.TYPE, ClearEntitiesPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(ClearEntitiesPayload.TYPE, (payload, context) -> {
            // The work is moved onto the server thread with execute, because clearing touches the
            // level and its storage.
            context.server().execute(() -> {
                ServerPlayer player = context.player();
                if (!hasOpPermission(player)) return;
                // The count is the number of discarded loaded entities plus the number of chunk
                // records rewritten on disk, so it adds two different kinds of unit.
                int cleared = EntityClearHandler.clearEntities(player.level());
                player.sendSystemMessage(Component.translatable("mobrate.msg.cleared", cleared), false);
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(ConfigSyncPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                ServerPlayer player = context.player();
                ModConfig config = ModConfig.getInstance();

                // A request only asks for the current config; anyone may do that
                if (payload.request()) {
                    // The reply reads the live config and goes only to the asker, so a joining
                    // client picks up whatever the server holds at that moment.
                    ConfigUpdatePayload syncPayload = new ConfigUpdatePayload(
                            config.getGlobalMultiplier(),
                            config.getMonsterMultiplier(),
                            config.getCreatureMultiplier(),
                            config.getOtherMultiplier(),
                            config.getZombieWeight(),
                            config.isZombieOnly(),
                            config.isNaturalSpawning(),
                            config.isStructureSpawning()
                    );
                    // Returning here keeps a request from falling through to the operator check
                    // and the config writes.
                    ServerPlayNetworking.send(player, syncPayload);
                    return;
                }

                // Packets that are not requests change server settings, so they need operator
                // status. A refused player gets the message from hasOpPermission, and nothing is
                // stored or sent.
                if (!hasOpPermission(player)) {
                    return;
                }

                config.setGlobalMultiplier(payload.global());
                config.setMonsterMultiplier(payload.monster());
                config.setCreatureMultiplier(payload.creature());
                config.setOtherMultiplier(payload.other());
                config.setZombieWeight(payload.zombieWeight());
                config.setZombieOnly(payload.zombieOnly());
                config.setNaturalSpawning(payload.naturalSpawning());
                config.setStructureSpawning(payload.structureSpawning());

                // The update is built from the payload fields rather than read back from
                // ModConfig, so clients receive the values exactly as the operator sent them.
                ConfigUpdatePayload updatePayload = new ConfigUpdatePayload(
                        payload.global(),
                        payload.monster(),
                        payload.creature(),
                        payload.other(),
                        payload.zombieWeight(),
                        payload.zombieOnly(),
                        payload.naturalSpawning(),
                        payload.structureSpawning()
                );

                // The broadcast includes the sender, whose own receiver then applies the values
                // and refreshes its open screen. This is how an edit reaches the editor's local
                // config.
                context.server().getPlayerList().getPlayers().forEach(pl -> {
                    ServerPlayNetworking.send(pl, updatePayload);
                });
            });
        });
    }

    /**
     * Client-to-server packet with two uses: it pushes edited settings, or, with request true, it
     * asks for the current ones. In a request the other fields are never read.
     */
    public record ConfigSyncPayload(
            int global,
            int monster,
            int creature,
            int other,
            int zombieWeight,
            boolean zombieOnly,
            boolean naturalSpawning,
            boolean structureSpawning,
            boolean request
    ) implements CustomPacketPayload {

        public static final Type<ConfigSyncPayload> TYPE = new Type<>(CONFIG_SYNC_ID);
        /**
         * Hand-written codec in which decode reads fields in exactly the order encode writes them:
         * five var-ints, then four booleans with request last. A field added to the record must be
         * added to both methods at the same position.
         */
        public static final StreamCodec<FriendlyByteBuf, ConfigSyncPayload> CODEC = new StreamCodec<>() {
            @Override
            public ConfigSyncPayload decode(FriendlyByteBuf buf) {
                return new ConfigSyncPayload(
                        buf.readVarInt(), buf.readVarInt(), buf.readVarInt(),
                        buf.readVarInt(), buf.readVarInt(),
                        buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean()
                );
            }

            @Override
            public void encode(FriendlyByteBuf buf, ConfigSyncPayload payload) {
                buf.writeVarInt(payload.global());
                buf.writeVarInt(payload.monster());
                buf.writeVarInt(payload.creature());
                buf.writeVarInt(payload.other());
                buf.writeVarInt(payload.zombieWeight());
                buf.writeBoolean(payload.zombieOnly());
                buf.writeBoolean(payload.naturalSpawning());
                buf.writeBoolean(payload.structureSpawning());
                buf.writeBoolean(payload.request());
            }
        };

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Server-to-client copy of the settings, with the same fields as ConfigSyncPayload except the
     * request flag.
     */
    public record ConfigUpdatePayload(
            int global,
            int monster,
            int creature,
            int other,
            int zombieWeight,
            boolean zombieOnly,
            boolean naturalSpawning,
            boolean structureSpawning
    ) implements CustomPacketPayload {

        public static final Type<ConfigUpdatePayload> TYPE = new Type<>(CONFIG_UPDATE_ID);
        /**
         * Same wire layout as the sync codec without the final boolean: five var-ints, then three
         * booleans.
         */
        public static final StreamCodec<FriendlyByteBuf, ConfigUpdatePayload> CODEC = new StreamCodec<>() {
            @Override
            public ConfigUpdatePayload decode(FriendlyByteBuf buf) {
                return new ConfigUpdatePayload(
                        buf.readVarInt(), buf.readVarInt(), buf.readVarInt(),
                        buf.readVarInt(), buf.readVarInt(),
                        buf.readBoolean(), buf.readBoolean(), buf.readBoolean()
                );
            }

            @Override
            public void encode(FriendlyByteBuf buf, ConfigUpdatePayload payload) {
                buf.writeVarInt(payload.global());
                buf.writeVarInt(payload.monster());
                buf.writeVarInt(payload.creature());
                buf.writeVarInt(payload.other());
                buf.writeVarInt(payload.zombieWeight());
                buf.writeBoolean(payload.zombieOnly());
                buf.writeBoolean(payload.naturalSpawning());
                buf.writeBoolean(payload.structureSpawning());
            }
        };

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Empty packet whose arrival is itself the clear command. The codec writes no bytes, and
     * decode builds a new instance.
     */
    public record ClearEntitiesPayload() implements CustomPacketPayload {

        public static final Type<ClearEntitiesPayload> TYPE = new Type<>(CLEAR_ENTITIES_ID);
        public static final StreamCodec<FriendlyByteBuf, ClearEntitiesPayload> CODEC = new StreamCodec<>() {
            @Override
            public ClearEntitiesPayload decode(FriendlyByteBuf buf) {
                return new ClearEntitiesPayload();
            }

            @Override
            public void encode(FriendlyByteBuf buf, ClearEntitiesPayload payload) {
            }
        };

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
