package com.lormetia.legendreliclib.lib.key;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Sent by the client when TypeMaker is pressed (eventType 0) or released (eventType 1).
 */
public record TypeMakerMessage(int eventType, int pressedms) implements CustomPacketPayload {
    public static final Type<TypeMakerMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("legendreliclib", "type_maker"));
    public static final StreamCodec<RegistryFriendlyByteBuf, TypeMakerMessage> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, TypeMakerMessage::eventType,
            ByteBufCodecs.INT, TypeMakerMessage::pressedms,
            TypeMakerMessage::new);

    @Override
    public Type<TypeMakerMessage> type() {
        return TYPE;
    }

    // Server side: applies the key state to the player who sent it.
    public static void handleData(TypeMakerMessage message, IPayloadContext context) {
        pressAction(context.player(), message.eventType(), message.pressedms());
    }

    // The state is kept in the player's persistent data, where other code can read it.
    public static void pressAction(Player entity, int type, int pressedms) {
        entity.getPersistentData().putBoolean("legendreliclib_typemaker", type == 0);
        entity.getPersistentData().putInt("legendreliclib_typemaker_pressedms", pressedms);
    }
}
