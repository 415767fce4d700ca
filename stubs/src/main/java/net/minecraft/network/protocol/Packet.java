// Stand-in for Minecraft (a network packet): only the members this mod calls.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
