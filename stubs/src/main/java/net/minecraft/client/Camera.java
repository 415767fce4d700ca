// Stand-in for Minecraft (Camera): only the members this mod calls.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;

    public Vec3 getPosition() {
        return position;
    }

    /** Where the camera stands (the host moves it; public here so the host's tests can place it). */
    public void setPosition(Vec3 position) {
        this.position = position;
    }
}
