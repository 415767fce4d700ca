package com.lormetia.legendreliclib.lib;

import net.minecraft.resources.ResourceLocation;

public class LRLoc {

    /**
     * Texture of the sword chains fired by Attack2; a blank placeholder ships at this path.
     */
    public static final ResourceLocation CHAIN_TEXTURE = ResourceLocation.fromNamespaceAndPath("legendreliclib", "textures/entity/chain.png");

}
