/*
 * Mutable holder for visual parameters, with defaults that match the visual defaults in
 * LightningChainSettings. copy builds a new instance with the same values and the same texture
 * reference.
 */
package com.lormetia.legendreliclib.lib.util.chain;

import net.minecraft.resources.ResourceLocation;

/**
 * 视觉参数集。
 */
public class ChainStyle {

    public float opacity = 1.0f;
    /** 整体亮度乘子 */
    public float brightness = 1.0f;
    public float linkRadius = 0.32f;
    public float linkSpacing = 0.55f;
    public ResourceLocation texture;

    public ChainStyle() {}

    /**
     * The alpha argument is stored in opacity.
     */
    public ChainStyle(float alpha, float brightness, float linkRadius, float linkSpacing, ResourceLocation tex) {
        this.opacity = alpha;
        this.brightness = brightness;
        this.linkRadius = linkRadius;
        this.linkSpacing = linkSpacing;
        this.texture = tex;
    }

    public ChainStyle copy() {
        return new ChainStyle(opacity, brightness, linkRadius, linkSpacing, texture);
    }

}
