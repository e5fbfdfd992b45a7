// Stand-in for Fabric API: the client's side of the play payloads.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static void send(CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) throw new IllegalStateException("Cannot send a payload while not in a world");
        // Here the server's receiver runs at once, inside this call on the caller's thread; Fabric
        // API sends the payload over the connection, and the handler runs later on the server.
        ServerPlayNetworking.receive(PayloadTypeRegistry.serverboundPlay().transfer(payload), client.player.connection);
    }

    /** A payload that the server sent arrives at its receiver. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type().id());
        if (handler != null) handler.receive(payload, new Context(Minecraft.getInstance()));
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(Minecraft client) {
    }
}
