// Stand-in for Minecraft (the client's in-game packet listener): only the members this mod calls.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
