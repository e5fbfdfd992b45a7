// Stand-in for Fabric API: the codecs of the payload types, one registry each way.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry();
    private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry();

    private final Map<Identifier, StreamCodec<FriendlyByteBuf, ?>> codecs = new HashMap<>();

    public static PayloadTypeRegistry serverboundPlay() {
        return SERVERBOUND;
    }

    public static PayloadTypeRegistry clientboundPlay() {
        return CLIENTBOUND;
    }

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<FriendlyByteBuf, T> codec) {
        if (codecs.putIfAbsent(type.id(), codec) != null) {
            throw new IllegalArgumentException("Payload type registered twice: " + type.id());
        }
    }

    /** Encodes the payload through its registered codec and decodes it as the other side receives it. */
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> T transfer(T payload) {
        StreamCodec<FriendlyByteBuf, T> codec = (StreamCodec<FriendlyByteBuf, T>) codecs.get(payload.type().id());
        if (codec == null) throw new IllegalStateException("Payload type not registered: " + payload.type().id());
        // Fabric API has no transfer: here a payload crosses sides as the object its codec decodes
        // from a fresh in-memory buffer, with no connection involved.
        FriendlyByteBuf buf = new FriendlyByteBuf();
        codec.encode(buf, payload);
        return codec.decode(buf);
    }
}
