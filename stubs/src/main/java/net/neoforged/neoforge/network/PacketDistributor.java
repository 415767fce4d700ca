// Stand-in for NeoForge (sending payloads): only the members this mod calls; the server end is the host's server player.
package net.neoforged.neoforge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.Host;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /** Each payload is encoded, decoded as the server reads it and handed to its registered handler with the server player. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(payload);
        for (CustomPacketPayload other : payloads) {
            deliver(other);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload) {
        PayloadRegistrar.ToServer<T> entry = (PayloadRegistrar.ToServer<T>) PayloadRegistrar.TO_SERVER.get(payload.type());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        entry.codec().encode(buffer, payload);
        T received = entry.codec().decode(buffer);
        ServerPlayer player = Host.get().serverPlayer();
        entry.handler().handle(received, () -> player);
    }
}
