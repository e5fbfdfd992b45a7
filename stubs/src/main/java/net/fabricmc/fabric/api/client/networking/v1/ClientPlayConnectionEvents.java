// Stand-in for Fabric API: the client's join event (the handler and sender are not modelled: null).
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientPlayConnectionEvents {
    public static final Event<Join> JOIN = new Event<>();

    public interface Join {
        void onPlayReady(Object handler, Object sender, Minecraft client);
    }
}
