// Stand-in for Minecraft (a point in the world): only the members this mod calls.
package net.minecraft.core;

public interface Position {
    double x();

    double y();

    double z();
}
