// Stand-in for Minecraft (basic network codecs): only the members this mod calls.
package net.minecraft.network.codec;

import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {
    StreamCodec<FriendlyByteBuf, Integer> INT = new StreamCodec<>() {
        public Integer decode(FriendlyByteBuf buffer) {
            return buffer.readInt();
        }

        public void encode(FriendlyByteBuf buffer, Integer value) {
            buffer.writeInt(value);
        }
    };
}
