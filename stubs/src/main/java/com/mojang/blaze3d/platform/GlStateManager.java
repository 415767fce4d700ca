// Stand-in for Minecraft (blaze3d GlStateManager blend factors): only the members this mod calls.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public enum SourceFactor {
        ONE, SRC_ALPHA
    }

    public enum DestFactor {
        ONE, ZERO
    }
}
