// Stand-in for Minecraft (frame time passed to GUI layers): only the members this mod calls.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {
    };
}
