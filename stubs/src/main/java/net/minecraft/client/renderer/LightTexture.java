// Stand-in for Minecraft (LightTexture packing): only the members this mod calls.
package net.minecraft.client.renderer;

public class LightTexture {
    public static int pack(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }
}
