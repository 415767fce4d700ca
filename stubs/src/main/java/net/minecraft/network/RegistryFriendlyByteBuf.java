// Stand-in for Minecraft (play-phase network buffer): only the members this mod calls.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
