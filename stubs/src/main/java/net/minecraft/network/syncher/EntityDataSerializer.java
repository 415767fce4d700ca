// Stand-in for Minecraft (entity data serializer): only the members this mod calls.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
