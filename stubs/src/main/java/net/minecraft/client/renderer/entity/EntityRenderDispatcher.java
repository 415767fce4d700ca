// Stand-in for Minecraft (EntityRenderDispatcher): only the members this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Camera;

public class EntityRenderDispatcher {
    public Camera camera;

    public EntityRenderDispatcher(Camera camera) {
        this.camera = camera;
    }
}
