// Stand-in for Minecraft (client options): only the members this mod calls.
package net.minecraft.client;

public class Options {
    /** Filled by RegisterKeyMappingsEvent. */
    public KeyMapping[] keyMappings = new KeyMapping[0];
}
